/*
 * Loads a category with each extension category whose categoryId matches its id. The element type,
 * BeanExtensionRelationBusiness, then pulls each extension's package and that package's resources.
 */
package com.obtetro.coloringbynumber.bean.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanCategoryInfo
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo

data class BeanCategoryRelationAll(
    @Embedded
    val category: BeanCategoryInfo? = null,

    @Relation(
            entity = BeanExtensionCategoryInfo::class,
            parentColumn = "id",
            entityColumn = "categoryId"
    )
    val extensionCategoryList : List<BeanExtensionRelationBusiness>? = null
)
