/*
 * Base popup with a transparent background that closes on outside touches. It runs caller-supplied
 * hooks after it is shown and after it is dismissed, so call setCallbacks before showing it.
 */
package com.obtetro.coloringbynumber.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.gyf.immersionbar.ImmersionBar

abstract class BasePopupWindows(val context: Context) : PopupWindow(context) {

    private var showCallback: () -> Unit = {}
    private var dismissCallback: () -> Unit = {}

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        isClippingEnabled = true

        // The popup takes focus only when a positive navigation bar height is reported.
        if (ImmersionBar.getNavigationBarHeight(context) > 0) {
            isFocusable = true
        } else {
            isFocusable = false
        }

        isOutsideTouchable = true
    }

    fun setCallbacks(show: () -> Unit, dismiss: () -> Unit) {
        this.showCallback = show
        this.dismissCallback = dismiss
    }

    override fun dismiss() {
        super.dismiss()
        dismissCallback()
    }

    /**
     * Only this show method runs the show hook; showing the popup any other way leaves the hook
     * uncalled.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        showCallback()
    }
}
