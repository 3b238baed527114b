/*
 * Wraps a WindMill rewarded video behind IRvAd, with load state, eCPM, group and flag held in the
 * AdsInstance base. loadRv runs on the main thread: it reports a request, creates or reuses a
 * WMRewardAd and loads it. The shared listener sets state 3 and the eCPM on success, and forwards
 * events to RvManagerListener tagged with mFlag, the last shown scene and the group.
 * setRvManagerListener must come before loadRv, because the listener is used without a null check.
 */
package com.qq.ads.rewardad;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.ads.InitAdsImpl;
import com.qq.control.adsmanager.AdsInstance;
import com.qq.control.reward.IRvAd;
import com.qq.control.reward.RvManagerListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardImpl extends AdsInstance implements IRvAd {
  private RvManagerListener mListener;

  private WMRewardAd mRewardAd;
  private String mRewardAdId;
  private boolean mIsAutoLoaded = true;
  private String mScenes;//场景Id
  /**
   * When true, one WMRewardAd is created once and reused for every load. When false, each load
   * builds a new one.
   */
  private boolean mIsFlowAd = true;//是否是流量广告

  public RewardImpl() {
  }

  @Override public void init(String id, boolean isAutoLoaded) {
    this.mRewardAdId = id;
    this.mIsAutoLoaded = isAutoLoaded;
  }

  @Override public void loadRv(Activity activity) {
    if (TextUtils.isEmpty(mRewardAdId)) {
      log("激励广告id不能为空....");
      return;
    }
    // A background-thread call is re-posted through the activity and re-enters loadRv on the UI
    // thread, which needs a non-null activity.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      activity.runOnUiThread(() -> loadRvOnUiThread(activity));
      return;
    }
    mListener.onRewardVideoRequest(mScenes, mGroup);
    log("激励广告加载中...");
    if (mIsFlowAd) {
      if (mRewardAd == null) {
        mRewardAd = new WMRewardAd(activity, new WMRewardAdRequest(mRewardAdId, null, null));
      }
    } else {
      mRewardAd = new WMRewardAd(activity, new WMRewardAdRequest(mRewardAdId, null, null));
    }
    // The listener is attached again on every load, so a reused ad object still reports to the
    // same handler.
    mRewardAd.setRewardedAdListener(wmRewardAdListener);
    mRewardAd.loadAd();
  }

  private void loadRvOnUiThread(Activity activity) {
    loadRv(activity);
  }

  @Override public void showRV(Activity activity, String scenes) {
    this.mScenes = scenes;
    if (mRewardAd == null) {
      return;
    }
    // Readiness is checked on the UI thread. If no ad is ready, the show is dropped without any
    // callback.
    activity.runOnUiThread(() -> showRvWhenReady(activity));
  }

  private void showRvWhenReady(Activity activity) {
    if (hasRv()) {
      mRewardAd.show(activity, null);
    }
  }

  @Override public boolean hasRv() {
    if (mRewardAd == null) return false;
    return mRewardAd.isReady();
  }

  @Override public boolean isOKState() {
    // The state must be 3 (set by a load success) and the SDK must also report ready. After
    // clearRv the state is 1, so this returns false until the next successful load.
    return getLoadState() == 3 && hasRv();
  }

  @Override public void setRvManagerListener(@NonNull RvManagerListener listener) {
    this.mListener = listener;
  }

  @Override public double ecpm() {
    return mECpm;
  }

  @Override public int group() {
    return mGroup;
  }

  @Override public void setIsFlowAd(boolean isFlowAd) {
    this.mIsFlowAd = isFlowAd;
  }

  /**
   * Changing the group resets the eCPM to 0 and sends the group as a string under key "S" to the
   * SDK custom map, so group 2 becomes {"S":"2"}.
   */
  @Override public void setAdsGroup(int group) {
    log("设置广告分组 initCustomMap S ==" + group);
    mECpm = 0;
    mGroup = group;
    Map<String, String> customMap = new HashMap<String, String>();
    customMap.put("S",group + "");
    WindMillAd.sharedAds().initCustomMap(customMap);
  }

  @Override public void clearRv() {
    if (mRewardAd != null) {
      mRewardAd.destroy();
      mRewardAd = null;
    }
    mECpm = 0;
    // Destroying the ad and setting state 1 makes both hasRv and isOKState false until a new load
    // succeeds.
    setLoadState(1);
  }

  @Override public double getLoadTime() {
    return 0.0;
  }

  private final WMRewardAdListener wmRewardAdListener = new WMRewardAdListener() {

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
      // The state becomes 3 before the cache is checked. With no cached ad, the state is still 3,
      // but mECpm stays unchanged and onRewardVideoLoaded is not called.
      setLoadState(3);
      log("激励广告加载成功...placementId = " + placementId);

      List<AdInfo> adInfos = mRewardAd.checkValidAdCaches();
      if (adInfos != null && adInfos.size() > 0) {
        AdInfo adInfo = adInfos.get(0);
        log(mFlag + "onVideoAdLoadSuccess" + "=====原始广告数据..." + adInfo.toString() + "mGroup:" + mGroup);
        // The eCPM string is divided by 100, so "1500" gives 15.0, which ecpm() then returns.
        mECpm= Double.parseDouble(adInfo.geteCPM())/100;
        LtvBean ltvBean = InitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
        mListener.onRewardVideoLoaded(mFlag, ltvBean, mScenes, mGroup);
      }
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
      log("激励广告加载失败..." + windMillError.getErrorCode() + windMillError.getMessage());
      //自定义广告平台名称
      LtvBean ltvBean = new LtvBean("sigmob", "reward", "CNY");
      mListener.onRewardVideoLoadedFailed(mFlag, ltvBean, windMillError.getErrorCode(), windMillError.getMessage(), mScenes, mGroup);
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
      log("激励广告开始播放...");
      LtvBean ltvBean = InitAdsImpl.onAssembleData(adInfo, "reward", mScenes);
      mListener.onRewardVideoShow(mFlag, ltvBean, mScenes, mGroup);
      mListener.onAdUserLtv(ltvBean, mGroup);
      // The eCPM is zeroed once playback starts, so ecpm() reports 0 for the used ad until the
      // next load succeeds.
      mECpm = 0;
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
      log("激励广告播放失败..." + windMillError.getErrorCode() + windMillError.getMessage());

      LtvBean ltvBean = new LtvBean("sigmob", "reward", "CNY");
      mECpm = 0;
      mListener.onRewardVideoPlayFailed(mFlag, ltvBean, windMillError.getErrorCode(),
              windMillError.getMessage(), mScenes, mGroup);
      // A play failure always starts a new load, whatever mIsAutoLoaded says, and passes no
      // activity.
      loadRv(null);
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
      log("激励广告播放完成");
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
      log("激励广告点击");
      mListener.onRewardVideoClick(mFlag, mScenes, mGroup);
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
      log("onVideoRewarded");
      // The reward callback and the complete callback both fire here, in that order, with null as
      // their second argument.
      mListener.onUserRewarded(mFlag, null, mScenes, mGroup);
      mListener.onRewardVideoComplete(mFlag, null, mScenes, mGroup);
    }

    @Override public void onVideoAdClosed(AdInfo adInfo) {
      log("激励广告关闭");

      // Closing neither reloads nor changes the load state; in this class only clearRv lowers it
      // from 3.
      mListener.onRewardVideoClose(mFlag, mScenes, mGroup);
    }
  };

  private void log(Object msg) {
    Util_Loggers.LogE(msg.toString());
  }
}
