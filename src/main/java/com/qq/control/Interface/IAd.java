/*
 * Declares the operations an ad layer offers an app. These include setting ids and default-load
 * parameters, initialising against an Activity, and loading, showing and hiding interstitial,
 * rewarded-video, splash, native and banner ads, plus reading eCPM strings and a reward load flag.
 * Load calls take optional load listeners, and show calls take a scene or name string plus
 * optional state listeners. Most show methods return an int whose values are left to
 * implementations.
 */
package com.qq.control.Interface;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.adsmanager.AdImpressionListener;
import com.qq.control.adsmanager.InitAdsResult;
import com.qq.control.banner.BannerAdStateListener;
import com.qq.control.banner.INativeBanner;
import com.qq.control.interstitial.InterAdLoadListener;
import com.qq.control.interstitial.InterstitialAdStateListener;
import com.qq.control.natives.NativeLoadListener;
import com.qq.control.natives.NativeStateListener;
import com.qq.control.reward.RewardAdLoadListener;
import com.qq.control.reward.RewardVideoStateListener;
import com.qq.control.splash.SplashStateListener;

import java.util.Map;

public interface IAd {
    void setAdsDefaultLoaded(@NonNull Map<String,Object> params);
    void setADNAppId(String appId, String sdkKey, String splashId,String inMaxId);
    void init(@NonNull Activity activity);
    /**
     * Same as the one-argument init, but also takes an InitAdsResult callback; the other form
     * offers no callback for learning when initialisation finishes.
     */
    void init(@NonNull Activity activity, InitAdsResult initAdsResult);
    void setAdImpressionListener(@NonNull AdImpressionListener listener);


    /**
     * Combines loading and showing a native ad in one call, given a style layout resource and the
     * container to place it in.
     */
    void loadAndShowNative(Activity activity, String name,@LayoutRes int StyleId,ViewGroup view);
    /**
     * The plain int id is not marked as a layout resource, unlike StyleId, so the two must not be
     * swapped.
     */
    void loadMaxNativeRecyclerView(Activity activity, int id,@LayoutRes  int StyleId,RecyclerView recyl,RecyclerView.Adapter adapter);
    /**
     * Sets a reward load listener apart from loadRewardVideo, which also accepts one as a nullable
     * argument.
     */
    void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener);
    /**
     * Both eCPM getters return String rather than a number, so callers must parse the value before
     * comparing it.
     */
    String getInMaxEcpm();
    String getRvMaxEcpm();
    //广告加载监听
    void loadInterstitial(@NonNull Activity activity, @Nullable InterAdLoadListener interAdLoadListener);
    void loadRewardVideo(@NonNull Activity activity, @Nullable RewardAdLoadListener rewardAdLoadListener);
    void loadNative(@NonNull Activity activity);
    void loadNative(@NonNull Activity activity,  @Nullable NativeLoadListener nativeLoadListener);
    void loadSplash(@NonNull Activity activity);
    void loadSplash(@NonNull Activity activity, @Nullable SplashStateListener splashStateListener);

    //重置插屏
    void resetInterAds();

    //获取激励视频加载状态
    boolean getRvLoadStates();

    //广告展示
    int showInterstitial(@NonNull Activity activity, @NonNull String scene, @Nullable InterstitialAdStateListener interstitialAdStateListener);
    /**
     * Returns an int like showInterstitial; the listener may be null.
     */
    int showRewardVideo(@NonNull Activity activity, @NonNull String scene, @Nullable RewardVideoStateListener rewardVideoStateListener);
    /**
     * Splash overloads differ only in the third argument: a container ViewGroup, a boolean flag,
     * or nothing.
     */
    int showSplash(@NonNull Activity activity, @NonNull String scene, @NonNull  ViewGroup viewGroup);
    int showSplash(@NonNull Activity activity, @NonNull String scene, @NonNull boolean maxScene);
    int showSplash(@NonNull Activity activity,@NonNull String scene);

    // 创建广告实例
    INativeBanner createBanner(@NonNull Activity activity, @NonNull String scene);
    /// 展示 banner
    void showBanner(@NonNull Activity activity,@NonNull ViewGroup viewGroup, @Nullable BannerAdStateListener bannerAdStateListener);
    // 隐藏 banner
    void hideBanner();
    /**
     * Banner overload taking only a boolean, with no container or listener, unlike the ViewGroup
     * form above.
     */
    void showBanner(@NonNull Activity activity,@NonNull boolean isShow);

    //展示Native广告信息
    int showNative(@NonNull Activity activity, @Nullable NativeStateListener nativeStateListener, @NonNull String scene, @LayoutRes int StyleId,@NonNull ViewGroup viewGroup);
    /**
     * Same as the styled showNative but without a layout resource.
     */
    int showNative(@NonNull Activity activity, @Nullable NativeStateListener nativeStateListener,@NonNull String name,@NonNull ViewGroup viewGroup);
    /**
     * Places the native ad by width, height, x and y instead of a ViewGroup; units are not fixed
     * by this signature.
     */
    int showNative(@NonNull Activity activity,@NonNull String name,int width ,int height,int x,int y);

    /**
     * Takes no arguments, so it cannot target a particular scene or container.
     */
    void hideNative();

}
