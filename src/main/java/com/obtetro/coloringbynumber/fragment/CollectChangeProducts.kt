/*
 * Sends the stored changed products through userWorkFlow and reports each emitted count as sync
 * progress.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.logIn.userWorkFlow

internal suspend fun collectChangeProducts(fragment: UserLibraryFragment) {
    val changeProducts = GreenDaoUtils.queryChangeProduct()
    // Returns only after the flow completes.
    userWorkFlow(changeProducts).collect(ChangeProductSyncCollector(fragment))
}
