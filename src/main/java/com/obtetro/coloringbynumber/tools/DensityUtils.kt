package com.obtetro.coloringbynumber.tools

import android.content.res.Resources

object DensityUtils {
    /**
     * Rounds to the nearest pixel at the display's density, e.g. 10 dp at density 3 gives 30.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
