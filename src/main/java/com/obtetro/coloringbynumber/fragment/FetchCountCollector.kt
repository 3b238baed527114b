package com.obtetro.coloringbynumber.fragment

import com.color.by.number.paint.ly.pixel.art.cn.R
import com.obtetro.coloringbynumber.view.ShadowTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

// Adds each emitted count to the progress and refreshes the sync label on the main thread.
internal class FetchCountCollector(private val fragment: UserLibraryFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Added, not assigned, before switching to Main, so progress accumulates across emissions:
        // emitting 2 then 3 raises fetchCount by 5.
        fragment.fetchCount += value
        withContext(Dispatchers.Main) {
            // Skipped when the fragment has no view.
            fragment.view?.findViewById<ShadowTextView?>(R.id.sync_time_tv)?.text =
                String.format(
                    "数据同步中:\n%d/%d",
                    fragment.fetchCount,
                    fragment.needSyncCount,
                )
        }
    }
}
