/*
 * A RelativeLayout that hosts a WindMill banner as its own child. loadBanner always posts its work
 * to the main looper, creating the WMBannerView and its listener on first use and reloading the
 * same view afterwards. A successful load adds the banner to this layout, and hideBanner removes
 * and destroys it. Listener events go to mBannerListener, with revenue data built by
 * InitAdsImpl.onAssembleData.
 */
package com.qq.ads.bannerad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.qq.ads.InitAdsImpl;
import com.qq.control.banner.BannerAdListener;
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

public class BannerView extends RelativeLayout {

    public BannerAdListener mBannerListener;
    private WMBannerView mBannerView;

    public BannerView(Context context) {
        super(context);
    }


    /**
     * Layout inflation from XML uses this two-argument constructor.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Removes the banner before destroying it, so the layout never keeps a destroyed child; the
     * next load builds a fresh view.
     */
    public void hideBanner() {
        if (mBannerView != null) {
            removeView(mBannerView);
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    // load banner广告
    public void loadBanner(@NonNull Activity activity, @NonNull String bannerId) {
        Util_Loggers.LogE("bannerid===" + bannerId);
        // The load is posted even when already on the main thread, so it always runs on a later
        // loop pass and never synchronously.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The reuse path sends a plain request, so the pad size options apply only on the
                // first load while the earlier listener stays attached.
                if (mBannerView != null) {
                    mBannerView.loadAd(new WMBannerAdRequest(bannerId, null, null));
                } else {
                    mBannerView = new WMBannerView(activity);
                    // A new listener is created for each new view, unlike BannerImpl, which shares
                    // one.
                    mBannerView.setAdListener(new WMBannerAdListener() {
                        @Override
                        public void onAdLoadError(WindMillError error, String placementId) {
                            Util_Loggers.LogE("banner加载失败" + "error code = " + error.getErrorCode() +
                                    " msg = " + error.getMessage());
                            if(mBannerListener != null) {
                                // Load errors go to onError with code and message as separate
                                // arguments; BannerImpl sends them to onFailed instead.
                                mBannerListener.onError( "error code = " + error.getErrorCode(), error.getMessage());
                            }

                        }

                        @Override
                        public void onAdLoadSuccess(String placementId) {
                            Util_Loggers.LogE("banner 广告加载成功...");
                            if(mBannerListener != null) {
                                mBannerListener.onLoaded();
                            }
                            try {
                                // The banner is detached from any earlier parent before adding,
                                // since a view with a parent cannot be added again.
                                if (mBannerView.getParent() != null) {
                                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                                }
                                // Added without layout params, so RelativeLayout's default
                                // wrap-content params apply, and other children of this layout
                                // stay in place.
                                addView(mBannerView);
                            } catch (Exception e) {
                                if(mBannerListener != null) {
                                    mBannerListener.onError("error code = " , "error msg = " + e.getMessage() );
                                }
                            }
                        }

                        @Override
                        public void onAdShown(AdInfo adInfo) {
                            // The banner turns white while shown and transparent again on close.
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
                            // Refresh failures are only logged and are not forwarded to
                            // mBannerListener.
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

                    });
                    // On pads the first request asks for a 640 by 100 size through the two ad_key
                    // options.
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
        });

    }

    //传回指定接口实例化BannerAdListener类
    public void setBannerListener(BannerAdListener bannerAdListener) {
        // Set this before loadBanner to receive load results; events that arrive while it is null
        // are dropped.
        mBannerListener = bannerAdListener;
    }

}
