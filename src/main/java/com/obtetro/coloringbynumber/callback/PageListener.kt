package com.obtetro.coloringbynumber.callback

/**
 * A palette circle's gestures (NewToolCircleImageView): a long press and a tap, with its id.
 */
interface PageListener {
    fun onPageChanged(circleId: Int)

    fun onProgress(circleId: Int)
}
