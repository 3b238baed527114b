/*
 * Custom view that memoizes findViewById lookups in an insertion-ordered map; drawing is left to
 * the base View.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class ProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Only views that are found get cached, so a missing id is searched again on every call until
     * clearCache resets the map.
     */
    fun getCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    fun clearCache() {
        cachedViews.clear()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    val cachedViews: MutableMap<Int, View> = LinkedHashMap()
}
