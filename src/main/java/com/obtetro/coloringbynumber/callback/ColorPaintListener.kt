package com.obtetro.coloringbynumber.callback

import android.graphics.PointF

/**
 * What the picture view (PathViewPro) reports to the colouring screen.
 */
interface ColorPaintListener {
    /** A region of the block [blockId] was painted. */
    fun onPaintColor(blockId: Int)

    /** The last region of the picture was painted. */
    fun onAllColorFinish()

    /** A long press picked the block [blockId]. */
    fun onLongPress(blockId: Int)

    /** An audio picture's sound icon goes at [point]. */
    fun addAudioView(point: PointF)
}
