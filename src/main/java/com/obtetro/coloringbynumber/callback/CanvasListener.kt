package com.obtetro.coloringbynumber.callback

/**
 * The fade-out of a finished colour in the palette (AdapterSelectPaintColor, CircleImageView).
 */
interface CanvasListener {
    /** The animation starts. */
    fun onReset()

    /** The animation ended for the item at [position], whose block id is [blockId]. */
    fun onSizeChanged(position: Int, blockId: Int)

    fun onFinish()
}
