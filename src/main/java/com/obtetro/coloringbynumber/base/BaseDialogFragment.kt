/*
 * Base for dialogs whose subclasses supply the layout, background and size. onCreate applies a
 * no-title style, onCreateView inflates the supplied layout, and onStart sizes the window as
 * fractions of the screen.
 */
package com.obtetro.coloringbynumber.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import com.paint.number.color.draw.R

abstract class BaseDialogFragment : DialogFragment() {

    protected val TAG: String? = this::class.simpleName

    protected abstract fun getLayoutResID(): Int

    @DrawableRes
    abstract fun backgroundDrawableResource(): Int

    /**
     * 宽的比例，占据屏幕宽度的百分比
     */
    abstract fun widthParams(): Float

    /**
     * 高的比例
     * 如果小于0，则是手动设置的高
     * 如果大于0，则是屏幕高的比例
     */
    abstract fun heightParams(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE,R.style.DefaultDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutResID(), container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Sizing is done in onStart, once the dialog window exists. Width is always a screen
            // fraction: for example, 1080 px × 0.8 gives 864 px.
            window?.setLayout(
                (resources.displayMetrics.widthPixels * widthParams()).toInt(),
                if (heightParams() > 0f) {
                    (resources.displayMetrics.heightPixels * heightParams()).toInt()
                } else {
                    // A zero or negative height is passed through unchanged as a layout value, so
                    // -1f becomes MATCH_PARENT and -2f becomes WRAP_CONTENT.
                    heightParams().toInt()
                }
            )
            window?.setBackgroundDrawableResource(backgroundDrawableResource())
        }
    }

}
