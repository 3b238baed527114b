/*
 * Full-width popup that announces a task reward and closes itself. The init block schedules a
 * delayed dismiss message on a main-thread handler, then fills the layout according to the task
 * type string. dismiss removes any pending message, so a popup closed early leaves nothing queued.
 */
package com.obtetro.coloringbynumber.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.obtetro.coloringbynumber.base.BasePopupWindows
import com.paint.number.color.draw.R

class RewardReceivedPopup
@SuppressLint("SetTextI18n")
constructor(
    context: Context,
    type: String,
    task1GiftType: Int = 0,
    task1GiftNum: Int = 0,
    task2FinishNum: Int = 1
) : BasePopupWindows(context) {

    // The handler is bound to the main looper so the timed dismiss runs on the UI thread;
    // returning true marks every message as handled.
    private val handler = Handler(
        Looper.getMainLooper()
    ) { msg ->
        if (msg.what == MESSAGE_DISMISS_POPUP) {
            dismiss()
        }
        true
    }

    override fun dismiss() {
        super.dismiss()
        // This runs whenever dismiss is called, including from the handler itself, so the timer
        // and manual closing share one path.
        if (handler.hasMessages(MESSAGE_DISMISS_POPUP)) {
            handler.removeMessages(MESSAGE_DISMISS_POPUP)
        }
    }

    companion object {
        private const val MESSAGE_DISMISS_POPUP = 196
    }

    init {
        val layoutView =
            LayoutInflater.from(context).inflate(R.layout.layout_reward_received_tips, null)
        contentView = layoutView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.AnimRewardReceivedPopupWindow
        // Dismiss automatically after three seconds
        handler.sendEmptyMessageDelayed(
            MESSAGE_DISMISS_POPUP,
            3000
        )

        val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.tvCollectionTipsTitle)
        val tvDes = contentView.findViewById<AppCompatTextView>(R.id.tvCollectionTipsDes)
        val ivTask2Hint = contentView.findViewById<AppCompatImageView>(R.id.ivTask2Hint)
        val tvTask2Hint = contentView.findViewById<AppCompatTextView>(R.id.tvTask2Hint)
        val ivTask2MagicPaint = contentView.findViewById<AppCompatImageView>(R.id.ivTask2MagicPaint)
        val tvTask2MagicPaint = contentView.findViewById<AppCompatTextView>(R.id.tvTask2MagicPaint)

        // An unrecognised type leaves the title and description as the layout defines them, and
        // the popup still auto-dismisses.
        when (type) {
            "TASK_ID_1_EVERY_LAUNCH" -> {
                tvTitle.text = "每日奖励"
                tvDes.text = "欢迎来涂色"
                // Gift type 0 shows the count beside the hint icon and hides the magic paint pair;
                // any other value does the reverse.
                if (task1GiftType == 0) {
                    tvTask2Hint.text = "$task1GiftNum"
                    ivTask2MagicPaint.visibility = View.GONE
                    tvTask2MagicPaint.visibility = View.GONE
                } else {
                    tvTask2MagicPaint.text = "$task1GiftNum"
                    ivTask2Hint.visibility = View.GONE
                    tvTask2Hint.visibility = View.GONE
                }
            }
            "TASK_ID_2_BLOCK_FINISH" -> {
                tvTitle.text = "培养创造力奖励"
                // The counts scale with task2FinishNum: for 2, the description states 2000 blocks,
                // the hint shows 6 and magic paint shows 2.
                tvDes.text = "恭喜完成${1000 * task2FinishNum}个色块"
                tvTask2Hint.text = "${3 * task2FinishNum}"
                tvTask2MagicPaint.text = "${task2FinishNum * 1}"
            }
        }
    }

}
