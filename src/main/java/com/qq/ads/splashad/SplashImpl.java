/*
 * Adapts the WindMill splash SDK to ISplashAd. init stores the unit id, requestSplash builds and
 * loads a WMSplashAd on the main thread, and showSplash renders it into a container. SDK callbacks
 * are forwarded to whatever SplashListener is set when they fire, and the presentation callback
 * builds an LtvBean from the AdInfo and the scene given to showSplash. Calls must go init, then
 * requestSplash, then showSplash.
 */
package com.qq.ads.splashad;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.ads.InitAdsImpl;
import com.qq.control.splash.ISplashAd;
import com.qq.control.splash.SplashListener;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

public class SplashImpl implements ISplashAd {

    private WMSplashAd mWMSplashAd;
    private String mSplashId;
    private String mScenes;
    public SplashListener mSplashListener;

    @Override
    public void init(@NonNull String unitId) {
        mSplashId = unitId;
    }

    @Override
    public boolean isReady() {
        // Only requestSplash assigns mWMSplashAd, so it stays null until a request has been built.
        if (mWMSplashAd == null) return false;
        return mWMSplashAd.isReady();
    }

    private void requestSplashOnUiThread(Activity activity) {
        // Runs on the UI thread, so the thread check in requestSplash passes on this re-entry.
        requestSplash(activity);
    }

    @Override
    public void requestSplash(@NonNull Activity activity) {
        // Off the main thread the request is re-posted and this call returns at once, so isReady
        // can still be false right after it returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            activity.runOnUiThread(() -> requestSplashOnUiThread(activity));
            return;
        }
        WMSplashAdRequest wmSplashAdRequest =
                new WMSplashAdRequest(mSplashId, null, null);
        // Each request replaces the previous WMSplashAd, so isReady and showSplash act on the most
        // recent one.
        mWMSplashAd = new WMSplashAd(activity, wmSplashAdRequest, new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String s) {
                if (mSplashListener != null) {
                    mSplashListener.onAdLoad();
                }
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                if (mSplashListener != null) {
                    // The failure text is the SDK message immediately followed by the error code,
                    // with no separator.
                    mSplashListener.onFailed(windMillError.getMessage() + windMillError.getErrorCode());
                }
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                Util_Loggers.LogE("splash 展示...");
                // Impression data combines the SDK AdInfo with the "splash" type and the scene
                // stored by showSplash.
                LtvBean ltvBean = InitAdsImpl.onAssembleData(adInfo, "splash", mScenes);

                if (mSplashListener != null) {
                    mSplashListener.onSplashImpression(ltvBean);
                }
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                if (mSplashListener != null) {
                    mSplashListener.onClick();
                }
                //点击回调
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                //关闭回调
                if (mSplashListener != null) {
                    mSplashListener.onClose();
                }
            }
        }
        );
        // Only loads the ad; nothing is displayed until showSplash calls showAd.
        mWMSplashAd.loadAdOnly();
    }

    @Override
    public void setSplashListener(SplashListener splashListener) {
        this.mSplashListener = splashListener;
    }

    @Override
    public void showSplash(@NonNull Activity activity, @NonNull ViewGroup mSplashContainer, @NonNull String scenes) {
        // Stored before the show is posted so the presentation callback reads this scene.
        mScenes = scenes;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mWMSplashAd is used without a null check, so requestSplash must have run first.
                mWMSplashAd.showAd(mSplashContainer);
            }
        });
    }
}
