package com.obtetro.coloringbynumber.activity;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.DouyinShare;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.ShareIntentHelper;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.ToolGuidePopWindow;
import com.paint.number.color.draw.R;

import java.io.File;

public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {

    protected ConstraintLayout mSvgParsePb;    //progressbar
    private ConstraintLayout mErrorView;

    public ShareIntentHelper shareToAction;

    public String mSvgName;

    // screen
    private int deviceWidth;
    private int deviceHeight;

    private ViewStub mLongPressSelColorView;

    // shareView
    private View mShareView;
    public boolean mIsInSave;
    public boolean mIsSaveSuccess;
    public boolean mIsGenerateVideo;
    private boolean mIsInShare;
    // 为 true 时停止循环的缩放动画
    private boolean mIsCancelAudioAnimation;

    //礼物动画
    private LottieAnimationView mLottieGiftReward;
    private TextView mLottieGiftMoveTv;
    private LottieAnimationView mLottieGiftStar;
    private ConstraintLayout mLottieGiftMoveVg;
    private LottieAnimationView mLottieGiftReward_1;
    private View lottie_gift_reward_1_recover;

    private FragmentContainerView fragmentContainerViewToolGuide;
    private ToolGuidePopWindow mGuidePop;

    private ImageViewToolBrush iv_tool_brush;
    private LottieAnimationView iv_tool_find;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_num;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tool_find_hint_num;
    private int mToolBrushCount;
    private int mToolFindCount;
    /**
     * Set through setToolMode. The shown code reads 1 as the find tool and 3 as the brush tool.
     */
    private int toolMode;
    private int toolNum;

    // remove water mark
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private ProgressBar mRemoveWaterMarkPb;
    private TextView mRemoveWaterMarkGetTv;
    private TextView mRemoveWaterMarkLoadFailedTv;

    // 颜色列表
    private BaseColorListView mSvgColorRecyclerView;
    public AdapterSelectPaintColor mSvgColorAdapter;

    //分享/保存
    private ImageView mIvShareSave;
    private ImageView mIvShareDouyin;
    private ImageView mIvShareLocal;
    private TextView mTvShareSave;


    /**
     * The message carries the delay in obj and is sent 50 ms after it. For example, 2000 is
     * delivered after 2050 ms.
     */
    private void sendShareMsg(long second) {
        Message message = Message.obtain();
        message.what = 101;
        message.obj = second;
        mHandler.sendMessageDelayed(message, second + 50L);
    }


    private void setToolMode(int mode) {
        toolMode = mode;
    }

    /**
     * Acts on the view stored by sharePic; with no stored view nothing happens. Both video
     * branches look for mSvgName + ".mp4" under "Paint By Number" in external storage. If that
     * file is missing, nothing is shared, but mIsSaveSuccess is still set.
     */
    private void shareMp4() {
        mIsInSave = false;
        if (shareToAction == null) {
            shareToAction = new ShareIntentHelper();
        }
        if (mShareView != null) {

            switch (mShareView.getId()) {

                case R.id.rl_share_douyin:
                    trackEditEvent(EditEvent.TAP_SHARE);

                    // Sharing is attempted only when that package is installed; otherwise a toast
                    // is shown.
                    if (AppUtils.isAppInstalled(AppUtils.getApplication(), "com.ss.android.ugc.aweme")) {
                        if (mIvShareDouyin != null) {
                            mIvShareDouyin.clearAnimation();
                        }
                        mIsSaveSuccess = true;
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/Paint By Number//" +
                                mSvgName + ".mp4");

                        if (file.exists()) {
                            String mp4Path = file.getAbsolutePath();
                            DouyinShare.shareMedia(this, mp4Path, "video", null);
                        }

                    } else {
                        AppUtils.showShortToast("请安装抖音");
                    }
                    break;
                case R.id.rl_save:
                    if (mIvShareSave != null) {
                        // 停止动画
                        mIvShareSave.clearAnimation();
                        mTvShareSave.setText(getString(R.string.saved));
                        // Message 141 is sent 4000 ms after the label changes to "saved".
                        mHandler.sendEmptyMessageDelayed(141, 4000L);
                    }
                    mIsSaveSuccess = true;
                    saveTemplateToAlbum();
                    break;
                case R.id.rl_share_local:
                    trackEditEvent(EditEvent.TAP_SHARE);
                    // 停止动画
                    if (mIvShareLocal != null) {
                        mIvShareLocal.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Paint By Number//" +
                            mSvgName + ".mp4");
                    if (file.exists()) {
                        String mp4Path = file.getAbsolutePath();
                        shareToAction.shareVideo(getApplicationContext(),
                                getString(R.string.tell_friend_text),
                                getString(R.string.tell_friend_text), mp4Path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // start 晒图

    private void sharePic(View viewIn) {
        if (mIsGenerateVideo) {
            return;
        }
        mShareView = viewIn;
        if (viewIn.getId() == R.id.rl_save) {
            trackEditEvent(EditEvent.TAP_SAVE);
        }
        if (viewIn.getId() == R.id.rl_social) {
            trackEditEvent(EditEvent.TAP_SOCIAL);
            // 分享到社区
            startSocial();
            return;
        }
        checkUserPermission();
    }

    // end 晒图

    /* ******************************************* start show 控制动画 ****************************************/

    private void showGoneAnimation(final View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        TranslateAnimation hiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hiddenAction.setDuration(duration);

        hiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(hiddenAction);
    }


    /**
     * A view that is already GONE is left untouched. Alpha stays at 0 after the fade, so a later
     * showAlphaInAnimation has to restore it.
     */
    private void showAlphaOutAnimation(final View view, long duration) {
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        alphaAnimation.setDuration(duration);
        alphaAnimation.start();

    }

    /**
     * Nothing is shown while a share is in progress.
     */
    private void showLottieAnimation(LottieAnimationView lottieAnimationView) {
        if (mIsInShare) {
            return;
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.setClickable(true);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * A second tap within the AppUtils double-tap window is ignored. The hint comes from the
     * scene, and the result is passed back together with both.
     */
    private void showRewardAd(String rewardCategory) {
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        AppUtils.logThinkAdjust("ADJUST_EVENT_TOKEN");

        final String hint = AdsManager2.INSTANCE.sceneToHint(rewardCategory);


        AdsManager2.showRewardVideo2(this, rewardCategory, hint,
                (Integer result) -> onRewardAdvResult(rewardCategory, hint, result),
                null
        );
    }

    private void showRewardAdvLoadingDialog(FragmentManager fragmentManager, String rewardCategory, String hint, String type) {
        AdvLoadingDialogFragment advLoadingDialogFragment = AdvLoadingDialogFragment.getInstance(type, hint);
        advLoadingDialogFragment.setOnAdvLoadingListener((isLoaded, isSuccessful) -> launchShareOnSuccess(rewardCategory, hint, isLoaded, isSuccessful));
        advLoadingDialogFragment.show(fragmentManager, "AdvLoadingDialogFragment");
    }

    /**
     * The progress view and the error view are never shown together.
     */
    private void showProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a three-stage sequence for the given hint view, all on one timeline. 0–700 ms: the
     * view fades in and rises by 30 dp. 1000–1500 ms: it shrinks to a tenth, fades out and moves
     * onto the tool icon. 1600–2150 ms: the tool's hint text rises 12 dp and fades in and out.
     * Only toolMode 1 (find) and 3 (brush) have targets; any other mode returns before anything
     * starts.
     */
    private void showColorHintToolCountAnimator(View mColorHintForToolCount) {
        View imageView = null;
        TextView tv = null;
        TextView hint_tv = null;
        if (toolMode == 1) {
            imageView = iv_tool_find;
            tv = tv_tool_find_num;
            hint_tv = tv_tool_find_hint_num;
        } else if (toolMode == 3) {
            imageView = iv_tool_brush;
            tv = tv_tool_brush_num;
            hint_tv = tv_tool_brush_hint_num;
        }


        if (imageView == null || tv == null || hint_tv == null) {
            return;
        }
        float yTranslate = AppUtils.dpToPx(this, 30);
        int[] point = new int[2];
        imageView.getLocationOnScreen(point);
        int x = point[0];
        int y = point[1];


        int[] point1 = new int[2];
        mColorHintForToolCount.getLocationOnScreen(point1);
        int x1 = point1[0];
        int y1 = point1[1];

        // Offsets are taken from screen positions read before any of these animators run, as the
        // distance between the two view centres.
        float xOffSet = x + imageView.getWidth() / 2f - (x1 + mColorHintForToolCount.getWidth() / 2f);
        float yOffSet = y + imageView.getHeight() / 2f - (y1 + mColorHintForToolCount.getHeight() / 2f) + yTranslate;
        @SuppressLint("ObjectAnimatorBinding")
        ObjectAnimator weight1 = ObjectAnimator.ofPropertyValuesHolder(mColorHintForToolCount,
                PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F),
                PropertyValuesHolder.ofFloat("translationX", xOffSet), PropertyValuesHolder.ofFloat("translationY", yOffSet),
                PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.1F),
                PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.1F));
        weight1.setDuration(500);

        @SuppressLint("ObjectAnimatorBinding")
        ObjectAnimator weight2 = ObjectAnimator.ofPropertyValuesHolder(mColorHintForToolCount,
                PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F),
                PropertyValuesHolder.ofFloat("translationY", -yTranslate));
        weight2.setDuration(700);


        weight2.start();
        long t = weight2.getDuration() + 300;
        // The delay is weight2's 700 ms plus 300 ms, so the fly-to-icon stage starts a full 1000
        // ms after the fade-in starts.
        weight1.setStartDelay(t);

        final View finalImageView = imageView;
        final TextView finalTv = tv;
        weight1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(finalImageView, scaleX, scaleY);
                objectAnimator1.setInterpolator(new LinearInterpolator());
                objectAnimator1.setDuration(250);

                PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, 10, 0);
                PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, 10, 0);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(finalTv, translationX, translationY);
                objectAnimator2.setInterpolator(new LinearInterpolator());
                objectAnimator2.setDuration(250);

                objectAnimator1.start();
                objectAnimator2.start();
                // 150 ms is mid-way through the 250 ms pulse, so the count changes while the icon
                // is enlarged. The mode is read again when this runs: any mode other than 1 shows
                // the brush count.
                mHandler.postDelayed(() -> {
                    if (toolMode == 1) {
                        finalTv.setText(String.valueOf(mToolFindCount));
                    } else {
                        finalTv.setText(String.valueOf(mToolBrushCount));
                    }
                }, 150L);
            }
        });
        weight1.start();

        int offsetY = AppUtils.dpToPx(AppUtils.getApplication(), 12);
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", 0, -offsetY);
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("alpha", 0, 1f, 1f, 0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(hint_tv, propertyValuesHolder, propertyValuesHolder1);
        objectAnimator.setDuration(550);
        objectAnimator.setStartDelay(1600);
        final TextView finalHintTv = hint_tv;
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hint is left hidden and shifted down by offsetY, which differs from the 0
                // the next run starts from.
                finalHintTv.setTranslationY(offsetY);
                finalHintTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                finalHintTv.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });

        objectAnimator.start();
    }

    /**
     * Sets the config index before inflating. A ViewStub can be inflated only once, so this
     * expects a single call per stub.
     */
    private void showLongPressToast() {
        GameConfig.setLongPressSelColorIndex(1);
        if (mLongPressSelColorView != null) {
            mLongPressSelColorView.inflate();
            View viewLongPressSelColor = findViewById(R.id.long_press_toast_ll);
            TextView textView = viewLongPressSelColor.findViewById(R.id.toast_long_press_tv);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            showAlphaInAnimation(viewLongPressSelColor, 300L);
            // The view is looked up only after inflate(), because the stub's layout does not exist
            // until then.
            viewLongPressSelColor.setOnClickListener((View v) -> fadeOutView(viewLongPressSelColor, v));
        }
    }

    /**
     * Loops a 500 ms pulse with a 2500 ms pause between pulses. The flag is read only when a pulse
     * ends, so once the pause has been scheduled, setting it still lets one more pulse play.
     */
    private void showAudioDefineAnimation(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.95f, 1.05f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.95f, 1.05f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500L);
        animatorSet.start();
        // The listener is added after start(). This still works because the end callback can only
        // arrive on a later main-thread pass.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mIsCancelAudioAnimation) {
                    mHandler.postDelayed(() -> startAnimation(view), 2500L);
                }
            }

            private void startAnimation(View v) {
                showAudioDefineAnimation(v);
            }
        });
    }

    /**
     * Only the watermark reward has a failure state: the spinner is hidden and the button becomes
     * a retry.
     */
    private void showRewardFailedHint() {

        if (mRewardCategory == RewardCategory.WATER_MARK) {
            if (mRemoveWaterMarkPb != null) {
                mRemoveWaterMarkPb.setVisibility(View.GONE);
            }
            if (mRemoveWaterMarkGetTv != null) {
                mRemoveWaterMarkGetTv.setText(getString(R.string.retry));
                mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
            }
            if (mRemoveWaterMarkLoadFailedTv != null) {
                mRemoveWaterMarkLoadFailedTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Showing the container first means the fragment is visible once the transaction runs. Using
     * replace keeps at most one guide in the container.
     */
    private void showGuidePop(boolean isFirstGuideShow) {
        mGuidePop = ToolGuidePopWindow.newInstance(isFirstGuideShow);
        mGuidePop.setCompleteListener(this::hideToolGuide);
        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_view_tool_guide, mGuidePop);
        // Allowing state loss avoids the exception a plain commit throws after the state has been
        // saved; the guide may then not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /* ******************************************* end show 控制动画 ******************************************/




    // start 礼物动画

    private void showPaintGiftAnimation(int noteColorItemPosition) {


        trackEditEvent(EditEvent.TOOL_GIFT_SHOW);

        int[] location = new int[2];

        if (mSvgColorAdapter != null) {

            LottieAnimationView lottie = (LottieAnimationView) mSvgColorAdapter.getViewByPosition(mSvgColorRecyclerView, noteColorItemPosition, R.id.star_lottie);
            if (lottie != null) {

                lottie.getLocationInWindow(location);

                // 开始星星动画

                mLottieGiftStar.setVisibility(View.VISIBLE);
                mLottieGiftStar.setX(location[0]);
                mLottieGiftStar.setY(location[1]);

                mLottieGiftStar.setAnimation("lottie_gift_star.json");
                mLottieGiftStar.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (mSvgColorAdapter != null) {
                            mSvgColorAdapter.notifyItemChanged(noteColorItemPosition);
                        }
                        mSvgColorRecyclerView.setAnimationIng(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Worked example: with starSize 158 px on a 1080 x 2340 screen, radioX is
                        // 540, translationX is 540 - 79 = 461 and radioY is 1170 - 79 = 1091.
                        // Integer division drops odd halves.
                        int starSize = AppUtils.dpToPx(AppUtils.getApplication(), 52.8f);
                        int radioX = deviceWidth / 2;
                        int radioY = deviceHeight / 2 - starSize / 2;

                        mLottieGiftStar.animate().translationX(radioX - starSize / 2)
                                .translationY(radioY)
                                .setDuration(450)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        mLottieGiftStar.removeAllAnimatorListeners();
                                        mLottieGiftStar.clearAnimation();
                                        mLottieGiftStar.setVisibility(View.GONE);
                                    }
                                }).start();

                        // Starts 150 ms before the star's 450 ms flight ends, so the two overlap.
                        mHandler.postDelayed(() -> showGiftReward(), 300);

                    }

                    private void showGiftReward() {
                        lottie_gift_reward_1_recover.setVisibility(View.VISIBLE);

                        int[] rewardLocation1 = new int[2];
                        lottie_gift_reward_1_recover.getLocationInWindow(rewardLocation1);

                        // The event is tracked only when the group is not already visible, so a
                        // repeat while it is shown is not counted again.
                        if (mLottieGiftMoveVg.getVisibility() != View.VISIBLE) {
                            EventUtils2.trackTask("reward_location", "position", "hint_3");
                        }

                        mLottieGiftMoveVg.setVisibility(View.VISIBLE);


                        mLottieGiftMoveTv.setText(String.format("+%s", toolNum));

                        mLottieGiftReward_1.setAnimation(getGiftEnterLottieFileName());
                        mLottieGiftReward_1.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // 到达指定位置
                                int[] giftStopLocation = new int[2];
                                mLottieGiftReward.getLocationInWindow(giftStopLocation);

                                // Both coordinates are offset by half the width, which treats
                                // these views as square.
                                giftStopLocation[0] += (mLottieGiftReward.getWidth() / 2);
                                giftStopLocation[1] += (mLottieGiftReward.getWidth() / 2);

                                int[] rewardEnterLocation2 = new int[2];
                                lottie_gift_reward_1_recover.getLocationInWindow(rewardEnterLocation2);

                                rewardEnterLocation2[0] += (lottie_gift_reward_1_recover.getWidth() / 2);
                                rewardEnterLocation2[1] += (lottie_gift_reward_1_recover.getWidth() / 2);

                                // 直接移动到指定位置
                                PropertyValuesHolder params1 = PropertyValuesHolder.ofFloat("translationX", 0.0F, giftStopLocation[0] - rewardEnterLocation2[0]);
                                PropertyValuesHolder params2 = PropertyValuesHolder.ofFloat("translationY", 0.0F, giftStopLocation[1] - rewardEnterLocation2[1]);
                                PropertyValuesHolder params3 = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.7F);
                                PropertyValuesHolder params4 = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.7F);

                                if (mLottieGiftMoveVg != null) {

                                    @SuppressLint("ObjectAnimatorBinding") ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mLottieGiftMoveVg, params1, params2, params3, params4);
                                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // 开始计时动画
                                            startGiftTimeDownAnimation(true);
                                        }
                                    });
                                    objectAnimator.setDuration(300);
                                    objectAnimator.start();
                                }
                            }
                        });

                        mLottieGiftReward_1.playAnimation();

                    }
                });

                mLottieGiftStar.playAnimation();
            }
        }
    }

    // end 礼物动画

    private void showAlphaInAnimation(final View view, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (duration == 0) {
            view.setAlpha(1);
            return;
        }
        ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(1f).setDuration(duration);
        viewPropertyAnimator.start();
    }

}
