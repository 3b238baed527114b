/*
 * Returns the size of the user-work list queried with ScreenConfig.maxWorkCount, loading the whole
 * list just to count it.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.ScreenConfig
import com.obtetro.coloringbynumber.database.GreenDaoUtils

internal suspend fun countUserWorks(): Int {
    val workList = GreenDaoUtils.queryUserWork(0, ScreenConfig.maxWorkCount, 0)
    return workList.size
}
