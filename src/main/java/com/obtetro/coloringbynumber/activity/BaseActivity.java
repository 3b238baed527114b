/*
 * Base class for the app's screens that runs a shared lifecycle. onCreate stores the context,
 * loads the user and app records from the database, creates a sound player, sets the subclass
 * layout, then calls initView and initData; the records are not loaded for a TemplateActivity
 * created before the SDK flag is set. When onStop sees the app leave the foreground it clears
 * mIsActive, and the next onResume that finds it cleared may cover the screen with a splash ad in
 * a separate window. That ad's load, its timeout message on mHandler and the SDK callbacks all end
 * in removeSplashAd. The class also holds the purchase and storage dialogs, the store icon
 * animation, a week-card popup and the Mickey task check and animation.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.adapter.AdapterPurchase;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SoundPlayer;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.splash.SplashStateListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Subclasses supply getLayoutId, initView and initData. onCreate calls them in that order after
 * super.onCreate, so initData can use views that initView looked up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    //region UI

    public abstract void initView();

    public abstract @LayoutRes
    int getLayoutId();

    //endregion

    //region 参数
    protected AlertDialog mPurchaseDialog;

    /**
     * Built on the first call to showStorageDialog and reused after that. onDestroy dismisses it
     * and clears it.
     */
    protected AlertDialog mStorageDialog;

    /**
     * Set true in onPause. onResume sets it back to false only after both the SDK and app init
     * flags are set.
     */
    public boolean mIsOnPause;

    /**
     * app是否在活跃状态
     */
    public boolean mIsActive = true;

    /**
     * Closed by hideStoreWindow when the activity is destroyed, and by the back key in onKeyDown
     * while it is showing.
     */
    protected PopupWindow mPurchasePopupWindow;

    private boolean mIsShowStoreWindow;

    /**
     * 主线程 Handler
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every message on this main-thread handler goes to disposeHandlerMsg, which
            // subclasses can override. The base version handles code 180, the splash timeout.
            disposeHandlerMsg(msg);
        }
    };

    /**
     * 当前上下文
     */
    public Context mContext;

    /**
     * Created in onCreate, paused in onPause, resumed in onResume once both init flags are set,
     * and released in onDestroy.
     */
    public SoundPlayer mSoundServer;

    /**
     * One-shot flag set through requestSkipSplashAd. The next return from background that would
     * load a splash clears it and loads nothing.
     */
    private boolean skipSplashAd;

    /**
     * Created by the first showWeekCardFirstPop call and reused, so the listener given on that
     * first call stays attached.
     */
    public PopupWindow weekCardFirstPopWindow;

    //splash广告容器
    private View mSplashContainer;
    //splash广告容器
    private FrameLayout mBackFrameLayout;
    //开屏广告加载、展示状态
    private boolean mIsSplashAdLoading;
    /**
     * onResume returns early while this flag or mIsSplashAdLoading is set, so a second splash is
     * not started on top of one in progress.
     */
    private boolean mIsSplashAdShow;
    /**
     * Kept so that removeSplashAd removes the container through the same window manager that added
     * it.
     */
    private WindowManager windowManager;

    //endregion

    //region 初始化


    /**
     * 初始化数据
     */
    protected abstract void initData();

    //endregion

    //region 回收

    /**
     * 回收Handler
     */
    public void releaseHandler(Handler... handlers) {
        // Drops every pending message and callback, including a queued splash timeout, so none run
        // after destruction. Null entries are skipped.
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] != null) {
                handlers[i].removeCallbacksAndMessages(null);
                handlers[i] = null;
            }
        }
    }

    //endregion


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the subclass hooks run, so initView and initData can already use mContext.
        mContext = this;
        // Records this activity's local class name. onStop compares against it, so only the
        // activity created most recently can mark the app inactive.
        AppUtils.setChannelName(getLocalClassName());
        // Skipped only for a TemplateActivity created before the SDK flag is set. In that case
        // mUserPropertyBean stays null and trackUserHintAcquired does nothing.
        if (PaintByNumberApplication.sdkInitialized || !(BaseActivity.this instanceof TemplateActivity)) {
            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
            mAppInfoBean = GreenDaoUtils.queryAppInfoBean();
        }

        mSoundServer = new SoundPlayer();

        // Must come before initView so that findViewById in subclasses finds the layout's views.
        setContentView(getLayoutId());

        initView();


        initData();
    }

    /**
     * Shows a splash ad over the whole screen by adding its own view to the window manager instead
     * of to this activity's layout.
     */
    private void loadSplashAd() {

        EventUtils.track(this, "splash_trigger");

        // Set before loading starts so that an onResume during the load does not begin another
        // one.
        mIsSplashAdLoading = true;

        // The container is inflated once and reused for later loads. Its splash_container frame is
        // where the SDK draws the ad.
        if (mSplashContainer == null) {
            mSplashContainer = LayoutInflater.from(this).inflate(R.layout.activity_splash_tt, null);
            mBackFrameLayout = mSplashContainer.findViewById(R.id.splash_container);
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            params.format = PixelFormat.TRANSPARENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // From API 28 the overlay may extend into the display cutout area.
            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Adding a view that is already attached makes the window manager throw, so a
            // container still showing from an earlier load is reused as it is.
            if (!ViewCompat.isAttachedToWindow(mSplashContainer)) {
                windowManager.addView(mSplashContainer, params);
            }
            //设置开屏加载超时逻辑
            mHandler.sendEmptyMessageDelayed(180, 3 * 1000);

            // If neither onAdLoad nor a failure callback arrives within 3000 ms, message 180
            // reaches disposeHandlerMsg and the overlay is removed. Both of those callbacks cancel
            // the timeout first.
            QQSDKAds.instance().loadSplash(this, new SplashStateListener() {

                @Override
                public void onAdLoad() {
                    LogUtil.logMessage("SplashAd_onAdLoad");
                    // Cancels the timeout so it cannot remove the container while the ad is being
                    // shown.
                    mHandler.removeMessages(180);
                    PaintLyLog.logDebug("Splash", "BaseActivity onAdLoad");
                    //此处展示splash广告
                    QQSDKAds.instance().showSplash(BaseActivity.this, "", mBackFrameLayout);
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onClose() {
                    // Closing removes the overlay. The loading flag was already cleared in
                    // onSplashImpression, not here.
                    removeSplashAd();
                }

                @Override
                public void onFailed(String errorReason) {
                    LogUtil.logMessage("SplashAd_onFailed=" + errorReason);
                    mHandler.removeMessages(180);
                    mIsSplashAdLoading = false;
                    mIsSplashAdShow = false;
                    // Clears both flags so that a later return from background can try again, then
                    // removes the empty overlay.
                    removeSplashAd();
                }

                @Override
                public void onAdDisplayFailed() {
                    // A display failure is treated like a load failure: flags cleared and overlay
                    // removed.
                    mIsSplashAdLoading = false;
                    mIsSplashAdShow = false;
                    removeSplashAd();
                }

                @Override
                public void onSplashImpression() {
                    LogUtil.logMessage("SplashAd_onSplashImpression=");
                    // Once the ad has been seen, loading is no longer pending, so a later onResume
                    // can go on to its normal checks.
                    mIsSplashAdLoading = false;
                    mIsSplashAdShow = false;
                    EventUtils.track(BaseActivity.this, "splash_impression");
                }

            });
            // Logs a fixed event token right after the load is requested, whether or not an ad
            // arrives.
            AppUtils.logThinkAdjust("k74t4a");
        }
    }

    /**
     * 移除开屏广告容器
     */
    private void removeSplashAd() {
        // Reached from the timeout, a failure, a display failure or a close, so it can run more
        // than once. removeViewImmediate throws for a view that is not attached, and the catch
        // absorbs this on a second call.
        if (mSplashContainer != null) {
            if (mBackFrameLayout != null) {
                // Clears the ad's views first so they are not still inside the reused container on
                // the next load.
                mBackFrameLayout.removeAllViews();
            }
            if (windowManager != null) {
                try {
                    windowManager.removeViewImmediate(mSplashContainer);
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy so their windows are not left attached to a
        // finished activity.
        if (mPurchaseDialog != null) {
            mPurchaseDialog.dismiss();
            mPurchaseDialog = null;
        }
        if (mStorageDialog != null) {
            mStorageDialog.dismiss();
            mStorageDialog = null;
        }
        hideStoreWindow();
        // Removes a pending splash timeout so it cannot run against the destroyed activity.
        releaseHandler(mHandler);
        mSoundServer.release();
        super.onDestroy();
    }

    /**
     * disposeHandlerMsg 处理Handler消息
     */
    public void disposeHandlerMsg(@NotNull Message msg) {
        //开屏加载超时
        if (msg.what == 180){
            // Timeout path: clears both flags so the next return from background may load again,
            // then removes the overlay.
            mIsSplashAdLoading = false;
            mIsSplashAdShow = false;
            removeSplashAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //如果按下回退键
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open store popup and consumes the key. In every other case this
                // returns false, so subclasses such as FeedbackActivity call this first and then
                // handle back themselves.
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                    return true;
                }
                break;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
        mSoundServer.pause();

        // Records are written back only after SDK init, the same condition under which onCreate
        // may have skipped loading them.
        if (PaintByNumberApplication.sdkInitialized) {
            GreenDaoUtils.updateAppInfoBean();
            GreenDaoUtils.updateUserPropertyBean();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before the checks below, because it can set the flag they read.
        checkInitSdk();
        if (PaintByNumberApplication.sdkInitialized) {
            if (QQSDKAnalytics.instance() != null) {
                PaintLyLog.logDebug("applicationDid",getClass().getSimpleName() + " BecomeActive");
                QQSDKAnalytics.instance().applicationDidBecomeActive();
            }
        }
        // Until both init flags are set, sound stays paused and no splash is considered.
        if (!PaintByNumberApplication.sdkInitialized){
            return;
        }
        if (!PaintByNumberApplication.appInitialized){
            return;
        }
        mSoundServer.resume();
        mIsOnPause = false;
        // While a splash is loading or showing, the activity is only marked active. Returning from
        // the ad therefore does not start another.
        if (mIsSplashAdLoading) {
            mIsActive = true;
            return;
        }
        if (mIsSplashAdShow) {
            //开屏显示时不开启新的开屏
            mIsActive = true;
            return;
        }

        // mIsActive is false only after onStop saw the app go to the background. For example: the
        // user presses home, onStop clears the flag, and the next onResume sets it true and loads
        // a splash unless the user is special, the channel is restricted, or the skip flag is set.
        if (!mIsActive) {
            mIsActive = true;
            //特殊用户直接返回
            if (PaintPrefs.isSpecialUser(this)) {
                return;
            }
            if (ChannelUtils.isRestrictedChannel(this)) {
                return;
            }
            if (skipSplashAd) {
                // The skip applies to one return from background only.
                skipSplashAd = false;
                return;
            }
            loadSplashAd();
        }
    }

    private void checkInitSdk(){
        // The first non-Template activity to resume sets the global SDK flag. A TemplateActivity
        // never sets it, so its database work in onCreate and onPause is skipped until another
        // activity has set it.
        if (PaintByNumberApplication.sdkInitialized){
            return;
        }
        if (BaseActivity.this instanceof TemplateActivity){
            return;
        }
        PaintByNumberApplication.sdkInitialized = true;
    }

    /**
     * 显示支付成功弹窗
     */
    protected void showPurchaseSuccessDialog(String statusContent) {

        // The dialog is built once with a positive button that dismisses it. Only the message
        // changes between calls.
        if (mPurchaseDialog == null) {
            mPurchaseDialog = new AlertDialog.Builder(BaseActivity.this)
                    .setPositiveButton(getString(R.string.string_7), (dialogInterface, i) -> dismissPurchaseDialog(dialogInterface, i))
                    .create();
        }
        mPurchaseDialog.setMessage(statusContent);
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            mPurchaseDialog.show();
        }
    }

    /**
     * 关闭支付成功弹窗
     */
    private void dismissPurchaseDialog(DialogInterface dialog, int witch) {
        // Dismissed but kept, so the next showPurchaseSuccessDialog reuses it.
        if (mPurchaseDialog != null) {
            mPurchaseDialog.dismiss();
        }
    }

    /**
     * 存储空间不足弹窗
     */
    protected void showStorageDialog() {
        // The title and message are fixed, so they are set only when the dialog is first built.
        if (mStorageDialog == null) {
            mStorageDialog = new AlertDialog.Builder(BaseActivity.this)
                    .setPositiveButton(getString(R.string.quit), (dialogInterface, i) -> dismissStorageDialog(dialogInterface, i))
                    .create();
            mStorageDialog.setTitle("存储空间不足");
            mStorageDialog.setMessage("请清除存储空间,以便正常涂色,不影响体验");
        }
        if (!isFinishing()) {
            mStorageDialog.show();
        }
    }


    /**
     * 关闭存储空间不足弹窗
     */
    private void dismissStorageDialog(DialogInterface dialog, int witch) {
        if (mStorageDialog != null) {
            mStorageDialog.dismiss();
        }
    }

    /**
     * 关闭内购界面
     */
    protected void hideStoreWindow() {
        // Dismisses without a showing check. onDestroy calls this.
        if (mPurchasePopupWindow != null) {
            mPurchasePopupWindow.dismiss();
        }
    }

    private PurchaseBean mFirstPurchaseBean;
    protected PurchaseBean mNoAdPurchaseBean;
    private PurchaseBean mDiscountGiftPurchaseBean;
    private PurchaseBean mOneGiftPurchaseBean;
    private PurchaseBean mWeeksCardPurchaseBean;

    private TextView mPurchaseFirstContentTv;
    private TextView mPurchaseNoAdContentTv;
    private TextView mPurchaseDiscountGiftContentTv;
    private TextView mPurchaseFirstRealPrice;
    private TextView mPurchaseNoAdRealPrice;
    private TextView mPurchaseDiscountGiftRealPrice;
    private RelativeLayout mPurchaseFirstRl;
    private RelativeLayout mPurchaseNoAdRl;
    private RelativeLayout purchaseOneGiftRl;
    private TextView purchaseOneGiftTv;
    private TextView purchaseOneGiftBuyTv;
    public PurchaseBean mPurchaseBean;

    public void setmPurchaseBean(PurchaseBean mPurchaseBean) {
        this.mPurchaseBean = mPurchaseBean;
    }

    /**
     * 设置商店图标状态
     */
    protected void checkPurchaseState(ImageView imageView, LottieAnimationView mLottieAnimationView) {
        // Both views are required; if either is missing, the icon is left untouched.
        if (mLottieAnimationView == null || imageView == null) {
            return;
        }

        mLottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        mLottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        // Restart mode with a repeat count of Integer.MAX_VALUE keeps the sale animation looping
        // for as long as it plays.
        mLottieAnimationView.setRepeatCount(Integer.MAX_VALUE);

        //判断用户是否首次购买
        if (PaintPrefs.isFirstPurchase(this)) {
            // First-purchase users get the looping sale animation from assets and the sale icon.
            mLottieAnimationView.setAnimation("icon_shop_sale.json");

            mLottieAnimationView.playAnimation();
            imageView.setImageResource(R.drawable.icon_sale);
        } else {
            // Other users get the plain shop icon, with the animation paused and hidden.
            imageView.setImageResource(R.drawable.icon_shop);

            mLottieAnimationView.pauseAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
        }
    }

    private AdapterPurchase mAdapterPurchase;

    /**
     * 跳过广告
     */
    public void requestSkipSplashAd(boolean skipSplashAd) {
        // Read once by the next onResume that would load a splash, which then resets it.
        this.skipSplashAd = skipSplashAd;
    }

    /**
     * app是否在前台
     */
    public boolean isAppOnForeground() {
        // Scans the running processes for the one named after the package with foreground
        // importance. A null list counts as background.
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onStop() {
        super.onStop();

        if (PaintByNumberApplication.sdkInitialized) {
            if (QQSDKAnalytics.instance() != null) {
                PaintLyLog.logDebug("applicationDid",getClass().getSimpleName()+" EnterBackground");
                QQSDKAnalytics.instance().applicationDidEnterBackground();
            }
            // Only the activity whose name matches the stored channel name clears mIsActive, and
            // only when the process is no longer in the foreground.
            if (getLocalClassName().equals(AppUtils.getChannelName()) && !isAppOnForeground()) {
                LogUtil.logInfo("app进入后台" + getLocalClassName());
                mIsActive = false;
            }

            // Cancels a task check still in flight so its result does not start the animation
            // after the screen has stopped.
            if (mMickeyStateDisposable != null) {
                mMickeyStateDisposable.dispose();
            }
        }
    }


    /**
     * Loaded in onCreate and written back in onPause. Null when onCreate skipped the load.
     */
    public UserPropertyBean mUserPropertyBean;
    public PainByNumberInfoBean mAppInfoBean;
    /**
     * These views are left null here and assigned by subclasses. The methods below check the ones
     * they use for null.
     */
    public GifImageView mIvMickeyEnterGif;
    public ImageView mMickeyDot;
    public RelativeLayout mMickeyRoot;
    public GifDrawable mMickeyGif;
    public LottieAnimationView mMickeyTaskHint;

    /**
     * Set in onSubscribe of checkMickeyState so that onStop can cancel the pending result.
     */
    private Disposable mMickeyStateDisposable;

    /**
     * The view's tag holds the task level whose gif is loaded. The gif is reloaded only when the
     * level rises: with tag "2", level 3 loads mickey_3.gif, while level 2 leaves it unchanged.
     */
    public void changeMickeyGif() {
        try {
            if (mIvMickeyEnterGif != null) {
                String tag = (String) mIvMickeyEnterGif.getTag();
                int taskLevel = MickeyActivityPrefs.getTaskLevel();
                if (tag == null || taskLevel > Integer.parseInt(tag)) {
                    mIvMickeyEnterGif.setTag(String.valueOf(taskLevel));
                    // Stopped straight away, so the first frame shows until startMickeyAnimation
                    // starts it.
                    mMickeyGif = new GifDrawable(getAssets(), "mickey_" + MickeyActivityPrefs.getTaskLevel() + ".gif");
                    mMickeyGif.stop();
                    mIvMickeyEnterGif.setImageDrawable(mMickeyGif);
                }
            }
            if (mMickeyDot != null) {
                // Shows the dot only while a reward has not been collected.
                mMickeyDot.setVisibility(MickeyActivityPrefs.isHaveUnReceiveReward() ? View.VISIBLE : View.GONE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkMickeyState() {
        if (MickeyActivityPrefs.getCurrentTask() != null) {
            // The current task is evaluated on an io thread and the result is delivered on the
            // main thread. Task types are matched as strings, and any other type gives false.
            Observable.just(MickeyActivityPrefs.getCurrentTask()).map(mickeyActivityBean -> {
                boolean result = false;
                int openDay = MickeyActivityPrefs.getOpenDay();
                boolean shareIpTemplate = MickeyActivityPrefs.isShareIpMickey();
                boolean shareTheme = MickeyActivityPrefs.isShareTheme();
                boolean openShop = MickeyActivityPrefs.isOpenShop();
                switch (mickeyActivityBean.task_type) {
                    case "102":
                        int size = GreenDaoUtils.queryThemeFinishedTemplateSize(mickeyActivityBean.theme_id);
                        // Example: theme_finish_num "5" and five finished templates in that theme
                        // gives true.
                        if (size >= Integer.parseInt(mickeyActivityBean.theme_finish_num)) {
                            result = true;
                        }
                        break;
                    case "105":
                        if (openDay >= Integer.parseInt(mickeyActivityBean.login_day)) {
                            result = true;
                        }
                        break;
                    case "103":
                        // share_type "0" needs the Mickey template share; "1" needs a theme share.
                        if ("0".equals(mickeyActivityBean.share_type) && shareIpTemplate) {
                            result = true;
                        } else if ("1".equals(mickeyActivityBean.share_type) && shareTheme) {
                            result = true;
                        }
                        break;
                    case "101":
                        // Adds one use on every call before comparing. With tool_num "3", the
                        // third check of this task completes it.
                        MickeyActivityPrefs.addToolUsed(1);
                        LogUtil.logInfo("使用提示道具任务");
                        if (MickeyActivityPrefs.getToolUsed() >= Integer.parseInt(mickeyActivityBean.tool_num)) {
                            result = true;
                        }
                        break;
                    case "104":
                        // Only action_type "0" is recognised, and it needs the shop to have been
                        // opened.
                        if ("0".equals(mickeyActivityBean.action_type) && openShop) {
                            result = true;
                        }
                        break;
                }
                return result;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mMickeyStateDisposable = d;
                }

                @Override
                public void onNext(Boolean o) {
                    // On completion, plays the animation and clears the current task, so later
                    // calls find none and return at once.
                    if (o) {
                        startMickeyAnimation();
                        MickeyActivityPrefs.setCurrentTask(null);
                    }
                }

                // Errors, such as a threshold that is not a number, end the check with no effect.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * The gif plays while the hint animation runs once; when the hint ends, both stop and the hint
     * hides.
     */
    public void startMickeyAnimation() {
        if (mMickeyGif != null) {
            mMickeyGif.start();
        }

        if (mMickeyTaskHint != null) {
            mMickeyTaskHint.setVisibility(View.VISIBLE);
            // A repeat count of 0 plays the hint once, so onAnimationEnd is reached.
            mMickeyTaskHint.setRepeatCount(0);
            mMickeyTaskHint.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    mMickeyTaskHint.setVisibility(View.GONE);
                    // Removes the listener so repeated calls do not stack handlers on the same
                    // view.
                    mMickeyTaskHint.removeAllAnimatorListeners();
                    if (mMickeyGif != null) {
                        mMickeyGif.stop();
                    }
                }
            });
            mMickeyTaskHint.playAnimation();
        }
    }

    public void trackUserHintAcquired(int size) {
        if (mUserPropertyBean != null) {
            // Adds size to the running total: 3 acquired plus size 2 reports 5. The hint count
            // read back from the app record is reported as well.
            mUserPropertyBean.setHint_acquired(mUserPropertyBean.getHint_acquired() + size);
            EventUtils.setUserProperties(this, "hint_acquired", mUserPropertyBean.getHint_acquired());
            EventUtils.setUserProperties(this, "hint_own", GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        }
    }

    /**
     * The same listener is attached to the banner and the close button, so callers tell them apart
     * by view id.
     */
    public void showWeekCardFirstPop(ViewGroup parent, View.OnClickListener onClickListener, int anim) {
        if (weekCardFirstPopWindow == null) {
            View popLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_week_card_first, null);
            popLayout.findViewById(R.id.week_card_first_ll).setOnClickListener(onClickListener);
            popLayout.findViewById(R.id.week_card_first_pop_close).setOnClickListener(onClickListener);
            // Full-screen with clipping disabled, so the popup may draw past the window bounds.
            weekCardFirstPopWindow = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            weekCardFirstPopWindow.setClippingEnabled(false);
            weekCardFirstPopWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
        }
        weekCardFirstPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hideWeekCardFirstPop() {
        // Only dismisses a popup that exists and is showing.
        if (weekCardFirstPopWindow != null && weekCardFirstPopWindow.isShowing()) {
            weekCardFirstPopWindow.dismiss();
        }
    }

}
