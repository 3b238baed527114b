package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.ViewAnimationsKt;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;
import io.reactivex.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import kotlin.Unit;

/**
 * Base edit screen. It keeps the find and brush tool counts, brush auto-play mode, the timed paint
 * gift countdown and the reward tracking that goes with them.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {
    public PathViewPro mPathView;

    public boolean mIsInSave;

    public boolean mIsAudioPic;


    public boolean mIsTemplateColorChange;

    public ConstraintLayout mEditLayout;

    public AdapterSelectPaintColor mSvgColorAdapter;

    protected AppCompatImageView mIvLoadingCover;

    private ImageView mEditBackIv;

    private LinearLayout mEditPurchaseStoreLl;

    private LottieAnimationView mEditPurchaseLottieView;

    private FloatingScaleView mScalePicture;

    private FrameLayout mBannerContainer;

    private BaseColorListView mSvgColorRecyclerView;

    private AnimationDrawable mToolBrushFrameAnimation; // 画笔帧动画

    private ImageViewToolBrush iv_tool_brush; // 画笔

    private TextView tv_tool_brush_num; // 画笔数量

    private ImageView mRecommendH5Iv;


    private LottieAnimationView iv_tool_find; // 提示

    private TextView tv_tool_find_num; // 提示数量


    private CircleProgressView mCircleProgressView; // progress view

    private RewardCategory mRewardCategory = RewardCategory.NONE;

    private int mToolBrushCount;

    private int mToolFindCount;

    private boolean isBrushing; // 是否处于画笔模式

    private Disposable mTimerDisposable;

    private int mTimeCount;

    private Vibrator vib; // 震动

    private LottieAnimationView mLottieGiftReward_1;

    private LottieAnimationView mLottieGiftReward;

    private TextView mLottieGiftIdleHintTv;

    private ConstraintLayout mLottieGiftIdleVg;
    private ConstraintLayout mLottieGiftMoveVg;

    private View lottie_gift_reward_1_recover;

    private TextView tv_gift_time_down;

    private int mLottieColor = 0;

    private boolean mIsObserveInterstitialInForHintAnim;


    public int mPaintGiftCount; // 随机倒计时限时填色次数
    private int toolNum; // 随机倒计时限时填色能帮你获得的道具数量

    private LinearLayout ll_tip_success;
    private SimpleDateFormat sdSs; // 时间格式
    private CountDownTimer mPaintGiftTimeDown;
    private long giftShowTime; // 每组出现时间 单位毫秒

    private int longPressColorXOffset;

    private float mTipSuccessInitX;

    private float mTipSuccessInitY;

    private View.OnLayoutChangeListener onLayoutChangeListener;

    private boolean shouldShowLongPressSelColorToast;

    /**
     * The argument picks the tool: 1 is the find tool and 3 the brush. Other values change
     * nothing.
     */
    private void showToolAdState(int addCurToolCount) {
        LogUtil.logInfo("toolMode=" + addCurToolCount);
        switch (addCurToolCount) {
            case 1:
                if (mToolFindCount > 0) {
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        tv_tool_find_num.setText(String.valueOf(mToolFindCount));
                    }
                } else {
                    // Counts of zero or below are clamped to 0, and the label switches to the
                    // light_ad text.
                    mToolFindCount = 0;
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        tv_tool_find_num.setText(getString(R.string.light_ad));

                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        // The hint tool's normal animation is started only when no find uses are
                        // left.
                        showHintToolNormalAnim("edit", 0);
                    }
                }
                break;
            case 3:
                if (mToolBrushCount > 0) {
                    if (iv_tool_brush != null && tv_tool_brush_num != null) {
                        iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
                        tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
                    }
                } else {
                    mToolBrushCount = 0;
                    if (iv_tool_brush != null && tv_tool_brush_num != null) {
                        iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
                        tv_tool_brush_num.setText(getString(R.string.light_ad));
                    }
                }
                break;
        }
    }

    private void startSocialComment(String sng) {
        saveDrawInfoToDb(() -> {

        });
    }


    private void startSocial() {
        saveDrawInfoToDb(() -> {

        });
    }

    /**
     * The drawing is saved and the edit widgets are reset before the layout switch. The user
     * property is loaded only once and then kept.
     */
    private void startEditLayout() {
        asyncSave();
        someWidgetVisible();
        if (mUserPropertyBean == null) {
            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        }

        changeViewVisible(mEditPurchaseStoreLl, mScalePicture,
                mBannerContainer, mSvgColorRecyclerView);

        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.playAnimation();
        }

        mIsTemplateColorChange = false;
        mPathView.setHavePaint(false);
        // The time loop runs only for channels that are neither toufang nor restricted.
        if (!ChannelUtils.isToufangChannel(this) && !ChannelUtils.isRestrictedChannel(this)) {
            startTimeLoop();
        }
        settingCurSvg();

        mIsInSave = false;
        // Posted so calculatePicPosition runs after the edit layout has been measured.
        mEditLayout.post(() -> calculatePicPosition());
        // The recommend image delay is stored in seconds and sent in milliseconds. When it is not
        // shown, the image is hidden at once.
        if (PaintPrefs.isShowRecommendImg(this) && ChannelUtils.isNotShortVideoChannel(this))
            mHandler.sendEmptyMessageDelayed(175, PaintPrefs.getEditRedPacketShowTime(this) * 1000);
        else mRecommendH5Iv.setVisibility(View.GONE);
        if (mPathView != null) mPathView.setIsFinish(false);
        initBannerAd();
        // The delayed message goes out 3 s later, only while no find uses are left and the
        // interstitial observer is off.
        if (!mIsObserveInterstitialInForHintAnim && mToolFindCount == 0) {
            if (AdsManager2.isBannerAllowed(this))
                mHandler.sendEmptyMessageDelayed(189, 3 * 1000);
        }

        if (mIsAudioPic) {
            mSoundServer.play(getSpecifiedAudioUrl(0), null);
        }
        longPressColorXOffset = AppUtils.dpToPx(NewToolPathActivity.this, 65);
        // The long-press toast is allowed only when the palette has at least the configured number
        // of colours and the configured index is 0.
        shouldShowLongPressSelColorToast = mSvgColorAdapter.getData().size() >= GameConfig.getShowLongPressToastColorNum() && GameConfig.getLongPressSelColorIndex() == 0;
    }


    /**
     * When publishing, the tool labels and canvas state stay as they are. Only the countdown stops
     * and the brush flag clears.
     */
    private void stopBrushMode(boolean isPublishImg) {
        if (!isPublishImg) {

            showToolAdState(3);
            showToolAdState(1);

            iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);

            if (mPathView != null && mSvgColorAdapter != null) {
                // Auto play stops before the canvas is unlocked. Then the selection returns to the
                // adapter's clicked path.
                mPathView.stopAutoPlay();
                mPathView.setLockCanvas(false);
                mPathView.setSelectPathId(mSvgColorAdapter.getClickPathId());
                mPathView.invalidate();
            }
        }

        stopBrushTimeCountDown();

        isBrushing = false;

    }

    /**
     * The flag is set first, and the canvas is locked before auto play so touches cannot paint
     * during the brush run.
     */
    private void startBrushMode() {
        isBrushing = true;
        if (mPathView != null) {
            mPathView.setLockCanvas(true);
            mPathView.startAutoPlay();
        }
        startBrushTimeCountDown();
    }

    /**
     * mTimeCount is zeroed only when a loop was started.
     */
    private void stopTimeLoop() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimeCount = 0;
        }
    }


    private void showShareInterstitialAd() {
        // The time loop resets before the interstitial message is sent.
        resetTimeLoop();
        mHandler.sendEmptyMessage(137);
    }

    /**
     * This is a one-shot layout listener. It records the settled position of ll_tip_success,
     * removes itself, then starts the count animation from that position.
     */
    private void resetTipSuccessPosition(View v, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mTipSuccessInitX = v.getX();
        mTipSuccessInitY = v.getY();
        ll_tip_success.removeOnLayoutChangeListener(onLayoutChangeListener);
        showColorHintToolCountAnimator(ll_tip_success);
    }

    private void startGiftTimeDown() {
        // The gift count drops by one before the new countdown starts, and it drops on every call.
        settingToolGifCount(--mPaintGiftCount);

        int interval;
        // Gifts shown for over a minute tick once a second as minutes and seconds. Shorter ones
        // tick every 100 ms and also show a fraction of a second. For example, 90000 ms left
        // prints as "01:30".
        if (giftShowTime > 1000 * 60) {
            interval = 1000;
            sdSs = new SimpleDateFormat("mm:ss", Locale.getDefault());
        } else {
            interval = 100;
            sdSs = new SimpleDateFormat("ss:SS", Locale.getDefault());
        }

        // Only one gift countdown may run at a time. Without this cancel, an older timer would
        // keep firing onTick and onFinish.
        if (null != mPaintGiftTimeDown) {
            mPaintGiftTimeDown.cancel();
        }

        mPaintGiftTimeDown = new CountDownTimer(giftShowTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_gift_time_down.setText(sdSs.format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The timer can outlive the views, so nothing is animated once they are gone.
                if (null == tv_gift_time_down || null == mLottieGiftIdleVg) {
                    return;
                }

                // The timer text slides 68 dp left and the idle group 86 dp, both over 300 ms.
                // With fillAfter false they jump back, and the second animation's end hides them.
                int dp68 = AppUtils.dpToPx(AppUtils.getApplication(), 68);
                int dp86 = AppUtils.dpToPx(AppUtils.getApplication(), 86);
                TranslateAnimation translateAnimation1 = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.ABSOLUTE, -dp68,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.ABSOLUTE, 0f);
                translateAnimation1.setDuration(300);
                translateAnimation1.setFillAfter(false);

                TranslateAnimation translateAnimation2 = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.ABSOLUTE, -dp86,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.ABSOLUTE, 0f);
                translateAnimation2.setDuration(300);
                translateAnimation2.setFillAfter(false);
                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (null == tv_gift_time_down || null == mLottieGiftIdleVg) {
                            return;
                        }

                        // This drops the start listener added in startGiftTimeDownAnimation, so a
                        // later idle loop cannot move mLottieGiftMoveVg again.
                        mLottieGiftReward.removeAllAnimatorListeners();
                        tv_gift_time_down.setVisibility(View.GONE);
                        mLottieGiftIdleVg.setVisibility(View.GONE);

                        EventUtils2.trackTask("reward_error", "position", "hint_3", "error_code", 505);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });


                tv_gift_time_down.startAnimation(translateAnimation1);
                mLottieGiftIdleVg.startAnimation(translateAnimation2);

                // The next gift placement waits PaintPrefs.getShowToolGiftDelay() seconds, e.g. 5
                // becomes 5000 ms. It is skipped if the screen is paused by then.
                if (null != mHandler) {
                    mHandler.postDelayed(() -> {
                        if (!mIsOnPause) {
                            calculateNextPaintGiftPosition();
                        }
                    }, PaintPrefs.getShowToolGiftDelay() * 1000);
                }
            }
        };
        mPaintGiftTimeDown.start();
    }

    private void startGiftTimeDownAnimation(boolean isStartTimeDown) {
        if (null != mLottieGiftIdleVg && null != lottie_gift_reward_1_recover && null != mLottieGiftMoveVg) {
            mLottieGiftIdleVg.setVisibility(View.VISIBLE);
            // The idle hint shows the reward as "+N"; toolNum 3 shows "+3".
            mLottieGiftIdleHintTv.setText(String.format("+%s", toolNum));

            mLottieGiftReward.setAnimation(getGiftIdleLottieFileName());
            mLottieGiftReward.setRepeatCount(ValueAnimator.INFINITE);
            mLottieGiftReward.setRepeatMode(ValueAnimator.RESTART);

            if (isStartTimeDown) {
                // The listener is added only when a countdown starts. Each time the idle loop
                // begins, the move group is reset to scale 1 at the recover view's window position
                // and hidden.
                mLottieGiftReward.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        int[] location = new int[2];
                        lottie_gift_reward_1_recover.getLocationInWindow(location);
                        mLottieGiftMoveVg.setScaleX(1f);
                        mLottieGiftMoveVg.setScaleY(1f);
                        mLottieGiftMoveVg.setX(location[0]);
                        mLottieGiftMoveVg.setY(location[1]);

                        mLottieGiftReward_1.removeAllAnimatorListeners();
                        mLottieGiftMoveVg.clearAnimation();
                        mLottieGiftMoveVg.setVisibility(View.INVISIBLE);
                    }
                });
            }

            mLottieGiftReward.playAnimation();


            showAlphaInAnimation(tv_gift_time_down, 200);


            // The countdown starts last, after the idle loop and the fade-in of the timer text.
            startGiftTimeDown();
        }
    }


    // 隐藏ProgressBar的回调
    private Unit hideProgressBarCallback() {
        hideProgressBar();
        return null;
    }

    private void startTranslateAnimation(View topToolBar, View mRlPicTop, View mRlPicBottom, LinearLayout bottomColorLayout,
                                         LottieAnimationView imageview_edit_skip, boolean isBlack) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // All three or four animators share these holders, so every view fades in from 40 px below
        // its place.
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 40f, 0f);
        ObjectAnimator nativeAnimation1 = ObjectAnimator.ofPropertyValuesHolder(mRlPicTop, alpha, translationY);
        nativeAnimation1.setDuration(1000);
        ObjectAnimator nativeAnimation2 = ObjectAnimator.ofPropertyValuesHolder(mRlPicBottom, alpha, translationY);
        nativeAnimation2.setDuration(1000);
        ObjectAnimator nativeAnimation3 = ObjectAnimator.ofPropertyValuesHolder(bottomColorLayout, alpha, translationY);
        nativeAnimation3.setDuration(1000);
        ObjectAnimator nativeAnimation4 = null;
        if (mIsAudioPic) {
            nativeAnimation4 = ObjectAnimator.ofPropertyValuesHolder(topToolBar, alpha, translationY);
            nativeAnimation4.setDuration(1000);
        }
        // The skip Lottie starts only when the bottom colour layout begins to fade in, about 1000
        // ms after animatorSet.start().
        nativeAnimation3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                String jsonStr = isBlack ? "lottie_theme_skip_black.json" : "lottie_theme_skip_white.json";
                imageview_edit_skip.setAnimation(jsonStr);
                imageview_edit_skip.playAnimation();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        if (nativeAnimation4 == null) {
            // AnimatorSet.Builder ties every call to the animator given to play(). Here
            // nativeAnimation1 and nativeAnimation2 run together from 0 to 1000 ms.
            // nativeAnimation3 waits for both and for the 300 ms gap, so it runs from about 1000
            // to 2000 ms.
            animatorSet.play(nativeAnimation3).after(300).after(nativeAnimation2).after(nativeAnimation1);
        } else {
            // nativeAnimation3 is attached with with(), so it starts alongside nativeAnimation4.
            // Both wait for the first two fades and the 300 ms gap.
            animatorSet.play(nativeAnimation4).after(300).with(nativeAnimation3).after(nativeAnimation2).after(nativeAnimation1);
        }
        animatorSet.start();

    }

    /**
     * Only successful rewards are tracked. PAINT_GIFT and PAINT_GIFT_DOUBLE share the "tool_gift"
     * label, and other categories send nothing.
     */
    private void trackRewardImpression(boolean isRewardVideoSuccess) {
        if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "hint_2");
            }
        } else if (mRewardCategory == RewardCategory.TEMPLATE) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "next");
            }
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "watermark");
            }
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "hint_1");
            }
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "hint_3");
            }
        } else if (mRewardCategory == RewardCategory.PURCHASE_REWARD) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "hint_4");
            }
        } else if (mRewardCategory == RewardCategory.SHARE_HINT_REPLENISH) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "hint_6");
            }
        } else if (mRewardCategory == RewardCategory.TOOL_BRUSH) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "tool_brush");
            }
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "tool_gift");
            }
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {
            if (isRewardVideoSuccess) {
                EventUtils.trackRewardCallback(NewToolPathActivity.this, "tool_gift");
            }
        }
    }

    /**
     * Every keyframe gets the same tint from mLottieColor. SRC_ATOP keeps each pixel's alpha and
     * replaces its colour.
     */
    private ColorFilter createLottieColorFilter(com.airbnb.lottie.value.LottieFrameInfo<ColorFilter> valueCallbackKeyframes) {
        return new PorterDuffColorFilter(mLottieColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 显示 PathView，淡出 coverImageView 后隐藏 ProgressBar
     */
    private Unit fadeInPathViewAndHideCover() {
        // The path view is made opaque under the cover first. The cover then fades out over 500
        // ms, and the progress bar hides only when the fade ends.
        mPathView.setAlpha(1f);
        ViewAnimationsKt.fadeOutWithDelay(mIvLoadingCover, 500, 0, () -> {
            hideProgressBarCallback();
            return null;
        });
        return null;
    }

    /**
     * The Vibrator is looked up once and cached. If the lookup fails, the phone simply does not
     * vibrate; otherwise each call gives a 15 ms pulse.
     */
    private void vibrate() {
        try {
            if (null == vib) {
                vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
        } catch (Exception ignore) {

        }
        if (null != vib) {
            vib.vibrate(15);
        }
    }

    private PointF singleColorDismissPointF = new PointF();

    private void setSingleColorDismissPoint(PointF screenLocation, boolean isScreenLocation) {
        // The coordinates are copied into the field, so the caller may reuse its PointF.
        singleColorDismissPointF.set(screenLocation);
    }

    /**
     * Alpha and scale return to 1 in case earlier animations changed them. Visibility of
     * mRecommendH5Iv is left to startEditLayout.
     */
    private void someWidgetVisible() {
        mEditBackIv.setVisibility(View.VISIBLE);
        mEditBackIv.setAlpha(1f);
        mEditBackIv.setScaleX(1f);
        mEditBackIv.setScaleY(1f);

        mCircleProgressView.setVisibility(View.VISIBLE);
        mCircleProgressView.setAlpha(1f);
        mCircleProgressView.setScaleX(1f);
        mCircleProgressView.setScaleY(1f);

        mEditPurchaseStoreLl.setVisibility(View.VISIBLE);
        mEditPurchaseStoreLl.setAlpha(1f);
        mEditPurchaseStoreLl.setScaleX(1f);
        mEditPurchaseStoreLl.setScaleY(1f);

        mRecommendH5Iv.setAlpha(1f);
        mRecommendH5Iv.setScaleX(1f);
        mRecommendH5Iv.setScaleY(1f);
    }

    private void showVisibleAnimationTopOut(View circleProgressView) {
        if (circleProgressView == null) {
            return;
        }
        // The view slides up by its own height over 1000 ms.
        TranslateAnimation translateAnimator0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        translateAnimator0.setDuration(1000);
        circleProgressView.startAnimation(translateAnimator0);
        circleProgressView.setVisibility(View.GONE);
    }

    private void showVisibleAnimationTopIn(View circleProgressView) {
        if (circleProgressView == null) {
            return;
        }
        // The view slides down from one of its own heights above into place over 1000 ms.
        TranslateAnimation translateAnimator0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimator0.setDuration(1000);
        circleProgressView.startAnimation(translateAnimator0);
        circleProgressView.setVisibility(View.VISIBLE);
    }


    private void showScaleAnimation(View v) {
        if (v == null) {
            return;
        }
        // The view pulses between 90% and 100% size around its centre, reversing forever, 1000 ms
        // each way.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(1000);
        v.startAnimation(scaleAnimation);
    }

    private void startBrushAnimation() {

        if (iv_tool_find != null && iv_tool_brush != null) {
            iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);

            // The frame animation is built once and reused on later brush runs. Each frame lasts
            // 200 ms, and the cycle loops.
            if (mToolBrushFrameAnimation == null) {
                mToolBrushFrameAnimation = new AnimationDrawable();
                int[] res = {R.drawable.tool_brush_act, R.drawable.tool_brush_act1, R.drawable.tool_brush_act2,
                        R.drawable.tool_brush_act3, R.drawable.tool_brush_act4, R.drawable.tool_brush_act5,
                        R.drawable.tool_brush_act6};
                for (int i = 0; i < res.length - 1; i++) {
                    Drawable drawable = getResources().getDrawable(res[i]);
                    mToolBrushFrameAnimation.addFrame(drawable, 200);
                }
                mToolBrushFrameAnimation.setOneShot(false);
            }
            iv_tool_brush.setBackground(mToolBrushFrameAnimation);

            mToolBrushFrameAnimation.start();
        }
    }

}
