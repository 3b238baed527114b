/*
 * Coordinates a single splash ad. init creates the backend by reflection, reads the splash ID from
 * preferences and attaches an internal listener; loadSplash starts a fetch; showSplash either
 * shows the ad and returns 1 or returns a 33xx code explaining why not. The internal listener
 * keeps a status number current, forwards each event to an optional SplashStateListener, sends a
 * callback message and reports an analytics event. showSplashForUnity adds a full-screen layout on
 * the UI thread, waits for the show attempt and returns its code. The intended order is init, then
 * loadSplash, then showSplash.
 */
package com.qq.control.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.qq.control.R;
import com.qq.control.adsmanager.AdsManager;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.Util_Loggers;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashManager {

    /**
     * Fully qualified backend class created in init; if it cannot be loaded, init logs and
     * returns, leaving the manager unable to load or show.
     */
    private static final String INVOKE_CLASS_NAME = "com.qq.ads.splashad.SplashImpl";//开屏实现类

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialisation makes it created only once even with concurrent callers.
     */
    private static final class OmHolder {
        private static final SplashManager INSTANCE = new SplashManager();
    }

    public static SplashManager getInstance() {
        return OmHolder.INSTANCE;
    }

    /**
     * Backend instance; stays null when reflection fails, which loadSplash and showSplash both
     * check.
     */
    private ISplashAd iSplashAd;
    private Class splashImplClass = null;
    /**
     * Set only after both reflection and a non-empty splash ID succeed; showSplash uses it to
     * choose between codes 3302 and 3303.
     */
    private boolean mInitAdStates;//初始化是否完成的标志
    /**
     * Scene from the most recent showSplash call; every later report, including those sent from
     * listener callbacks, carries it.
     */
    private String mScenes;
    private String mSplashId;// 开屏广告ID
    //开屏状态 1、未请求 2、请求中 3、加载成功 4、加载失败 5、展示中 6、已关闭
    private int mCurrentInterStatus = 1;

    /**
     * Optional outside listener; every callback null-checks it, so leaving it unset is allowed.
     */
    public SplashStateListener mSplashStateListener;

    /**
     * 加载开屏广告
     *
     */
    private void requestSplash(Activity activity) {
        // Marked as requesting before the backend is called, so a show attempt during the fetch
        // returns 3310.
        mCurrentInterStatus = 2;
        log("请求开屏广告");
        // -9999 is the "no code" value thinkingTaskParams skips, and empty strings omit errorcode
        // and scenes, so this payload holds only ad_type.
        AdsManager.instance().baseReport("task", "request", true, thinkingTaskParams("", -9999, ""));
        try {
            iSplashAd.requestSplash(activity);// 具体调用SplashImpl的开屏请求方法
        } catch (Exception e) {

        }
    }

    /**
     * Builds the extra report payload as a JSON array with one object; for example ("", 3310,
     * "home") gives an object with code 3310, code_sdk "3310", scenes "home" and ad_type "splash".
     */
    private String thinkingTaskParams(String errorcode, int code, String scenes) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(errorcode)) {
                jsonObject.put("errorcode", errorcode);
            }
            if (code != -9999) {
                jsonObject.put("code", code);
                jsonObject.put("code_sdk", String.valueOf(code));
            }
            if (!TextUtils.isEmpty(scenes)) {
                jsonObject.put("scenes", scenes);
            }
            jsonObject.put("ad_type", "splash");
        } catch (Exception e) {
            // On an exception the partly filled object is still wrapped and returned.
            log("ThinkingTaskArgs == 扩展参数异常");
        }

        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    /**
     * 广告监听回调
     */
    SplashListener splashListener = new SplashListener() {
        // 开屏广告拉取完成回调
        @Override
        public void onAdLoad() {
            // Status 3 lets showSplash return 3340 if the backend later reports not ready.
            mCurrentInterStatus = 3;
            log("splash 加载成功...");
            if (mSplashStateListener != null) {
                mSplashStateListener.onAdLoad();
            }

            // Each event is sent both as a fixed string through AdsCallbackCenter and as a
            // baseReport; load and failure both report "result", told apart by the boolean.
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_LOADED");
            AdsManager.instance().baseReport("task", "result", true, thinkingTaskParams("", -9999, mScenes));
        }

        // 广告被点击回调
        @Override
        public void onClick() {
            log("点击开屏广告");
            if (mSplashStateListener != null) {
                mSplashStateListener.onClick();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_CLICK");
            AdsManager.instance().baseReport("click", "adclick", true, thinkingTaskParams("", -9999, mScenes));
        }

        // 广告被关闭后的回调
        @Override
        public void onClose() {
            mCurrentInterStatus = 6;
            log("开屏广告结束..");
            // View removal is posted to the main looper so it runs on the UI thread whichever
            // thread calls onClose; the outside listener is therefore called before the views are
            // removed.
            new Handler(Looper.getMainLooper()).post(() -> hideSplashView());
            if (mSplashStateListener != null) {
                mSplashStateListener.onClose();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_CLOSE");
            AdsManager.instance().baseReport("task", "adclose", true, thinkingTaskParams("", -9999, mScenes));
        }

        // 广告加载失败回调
        @Override
        public void onFailed(String msg) {
            mCurrentInterStatus = 4;
            log("开屏加载失败 msg = " + msg);
            // Clearing views on failure also removes a layout added by showSplashView, so the
            // activity is not left covered by an empty splash.
            new Handler(Looper.getMainLooper()).post(() -> hideSplashViewOnFailure());
            if (mSplashStateListener != null) {
                mSplashStateListener.onFailed(msg);
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_FAILED");
            AdsManager.instance().baseReport("task", "result", false, thinkingTaskParams(msg, -9999, mScenes));
        }

        @Override
        public void onSplashImpression(LtvBean ltvBean) {
            // Status 5 makes showSplash return 3320 while the ad is on screen.
            mCurrentInterStatus = 5;
            if (mSplashStateListener != null) {
                mSplashStateListener.onSplashImpression();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_IMPRESSION");
            // The LtvBean goes only to AdsManager; the outside listener's onSplashImpression takes
            // no arguments.
            AdsManager.instance().ThinkingTaskEvent(ltvBean);
            AdsManager.instance().baseReport("show", "impression", true, thinkingTaskParams("", -9999, mScenes));
        }

        // Hides the logo, empties the ad container and detaches the added layout; the fields are
        // filled again by the next showSplashView or showSplash.
        private void hideSplashViewOnFailure() {
            if (splashImage != null) {
                splashImage.setVisibility(View.GONE);
            }
            if (splashContainer != null) {
                splashContainer.removeAllViews();
            }
            removeSplashRootView();
        }

        private void hideSplashView() {
            if (splashImage != null) {
                splashImage.setVisibility(View.GONE);
            }
            if (splashContainer != null) {
                splashContainer.removeAllViews();
            }
            removeSplashRootView();
        }

        @Override
        public void onAdDisplayFailed() {
            // The status is left unchanged here, so a later showSplash reports whatever state
            // preceded the display failure.
            log("开屏广告播放失败..");
            if (mSplashStateListener != null) {
                mSplashStateListener.onAdDisplayFailed();
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.Callback.toString(), "SPLASH_PLAY_ERROR");
            // The failure text is sent as errorcode in the payload.
            AdsManager.instance().baseReport("task", "error", false, thinkingTaskParams("开屏广告播放失败", -9999, mScenes));
        }
    };

    /**
     * View state from the last show: splashContainer is the container passed to showSplash, while
     * splashImage and splashRootView come from the layout showSplashView inflates.
     */
    private FrameLayout splashContainer;
    private ImageView splashImage;
    private View splashRootView;

    /**
     * Removes the added layout from its parent if it has one and clears the field; with no layout
     * attached it only clears the field.
     */
    private void removeSplashRootView() {
        if (splashRootView != null && splashRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashRootView.getParent()).removeView(splashRootView);
        }
        splashRootView = null;
    }

    public void init() {
        try {
            splashImplClass = Class.forName(INVOKE_CLASS_NAME);
            // Created through the no-argument constructor; any failure is caught, logged, and init
            // returns with mInitAdStates still false.
            iSplashAd = (ISplashAd) splashImplClass.newInstance();// 实际指向SplashImpl
        } catch (Exception e) {
            log("SplashImpl反射异常 Exception = " + e.toString());
            return;
        }
        mSplashId = Util_CommPrefers.getAdSplashId();
        // An empty ID stops init after the backend already exists, so loadSplash refuses while
        // showSplash can still query isReady.
        if (TextUtils.isEmpty(mSplashId)) {
            log("开屏广告ID不能为空");
            return;
        }
        mInitAdStates = true;// 标记初始化完成
        iSplashAd.init(mSplashId);
        iSplashAd.setSplashListener(splashListener);// splashListener是SplashListener的接口实现类
    }

    public void loadSplash(Activity activity) {// 请求开屏广告
        // Checks that the implementation loaded and that a splash ID was found.
        if (iSplashAd == null || !mInitAdStates) {
            log("init失败,请先初始化广告");
            return;
        }
        // Each call starts a new fetch whatever the current status.
        requestSplash(activity);
    }

    public void setSplashStateListener(SplashStateListener listener) {
        mSplashStateListener = listener;
    }

    private void log(Object object) {
        Util_Loggers.LogE(object.toString());
    }

    public int showSplash(Activity activity, String scenes) {
        mScenes = scenes;
        // Passes a null container, so the backend shows without one and splashContainer keeps its
        // earlier value.
        return showSplash(activity, scenes, null);
    }

    //在UI线程中添加开屏视图并展示
    public int showSplashForUnity(@NonNull Activity activity, String scenes, boolean isFullScreen) {
        // The show must run on the UI thread; the latch makes this method wait for it and the
        // AtomicInteger carries the code back, for example 1 when shown or 3310 while still
        // requesting.
        AtomicInteger atomicInteger = new AtomicInteger();
        CountDownLatch latch = new CountDownLatch(1);
        activity.runOnUiThread(() -> {
            try {
                showSplashView(activity, isFullScreen, atomicInteger, scenes);
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the current value returned, which is 0 if the UI
            // task has not set a code yet.
            Thread.currentThread().interrupt();
        }
        return atomicInteger.get();
    }

    private void showSplashView(Activity activity, boolean isFullScreen, AtomicInteger atomicInteger, String scenes) {
        // Inflated without a parent so it can be added over the activity content with full-size
        // params.
        View view = LayoutInflater.from(activity).inflate(R.layout.open_mediation_splash, null, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//全屏展示

        FrameLayout container = view.findViewById(R.id.sp_container);
        splashImage = view.findViewById(R.id.iv_logo);
        // Clears ad views left in the previous container before showSplash may replace it with the
        // new one.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        // The logo is made visible only when not full-screen; otherwise its visibility from the
        // layout is kept.
        if (!isFullScreen) {
            splashImage.setVisibility(View.VISIBLE);
        }
        // Adds the layout over the current content; the view from an earlier call is removed first.
        removeSplashRootView();
        activity.addContentView(view, params);
        splashRootView = view;

        // Passing the layout's container makes it the new splashContainer on success, so onClose
        // and onFailed empty it.
        int code = showSplash(activity, scenes, container);
        atomicInteger.set(code);
    }

    /**
     * Returns 1 when the ad is shown, otherwise a 33xx code picked from mCurrentInterStatus; 0 is
     * never returned, because every branch sets a code. For example, after init but before
     * loadSplash the status is 1 with mInitAdStates true, giving 3302.
     */
    public int showSplash(@NonNull Activity activity, String scenes, ViewGroup container) {// 展示开屏，同时返回状态码
        mScenes = scenes;
        int code = 0;
        // "trigger" is reported on every call, before readiness is checked.
        AdsManager.instance().baseReport("task", "trigger", true, thinkingTaskParams("", -9999, mScenes));

        if (iSplashAd != null && iSplashAd.isReady()) {// 开屏准备好了
            AdsManager.instance().baseReport("task", "ready", true, thinkingTaskParams("", 1, mScenes));
            code = 1;
            if (container != null) {
                // The container must be a FrameLayout, since it is cast before being stored and
                // handed to the backend.
                splashContainer = (FrameLayout) container;
                iSplashAd.showSplash(activity, (FrameLayout) container, mScenes);
            } else {
                iSplashAd.showSplash(activity, null, mScenes);
            }
        } else {
            // Maps each status to a reason code: 1 gives 3302 or 3303, 2 gives 3310, 3 gives 3340,
            // 4 gives 3350, 5 gives 3320, 6 gives 3330, and any other value gives 3390.
            switch (mCurrentInterStatus) {
                case 1:
                    if (mInitAdStates) {
                        code = 3302;
                        log("开屏没有调用手动请求");
                    } else {
                        code = 3303;
                        log("聚合尚未初始化完成");
                    }
                    break;
                case 2:
                    code = 3310;
                    log("首次开屏广告请求中");
                    break;
                case 3:
                    code = 3340;
                    log("聚合广告加载成功，实际isReady是false");
                    break;
                case 4:
                    code = 3350;
                    log("聚合广告刚加载失败，状态请求广告之前过早调用has接口");
                    break;
                case 5:
                    code = 3320;
                    log("广告正在播放中");
                    break;
                case 6:
                    code = 3330;
                    log("没有请求下一个,就去show");
                    break;
                default:
                    code = 3390;
                    break;
            }
            // The chosen code appears in the payload as both a number and a string.
            AdsManager.instance().baseReport("task", "ready", false, thinkingTaskParams("", code, mScenes));
        }
        return code;
    }
}
