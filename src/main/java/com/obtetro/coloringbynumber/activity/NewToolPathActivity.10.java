package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.bean.TaskTipShowEvent;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.MmkvStats;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the coloring page. Subclasses supply parsing, loading, audio and event tracking, and
 * this class handles tools, finish, the theme intro and the watermark reward.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {

    /**
     * 是否在填色页面
     */
    private boolean isEditInto = true;
    //是否记录首图完成事件埋点
    public boolean isRecordFirstPicEvent = false;

    //--------------------------------------view-----------------------
    public PathViewPro mPathView;
    private BaseColorListView mSvgColorRecyclerView;
    public ConstraintLayout mEditLayout;
    private ImageViewToolBrush iv_tool_brush;
    private TextView tv_tool_brush_num;
    public ImageView mIvHelp;
    private int deviceWidth;
    private AnimationDrawable mToolBrushFrameAnimation;
    private LottieAnimationView iv_tool_find;
    private TextView tv_gift_time_down = null;
    private ImageView iv_arc_bottom_bg;
    private CircleProgressView mCircleProgressView;
    private ConstraintLayout cl_tool;
    private ImageView mEditBackIv;
    private LinearLayout mEditPurchaseStoreLl;
    private ImageView mPromotionIv;
    private LottieAnimationView mRewardHintRl;
    private ImageView mRecommendH5Iv;
    private FloatingScaleView mScalePicture;
    private LottieAnimationView mLottieGiftStar;
    private ConstraintLayout mLottieGiftIdleVg;
    private ConstraintLayout mLottieGiftMoveVg;
    private LottieAnimationView mEditPurchaseLottieView;
    private RelativeLayout mRlIntroduce;

    //--------------------------------------水印获取奖励界面-----------------------
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private ProgressBar mRemoveWaterMarkPb;
    private TextView mRemoveWaterMarkGetTv;
    private TextView mRemoveWaterMarkLoadFailedTv;
    private boolean isClickWaterMark = false;

    //--------------------------------------任务3相关-----------------------
    public boolean mIsRecordFinishEvent;
    private int mTask3Finish = 0; //任务3完成次数
    private ViewStub mVsRewardFinishPic;

    //--------------------------------------变量参数-----------------------
    //刷子动画播放时间(秒)
    private int brushContinueTime;
    private Disposable mProductSaveDisposable;
    private int mToolFindCount;
    private int mToolBrushCount;
    private CountDownTimer mBrushTimer;
    private boolean isBrushing;
    private boolean mIsInShare;
    //是否是音频图片
    public boolean mIsAudioPic;
    private FrameLayout mAudioPicFinishFl;

    private int mTimeCount;
    private boolean mIsLottieAnim;
    private boolean newUser220;
    private Disposable mTimerDisposable;

    /**
     * Ends editing for a finished picture. It stops saving, hides the editing tools, tracks
     * completion counts, locks the canvas, then fits the picture over duration ms.
     */
    public void showFinishFlag(long duration) {
        isBrushing = false;
        mIsInShare = true;
        if (mProductSaveDisposable != null) mProductSaveDisposable.dispose();
        // The flag is set first, so this block runs once across all completed pictures, not once
        // per picture.
        if (!PaintPrefs.isFirstFinish(this)) {
            PaintPrefs.setIsFirstFinish(this, true);
            if ((newUser220 && PaintPrefs.getNewUser220Type() == 1) || PaintPrefs.getNewUser220Type() == 3) {
                EventUtils.track(this, "newuser_period_done");
            }
            if (ChannelUtils.isNotShortVideoChannel(this)) {
                PaintPrefs.setShowRateUsWindow(this, true);
            }
            AppUtils.logThinkAdjust("3irac8");
        }
        if (mPromotionIv != null) {
            mPromotionIv.setVisibility(View.GONE);
        }
        if (mRewardHintRl != null) {
            mRewardHintRl.setVisibility(View.GONE);
        }
        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.pauseAnimation();
        }
        findViewById(R.id.bg_bottom_white).setVisibility(View.GONE);
        changeViewGone(tv_gift_time_down, mLottieGiftStar, mLottieGiftIdleVg, mLottieGiftMoveVg, mScalePicture, mSvgColorRecyclerView, iv_arc_bottom_bg, mCircleProgressView, cl_tool,mEditPurchaseStoreLl,mRecommendH5Iv);
        if (mMickeyRoot != null) mMickeyRoot.setVisibility(View.GONE);
        // This check runs before setIsFinish(true) further down, so isFinished() still reflects
        // the state before this call. Moving it after that line would stop FIRST_PIC_DONE from
        // ever being tracked.
        if (isRecordFirstPicEvent && !checkPicError()) {
            if (mPathView != null && !mPathView.isFinished()) {
                trackEditEvent(EditEvent.FIRST_PIC_DONE);
            }
        }
        if (mIsRecordFinishEvent) {
            if (mPathView != null) {
                trackEditEvent(EditEvent.FINISH_PIC);
            }
            if (mUserPropertyBean != null) {
                // Both finished counters grow only when finish events are recorded and
                // mUserPropertyBean is present.
                MmkvStats.setTemplateFinishedCount(MmkvStats.getTemplateFinishedCount() + 1);
                mUserPropertyBean.setPic_finished(mUserPropertyBean.getPic_finished() + 1);
                EventUtils.setUserProperties(this, "pic_finished", mUserPropertyBean.getPic_finished());
                EventUtils.trackFinishTemplate(mUserPropertyBean.getPic_finished());
                EventUtils.trackKeyEvents();
            }
            if (PaintPrefs.isBestWeekWindow()) {
                if (PaintPrefs.isBestWeekWindowFinish()) {
                    // The flag is cleared before posting, so the 1005 event is sent once per armed
                    // window.
                    PaintPrefs.setBestWeekWindowFinish(false);
                    EventBus.getDefault().post(new MessageEvent<String>(1005, "popview_2"));
                }
            }
        }
        if (mAppInfoBean != null) {
            mAppInfoBean.setFinishTemplatePaintCount(mAppInfoBean.getFinishTemplatePaintCount() + 1);
        }

        // A zero duration skips the completion event and the task tip. Only a positive duration
        // counts as a live completion here.
        if (duration > 0) {
            EventUtils2.trackEvent("pic_complete");
            if (!AppInfoPrefs.getShowTaskCenterPopupWindow()) {
                EventBus.getDefault().post(new TaskTipShowEvent());
            }
        }
        if (isEditInto) {
            // The total paint count only grows while isEditInto is true.
            AppInfoPrefs.setUserTotalPaintTemplateNumber(AppInfoPrefs.getUserTotalPaintTemplateNumber() + 1);
        }

        //任务3  完成图片
        mTask3Finish = getFinishPicNum();
        if (mTask3Finish > 0) {
            if (mVsRewardFinishPic != null) {
                // The listener must be set before inflate(), or updateTask3FinishView never sees
                // the inflated view. A ViewStub inflates only once.
                mVsRewardFinishPic.setOnInflateListener((stub, inflated) -> updateTask3FinishView(stub, inflated));
                mVsRewardFinishPic.inflate();
                // The message is delayed 210 ms past the finish duration. For example, a duration
                // of 1000 sends it at 1210 ms.
                mHandler.sendEmptyMessageDelayed(193, 210L + duration);
            }
        }
        clearBanner(duration);
        if (mPathView != null) {
            // The canvas is locked and marked finished after the completion tracking above.
            mPathView.setLockCanvas(true);
            mPathView.setIsFinish(true);
        }
        // The audio finish path runs only when the duration is exactly 1000. Every other duration,
        // including 0, takes the share path.
        if (mIsAudioPic && duration == 1000) {
            changeViewGone(mEditBackIv);
            changeViewGone(mIvHelp);
            if (mPathView != null) {
                mPathView.animateFit(duration, true);
            }
            showVisibleAnimation(mAudioPicFinishFl, duration);
            // This is posted after the same duration as the fit and slide-in, so the audio finish
            // animation starts once both have run.
            mHandler.postDelayed(this::playAudioFinishAnimation, duration);

        } else {
            if (mPathView != null) {
                mPathView.animateFit(duration, false);
            }
            sendShareMsg(duration);
        }

    }


    public void showHintToolNormalAnim(String type, int repeatCount) {
        LogUtil.logWithTag("CJY==edit Hint Tool", "onAnimTrigger==" + type + "==" + mIsLottieAnim);
        // A "color" trigger always plays. Other types play only while mToolFindCount is 0.
        if (iv_tool_find != null && ("color".equalsIgnoreCase(type) || mToolFindCount == 0)) {
            // This prevents overlapping plays. The flag is cleared only in onAnimationEnd.
            if (mIsLottieAnim) {
                return;
            }
            mIsLottieAnim = true;
            iv_tool_find.setRepeatCount(repeatCount);
            // Old listeners are removed first so end callbacks don't pile up on repeated triggers.
            iv_tool_find.removeAllAnimatorListeners();
            iv_tool_find.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsLottieAnim = false;
                }
            });
            iv_tool_find.playAnimation();
        }

    }

    public void showInterstitialInAd() {
        // Message 191 is sent 1500 ms later regardless of the ad result. Both ad callbacks ignore
        // their argument.
        mHandler.sendEmptyMessageDelayed(191, 1500);
        AdsManager2.showInterstitial2(this, AdType.INTERSTITIAL, "IN_Enter_Template", "in", new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return null;
            }
        }, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                return null;
            }
        });
    }


    public void showThemeIntroduce(ImgInfo mCurImgInfo) {

        if (mCurImgInfo == null) {
            return;
        }
        mRlIntroduce = findViewById(R.id.rl_theme_introduce);
        Intent intent = getIntent();
        boolean isShowTheme = intent.getBooleanExtra("type_theme", false);
        if (isShowTheme) {
            ImageView iv_theme_bg_top = findViewById(R.id.iv_theme_bg_top);
            ImageView iv_theme_bg_bottom = findViewById(R.id.iv_theme_bg_bottom);
            // Each background takes half the device width. For example, 1080 px gives 540 px each,
            // and a width of 0 collapses both.
            iv_theme_bg_top.getLayoutParams().height = deviceWidth / 2;
            iv_theme_bg_bottom.getLayoutParams().height = deviceWidth / 2;
            if (!TextUtils.isEmpty(mCurImgInfo.getIntroduceBg_top())) {
                ImageLoader.with(this).load(UrlHelper.passThrough(mCurImgInfo.getIntroduceBg_top())).into(iv_theme_bg_top);
            }
            if (!TextUtils.isEmpty(mCurImgInfo.getIntroduceBg_bottom())) {
                ImageLoader.with(this).load(UrlHelper.passThrough(mCurImgInfo.getIntroduceBg_bottom())).into(iv_theme_bg_bottom);
            }
            mRlIntroduce.setOnClickListener(v -> {
                //防止点穿至其下Fragment
            });
            try {
                // The stored color has no leading '#'. For example, "FF8800" becomes "#FF8800". If
                // parsing fails, the background is left as it was.
                mRlIntroduce.setBackgroundColor(Color.parseColor("#" + mCurImgInfo.getIntroduceBg_color()));
            } catch (java.lang.Exception e) {
            }
            AutofitTextView mThemeTitleTv = findViewById(R.id.theme_title);
            TextView mThemeDetailTv = findViewById(R.id.theme_detail);
            LinearLayout mThemeSkipLl = findViewById(R.id.ll_theme_skip);
            TextView mThemeSkipTv = findViewById(R.id.tv_theme_skip);
            View mAudioLayouts = findViewById(R.id.ll_theme_audio);
            ImageView mAudioIconIv = findViewById(R.id.audio_info_icon_iv);
            TextView mAudioTextTv = findViewById(R.id.audio_info_text_tv);
            int contentColor = Color.WHITE;
            try {
                // Text and icons default to white when the color is empty or can't be parsed.
                contentColor = !TextUtils.isEmpty(mCurImgInfo.getContentColor()) ? Color.parseColor("#" + mCurImgInfo.getContentColor()) : Color.WHITE;
            } catch (java.lang.Exception e) {
            }
            if (mIsAudioPic) {
                // The background is cast to GradientDrawable. The 1 dp stroke, the icon tint and
                // the text color all take the content color.
                GradientDrawable gradientDrawable = (GradientDrawable) mAudioLayouts.getBackground();
                gradientDrawable.setStroke(AppUtils.dpToPx(this, 1.0F), contentColor);
                Drawable drawable = mAudioIconIv.getDrawable();
                DrawableCompat.setTint(drawable, contentColor);
                mAudioTextTv.setTextColor(contentColor);
            }
            LottieAnimationView mThemeSkipLottie = findViewById(R.id.lottie_skip);
            // The clicked view is passed as the last argument of showThemeViews.
            mThemeSkipLl.setOnClickListener(v -> showThemeViews(mThemeSkipLl, mAudioLayouts, mThemeTitleTv, mThemeDetailTv, mThemeSkipLottie, v));
            mThemeTitleTv.setText(mCurImgInfo.getTitle());
            mThemeDetailTv.setText(mCurImgInfo.getIntroduce());
            mThemeDetailTv.setTextColor(contentColor);
            mThemeTitleTv.setTextColor(contentColor);
            mThemeSkipTv.setTextColor(contentColor);


            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            mRlIntroduce.setAnimation(animation);
            mRlIntroduce.setVisibility(View.VISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The slide-in starts only after the 300 ms fade ends. The last argument is
                    // true only for "black", ignoring case.
                    startTranslateAnimation(mAudioLayouts, mThemeTitleTv, mThemeDetailTv, mThemeSkipLl, mThemeSkipLottie, "black".equalsIgnoreCase(mCurImgInfo.getContinue_btn_color()));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            mRlIntroduce.setVisibility(View.GONE);
        }
    }

    public void showVisibleAnimation(View toolView, long duration) {
        if (toolView == null) return;
        // A zero duration shows the view at once without animating.
        if (duration == 0) {
            toolView.setVisibility(View.VISIBLE);
            return;
        }
        // The view slides from one of its own heights below into place, since Y moves from 1 to 0
        // relative to itself.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        toolView.startAnimation(animation);
        toolView.setVisibility(View.VISIBLE);
    }

    public void showWaterMarkRewardWindow() {
        // This flag, together with the isShowing check, keeps a second window from opening while
        // one is being prepared or is showing.
        if (isClickWaterMark) {
            return;
        }
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            return;
        }
        trackEditEvent(EditEvent.TAP_WATERMARK);
        isClickWaterMark = true;
        // The popup is built once and reused. Each show resets the button, failure text and
        // progress bar.
        if (mRemoveWaterMarkPopupWindow == null) {
            View remove_water_mark = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(remove_water_mark, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemoveWaterMarkPb = remove_water_mark.findViewById(R.id.remove_water_mark_pg);
            mRemoveWaterMarkGetTv = remove_water_mark.findViewById(R.id.remove_water_mark_tv);
            mRemoveWaterMarkLoadFailedTv = remove_water_mark.findViewById(R.id.remove_water_mark_reward_load_failed_tv);
            remove_water_mark.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
            // Clipping is off so the full-screen popup can extend past the screen bounds.
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            remove_water_mark.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
        }

        mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
        mRemoveWaterMarkGetTv.setText(getString(R.string.dialog_watch));
        mRemoveWaterMarkLoadFailedTv.setVisibility(View.GONE);
        mRemoveWaterMarkPb.setVisibility(View.GONE);
        mRemoveWaterMarkPopupWindow.showAtLocation(mEditLayout, Gravity.NO_GRAVITY, 0, 0);
        isClickWaterMark = false;
        EventUtils2.trackTask("reward_location", "position", "watermark");
    }


    /**
     * Starts a brush use. It takes one brush from the count and runs a countdown of
     * brushContinueTime seconds that ends brush mode.
     */
    public void startBrushTimeCountDown() {

        LogUtil.logInfo("startBrushTimeCountDown");
        startBrushAnimation();

        if (mUserPropertyBean != null) {
            mUserPropertyBean.setBrush_used(mUserPropertyBean.getBrush_used() + 1);
            EventUtils.setUserProperties(this, "brush_used", mUserPropertyBean.getBrush_used());
        }
        // The count is decremented before the check. If it was already 0 it becomes -1, and
        // neither the stored count nor the label is updated.
        --mToolBrushCount;
        if (mToolBrushCount >= 0) {
            if (mAppInfoBean != null) {
                mAppInfoBean.setToolBrushCount(mToolBrushCount);
            }
            if (tv_tool_brush_num != null) {
                tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
            }
        }
        iv_tool_brush.setShowBorder(true);
        // The product is computed in int, then widened to long. For example, brushContinueTime 10
        // gives 10000 ms, and with a 50 ms tick onTick runs about 200 times.
        long totalMillis = brushContinueTime * 1000;
        mBrushTimer = new CountDownTimer(totalMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The sweep is the fraction of time left. It runs from near 1 down toward 0; for
                // example, 5000 of 10000 ms left gives 0.5.
                iv_tool_brush.setSweepAngle(millisUntilFinished / (float) totalMillis);
            }

            @Override
            public void onFinish() {
                // The sweep is set back to 1 before stopBrushMode ends the brush.
                iv_tool_brush.setSweepAngle(1);
                stopBrushMode(false);
            }
        };
        trackEditEvent(EditEvent.USE_BRUSH);
        mBrushTimer.start();
    }


    protected void startNextActivity(boolean isBack) {
        // Repeated taps caught by AppUtils.isSlowDoubleTap are dropped.
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        AdsManager2.hideBanner2();
        hideBanner();
        // Banners, saving, the brush timer and the time loop are all stopped before saving. The
        // page exits only from the save callback, after the drawing is stored.
        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }
        stopBrushTimeCountDown();
        stopTimeLoop();
        // The parser's static flag is cleared before leaving the page.
        SvgParser.parsing = false;
        if (mPathView != null) {
            mPathView.setShowShareAnim(false);
        }
        saveDrawInfoToDb(() -> {
            exitColorPage(isBack);
        });
    }

    public void startTimeLoop() {
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so the interval can be disposed later. Without
                        // it, the one-second loop would keep running after leaving the page.
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mIsInShare) {
                            resetTimeLoop();
                            return;
                        }
                        if (!hasWindowFocus() || mIsOnPause || isBrushing) {
                            resetTimeLoop();
                            return;
                        }
                        mTimeCount++;
                        // Only ticks that pass both guards are counted, so time spent sharing,
                        // unfocused, paused or brushing is skipped. The hint plays on the 20th,
                        // 40th, 60th counted second, and so on.
                        if (mTimeCount % 20 == 0) {
                            EventUtils2.trackTask("reward_location", "position", "hint_2");
                            showLottieAnimation(mRewardHintRl);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stopBrushTimeCountDown() {
        // The timer is nulled after cancel, so this method can be called repeatedly.
        if (mBrushTimer != null) {
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
        if (iv_tool_brush != null) {
            iv_tool_brush.setShowBorder(false);
        }
        if (mToolBrushFrameAnimation != null) {
            mToolBrushFrameAnimation.stop();
        }
    }

    public void trackUserBrushAcquired(int net) {
        // Nothing is recorded unless both beans are present. brush_own reports the count stored in
        // mAppInfoBean, not mToolBrushCount.
        if (mUserPropertyBean != null && mAppInfoBean != null) {
            mUserPropertyBean.setBrush_acquired(mUserPropertyBean.getBrush_acquired() + net);
            EventUtils.setUserProperties(this, "brush_acquired", mUserPropertyBean.getBrush_acquired());
            EventUtils.setUserProperties(this, "brush_own", mAppInfoBean.getToolBrushCount());
        }

    }

    /**
     * Forwards to onThemeIntroduceDismissed with the same views. The last argument is the clicked
     * view.
     */
    public void showThemeViews(LinearLayout mThemeSkipLl, View mAudioLayouts, AutofitTextView mThemeTitleTv, TextView mThemeDetailTv, LottieAnimationView mThemeSkipLottie, View mBookStoryTipsLayouts) {
        onThemeIntroduceDismissed(mThemeSkipLl, mAudioLayouts, mThemeTitleTv, mThemeDetailTv, mThemeSkipLottie, mBookStoryTipsLayouts);
    }

    protected abstract boolean judgeAudio2IsEmpty();

    protected abstract boolean judgeAudio1IsEmpty();

    protected abstract ImgInfo getImgInfo();

    protected abstract void initCurSvgToolNumber();

    abstract void trackEditEvent(EditEvent what);

    abstract void startTemplateParse();

    protected abstract void pathViewAddView();

    protected abstract void jumpStoryActivity();

    protected abstract void jumpTemplateActivity();

    protected abstract void settingToolGifCount(int initCountIndex);

    protected abstract void showNewLoadAnim();

    protected abstract void judgeInterstitialAdsShowAndThemeShow(boolean showAd);

    protected abstract void settingCurSvg();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }
    abstract void loadPaintData();
    abstract String getSpecifiedAudioUrl(int index);
}
