/*
 * Shows a ten-step progress bar with a pen icon while a rewarded ad loads, then closes itself. The
 * view model's observer receives a pair of progress step and loaded flag, moves the bar and pen,
 * and ends the dialog either on success or when the final step arrives without a load. The
 * listener should be set before the view is created, since it is only invoked from that observer.
 */
package com.obtetro.coloringbynumber.adv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import com.obtetro.coloringbynumber.ScreenConfig
import com.obtetro.coloringbynumber.adv.vm.AdvLoadingViewModel
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.paint.number.color.draw.R

class AdvLoadingDialogFragment : BaseDialogFragment() {

    /**
     * The first argument is true on a successful load and false on failure; the second is true in
     * both calls.
     */
    private var onAdvLoadingListener: ((Boolean, Boolean) -> Unit)? = null

    private val toast by lazy {
        // getInstance stores null when no text is passed, so getString returns null and the string
        // resource is used.
        arguments?.getString(KEY_TOAST) ?: requireContext().getString(R.string.string_12)
    }

    private val position by lazy {
        arguments?.getString(KEY_POSITION) ?: "pic"
    }

    companion object {
        const val REWARD_HAS_STATUS = 1
        // 加载失败时的最后一次进度
        private const val FINISH_PROGRESS = 9L
        private const val KEY_TOAST = "KEY_TOAST"
        private const val KEY_POSITION = "KEY_POSITION"

        @JvmStatic
        fun getInstance(toast: String? = null, position: String? = null): AdvLoadingDialogFragment =
            AdvLoadingDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putString(KEY_TOAST, toast)
                    putString(KEY_POSITION, position)
                }
            }
    }

    private val mAdvLoadingViewModel by viewModels<AdvLoadingViewModel>()

    override fun getLayoutResID() = R.layout.fragment_dialog_adv_loading

    // 每一格进度对应的画笔左边距
    private var progressMargin = 0

    override fun widthParams(): Float = 0.6739f

    override fun heightParams(): Float = ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()

    override fun backgroundDrawableResource() = R.drawable.bg_adv_loading_dialog

    fun setOnAdvLoadingListener(loading: ((Boolean, Boolean) -> Unit)? = null) {
        onAdvLoadingListener = loading
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pg: ProgressBar = ViewCompat.requireViewById(view, R.id.pg)
        val ivPen: ImageView = ViewCompat.requireViewById(view, R.id.ivPen)
        // The dialog is 0.6739 of the screen width; removing 52dp and splitting into ten steps
        // gives the pen's shift per step. For example, 1080px at density 3 gives (727.8 − 156) /
        // 10 = 57px.
        progressMargin = ((ScreenConfig.screenWidth * 0.6739f - DensityUtils.dp2px(52.0f)) / 10).toInt()
        // The dialog cannot be dismissed by the user, so only the observer below closes it.
        isCancelable = false
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setDimAmount(0f)
        }
        mAdvLoadingViewModel.mRewardAdvLoadingObserver.observe(this) {
            PaintLyLog.logDebug(TAG, it.toString())
            // Steps arrive zero-based, so step 9 shows as bar value 10.
            val progress = it.first + 1
            pg.progress = progress.toInt()
            // 画笔跟随进度移动
            ivPen.updateLayoutParams<ConstraintLayout.LayoutParams> {
                this.setMargins(pg.progress * progressMargin, 0, 0, 0)
            }

            // Success is checked first, so an ad that finishes on the last step still counts as
            // loaded.
            if (it.second) {
                onAdvLoadingListener?.invoke(true, true)
                dismiss()
                return@observe
            }
            if (it.first == FINISH_PROGRESS) {
                EventUtils2.trackTask("reward_error", "position", position, "error_code", 302)
                Toast.makeText(requireContext(), toast, Toast.LENGTH_SHORT).show()
                onAdvLoadingListener?.invoke(false, true)
                dismiss()
            }
        }
        mAdvLoadingViewModel.requestLoadingRewardAdv()
    }

}
