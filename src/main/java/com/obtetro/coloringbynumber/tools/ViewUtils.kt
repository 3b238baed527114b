package com.obtetro.coloringbynumber.tools

import android.view.View

object ViewUtils {
    /**
     * A hidden view is GONE, so it takes no room in its layout.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
