package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.logIn.ReportUtil

internal suspend fun collectChangeProducts(fragment: UserLibraryFragment) {
    val changeProducts = GreenDaoUtils.queryChangeProduct()
    // Progress from this flow adds onto whatever fetchCount already holds.
    ReportUtil.userWorkFlow(changeProducts).collect(ChangeProductSyncCollector(fragment))
}
