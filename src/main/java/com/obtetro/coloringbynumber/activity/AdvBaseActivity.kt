/*
 * Base activity that shows a rewarded video through QQSDKAds and hands the show call's integer
 * status to the caller. An anonymous listener records whether the user earned the reward. When the
 * ad closes, it runs the completion callback if the reward was earned, then increments a persisted
 * watch counter and sends tracking events.
 */
package com.obtetro.coloringbynumber.activity

import androidx.appcompat.app.AppCompatActivity
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.MmkvStats
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.qq.control.QQSDKAds
import com.qq.control.reward.RewardVideoStateListener

abstract class AdvBaseActivity : AppCompatActivity() {

    /**
     * Taken from the runtime subclass, so logs name the concrete activity; it is null for
     * anonymous subclasses.
     */
    protected val TAG: String? = this::class.simpleName

    /**
     * Only `onClose` calls `completeFun`.
     */
    fun showRewardAds(location: String, picId: String, contentReward: Boolean = true, rewardAdvStatus: (advStatus: Int) -> Unit, completeFun: () -> Unit) {
        val status = QQSDKAds.instance().showRewardVideo(this@AdvBaseActivity, null, object : RewardVideoStateListener {
            // This flag is held per listener instance, so each show starts unrewarded and an
            // earlier reward never carries over.
            private var rewarded = false

            override fun onUserRewarded(transIdInfo: String?) {
                PaintLyLog.logDebug(TAG, "showRewardVideo onUserRewarded()")
                rewarded = true
            }

            override fun onComplete(data: String?) {
                PaintLyLog.logDebug(TAG, "showRewardVideo omComplete()")
            }

            override fun onClick() {
                PaintLyLog.logDebug(TAG, "showRewardVideo onClick()")
            }

            override fun onPlayFailed(error: String) {
                PaintLyLog.logDebug(TAG, "showRewardVideo onPlayFailed()")
            }

            override fun onClose() {
                PaintLyLog.logDebug(TAG, "showRewardVideo onClose()")
                // completeFun runs on close only when onUserRewarded fired.
                if (rewarded) completeFun()
                // The count rises on every close, rewarded or not; for example, a stored 4 becomes
                // 5, is saved, and 5 is passed to `trackRewardHotCloud`.
                var rewardedPresentedCount = MmkvStats.getRewardWatchedCount()
                rewardedPresentedCount++
                MmkvStats.setRewardWatchedCount(rewardedPresentedCount)
                EventUtils.trackRewardHotCloud(rewardedPresentedCount)
                EventUtils.trackKeyEvents()
            }

            override fun onOpen() {
                PaintLyLog.logDebug(TAG, "showRewardVideo onOpen()")
            }
        })
        PaintLyLog.logDebug("ads", "status = $status")
        // The status goes to the caller whatever its value.
        rewardAdvStatus(status)
    }
}
