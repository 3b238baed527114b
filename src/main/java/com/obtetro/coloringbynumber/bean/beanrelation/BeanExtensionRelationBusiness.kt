/*
 * Links an extension category to the business package whose id equals its packageId, and decides
 * from both rows whether the entry is usable.
 */
package com.obtetro.coloringbynumber.bean.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryInfo

data class BeanExtensionRelationBusiness (
    @Embedded
    var extensionCategory: BeanExtensionCategoryInfo? = null,

    @Relation(
            entity = BeanBusinessPackageInfo::class,
            parentColumn = "packageId",
            entityColumn = "id"
    )
    var beanBusinessRelation: BeanBusinessRelationResourceContent? = null
) {
    // Disabled unless the category is online and not deleted and its package is active and not deleted
    fun isUnEnable() : Boolean {
        // Any true term disables the entry. A missing category or package also disables it,
        // because a null onlineStatus or status is unequal to 1 or "1". Example: onlineStatus 1,
        // deleted 0, package status "1" and package deleted 0 give false.
        return extensionCategory?.deleted == 1 ||
                extensionCategory?.onlineStatus != 1 ||
                beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 1
                || beanBusinessRelation?.beanBusinessPackageDBM?.status != "1"
    }
}
