/*
 * Room result holder that pairs one business package row with every resource content row whose
 * businessPackageId equals that package's id.
 */
package com.obtetro.coloringbynumber.bean.beanrelation

import androidx.room.Embedded
import androidx.room.Relation
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageInfo
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo

/**
 * Nested inside BeanExtensionRelationBusiness to reach a package's resources.
 */
data class BeanBusinessRelationResourceContent(

    @Embedded
    var beanBusinessPackageDBM: BeanBusinessPackageInfo? = null,

    @Relation(entity = BeanResourceContentInfo::class, parentColumn = "id", entityColumn = "businessPackageId")
    var resources: List<BeanResourceContentInfo>? = null

)
