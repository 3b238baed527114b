/*
 * Wraps a WindMill interstitial ad behind the IInAd interface. init stores the placement id and
 * auto-reload flag. loadIs builds a fresh WMInterstitialAd on the main thread and starts loading
 * it, and showIs plays it once isReady reports true. One listener object turns the SDK callbacks
 * into IsManagerListener calls, each tagged with the scene last passed to showIs.
 * setIsManagerListener must be called before loading, because loading and every callback use the
 * listener without a null check.
 */
package com.qq.ads.interstitialad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.ads.InitAdsImpl;
import com.qq.control.interstitial.IInAd;
import com.qq.control.interstitial.IsManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.math.BigDecimal;
import java.util.List;

public class InterImpl implements IInAd {

  private IsManagerListener mListener;

  private WMInterstitialAd interstitialAd;
  private String mInterstitialId;
  private boolean mIsAutoLoaded = false;
  /**
   * Only showIs sets this, so a request or load callback that comes before any show reports the
   * empty string.
   */
  private String mScenes = "";//场景id

  public InterImpl() {
  }

  @Override public void init(String id, boolean isAutoLoaded) {
    this.mInterstitialId = id;
    this.mIsAutoLoaded = isAutoLoaded;
  }

  @Override public void loadIs(Activity activity) {
    if (TextUtils.isEmpty(mInterstitialId)) {
      log("插屏广告id不能为空....");
      return;
    }
    // A load from a background thread is re-posted through the activity and re-enters loadIs on
    // the UI thread, so the SDK object is always created and loaded on the main thread. This hop
    // needs a non-null activity.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      activity.runOnUiThread(() -> loadIsOnUiThread(activity));
      return;
    }
    mListener.onInterstitialRequest(mScenes);
    log("插屏广告加载中...");
    // Every load builds a new ad object and replaces the reference, so hasIs and showIs only see
    // the latest request.
    interstitialAd = new WMInterstitialAd(activity,
            new WMInterstitialAdRequest(mInterstitialId, null, null));
    interstitialAd.setInterstitialAdListener(wmInterstitialAdListener);
    interstitialAd.loadAd();
  }

  private void loadIsOnUiThread(Activity activity){
    loadIs(activity);
  }

  @Override public void showIs(Activity activity, String scenes) {
    // The scene is stored even when no ad exists yet, so it also tags the next request and its
    // callbacks.
    this.mScenes = scenes;
    if (interstitialAd == null) {
      return;
    }
    // Readiness is checked on the UI thread. If the ad is not ready, the show is dropped and no
    // listener callback fires.
    activity.runOnUiThread(() -> showWhenReady(activity));
  }

  private void showWhenReady(Activity activity) {
    if (interstitialAd.isReady()) {
      interstitialAd.show(activity, null);
    }
  }

  @Override public boolean hasIs() {
    if (interstitialAd == null) return false;
    return interstitialAd.isReady();
  }

  @Override public void setIsManagerListener(IsManagerListener listener) {
    this.mListener = listener;
  }

  /**
   * Clearing the reference makes hasIs return false and showIs do nothing until the next loadIs.
   */
  @Override public void destroy() {
    if (interstitialAd != null) {
      interstitialAd.destroy();
      interstitialAd = null;
    }
  }

  private final WMInterstitialAdListener wmInterstitialAdListener = new WMInterstitialAdListener() {

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
      log("插屏广告点击");
      mListener.onInterstitialClick(mScenes);
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
      log("插屏广告加载成功...placementId = " + placementId);
      LtvBean ltvBean = new LtvBean("sigmob", "inter", "CNY");

      // The price comes from the first valid cached ad. Its eCPM string is parsed, divided by 100
      // and passed to Util_Time.div, so "250" becomes 2.5 before that call. With no cached ads,
      // setEcpm is skipped but the listener is still told the load succeeded.
      List<AdInfo> adInfos = interstitialAd.checkValidAdCaches();
      if (adInfos != null && adInfos.size() > 0) {
        AdInfo adInfo = adInfos.get(0);
        log("onInterstitialAdLoadSuccess" + "=====原始广告数据..." + adInfo.toString());
        ltvBean.setEcpm(
            Util_Time.div(BigDecimal.valueOf(Double.parseDouble(adInfo.geteCPM())).doubleValue() / 100));
      }
      mListener.onInterstitialLoaded(ltvBean, mScenes);
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
      log("插屏广告加载失败 msg = " + windMillError.getErrorCode() + windMillError.getMessage());

      // Failure beans carry only the platform, ad type and currency, with no price.
      LtvBean ltvBean = new LtvBean("sigmob", "inter", "CNY");
      mListener.onInterstitialLoadedFailed(ltvBean, windMillError.getErrorCode(), windMillError.getMessage(), placementId, mScenes);
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
      log("插屏广告开始播放...");
      // The bean is built from the ad that is actually playing, and the same bean feeds both the
      // show callback and the LTV callback.
      LtvBean ltvBean = InitAdsImpl.onAssembleData(adInfo, "inter", mScenes);
      mListener.onInterstitialShow(ltvBean, mScenes);
      mListener.onAdUserLtv(ltvBean);
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
      log("插屏广告播放失败 msg = " + windMillError.getErrorCode() + windMillError.getMessage());
      LtvBean ltvBean = new LtvBean("sigmob", "inter", "CNY");
      mListener.onInterstitialPlayFailed(ltvBean, windMillError.getErrorCode(), windMillError.getMessage(), placementId, mScenes);
      // A failed play triggers a reload only when init enabled auto-reload, the same rule used on
      // close.
      if (mIsAutoLoaded){
        loadInter();
      }
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
      log("插屏广告播放完成");
    }

    @Override public void onInterstitialAdClosed(AdInfo adInfo) {
      log("插屏广告关闭");

      mListener.onInterstitialClose(mScenes);

      if (mIsAutoLoaded){
        loadInter();
      }
    }
  };

  /**
   * The runnable runs on the main looper, so loadIs takes its main-thread branch and never calls
   * runOnUiThread on the null activity.
   */
  private void loadInter() {
    log("插屏广告加载...");

    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        loadIs(null);
      }
    });
  }

  private void log(Object msg) {
    Util_Loggers.LogE(msg.toString());
  }
}
