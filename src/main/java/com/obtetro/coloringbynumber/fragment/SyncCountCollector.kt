/*
 * Shows sync progress from an Int flow: each value is added to the fragment's shared fetchCount,
 * then the label reads fetchCount over needSyncCount.
 */
package com.obtetro.coloringbynumber.fragment

import com.color.by.number.paint.ly.pixel.art.cn.R
import com.obtetro.coloringbynumber.view.ShadowTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class SyncCountCollector(private val fragment: UserLibraryFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.fetchCount += value
        // Text is set on the main thread; without a view or sync_time_tv, the total still
        // increases but the label stays unchanged.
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
