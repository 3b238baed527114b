/*
 * Wraps a banner implementation loaded by reflection and places it in a container at the top or
 * bottom of the activity. showBanner(boolean) builds or reuses a FrameLayout, picks the gravity
 * and, on the UI thread, attaches it (in Unity mode only) before asking the implementation to load
 * into it. An atomic flag lets only one such request through until a failure, a close or a hide
 * reopens it. Failures trigger a retry every five seconds, at most ten times, and a successful
 * load resets that count. The activity is held weakly.
 */
package com.qq.control.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import androidx.annotation.NonNull;

import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.Util_WorkExecutor;
import com.qq.tools.obtainconfig.configBean.LtvBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerWrapper implements INativeBanner {

    private String mBannerId;
    private WeakReference<Activity> mRefAct;
    private ViewGroup bannerContainer;
    private IBannerAd iBannerAd;
    private BannerAdStateListener mBannerAdStateListener;
    /**
     * Retries since the last successful load; incremented by the retry task, reset by onLoaded and
     * by the setter.
     */
    private int mCurrentRequestCount;
    /**
     * Last position requested, reused by the retry task.
     */
    private boolean mIsTop;

    private Class<?> adImplClass = null;
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.bannerad.BannerImpl";


    public BannerWrapper(Activity activity,String bId){
        init(activity,bId);
    }
    /**
     * 是否可以加载广告
     */
    private AtomicBoolean mIsLoadAd = new AtomicBoolean(true);

    private final BannerAdListener listener = new BannerAdListener() {


        @Override
        public void onAdUserLtv(@NonNull LtvBean ltvBean) {
            AdsManager.instance().ThinkingTaskEvent(ltvBean);
        }

        @Override
        public void onError(@NonNull String errorCode, @NonNull String errorMsg) {

        }

        @Override
        public void onFailed(String msg) {
            if (mBannerAdStateListener != null) {
                mBannerAdStateListener.onFailed(msg);
            }
            mIsLoadAd.set(true);
            // The flag is reopened first so the retry's showBanner call can pass it.
            onTimeLoadBanner();
        }

        @Override
        public void onImpression(LtvBean ltvBean) {
            if (mBannerAdStateListener != null) {
                mBannerAdStateListener.onImpression();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"BANNER_IMPRESSION");
            AdsManager.instance().baseReport("show", "impression", true, thinkingTaskParams("banner",""));
        }

        @Override
        public void onLoaded() {
            if (mBannerAdStateListener != null) {
                mBannerAdStateListener.onLoaded();
            }
            // Resetting here gives each successful load a fresh budget of ten retries.
            mCurrentRequestCount = 0;
        }


        @Override
        public void onClick() {
            if (mBannerAdStateListener != null) {
                mBannerAdStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(),"BANNER_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("banner",""));
        }

        @Override
        public void onClose() {
            mIsLoadAd.set(true);
        }
    };

    private void hideBannerOnUiThread() {
        hideBanner();
    }

    private void attachBannerView(LayoutParams params) {
        if (AdsCallbackCenter.isUnity() == true) {
            // A view can have only one parent, and addContentView throws if the container is still
            // attached elsewhere, so it is detached first.
            if (bannerContainer.getParent() != null)
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);

            // Outside Unity mode the container is not added to the activity here; it is only
            // handed to the load call below.
            mRefAct.get().addContentView(bannerContainer, params);
        }
        showBanner(bannerContainer);
    }

    private void log(Object text) {
        Util_Loggers.LogE( text.toString());
    }

    /**
     * For ("banner", "") this returns [{"ad_type":"banner"}]; a non-empty code such as "3" adds
     * "errorcode":"3" to the same object.
     */
    private String thinkingTaskParams(String adType,String errorCode) {
        JSONArray array = new JSONArray();
        JSONObject params = new JSONObject();
        try {
            if(!TextUtils.isEmpty(errorCode)) params.put("errorcode", errorCode);
            params.put("ad_type", adType );
        } catch(Exception e) {
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        array.put(params);
        return array.toString();
    }

    @Override
    public void hideBanner() {
        // Off the main thread, the call is re-posted to the UI thread and re-enters hideBanner
        // there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mRefAct.get().runOnUiThread(() -> hideBannerOnUiThread());
            return;
        }

        // Reopening the flag lets the next showBanner(boolean) build a request again.
        mIsLoadAd.set(true);
        if (bannerContainer != null)
            bannerContainer.removeAllViews();
        iBannerAd.hideBanner();
    }

    public void init(Activity mRefAct, String bannerId) {
        try {
            adImplClass = Class.forName(INVOKE_CLASS_NAME);
            iBannerAd = (IBannerAd) adImplClass.newInstance();
        } catch (Exception exp) {
            log(" BannerInstance反射异常" + " Exception = " + exp.toString());
            return;
        }
        iBannerAd.setBannerListener(listener);
        this.mRefAct = new WeakReference<>(mRefAct);
        this.mBannerId = bannerId;

        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }
        log("bannerid=====" + mBannerId);

    }

    void onTimeLoadBanner() {
        log("延迟5秒加载banner广告中..." + mCurrentRequestCount);
        // With a count of 9 the check passes and the task raises it to 10, so the next failure
        // stops retrying; the count rises inside the delayed task, not at scheduling time.
        if (mCurrentRequestCount >= 10) {
            log("延迟5秒加载banner广告达到十次，不再加载..." + mCurrentRequestCount);
            return;
        }
        Util_WorkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCurrentRequestCount++;
                mRefAct.get().runOnUiThread(() -> {
                    // Hiding first clears the container and reopens the flag, so
                    // showBanner(mIsTop) goes through.
                    hideBanner();
                    showBanner(mIsTop);
                });
            }
        }, 5L, TimeUnit.SECONDS);
    }

    public void setmCurrentRequestCount(int mCurrentRequestCount) {
        this.mCurrentRequestCount = mCurrentRequestCount;
    }

    public void showBanner(boolean isTop) {
        mIsTop = isTop;
        if (mIsLoadAd.get()) {
            mIsLoadAd.set(false);
            if (bannerContainer == null) {
                // Created once with full width and wrapped height, then reused on every later
                // call.
                LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
                bannerContainer = new FrameLayout(mRefAct.get());
                bannerContainer.setLayoutParams(params);
            }

            // These separate params carry the top or bottom gravity and are used only when the
            // container is added to the activity.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            if (mIsTop == true) {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }

            mRefAct.get().runOnUiThread(() -> attachBannerView(params));
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void showBanner(final ViewGroup adContainer) {
        if (TextUtils.isEmpty(mBannerId)) {
            log("banner id 不能为空");
            return;
        }

        // A caller-supplied container replaces the stored one, so later showBanner(boolean) calls
        // reuse it instead of creating a FrameLayout.
        bannerContainer = adContainer;
        log("banner  加载中...");
        iBannerAd.loadBanner(mRefAct.get(), mBannerId, bannerContainer);

    }

    @Override
    public void showBanner(final ViewGroup adContainer,BannerAdStateListener bannerAdStateListener) {
        // The listener stays set for all later events, not just this load.
        mBannerAdStateListener = bannerAdStateListener;
        showBanner(adContainer);
    }
}
