/*
 * Shows a task center screen for three tasks and fills its views from a TasksViewModel. initView
 * sets click listeners, gets the view model, and subscribes to four LiveData values: three task
 * states and a countdown string. It then asks for the first task's status and countdown. initData
 * fills the hint and magic paint counts from mAppInfoBean and asks for tasks two and three. Each
 * observer rewrites its text on every emission, and tasks two and three also reposition their
 * button and icons once the task has any finish count.
 */
package com.obtetro.coloringbynumber.tasks

import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.paint.number.color.draw.R

/**
 * Acts as its own click listener, so the back icon and both go-to-color buttons share the single
 * onClick.
 */
class TaskCenterActivity: BaseActivity(), View.OnClickListener {

    /**
     * Null until initView assigns it. initData uses safe calls, so if it were still null the two
     * requests there would simply be skipped.
     */
    private var tasksViewModel: TasksViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_task_center
    }

    override fun initView() {
        // Listeners are attached before the view model exists, and all three ids are matched in
        // onClick.
        findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivBack).setOnClickListener(this)
        findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask2ToColor).setOnClickListener(this)
        findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask3ToColor).setOnClickListener(this)

        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes, so the observers below reattach to data already held.
        tasksViewModel = ViewModelProvider(this)[TasksViewModel::class.java]

        tasksViewModel?.apply {
            // Runs on each emission while the activity is at least started. The second component
            // picks the gift icon: 0 gives the hints drawable and any other value the magic paint
            // drawable. The third component is shown as the gift count.
            taskBean1Observer.observe(this@TaskCenterActivity) { triple ->
                findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivMysteryGiftIcon).setImageResource(
                    if (triple.second == 0) {
                        R.drawable.ic_shadow_hints
                    } else {
                        R.drawable.ic_shadow_magic_paint
                    }
                )
                findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvMysteryGiftNum).text = triple.third.toString()
                val taskBean = triple.fourth
                // The summary line shows when either counter is positive, so a total of 0 with a
                // continuous count of 2 still shows it; only both zero hides it. Both numbers go
                // into stringFormatTask, total first.
                if (taskBean.totalFinishNum > 0 || taskBean.continuousFinishNum > 0) {
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask1TotalFinishNum).apply {
                        visibility = View.VISIBLE
                        text = String.format(
                            getString(R.string.stringFormatTask),
                            taskBean.totalFinishNum,
                            taskBean.continuousFinishNum
                        )
                    }

                } else {
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask1TotalFinishNum).visibility = View.GONE
                }
            }

            taskBean2Observer.observe(this@TaskCenterActivity) { taskBean ->
                val totalProgress = 1000
                val progress = taskBean.blockFinishNum
                findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask2ProgressValue).text = "$progress/$totalProgress"
                if (taskBean.totalFinishNum > 0 || taskBean.continuousFinishNum > 0) {
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask2TotalFinishNum).apply {
                        visibility = View.VISIBLE
                        text = String.format(
                            getString(R.string.stringFormatTask),
                            taskBean.totalFinishNum,
                            taskBean.continuousFinishNum
                        )
                    }

                    // Once task two has any finish count, the button is pinned to the parent's top
                    // with margins of 98 top and 20 end, both passed through DensityUtils.dp2px.
                    // Its topToBottom link is cleared first so it no longer hangs below another
                    // view.
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask2ToColor).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.setMargins(0, DensityUtils.dp2px(98f), DensityUtils.dp2px(20f), 0)
                        this.layoutParams = layoutParams
                    }

                    // The magic paint icon moves under the progress text and aligns right with the
                    // parent. Its old top and left links are cleared first so they do not conflict
                    // with the new ones.
                    findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivTask2MagicPaint).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.topToBottom = R.id.tvTask2ProgressValue
                        layoutParams.setMargins(0, DensityUtils.dp2px(6f), DensityUtils.dp2px(16f), 0)
                        this.layoutParams = layoutParams
                    }
                    // The hint icon is anchored to the magic paint icon's top and right edges with
                    // zero margins, so the two share their top-right corner.
                    findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivTask2Hint).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.rightToRight = R.id.ivTask2MagicPaint
                        layoutParams.topToTop = R.id.ivTask2MagicPaint
                        layoutParams.setMargins(0, 0, 0, 0)
                        this.layoutParams = layoutParams
                    }
                } else {
                    // This branch hides only the summary text and sets no layout params.
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask2TotalFinishNum).visibility = View.GONE
                }
            }

            taskBean3Observer.observe(this@TaskCenterActivity) { taskBean ->
                val totalProgress = 7
                val progress = taskBean.waitReceivePicIdMap?.size ?: 0
                findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask3ProgressValue).text = "$progress/$totalProgress"
                if (taskBean.totalFinishNum > 0 || taskBean.continuousFinishNum > 0) {
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask3TotalFinishNum).apply {
                        visibility = View.VISIBLE
                        text = String.format(
                            getString(R.string.stringFormatTask),
                            taskBean.totalFinishNum,
                            taskBean.continuousFinishNum
                        )
                    }

                    // Same repositioning as task two, applied to task three's button, magic paint
                    // icon and hint icon.
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask3ToColor).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.setMargins(0, DensityUtils.dp2px(98f), DensityUtils.dp2px(20f), 0)
                        this.layoutParams = layoutParams
                    }

                    findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivTask3MagicPaint).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.topToBottom = R.id.tvTask3ProgressValue
                        layoutParams.setMargins(0, DensityUtils.dp2px(6f), DensityUtils.dp2px(16f), 0)
                        this.layoutParams = layoutParams
                    }
                    findViewById<AppCompatImageView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.ivTask3Hint).apply {
                        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
                        layoutParams.rightToRight =
                            R.id.ivTask3MagicPaint
                        layoutParams.topToTop = R.id.ivTask3MagicPaint
                        layoutParams.setMargins(0, 0, 0, 0)
                        this.layoutParams = layoutParams
                    }
                } else {
                    findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvTask3TotalFinishNum).visibility = View.GONE
                }
            }

            countDownTimeString.observe(this@TaskCenterActivity) {
                // On every update, the countdown string from the view model is appended after a
                // fixed label and two spaces.
                findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvCountDownTime).text = "明天免费奖励  $it"
            }

            // Called only after all four observers are registered, so values these requests post
            // reach the views.
            requestQuestOneFinishStatue()
            requestTask1CountTime()

        }

        // Logged on each call to initView.
        EventUtils2.trackEvent("show_task_page")
    }

    override fun initData() {
        // Skipped entirely when mAppInfoBean is null, which leaves the two count views as the
        // layout set them.
        mAppInfoBean?.apply {
            findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvHintTimes).text = editHintCount.toString()
            findViewById<AppCompatTextView>(com.color.by.number.paint.ly.pixel.art.cn.R.id.tvMagicPaintTimes).text = toolBrushCount.toString()
        }
        // Tasks two and three are requested here rather than in initView, and their results arrive
        // through the observers registered there.
        tasksViewModel?.requestQuestTwo()
        tasksViewModel?.requestQuestThree()
    }

    override fun onClick(v: View?) {
        // All three targets only close the activity, and any other or null view does nothing.
        when(v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvTask2ToColor -> {
                finish()
            }
            R.id.tvTask3ToColor -> {
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is routed to onBackPressed and reported as handled. Any other key returns false
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return false
    }
}
