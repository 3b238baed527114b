/*
 * Shows sync progress from an Int flow: each value is added to the fragment's fetchCount, which
 * the other collectors also add to, then the label reads fetchCount over needSyncCount.
 */
package com.obtetro.coloringbynumber.fragment

import com.color.by.number.paint.ly.pixel.art.cn.R
import com.obtetro.coloringbynumber.view.ShadowTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ChangeProductSyncCollector(private val fragment: UserLibraryFragment) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.fetchCount += value
        // The label is set on the main thread; with no view or no sync_time_tv, the count still
        // grows but nothing is shown.
        withContext(Dispatchers.Main) {
            fragment.view?.findViewById<ShadowTextView?>(R.id.sync_time_tv)?.text =
                String.format(
                    "数据同步中:\n%d/%d",
                    fragment.fetchCount,
                    fragment.needSyncCount,
                )
        }
    }
}
