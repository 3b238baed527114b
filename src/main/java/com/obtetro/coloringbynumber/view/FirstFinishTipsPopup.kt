/*
 * Builds a fixed-size popup from the first-finish tips layout. Its width and height are converted
 * from dp, so the popup scales with screen density.
 */
package com.obtetro.coloringbynumber.view

import android.content.Context
import android.view.LayoutInflater
import com.obtetro.coloringbynumber.base.BasePopupWindows
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.paint.number.color.draw.R

class FirstFinishTipsPopup(context: Context) : BasePopupWindows(context) {


    init {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_first_finish_task_tips, null)
        contentView = layoutView
        width = DensityUtils.dp2px(253f)
        height = DensityUtils.dp2px(63f)
    }

}
