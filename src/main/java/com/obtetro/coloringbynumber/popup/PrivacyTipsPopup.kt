/*
 * Shows a tip card near the top of the screen with a title and body text. Construction inflates
 * the layout and fixes the window size once; show can replace both texts before displaying.
 * Passing no texts keeps whatever was set by an earlier call, or the layout's own text on first
 * use.
 */
package com.obtetro.coloringbynumber.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.obtetro.coloringbynumber.ScreenConfig
import com.paint.number.color.draw.R

public class PrivacyTipsPopup(
    context: Context
) : PopupWindow(context) {
    private lateinit var privacyContent: TextView
    private lateinit var privacyTitle: TextView

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val contentView = View.inflate(context, R.layout.popup_window_privacy_tips, null)
        privacyContent = contentView.findViewById(R.id.popup_window_privacy_tip_content)
        privacyTitle = contentView.findViewById(R.id.popup_window_privacy_tip_title)
        // Width is 90% of ScreenConfig.screenWidth, truncated to an int; a 1080 px width gives
        // 972.
        width = (ScreenConfig.screenWidth * 0.9f).toInt()
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = false
        setContentView(contentView)
    }

    private fun setTexts(title: String, content: String) {
        this.privacyContent.text = content
        this.privacyTitle.text = title
    }

    fun show(texts: Pair<String, String>? = null, view: View) {
        if (texts != null) {
            setTexts(texts.first, texts.second)
        }
        // Anchored to the top with a 200 px downward offset, centred horizontally.
        showAtLocation(view, Gravity.TOP, 0, 200)
    }
}
