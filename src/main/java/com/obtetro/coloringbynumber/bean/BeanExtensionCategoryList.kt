/*
 * Wraps a nullable list of extension-category records, null when absent.
 */
package com.obtetro.coloringbynumber.bean

data class BeanExtensionCategoryList(

    var extensionCategory: List<BeanExtensionCategoryInfo>? = null

)
