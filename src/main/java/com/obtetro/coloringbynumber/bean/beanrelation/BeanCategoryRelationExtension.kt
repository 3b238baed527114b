/*
 * Lighter form of the category relation: one category plus its extension category rows, without
 * any package or resource data.
 */
package com.obtetro.coloringbynumber.bean.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo

data class BeanCategoryRelationExtension(
        @Embedded
        var category: BeanCategoryInfo? = null,

        @Relation(parentColumn = "id", entityColumn = "categoryId")
        var extensionList: List<BeanExtensionCategoryInfo>? = null
)
