/*
 * Adds each count emitted by ReportUtil.readHistory to the fragment's sync progress until that
 * flow ends.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.logIn.ReportUtil

internal suspend fun collectFetchCounts(fragment: UserLibraryFragment) {
    val readHistory = ReportUtil.readHistory()
    readHistory.collect(FetchCountCollector(fragment))
}
