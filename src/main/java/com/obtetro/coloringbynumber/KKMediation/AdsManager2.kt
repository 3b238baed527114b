/*
 * Wraps the QQSDKAds singleton for banners, interstitials and rewarded videos, and adds analytics
 * tracking, stored click and watch counters, and a pacing clock for interstitials. init or
 * setUserListener must run first. Either one builds the single InternalAdsListener and registers
 * the SDK's reward-load and impression listeners, and until then every listener?. call in the show
 * methods is skipped. SDK callbacks from a show feed that internal listener, which records events
 * through EventUtils and passes them on to the optional userListener supplied by the app. All
 * state lives in this object and is shared by every caller.
 */
package com.obtetro.coloringbynumber.KKMediation

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.EventUtils2
import com.obtetro.coloringbynumber.tools.AppUtils
import com.obtetro.coloringbynumber.tools.LogUtil
import com.obtetro.coloringbynumber.tools.MmkvStats
import com.obtetro.coloringbynumber.tools.PaintLyLog
import com.obtetro.coloringbynumber.tools.PaintPrefs
import com.qq.control.QQSDKAds
import com.qq.control.interstitial.InterstitialAdStateListener
import com.qq.control.reward.RewardAdLoadListener
import com.qq.control.reward.RewardVideoStateListener

object AdsManager2 {
    /**
     * Scene keys that sceneToHint maps to labels; SCENE_REWARD and SCENE_BEST_WEEK have no case
     * there and fall through to "pic".
     */
    const val SCENE_REWARD = "reward"
    const val SCENE_TOOL_DOWN = "RV_TOOL_DOWN"
    const val SCENE_TOOL_LIGHT = "RV_TOOL_LIGHT"
    const val SCENE_TOOL_BRUSH = "rv_tool_brush"
    const val SCENE_GIFT = "rv_gift"
    const val SCENE_DOUBLE_GIFT = "RC_DOUBLE_GIFT"//双倍钻石
    const val SCENE_THEME_UNLOCK = "RV_THEME_UNLOCK"  // 全部主题
    const val SCENE_BEST_WEEK = "rv_best_week"
    const val SCENE_REMOVE_WATER = "RV_REMOVE_WATER"  //去水印

    const val SCENE_ENTER_TEMPLATE = "IN_Enter_Template"
    const val SCENE_QUIT_TEMPLATE = "IN_Quit_Template"

    /**
     * The value of QQSDKAds.showInterstitial that showInterstitial2 treats as shown; any other
     * value takes the failure path.
     */
    const val STATUS_SHOWN = 1

    private const val LOG_TAG = "AdsManager"

    /**
     * Epoch milliseconds of the last interstitial open; only onOpen in showInterstitial2 sets it,
     * so it stays 0 until an interstitial opens.
     */
    private var lastShowTime: Long = 0L

    @JvmField
    var intervalSeconds: Int = 15

    /**
     * The listener supplied by the app that receives forwarded events; while it is null,
     * forwarding is dropped.
     */
    private var userListener: AdLoadListener? = null

    /**
     * Created once by createListener; both show methods report their callbacks through it.
     */
    private var listener: AdEventListener? = null

    /**
     * Tracks ad events and forwards most of them to userListener; failures are tracked but never
     * forwarded.
     */
    private class InternalAdsListener : AdEventListener {

        override fun onAdStart(adType: AdType) {
            // Requests are tracked only while a userListener is set, so after clearUserListener
            // they go uncounted.
            LogUtil.logWithTag(LOG_TAG, "onAdRequest==$adType")
            // 判断是否需要加载回调
            if (userListener == null) {
            } else {
                if (adType == AdType.INTERSTITIAL) {
                    EventUtils.trackInterstitialRequest(AppUtils.getApplication())
                }
                if (adType == AdType.REWARD_VIDEO) {
                    EventUtils.trackRewardRequest(AppUtils.getApplication())
                }
            }
        }
        override fun onAdFailed(adType: AdType, msg: String) {
            LogUtil.logWithTag(LOG_TAG, "onAdLoadFailed==")
            // Failure messages are tracked for rewarded and interstitial types only; other types
            // are ignored.
            when(adType){
                AdType.REWARD_VIDEO -> {
                    EventUtils.trackRewardFailed(AppUtils.getApplication(), msg)
                }
                AdType.INTERSTITIAL -> {
                    EventUtils.trackInterstitialFailed(AppUtils.getApplication(), msg)
                }
                else -> {}
            }

        }
        override fun onAdClose(adType: AdType, adPlatform: AdPlatform) {
            LogUtil.logWithTag(LOG_TAG, "onAdClose==$adType====$adPlatform")
            if (userListener == null) {
            } else {
                userListener?.onAdClose(adType, adPlatform)
            }

            // An interstitial impression is tracked when the ad closes, not when it opens.
            when(adType){
                AdType.INTERSTITIAL -> {
                    EventUtils.trackInterstitialImpression(AppUtils.getApplication())
                }
                else -> {}
            }

            when(adType){
                AdType.REWARD_VIDEO -> {
                }
                else -> {}
            }
        }

        override fun onAdLoadSuccess(adType: AdType, adPlatform: AdPlatform) {
            LogUtil.logWithTag(LOG_TAG, "onAdLoadSuccess==$adType====$adPlatform")
            when(adType){
                AdType.REWARD_VIDEO -> {
                    EventUtils.trackRewardSuccess(AppUtils.getApplication())
                }
                AdType.INTERSTITIAL -> {
                    EventUtils.trackInterstitialSuccess(AppUtils.getApplication())
                }
                else -> {}
            }

            // 判断是否需要加载回调
            if (userListener == null) {
            } else {
                // Only INTERSTITIAL and REWARD_VIDEO loads reach userListener; other types are
                // neither tracked nor forwarded.
                if (adType == AdType.INTERSTITIAL) {
                    userListener!!.onAdLoadSuccess(adType, adPlatform)
                } else if (adType == AdType.REWARD_VIDEO) {
                    userListener!!.onAdLoadSuccess(adType, adPlatform)
                }
            }
        }

        override fun onAdShow(adType: AdType, adPlatform: AdPlatform) {
            LogUtil.logWithTag(LOG_TAG, "onAdShow==$adType====$adPlatform")
            // 判断是否需要加载回调
            if (userListener == null) {
            } else {
                userListener!!.onAdShow(adType, adPlatform)
            }
        }

        override fun onComplete(adType: AdType, adPlatform: AdPlatform) {
            LogUtil.logWithTag(LOG_TAG, "onComplete==$adType====$adPlatform")
            userListener?.onComplete(adType, adPlatform)
        }

    }

    @JvmStatic
    fun isIntervalElapsed(): Boolean {
        // With the default 15, an open at t=100000 ms allows true from t=115000 ms; before any
        // open, lastShowTime is 0, so the result is true.
        return System.currentTimeMillis() - lastShowTime >= intervalSeconds * 1000
    }

    @JvmStatic
    fun hideBanner2() {
        QQSDKAds.instance().hideBanner()
    }

    @JvmStatic
    fun init(activity: Activity?, adLoadListener: AdLoadListener?) {
        // Unlike setUserListener, a null argument here clears the current userListener.
        userListener = adLoadListener
        // The null check stops repeated calls from replacing the internal listener or registering
        // the SDK listeners again.
        if (listener == null) {
            createListener()
        }
    }

    private fun createListener() {
        listener = InternalAdsListener()
        // Reward loads and each impression's value reach the app through the SDK's listeners.
        QQSDKAds.instance().setRewardAdLoadListener(object : RewardAdLoadListener {
            override fun onLoaded() {
                // Rewarded loads are always reported as AdPlatform.TT, the same platform the show
                // callbacks use.
                listener?.onAdLoadSuccess(AdType.REWARD_VIDEO, AdPlatform.TT)
            }

            override fun onLoadFailed(msg: String) {
                listener?.onAdFailed(AdType.REWARD_VIDEO, msg)
            }
        })
        QQSDKAds.instance().setAdImpressionListener { EventUtils.trackEcpm(it) }
    }

    @JvmStatic
    fun clearUserListener(): Unit {
        // After this, InternalAdsListener still tracks loads, failures and closes, but it forwards
        // nothing and skips request tracking.
        userListener = null
    }

    @JvmStatic
    fun setUserListener(adLoadListener: AdLoadListener?): Unit {
        // A null argument keeps the current userListener instead of clearing it.
        if (adLoadListener != null) {
            userListener = adLoadListener
        }
        if (listener == null) {
            createListener()
        }
    }

    @JvmStatic
    fun showBanner2(activity: AppCompatActivity?, layout: FrameLayout?) {
        // Passes the nullable activity and layout straight to the SDK; isBannerAllowed is not
        // checked here.
        QQSDKAds.instance().showBanner(activity, layout)
    }

    @JvmStatic
    fun showInterstitial2(
        activity: Activity,
        adType: AdType,
        s: String?,
        position: String = "",  // 插页广告来源
        failBlock: ((String) -> Unit)? = null,
        closeBlock: ((String) -> Unit)? = null,
    ): Int {
        // Marked before the show attempt, so it happens even when the show fails.
        PaintPrefs.markFirstInterstitialShow()

       // The returned status decides the failure path below; the listener's callbacks report what
       // happens once the ad opens.
       var status = QQSDKAds.instance().showInterstitial(activity, s, object : InterstitialAdStateListener {
            override fun onOpen() {
                listener?.onAdShow(adType, AdPlatform.TT)
                // Starts the pacing clock that isIntervalElapsed reads, then asks the SDK to load
                // the next interstitial.
                lastShowTime = System.currentTimeMillis()
                QQSDKAds.instance().loadInterstitial(activity)
            }

            override fun onPlayFailed(s: String) {

            }

            override fun onClick() {
                // Read the stored total, add one, and write it back; for example, 3 stored clicks
                // become 4.
                val clicksSoFar = MmkvStats.getCpClickCount() + 1
                MmkvStats.setCpClickCount(clicksSoFar)

                EventUtils.trackKeyEvents()
            }

            override fun onClose() {
                // Close order: onAdClose, which tracks the impression; then the watch counter and
                // tracking; then onComplete; and closeBlock last, with the caller's position.
                listener?.onAdClose(adType, AdPlatform.TT)
                val newTotalWatched = MmkvStats.getCpWatchedCount() + 1
                MmkvStats.setCpWatchedCount(newTotalWatched)

                // If 4 interstitials were watched before, newTotalWatched is 5 and 5 is tracked.
                EventUtils.trackInterstitialHotCloud(newTotalWatched)

                EventUtils.trackKeyEvents()

                listener?.onComplete(adType, AdPlatform.TT)
                closeBlock?.invoke(position)
            }
        })

        // Any status other than 1 records error code 302 with the position, requests a fresh load,
        // and then calls failBlock.
        if (status != STATUS_SHOWN) {
            EventUtils2.trackTask(
                "interstitial_error",
                "position", position,
                "error_code", 302
            )

            // 再次加载
            QQSDKAds.instance().loadInterstitial(activity)
            failBlock?.invoke(position)
        }
        PaintLyLog.logDebug(LOG_TAG, "showInterAd status = $status")
        return status
    }


    @JvmStatic
    fun showRewardVideo2(
        activity: Activity?,
        s: String? = null,
        position: String = "",
        adClose: ((Int) -> Unit)? = null,
        rewardShow: (() -> Unit)? = null,
    ) {

        PaintPrefs.markFirstRewardShow()

        // Only onUserRewarded sets this; onComplete and onClose read it to choose between the
        // reward path and a plain close.
        var onRewarded = false

        val error = QQSDKAds.instance().showRewardVideo(activity, s, object : RewardVideoStateListener{
            override fun onOpen() {
                listener?.onAdShow(AdType.REWARD_VIDEO, AdPlatform.TT)
            }

            override fun onPlayFailed(s: String) {

            }
            override fun onComplete(s: String?) {
                // If the user was rewarded, run rewardShow and then report completion; otherwise
                // report a close.
                if (onRewarded) {
                    if (rewardShow != null) {
                        rewardShow.invoke()
                    }
                    listener?.onComplete(AdType.REWARD_VIDEO, AdPlatform.TT)
                } else {
                    listener?.onAdClose(AdType.REWARD_VIDEO, AdPlatform.TT)
                }
            }

            override fun onClose() {
                // Every close is counted, rewarded or not, before the same rewarded check that
                // onComplete uses.
                val rewardWatched = MmkvStats.getRewardWatchedCount() + 1
                MmkvStats.setRewardWatchedCount(rewardWatched)

                if (onRewarded) {
                    if (rewardShow != null) {
                        rewardShow.invoke()
                    }
                    listener?.onComplete(AdType.REWARD_VIDEO, AdPlatform.TT)
                } else {
                    listener?.onAdClose(AdType.REWARD_VIDEO, AdPlatform.TT)
                }

            }

            override fun onUserRewarded(transIdInfo: String?) { onRewarded = true }

            override fun onClick() {
                val clicksSoFar = MmkvStats.getRewardClickCount() + 1
                MmkvStats.setRewardClickCount(clicksSoFar)

                EventUtils.trackKeyEvents()
            }
        })

        // adClose receives the return value of the show call right after that call returns, not
        // when the ad closes.
        if (adClose != null) {
            adClose.invoke(error)
        }
    }


    @JvmStatic
    fun isBannerAllowed(activity: AppCompatActivity?) = true

    /**
     * Matching is exact and case-sensitive: sceneToHint("rv_gift") gives "hint_3", while "RV_GIFT"
     * or any unknown scene gives "pic", the same label as SCENE_THEME_UNLOCK.
     */
    fun sceneToHint(adScenes: String): String {
        when(adScenes){
            AdsManager2.SCENE_TOOL_LIGHT ->
                return "hint_1"
            AdsManager2.SCENE_TOOL_DOWN ->
                return  "hint_2"
            AdsManager2.SCENE_GIFT ->
                return "hint_3"
            AdsManager2.SCENE_THEME_UNLOCK ->
                return "pic"
            AdsManager2.SCENE_DOUBLE_GIFT ->
                return "hint_3_double"
            AdsManager2.SCENE_TOOL_BRUSH ->
                return "tool_brush"
            AdsManager2.SCENE_REMOVE_WATER ->
                return "watermark"
            AdsManager2.SCENE_ENTER_TEMPLATE ->
                return "int"
            AdsManager2.SCENE_QUIT_TEMPLATE ->
                return "out"
            else -> return "pic"
        }
    }

}
