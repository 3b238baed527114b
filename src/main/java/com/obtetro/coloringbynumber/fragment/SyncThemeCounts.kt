/*
 * Loads themes from GreenDaoUtils, streams them through ReportUtil.themeFlow, and suspends until
 * SyncCountCollector has consumed the whole flow.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.database.GreenDaoUtils
import com.obtetro.coloringbynumber.logIn.ReportUtil

suspend fun UserLibraryFragment.syncThemeCounts() {
    val list = GreenDaoUtils.queryChangeTheme()
    ReportUtil.themeFlow(list).collect(SyncCountCollector(this))
}
