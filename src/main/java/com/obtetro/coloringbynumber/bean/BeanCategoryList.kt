/*
 * Wraps a reassignable, nullable list of category info entries.
 */
package com.obtetro.coloringbynumber.bean

data class BeanCategoryList(
        var category: List<BeanCategoryInfo>?
)
