/*
 * Pairs a user work with its template info; type has no default.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.database.UserWork

data class BeanUserPaintInfo(
    var userWork: UserWork? = null,
    var beanResourceRelationTemplateInfo: BeanResourceRelationTemplateInfo? = null,
    var type: Int
)
