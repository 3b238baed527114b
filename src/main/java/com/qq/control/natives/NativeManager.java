/*
 * Singleton front for native ads that loads a backend implementation by reflection, forwards
 * requests, shows and hides to it, and turns its callbacks into listener calls, host messages and
 * analytics reports. init must run first; until it succeeds the backend is null and most calls do
 * nothing. mCurrentInterStatus is written by the request methods and by each callback, and
 * showNative reads it to choose the status code it returns and reports when no ad is ready. A
 * failed show always starts a new request, and mScenes and nativeContainer, set by the last show,
 * are reused by later callbacks to tag reports and to clear the container.
 */
package com.qq.control.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.R;
import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生广告管理类
 */
public class NativeManager {
    /**
     * If this class cannot be loaded or instantiated, init logs and returns, leaving iNativeAd
     * null so every later call skips the backend.
     */
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.natives.NativeImpl";

    private Class classzz = null;
    private INativeAd iNativeAd;
    /**
     * True only once the backend exists and a non-empty ad id was found; showNative uses it to
     * tell "not initialized" (3403) from "never requested" (3402).
     */
    private boolean mInitAdStates;
    private String mNativeId;
    /**
     * Scene of the most recent showNative call, reused to tag impression, click, close, load
     * reports.
     */
    private String mScenes;
    /**
     * Container of the latest show, cleared on the main thread after close or load failure.
     */
    private FrameLayout nativeContainer;
    /**
     * Layout added by the previous showNativeForUnity call, kept so the next call can detach it.
     */
    private View mUnityNativeLayoutView;

    /**
     * 当前原生广告状态
     */
    private int mCurrentInterStatus = 1;

    public NativeLoadListener mNativeLoadListener;
    public NativeStateListener mNativeStateListener;

    /**
     * Holder-class idiom: the instance is created on first use, and class initialization makes
     * that creation happen once.
     */
    public static NativeManager getInstance() {
        return OmHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param pContext activity
     */
    public void init(Activity pContext) {
        try {
            // Any failure here (class absent, no public no-arg constructor, wrong type) lands in
            // the catch and aborts init.
            classzz = Class.forName(INVOKE_CLASS_NAME);
            iNativeAd = (INativeAd) classzz.newInstance();
        } catch (Exception e) {
            log("NativeImpl反射异常 Exception = " + e.toString());
            return;
        }

        // With an empty id the backend object exists but is never initialized and has no listener
        // attached, and mInitAdStates stays false.
        mNativeId = Util_CommPrefers.getAdNativeId();
        if (TextUtils.isEmpty(mNativeId)) {
            log("native广告ID不能为空");
            return;
        }

        mInitAdStates = true;
        iNativeAd.init(pContext, mNativeId);
        // The listener is attached only after the backend init call, so callbacks route through
        // nativeListener below.
        iNativeAd.setNativeListener(nativeListener);
    }

    public void setNativeLoadListener(NativeLoadListener listener) {
        mNativeLoadListener = listener;
    }

    public void setNativeStateListener(NativeStateListener listener) {
        mNativeStateListener = listener;
    }

    /**
     * 如果没广告，直接show，则会自动请求下一个原生广告
     *
     * @param pContext      Activity
     * @param scenes        场景
     * @param nativeAdLayout            广告位置
     * @param iAdsContainerLayout       activity声明页面的广告父容器
     */
    public int showNative(@NonNull final Activity pContext, final String scenes, @LayoutRes int nativeAdLayout, final ViewGroup iAdsContainerLayout, int x, int y,
                          int width, int height) {
        //当前场景（流程）
        mScenes = scenes;
        // 当前父容器
        nativeContainer = (FrameLayout) iAdsContainerLayout;

        // Every call reports a trigger first; the container argument must be a FrameLayout or
        // null, because the cast just above would otherwise throw.
        AdsManager.instance().baseReport("task", "trigger", true, thinkingTaskParams("", mScenes));

        // On the ready path nothing changes mCurrentInterStatus here; the backend's impression or
        // failure callback updates it, and the method returns 1.
        if (iNativeAd != null && iNativeAd.isReady()) {
            //thinkingTaskParams触发
            AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams("", mScenes));
            iNativeAd.showNative(pContext, nativeAdLayout, nativeContainer, mScenes, x, y, width, height);
        } else {
            int show_status;
            // Example: a show during the first request (state 2) returns 3410; a show after a
            // close with no new request (state 6) returns 3430.
            switch (mCurrentInterStatus) {
                case 1:
                    if (mInitAdStates) {
                        show_status = 3402;
                        log("原生没有调用手动请求");
                    } else {
                        show_status = 3403;
                        log("聚合尚未初始化完成");
                    }
                    break;
                case 2:
                    show_status = 3410;
                    log("首次原生广告请求中");
                    break;
                case 3:
                    show_status = 3440;
                    log("聚合广告加载成功，实际isReady是false");
                    break;
                case 4:
                    show_status = 3450;
                    log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");
                    break;
                case 5:
                    show_status = 3420;
                    log("广告正在播放中");
                    break;
                case 6:
                    show_status = 3430;
                    log("没有请求下一个,就去show");
                    break;
                default:
                    show_status = 3490;
                    break;
            }

            //thinkingTaskParams
            JSONArray argsArray = new JSONArray();
            // The failure report carries the code twice, as a number and as a string.
            JSONObject json = new JSONObject();
            try {
                json.put("ad_type", "native");
                json.put("code", show_status);
                json.put("code_sdk", String.valueOf(show_status));
                json.put("scenes", mScenes);
                argsArray.put(json);

                //Error Thinking
                AdsManager.instance().baseReport("task", "ready", false, argsArray.toString());
            } catch (Exception ignored) {
            }
            // Requesting here sets the state to 2, so a second immediate show returns 3410 instead
            // of the previous code.
            requestNative(pContext);
            return show_status;
        }
        return 1;
    }


    /**
     * Public entry for preloading before any show.
     */
    public void loadNative(Activity activity) {
        requestNative(activity);
    }

    /**
     * Does nothing when init never created the backend.
     */
    public void hideNative() {
        if (iNativeAd != null) {
            iNativeAd.hideNative();
        }
    }

    /**
     * 加载原生广告：初始化或单纯加载，与显示脱离，可用于提前加载
     *
     * @param pContext
     */
    private void requestNative(Activity pContext) {
        // The state is set to 2 even when the backend is null, so a later show reports
        // "requesting" although nothing was sent.
        mCurrentInterStatus = 2;
        log("请求native广告");
        //thinkingTaskParams请求
        AdsManager.instance().baseReport("task", "request", true, thinkingTaskParams("", ""));
        // Backend exceptions are swallowed; the state then remains 2 until a callback arrives.
        try {
            if (iNativeAd != null) {
                iNativeAd.requestNative(pContext);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Registered on the backend in init; each method moves the state, notifies listeners, posts a
     * message to the host and sends a report.
     */
    NativeListener nativeListener = new NativeListener() {

        @Override
        public void onNativeImpression(@NonNull LtvBean ltvBean) {
            // State 5 makes a show while this ad is still displayed return 3420.
            mCurrentInterStatus = 5;

            if (mNativeStateListener != null) {
                mNativeStateListener.onNativeImpression();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_IMPRESSION");

            //Ltv数据收集
            AdsManager.instance().ThinkingTaskEvent(ltvBean);

            //show-impression
            AdsManager.instance().baseReport("show", "impression", true, thinkingTaskParams("", mScenes));
        }

        @Override
        public void onClick() {
            log("native广告点击");
            if (mNativeStateListener != null) {
                mNativeStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_CLICK");

            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", mScenes));
        }

        @Override
        public void onClose() {
            // State 6 means a new request is needed before the next show succeeds.
            mCurrentInterStatus = 6;
            log("native广告结束..");

            // 清除原生广告容器
            Handler handler = new Handler(Looper.getMainLooper());
            // Views may only be changed on the main thread, so clearing is posted to the main
            // looper rather than done in the callback's thread.
            handler.post(() -> clearContainer());

            if (mNativeStateListener != null) {
                mNativeStateListener.onClose();
            }

            // 播放结束
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_CLOSE");
            // adhide-close
            AdsManager.instance().baseReport(
                    "task",
                    "adclose",
                    true,
                    thinkingTaskParams("", mScenes)
            );
        }

        @Override
        public void onLoadFailed(@NonNull String error) {
            // State 4 makes a show before the next request return 3450.
            mCurrentInterStatus = 4;
            log("native加载失败 msg = " + error);

            // 清除原生广告容器
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> clearContainerOnFailure());

            if (mNativeLoadListener != null) {
                mNativeLoadListener.onLoadFailed(error);
            }
            // 加载失败
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_LOAD_FAILED");

            // The error text goes into the report as errorcode, next to the last scene.
            AdsManager.instance().baseReport(
                    "task",
                    "result",
                    false,
                    thinkingTaskParams(error, mScenes)
            );
        }

        @Override
        public void onPlayFailed(@NonNull String error, @NonNull String scenes) {
            // Play failure leaves mCurrentInterStatus as it was.
            log("native 播放失败 " + error);

            if (mNativeStateListener != null) {
                mNativeStateListener.onPlayFailed(error);
            }

            // 播放失败
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_PLAY_FAILED");

            JSONArray argsArray = new JSONArray();
            JSONObject json = new JSONObject();
            try {
                json.put("ad_type", "native");
                json.put("errorcode", error);
                // Uses the scene supplied by the callback, not mScenes.
                json.put("scenes", scenes);
                argsArray.put(json);
            } catch (Exception ignored) {
            }
            AdsManager.instance().baseReport("task", "error", false, argsArray.toString());

        }

        @Override
        public void onAdLoad() {
            // State 3 is set even if isReady later returns false; showNative then reports 3440.
            mCurrentInterStatus = 3;
            log("native 加载成功...");

            if (mNativeLoadListener != null) {
                mNativeLoadListener.onAdLoad();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "NATIVE_LOADED");

            AdsManager.instance().baseReport(
                    "task",
                    "result",
                    true,
                    thinkingTaskParams("", mScenes)
            );
        }

        /**
         * 清除原生广告父容器上的View
         */
        private void clearContainer( ){
            // nativeContainer may have been replaced by a newer show before this posted task runs;
            // the current one is cleared.
            if(nativeContainer != null){
                nativeContainer.removeAllViews();
            }
        }

        /**
         * 原生失败清除原生广告父容器上的View
         */
        private void clearContainerOnFailure( ){
            if(nativeContainer != null){
                nativeContainer.removeAllViews();
            }
        }
    };

    /**
     * Builds a one-element JSON array; e.g. ("", "home") gives an object with scenes "home" and
     * ad_type "native", while empty or null arguments are left out.
     */
    private String thinkingTaskParams(String errorCode, String scenes) {
        JSONArray argsArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorCode)) {
                json.put("errorcode", errorCode);
            }
            if (!TextUtils.isEmpty(scenes)) {
                json.put("scenes", scenes);
            }
            json.put("ad_type", "native");
        } catch (Exception e) {
            log("ThinkingTaskArgs == 扩展参数异常");
        }
        // The object is added even if a put failed, so a report always gets a one-element array.
        argsArray.put(json);
        return argsArray.toString();
    }


    /**
     * Unlike showNative it checks no readiness and returns nothing; the backend both loads and
     * displays, and the outcome arrives only through the callbacks.
     */
    public void loadAndShowNative(@NonNull Activity activity, String scenes, final @LayoutRes int nativeAdId, ViewGroup adContainerLayout) {
        if(iNativeAd == null){
            log("init失败,请先初始化广告");
            return;
        }
        // Same state and request report as requestNative, so a plain showNative during this load
        // returns 3410.
        mCurrentInterStatus = 2;
        log("请求native广告");
        AdsManager.instance().baseReport("task", "request", true, thinkingTaskParams("", ""));
        try {
            if (iNativeAd != null) {
                iNativeAd.loadAndShowNative(activity, scenes, nativeAdId, adContainerLayout);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Silently ignored when init did not create the backend.
     */
    public void loadMaxNativeRecyclerView(Activity activity, int repeatingPosition, @LayoutRes int adResId,
                                          RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (iNativeAd != null) {
            iNativeAd.loadMaxNativeRecyclerView(activity, repeatingPosition, adResId, recyclerView, adapter);
        }
    }

    /**
     * 日志打印
     *
     * @param pLog log
     */
    private void log(Object pLog) {
        // pLog must be non-null, since toString is called on it.
        Util_Loggers.LogE(pLog.toString());
    }
    /**
     * unity showNative
     *
     * @param activity Activity
     * @param scenes   场景
     * @return int（始终返回0）
     */
    public int showNativeForUnity(@NonNull final Activity activity, final String scenes,
                                  int x,int y,int width,int height) {
        // unity showNative for native
        activity.runOnUiThread(new Runnable() {
            // Runs later on the UI thread, so the outer method has already returned by then.
            @Override
            public void run() {
                // Each call inflates a new layout and adds it to the activity content. The previous
                // layout is removed from the content first.
                View unityNativeLayoutView = LayoutInflater.from(activity)
                        .inflate(R.layout.native_ad_express, null, true);
                // Wrap-content parameters passed to addContentView, which places the layout over
                // the activity's existing content.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // This view becomes the container handed to showNative, so the layout must declare
                // root_native_view as a FrameLayout.
                FrameLayout nativeProductLayout = unityNativeLayoutView
                        .findViewById(R.id.root_native_view);
                // first remove layout if had layout
                if(nativeContainer != null){
                    // nativeContainer here still points to the container of the previous show,
                    // usually the previous Unity layout's root view.
                    nativeContainer.removeAllViews();
                }
                if (mUnityNativeLayoutView != null
                        && mUnityNativeLayoutView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mUnityNativeLayoutView.getParent()).removeView(mUnityNativeLayoutView);
                }
                mUnityNativeLayoutView = unityNativeLayoutView;
                // Added before showNative, so the container is already attached when the backend
                // renders into it.
                activity.addContentView(unityNativeLayoutView, lp);
                // show native
                NativeManager.this.showNative(activity, scenes, 0,
                        nativeProductLayout,x,y,width,height);
            }
        });

        // The status code from showNative is discarded; callers learn the outcome only through the
        // callbacks.
        return 0;
    }

    /**
     * Lazy holder for the singleton returned by getInstance.
     */
    private static final class OmHolder {
        private static final NativeManager INSTANCE = new NativeManager();
    }
}
