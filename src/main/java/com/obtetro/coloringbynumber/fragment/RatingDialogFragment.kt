/*
 * Shows a star-rating dialog that cannot be cancelled. High raters are led to the app market, and
 * the dialog closes for everyone else. When the view opens, it records in AppInfoPrefs whether the
 * prompt appeared at the one- or ten-template milestone, then wires every button and star to the
 * single onClick handler. Star taps store a count in mRating and redraw the stars through
 * changeRating. The first confirm button then either swaps clContent1 for clContent2 (rating 4 or
 * 5) or shows a thank-you toast and closes, and every closing path calls the optional
 * dismissCallback before dismiss().
 */
package com.obtetro.coloringbynumber.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.color.by.number.paint.ly.pixel.art.cn.R
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DeviceUtils
import com.obtetro.coloringbynumber.tools.ViewUtils

import kotlin.jvm.JvmStatic

/**
 * The optional callback lets the caller react when a button closes the dialog. If the system
 * rebuilds the fragment, it uses the empty constructor, so the lambda is not restored.
 */
class RatingDialogFragment(private val dismissCallback: (() -> Unit)? = null) : BaseDialogFragment(), View.OnClickListener {

    /**
     * Every id looked up below is expected in this layout; a view that is absent makes
     * findViewById return null, and the ?.let blocks then skip it.
     */
    override fun getLayoutResID(): Int {
        return com.paint.number.color.draw.R.layout.fragment_dialog_rating
    }
    /**
     * These size and background values are handed to BaseDialogFragment, which decides how 1f and
     * -1f are applied to the window.
     */
    override fun widthParams():Float { return 1f }
    override fun heightParams():Float { return -1f }
    override fun backgroundDrawableResource(): Int { return com.paint.number.color.draw.R.color.transparent_color }

    /**
     * Holds the last star count tapped and is 0 until a star is chosen. tvOK reads it, so
     * confirming with no star counts as a low rating and closes the dialog.
     */
    private var mRating = 0

    companion object {
        /**
         * Returns a dialog with no dismiss callback, so closing it notifies nobody.
         */
        @JvmStatic
        fun getInstance(): RatingDialogFragment {
            return RatingDialogFragment()
        }
    }

    override fun onStart() {
        // The window animation is set in onStart, once the dialog and its window exist, and
        // applies only to this dialog's window.
        super.onStart()
        val dialog = dialog
        dialog?.window?.setWindowAnimations(com.paint.number.color.draw.R.style.DialogAnimationScale)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With cancel off, back presses and outside taps cannot close the dialog, so only the
        // buttons handled in onClick end it and fire dismissCallback.
        isCancelable = false

        // 标记已经弹出过了
        if (AppInfoPrefs.userTotalPaintTemplateNumber == 1) {
            // Only a count of exactly 1 or 10 sets a flag. Any other count, for example 5, shows
            // the dialog but leaves both flags untouched.
            AppInfoPrefs.showRatingDialogFinish1 = true
        } else if (AppInfoPrefs.userTotalPaintTemplateNumber == 10) {
            AppInfoPrefs.showRatingDialogFinish10 = true
        }

        // Buttons from both panels are wired here at once, and each one routes to onClick through
        // its id.
        requireView().findViewById<TextView>(R.id.tvReject)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<TextView>(R.id.tvCancel)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<TextView>(R.id.tvOK)?.let {
            it.setOnClickListener(this)
        }

        requireView().findViewById<TextView>(R.id.tvCancel2)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<TextView>(R.id.tvOK2)?.let {
            it.setOnClickListener(this)
        }

        // All five stars share this fragment as listener; onClick maps each star to its position
        // as the rating.
        requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
            it.setOnClickListener(this)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
            it.setOnClickListener(this)
        }
    }

    /**
     * Dispatches on the view id. A null view or an id no branch names does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            // Both cancel buttons and tvReject behave alike: notify the caller first, then request
            // dismissal.
            com.paint.number.color.draw.R.id.tvCancel, com.paint.number.color.draw.R.id.tvCancel2 -> {
                dismissCallback?.invoke()
                dismiss()
            }

            com.paint.number.color.draw.R.id.tvReject -> {
                dismissCallback?.invoke()
                dismiss()
            }

            com.paint.number.color.draw.R.id.tvOK -> {
                // Ratings 4 and 5 keep the dialog open and switch to the second panel. For
                // example, mRating 3 takes the else branch, shows the toast and closes without
                // touching clContent2.
                if (mRating >= 4) {
                    requireView().findViewById<ConstraintLayout>(R.id.clContent1)?.let {
                        ViewUtils.setVisible(it, false)
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.clContent2)?.let {
                        ViewUtils.setVisible(it, true)
                    }
                } else {
                    Toast.makeText(
                        requireContext(),
                        "感谢您的反馈，我们会再接再厉！",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    dismissCallback?.invoke()
                    dismiss()
                }
            }

            com.paint.number.color.draw.R.id.tvOK2 -> {
                // The flag is written before the market call, so it is stored whatever openMarket
                // then does.
                AppInfoPrefs.showRatingDialog = true
                // Passes a fixed package name, not one read from the running app.
                DeviceUtils.openMarket(
                    requireContext(),
                    "com.paint.number.color.draw"
                )
                dismissCallback?.invoke()
                dismiss()
            }

            // Each star sets mRating to its position and redraws. A later tap overwrites the
            // value, so the last star tapped is what tvOK sees.
            com.paint.number.color.draw.R.id.ivStar1 -> {
                mRating = 1
                changeRating()
            }

            com.paint.number.color.draw.R.id.ivStar2 -> {
                mRating = 2
                changeRating()
            }

            com.paint.number.color.draw.R.id.ivStar3 -> {
                mRating = 3
                changeRating()
            }

            com.paint.number.color.draw.R.id.ivStar4 -> {
                mRating = 4
                changeRating()
            }

            com.paint.number.color.draw.R.id.ivStar5 -> {
                mRating = 5
                changeRating()
            }
        }
    }

    /**
     * Redraws the stars so that positions 1 through mRating use the selected drawable and the rest
     * the normal one; for example, mRating 3 gives sel, sel, sel, nor, nor.
     */
    private fun changeRating() {
        // Only ratings above 1 hide tvReject and show clStarFinish. A rating of 1 leaves them as
        // they are, and nothing here switches them back when a later tap lowers the rating.
        if (mRating > 1) {
            requireView().findViewById<TextView>(R.id.tvReject)?.let {
                ViewUtils.setVisible(it, false)
            }
            requireView().findViewById<ConstraintLayout>(R.id.clStarFinish)?.let {
                ViewUtils.setVisible(it, true)
            }
        }
        // Each branch sets all five stars, so no image from an earlier rating survives. A value
        // outside 1 to 5 matches no branch and leaves the stars unchanged, though onClick only
        // ever sets 1 to 5.
        when (mRating) {
            1 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
            }
            2 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
            }
            3 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
            }
            4 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_nor)
                }
            }
            5 -> {
                // With rating 5, every star, including ivStar5, shows the selected drawable.
                requireView().findViewById<AppCompatImageView>(R.id.ivStar1)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar2)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar3)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar4)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivStar5)?.let {
                    it.setImageResource(com.paint.number.color.draw.R.drawable.ic_card_star_sel)
                }
            }
        }
    }

}
