/*
 * Adapts a WindMill native ad to the INativeAd interface. init stores the placement id,
 * requestNative loads ads and keeps the first returned ad data, and hideNative clears the ad
 * container on the main thread. Load success and failure go to the NativeListener only when one
 * has been set.
 */
package com.qq.ads.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.natives.INativeAd;
import com.qq.control.natives.NativeListener;
import com.qq.tools.Util_Loggers;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.List;

public class NativeImpl implements INativeAd{
  private String mNativeId;
  /**
   * This may be null; each load callback checks it before calling it.
   */
  public NativeListener mNativeListener;
  private String mScenes;
  private FrameLayout mNativeContainer;
  /**
   * Holds the first ad of the latest successful load. It is overwritten on each success and left
   * unchanged when the returned list is empty.
   */
  private WMNativeAdData mWMNativeAdData;

  @Override
  public void requestNative(final Activity activity) {
    if (TextUtils.isEmpty(mNativeId)) {
      log("native id 不能为空");
      return;
    }

    WMNativeAdRequest request = new WMNativeAdRequest(mNativeId, "test", 1, null);
    WMNativeAd mWMNativeAd;
    mWMNativeAd = new WMNativeAd(activity, request);
    // The callback captures the local ad object, so onFeedAdLoad reads its list from the same
    // request that produced the callback.
    mWMNativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
        @Override
        public void onError(WindMillError windMillError, String s) {
        if (mNativeListener != null){
          mNativeListener.onLoadFailed(windMillError.toString());
        }
      }

      @Override
      public void onFeedAdLoad(String s) {
        if (mNativeListener != null){
          // The listener hears of success before the list is checked, so onAdLoad fires even when
          // no ad data is kept.
          mNativeListener.onAdLoad();
        }
        List<WMNativeAdData> wmNativeAdDataList = mWMNativeAd.getNativeADDataList();
        if (wmNativeAdDataList != null && wmNativeAdDataList.size() > 0) {
          mWMNativeAdData = wmNativeAdDataList.get(0);
        }
      }
    });
  }

  @Override
  public void init(@NonNull final Activity activity, @NonNull String nativeId) {
    this.mNativeId = nativeId;
  }

  @Override
  public void setNativeListener(@NonNull NativeListener nativeListener) {
    mNativeListener = nativeListener;
  }

  @Override
  public void showNative(@NonNull final Activity activity, int nativeLayoutId, @NonNull ViewGroup nativeView, @NonNull String scenes,
                         int left, int top, int width, int height) {
  }

  @Override public boolean isReady() {
    return false;
  }

  @Override
  public void hideNative() {
    // View changes are posted to the main looper, so hideNative can be called from any thread.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // The container is hidden, emptied and then dropped, so a second call does nothing. Any
          // exception is swallowed.
          if (mNativeContainer != null) {
            mNativeContainer.setVisibility(View.INVISIBLE);
            mNativeContainer.removeAllViews();
            mNativeContainer = null;
          }
        } catch (Exception e) {
        }
      }
    });
  }

  @Override
  public void loadAndShowNative(Activity activity, String scenes, int nativeLayoutId, final ViewGroup nativeContainer) {
  }

  @Override
  public void loadMaxNativeRecyclerView(Activity activity, int adNativeIndex, int nativeLayoutId, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
  }

  private void log(Object msg) {
    Util_Loggers.LogE(msg.toString());
  }
}
