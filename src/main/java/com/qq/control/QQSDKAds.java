/*
 * Exposes the SDK's ad operations (interstitial, rewarded video, banner, splash and native)
 * through one lazily created singleton that forwards calls to AdsManager.instance(). Interstitial,
 * rewarded-video, banner-show and interstitial-reset calls are gated by the isInitAds flag. While
 * that flag is false they only log an error, show calls return 0 and getRvLoadStates returns
 * false. Only setInitAds changes the flag, so a caller must set it to true after init before any
 * gated call reaches AdsManager. Splash, native, eCPM and configuration calls are forwarded
 * without checking the flag, and createBanner builds a BannerWrapper directly.
 */
package com.qq.control;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.adsmanager.AdImpressionListener;
import com.qq.control.adsmanager.AdsManager;
import com.qq.control.adsmanager.InitAdsResult;
import com.qq.control.banner.BannerAdStateListener;
import com.qq.control.banner.BannerWrapper;
import com.qq.control.banner.INativeBanner;
import com.qq.control.interstitial.InterAdLoadListener;
import com.qq.control.interstitial.InterstitialAdStateListener;
import com.qq.control.natives.NativeLoadListener;
import com.qq.control.natives.NativeStateListener;
import com.qq.control.reward.RewardAdLoadListener;
import com.qq.control.reward.RewardVideoStateListener;
import com.qq.control.splash.SplashStateListener;
import com.qq.tools.Util_Loggers;

import java.util.Map;

public class QQSDKAds {
    /**
     * Created by the first instance() call; every later call returns this same object, so every
     * caller shares isInitAds.
     */
    private static QQSDKAds QQSDKAdsInstance = null;
    public final static String adsVer = "5";
    /**
     * Gate for the interstitial, reward and banner calls. It starts false, and init does not
     * change it; only setInitAds does.
     */
    private boolean isInitAds = false;

    public static QQSDKAds instance() {
        if (QQSDKAdsInstance == null) {
            QQSDKAdsInstance = new QQSDKAds();
        }
        return QQSDKAdsInstance;
    }

    /**
     * This is the only writer of isInitAds. Passing false after ads were enabled makes later gated
     * calls log and return their defaults without touching AdsManager.
     */
    public void setInitAds(boolean state) {
        isInitAds = state;
    }

    /**
     * Forwards to AdsManager without touching isInitAds, so gated calls stay disabled until
     * setInitAds(true) is called.
     */
    protected void init(final Activity activity) {
        AdsManager.instance().init(activity);
    }

    /**
     * Same as init(Activity), but AdsManager reports the outcome through result; isInitAds is
     * still left unchanged.
     */
    protected void init(final Activity activity, InitAdsResult result) {
        AdsManager.instance().init(activity, result);
    }

    public void setADNAppId(final String pangle_appId, final String tencent_appId, final String kuaishou_appid, final String baidu_appid) {
        AdsManager.instance().setADNAppId(pangle_appId, tencent_appId, kuaishou_appid, baidu_appid);
    }

    public void setAdImpressionListener(final AdImpressionListener listener) {
        AdsManager.instance().setAdImpressionListener(listener);
    }

    public String getInMaxEcpm() {
        return AdsManager.instance().getInMaxEcpm();
    }

    /**
     * Passes a null load listener, so the caller gets no load callback; while isInitAds is false
     * nothing is requested.
     */
    public void loadInterstitial(Activity activity) {
        if (isInitAds) {
            AdsManager.instance().loadInterstitial(activity, null);
        } else
            Util_Loggers.LogE("loadInterstitial adsEnable  = false");
    }

    public void loadInterstitial(final Activity activity, final InterAdLoadListener loadListener) {
        if (isInitAds) {
            AdsManager.instance().loadInterstitial(activity, loadListener);
        } else
            Util_Loggers.LogE("loadInterstitial adsEnable  = false");

    }

    /**
     * The result is whatever AdsManager.showInterstitial returns. When isInitAds is false, 0 is
     * returned without asking AdsManager, which looks the same to the caller as a 0 from
     * AdsManager.
     */
    public int showInterstitial(final Activity activity, final String placementId) {
        int result = 0;
        if (isInitAds) {
            result = AdsManager.instance().showInterstitial(activity, placementId, null);
        } else
            Util_Loggers.LogE("showInterstitial adsEnable  = false");
        return result;
    }

    public int showInterstitial(final Activity activity, final String placementId, final InterstitialAdStateListener adStateListener) {
        int result = 0;
        if (isInitAds) {
            result = AdsManager.instance().showInterstitial(activity, placementId, adStateListener);
        } else
            Util_Loggers.LogE("showInterstitial adsEnable  = false");
        return result;
    }

    public void loadRewardVideo(Activity activity) {
        if (isInitAds) {
            AdsManager.instance().loadRewardVideo(activity, null);
        } else
            Util_Loggers.LogE("loadRewardVideo adsEnable  = false");
    }

    public void loadRewardVideo(final Activity activity, final RewardAdLoadListener loadListener) {
        if (isInitAds) {
            AdsManager.instance().loadRewardVideo(activity, loadListener);
        } else
            Util_Loggers.LogE("loadRewardVideo adsEnable  = false");
    }

    /**
     * Returns false both when no rewarded video is loaded and when isInitAds is false.
     */
    public boolean getRvLoadStates() {
        boolean result = false;
        if (isInitAds) {
            result = AdsManager.instance().getRvLoadStates();
        } else
            Util_Loggers.LogE("getRvLoadStates adsEnable  = false");
        return result;
    }

    /**
     * Unlike getRvLoadStates, this is not gated and asks AdsManager even before setInitAds(true).
     */
    public String getRvMaxEcpm() {
        return AdsManager.instance().getRvMaxEcpm();
    }

    /**
     * Hands loadListener to AdsManager without starting a load, and is gated like the load calls.
     */
    public void setRewardAdLoadListener(RewardAdLoadListener loadListener) {
        if (isInitAds) {
            AdsManager.instance().setRewardAdLoadListener(loadListener);
        } else
            Util_Loggers.LogE("loadRewardVideo adsEnable  = false");
    }

    public int showRewardVideo(final Activity activity, final String placementId) {
        int result = 0;
        if (isInitAds) {
            result = AdsManager.instance().showRewardVideo(activity, placementId, null);
        } else
            Util_Loggers.LogE("showRewardVideo adsEnable  = false");
        return result;
    }

    public int showRewardVideo(final Activity activity, final String placementId, final RewardVideoStateListener adStateStateListener) {
        int result = 0;
        if (isInitAds) {
            result = AdsManager.instance().showRewardVideo(activity, placementId, adStateStateListener);
        } else
            Util_Loggers.LogE("showRewardVideo adsEnable  = false");
        return result;
    }

    /**
     * Builds a BannerWrapper for placementId directly and skips the isInitAds check, so a banner
     * object is returned even while the gated showBanner calls would only log.
     */
    public INativeBanner createBanner(final Activity activity, final String placementId) {
        INativeBanner banner = new BannerWrapper(activity, placementId);
        return banner;
    }

    public void showBanner(Activity activity, ViewGroup bannerAdContainer) {
        if (isInitAds) {
            AdsManager.instance().showBanner(activity, bannerAdContainer, null);
        } else
            Util_Loggers.LogE("showBanner adsEnable  = false");
    }

    /**
     * Takes only a top or bottom choice instead of a container, and passes no listener; its log
     * message marks it as the Unity entry point.
     */
    public void showBanner(Activity activity, boolean isTop) {
        if (isInitAds) {
            AdsManager.instance().showBanner(activity, isTop);
        } else
            Util_Loggers.LogE("unity使用showBanner adsEnable  = false");
    }

    public void showBanner(Activity activity, ViewGroup bannerAdContainer, BannerAdStateListener adStateListener) {
        if (isInitAds) {
            AdsManager.instance().showBanner(activity, bannerAdContainer, adStateListener);
        } else
            Util_Loggers.LogE("showBanner adsEnable  = false");
    }

    public void hideBanner() {
        if (isInitAds) {
            AdsManager.instance().hideBanner();
        } else
            Util_Loggers.LogE("hideBanner adsEnable  = false");
    }

    /**
     * Splash loading and showing are not gated by isInitAds; they reach AdsManager as soon as they
     * are called.
     */
    public void loadSplash(Activity activity) {
        AdsManager.instance().loadSplash(activity);
    }

    public void loadSplash(Activity activity, SplashStateListener stateListener) {
        AdsManager.instance().loadSplash(activity, stateListener);
    }

    /**
     * The int results of the three showSplash overloads come straight from AdsManager; this
     * wrapper adds no default of its own.
     */
    public int showSplash(Activity activity, String placementId, ViewGroup splashAdContainer) {
        return AdsManager.instance().showSplash(activity, placementId, splashAdContainer);
    }

    public int showSplash(Activity activity, String placementId) {
        return AdsManager.instance().showSplash(activity, placementId);
    }

    public int showSplash(Activity activity, String placementId, boolean isFullScreen) {
        return AdsManager.instance().showSplash(activity, placementId, isFullScreen);
    }

    /**
     * Like splash, the native calls bypass isInitAds entirely.
     */
    public void loadNative(Activity activity, NativeLoadListener nativeStateListener) {
        AdsManager.instance().loadNative(activity, nativeStateListener);
    }

    public int showNative(Activity activity, NativeStateListener nativeStateListener, String placementId, ViewGroup nativeAdContainer) {
        return AdsManager.instance().showNative(activity, nativeStateListener, placementId, nativeAdContainer);
    }

    public int showNative(Activity activity, NativeStateListener nativeStateListener, String placementId, @LayoutRes int resource, ViewGroup nativeAdContainer) {
        return AdsManager.instance().showNative(activity, nativeStateListener, placementId, resource, nativeAdContainer);
    }

    public void loadAndShowNative(Activity activity, String placementId, @LayoutRes int resource, ViewGroup nativeAdContainer) {
        AdsManager.instance().loadAndShowNative(activity, placementId, resource, nativeAdContainer);
    }

    public void loadMaxNativeRecyclerView(Activity activity, int repeatingPosition, @LayoutRes int resource, RecyclerView mRecyclerView, RecyclerView.Adapter adapter) {
        AdsManager.instance().loadMaxNativeRecyclerView(activity, repeatingPosition, resource, mRecyclerView, adapter);
    }

    // Position and size arrive as strings (e.g. from Unity); unparsable values yield 0
    public int showNative(Activity activity, String placementId, String left, String top, String width, String height) {
        // One try covers both the four parses and the AdsManager call, so an exception thrown by
        // showNative itself also becomes 0, and a null string fails Integer.parseInt. Example:
        // left "10", top "20", width "300" and height "auto" fail on the fourth parse, and 0 is
        // returned without showing anything.
        try {
            int x = Integer.parseInt(left);
            int y = Integer.parseInt(top);
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            return AdsManager.instance().showNative(activity, placementId, x, y, w, h);
        } catch (Exception e) {
            return 0;
        }
    }

    public void loadNative(Activity activity) {
        AdsManager.instance().loadNative(activity);
    }

    public void hideNative() {
        AdsManager.instance().hideNative();
    }

    /**
     * Gated like the interstitial load and show calls, so nothing is reset while isInitAds is
     * false.
     */
    public void resetInterAds() {
        if (isInitAds) {
            AdsManager.instance().resetInterAds();
        } else
            Util_Loggers.LogE("hideBanner adsEnable  = false");
    }

    public boolean getInitAds() {
        return isInitAds;
    }

    /**
     * Protected like init, so it is reached from this package or subclasses; the map goes to
     * AdsManager as is, and the flag is not checked.
     */
    protected void setAdsDefaultLoaded(Map<String, Object> defaultLoadSateValue) {
        AdsManager.instance().setAdsDefaultLoaded(defaultLoadSateValue);
    }

}
