package com.obtetro.coloringbynumber.callback

/**
 * Told when a popup shows and when it hides.
 */
interface ShowHideListener {
    fun onShow()

    fun onHide()
}
