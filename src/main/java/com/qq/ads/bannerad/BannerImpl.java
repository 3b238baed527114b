/*
 * Loads a WindMill banner on the main thread and places it in a container supplied by the caller
 * once it loads. One WMBannerView is reused across loads until hideBanner destroys it. A single
 * shared WMBannerAdListener forwards load, show, click and close events to mBannerListener, using
 * InitAdsImpl.onAssembleData for revenue data. setBannerListener should be called before loading,
 * because events that arrive while the listener is null are dropped.
 */
package com.qq.ads.bannerad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.ads.InitAdsImpl;
import com.qq.control.banner.BannerAdListener;
import com.qq.control.banner.IBannerAd;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Density;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class BannerImpl implements IBannerAd {

    public BannerAdListener mBannerListener;
    private WMBannerView mBannerView;
    /**
     * Holds the container from the latest loadBanner call; the load-success callback attaches the
     * banner here.
     */
    private ViewGroup mbannerContainer;

    @Override
    public void hideBanner() {
        // Destroys the view and drops the reference, so the next loadBanner builds a fresh view
        // and attaches the listener to it again.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public void loadBanner(@NonNull Activity activity, @NonNull String bannerId, ViewGroup bannerContainer) {
        Util_Loggers.LogE("bannerid===" + bannerId);
        // The container is stored before any thread switch, so the success callback uses the
        // newest container even for a reused view.
        mbannerContainer = bannerContainer;

        // View work has to run on the main thread. Off-main calls post their load to the main
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadBannerOnMain(activity, bannerId, bannerContainer);
        }else {
            // 主线程上运行
            activity.runOnUiThread(() -> {
                loadBannerOnMain(activity, bannerId, bannerContainer);
            });
        }


    }

    /**
     * 主线程加载banner广告
     */
    private void loadBannerOnMain(Activity activity, String bannerId, ViewGroup bannerContainer) {
        // An existing view is reloaded with a plain request, so the pad size options are sent only
        // on the first load.
        if (mBannerView != null) {
            mBannerView.loadAd(new WMBannerAdRequest(bannerId, null, null));
        } else {
            mBannerView = new WMBannerView(activity);
            mBannerView.setAdListener(mBannerAdListener);
            // On pads the request asks for a 640 by 100 size through the ad_key_width and
            // ad_key_height options.
            if (Util_Density.isPad(activity)) {
                Map<String, Object> options = new HashMap<>();
                options.put("ad_key_width", 640);
                options.put("ad_key_height", 100);
                mBannerView.loadAd(new WMBannerAdRequest(bannerId, null, options));
            } else {
                mBannerView.loadAd(new WMBannerAdRequest(bannerId, null, null));
            }
        }
    }

    /**
     * One listener serves every view this object creates; its callbacks always act on the current
     * mBannerView field.
     */
    private final WMBannerAdListener mBannerAdListener =
            new WMBannerAdListener() {

                @Override
                public void onAdLoadError(WindMillError error, String placementId) {
                    Util_Loggers.LogE("banner加载失败" + "error code = " + error.getErrorCode() +
                            " msg = " + error.getMessage());
                    if(mBannerListener != null) {
                        // Load errors go to onFailed as one combined code-and-message string.
                        mBannerListener.onFailed( "error code = " + error.getErrorCode() + "msg = " + error.getMessage());
                    }

                }

                @Override
                public void onAdLoadSuccess(String placementId) {
                    Util_Loggers.LogE("banner 广告加载成功...");
                    if(mBannerListener != null) {
                        mBannerListener.onLoaded();
                    }
                    try {
                        // The banner is detached from any earlier parent first, because adding a
                        // view that still has a parent throws IllegalStateException.
                        if (mBannerView.getParent() != null) {
                            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                        }
                        if (mbannerContainer != null) {
                            // Clears the container so that only this banner stays in it, centered
                            // horizontally at wrap-content size on a white background.
                            mbannerContainer.removeAllViews();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                            mBannerView.setLayoutParams(params);
                            mBannerView.setBackgroundColor(Color.parseColor("#ffffff"));
                            mbannerContainer.addView(mBannerView);
                        }
                    } catch (Exception e) {
                        // Layout failures are reported through onError with an empty code label
                        // instead of being thrown.
                        if(mBannerListener != null) {
                            mBannerListener.onError("error code = " , "error msg = " + e.getMessage() );
                        }
                    }
                }

                @Override
                public void onAdShown(AdInfo adInfo) {
                    // The banner gets a white background while shown and turns transparent again
                    // on close.
                    mBannerView.setBackgroundColor(Color.parseColor("#ffffff"));
                    Util_Loggers.LogE("banner 广告展示...");
                    // Banner revenue records carry an empty scene.
                    LtvBean bannerBean = InitAdsImpl.onAssembleData(adInfo, "banner", "");
                    if(mBannerListener != null) {
                        mBannerListener.onImpression(bannerBean);
                        mBannerListener.onAdUserLtv(bannerBean);
                    }
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    Util_Loggers.LogE("banner 广告点击...");
                    if(mBannerListener != null) {
                        mBannerListener.onClick();
                    }
                }

                @Override
                public void onAdAutoRefreshed(AdInfo adInfo) {

                }

                @Override
                public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                    // Refresh failures are only logged and are not forwarded to mBannerListener.
                    Util_Loggers.LogE("banner onAdAutoRefreshFail..." +  "msg = " + error.getMessage() );
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    Util_Loggers.LogE("banner 广告关闭...");
                    if(mBannerListener != null) {
                        mBannerListener.onClose();
                    }
                    mBannerView.setBackgroundColor(Color.parseColor("#00000000"));
                }

            };

    //传回指定接口实例化BannerAdListener类
    @Override
    public void setBannerListener(BannerAdListener bannerAdListener) {
        mBannerListener = bannerAdListener;
    }

}
