package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopup;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;

public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener,
        PurchaseRewardListener, ColorPaintListener {

    //路径绘制
    public PathViewPro mPathView;
    private BaseColorListView mSvgColorRecyclerView;
    public AdapterSelectPaintColor mSvgColorAdapter;

    private boolean isBrushing;
    private boolean isColorItemFinish;
    /**
     * This value is passed to setToolMode to enter brush mode.
     */
    private static final int TOOL_BRUSH = 3;

    /**
     * When this equals mPathTotalCount, the picture is fully painted.
     */
    public int mPathPaintCount;

    public int mPathTotalCount;

    //礼物工具类型
    private int toolType;

    private int toolNum;
    //页面布局
    public ConstraintLayout mEditLayout;

    // banner 广告
    private FrameLayout mBannerContainer;
    //激励广告类型
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    //保存成功
    public boolean mIsSaveSuccess;
    //当前图片是否开启了音频上色
    public boolean mIsAudioPic;

    //首次购买周卡
    private boolean isNotAgainBuyWeeksCard = false;

    private PopupWindow mRemoveWaterMarkPopupWindow;
    private ProgressBar mRemoveWaterMarkPb;
    private RelativeLayout mRlIntroduce;
    private LottieAnimationView mEditPurchaseLottieView;

    private ImageView mEditPurchaseStoreIv;
    public boolean mEditPurchaseStateChange;

    private Snackbar mPermissionSnackBar;

    //提示工具数量
    private int mToolFindCount;
    private int mToolBrushCount;
    private GivePaintGiftPopup mGivePaintGiftPop;
    /**
     * Each hint-granting SKU follows the same order: raise mToolFindCount, copy it into
     * mAppInfoBean when present, persist through GreenDaoUtils, refresh the shown count, then
     * track the hints acquired. Unknown SKUs change nothing but still get the generic success
     * dialog.
     */
    private void checkPurchaseSku(PurchaseBean purchaseBean) {
        if (purchaseBean == null) {
            return;
        }
        PainByNumberInfoBean appInfoBean;
        switch (purchaseBean.getPurchaseSku()) {
            case "first_purchase_430":
            case "first_purchase_new_tool":
                mEditPurchaseStateChange = true;
                //首次购买
                PaintPrefs.setFirstPurchase(this, false);
                // First-purchase tool packs also mark the user special and hide the banner, like
                // the no-ad SKUs.
                PaintPrefs.setSpecialUser(this, true);
                int firstPurchaseTool = mToolFindCount + mPurchaseBean.getHintCount();
                mToolFindCount = firstPurchaseTool;
                appInfoBean = this.mAppInfoBean;
                if (appInfoBean != null) {
                    appInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                hideBanner();
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "a_first_purchase":
            case "first_purchase":
            case "test_first_purchase":
                mEditPurchaseStateChange = true;
                int hintTotal = mToolFindCount + mPurchaseBean.getHintCount();
                mToolFindCount = hintTotal;
                appInfoBean = this.mAppInfoBean;
                if (appInfoBean != null) {
                    appInfoBean.setEditHintCount(hintTotal);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                //首次购买
                PaintPrefs.setFirstPurchase(this, false);
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "noAd":
            case "a_noAd":
            case "test_noad":
                //去广告
                mEditPurchaseStateChange = true;
                PaintPrefs.setSpecialUser(this, true);
                hideBanner();
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                break;
            case "hint_500_noAd":
            case "hint_200_noAd":
            case "hint_80_noAd":
            case "hint_10":
            case "a_hint_500_noAd":
            case "a_hint_200_noAd":
            case "a_hint_80_noAd":
            case "a_hint_10":
            case "test_hint_80_noAd":
            case "test_hint_10":
            case "discount_gift_new_tool":
                mToolFindCount += mPurchaseBean.getHintCount();
                appInfoBean = this.mAppInfoBean;
                if (appInfoBean != null) {
                    appInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "one_gift":
                //消耗型礼包1
                PaintPrefs.setIsHasBuyOneGift(this, true);
                int giftTotal = this.mToolFindCount + this.mPurchaseBean.getHintCount();
                this.mToolFindCount = giftTotal;
                appInfoBean = this.mAppInfoBean;
                if (appInfoBean != null) {
                    appInfoBean.setEditHintCount(giftTotal);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                this.trackUserHintAcquired(this.mPurchaseBean.getHintCount());
                break;
            case "weeks_card":
                //周卡
                long netTime;
                // A repeat weekly-card purchase only extends the duration by 7 days, so 7 becomes
                // 14. The start date stays as it was.
                if (PaintPrefs.isHasBuyWeeksCard(this)) {
                    int buyWeeksCardDuration = PaintPrefs.getBuyWeeksCardDuration(this);
                    PaintPrefs.setBuyWeeksCardDuration(this, buyWeeksCardDuration + 7);
                } else {
                    // This one-shot flag routes the tail of the method to the first-week popup. It
                    // is cleared again below.
                    isNotAgainBuyWeeksCard = true;

                    netTime = PaintPrefs.getNetTime(this);
                    // A net time of 0 means none is stored, so the device clock is used as the
                    // card's start date.
                    PaintPrefs.setBuyWeeksCardDate(this, 0L == netTime ? System.currentTimeMillis() : netTime);
                    PaintPrefs.setIsHasBuyWeeksCard(this, true);
                    PaintPrefs.setBuyWeeksCardDuration(this, 7);
                }
                break;
            default:
                break;
        }

        // A weekly-card purchase keeps the purchase popup open unless it was the first buy, which
        // dismisses it below.
        if (!purchaseBean.getPurchaseSku().equals("weeks_card")) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }
        }

        if (isNotAgainBuyWeeksCard) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }
            isNotAgainBuyWeeksCard = false;

            // The value passed is the hint count divided by 7 with integer division, so 20 gives
            // 2.
            showWeekCardFirstPop(mEditLayout, this, purchaseBean.getHintCount() / 7);
        } else {
            if (purchaseBean.getPurchaseSku().equals("one_gift")) {
                showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
            } else {
                showPurchaseSuccessDialog(getString(R.string.string_23));
            }
        }
    }

    private boolean checkReadPhoneStatePermission() {
        // Below M, runtime permissions do not exist, so the permission counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only the watermark reward can be settled here. It counts only while its progress bar is
     * visible and its popup is showing, and it hides that popup as a side effect.
     */
    private boolean checkShowRewardCondition() {
        switch (mRewardCategory) {
            case WATER_MARK:
                if (mRemoveWaterMarkPb != null && mRemoveWaterMarkPb.getVisibility() == View.VISIBLE && mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
                    hideWaterMarkRewardPopupWindow();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void checkUserPermission() {
        // Nothing is done while a permission snackbar is shown.
        if (mPermissionSnackBar != null && mPermissionSnackBar.isShown()) {
            return;
        }
        // From API 33 the check is for READ_MEDIA_IMAGES. From M to 32 it is for the external
        // storage permissions. Below M, permissions are granted at install, so the code goes
        // straight on.
        if (Build.VERSION.SDK_INT >= 33) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if (readPermission == PackageManager.PERMISSION_GRANTED) {
                // Once access is granted, an already saved video is shared. Otherwise the video is
                // generated first.
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {
                // Request code 100 identifies this request in the permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 100);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED) {
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        } else {
            if (mIsSaveSuccess) {
                shareMp4();
            } else {
                initMp4();
            }
        }
    }

    private void clearBanner(long delayTime) {
        //移除banner消息
        mHandler.removeMessages(172);
        showGoneAnimation(mBannerContainer, delayTime);
    }

    private void colorBlockFinishPaint(int pathId, int selectPathId) {
        // Negative ids mean no block, so nothing is removed or selected.
        if (pathId < 0 || selectPathId < 0) {
            return;
        }
        mSvgColorAdapter.remove(pathId);

        // A next color is picked only while unpainted paths remain. -1 means no candidate.
        if (mPathPaintCount != mPathTotalCount) {
            int nextPathId = selectNextColorId(pathId, selectPathId);
            if (nextPathId != -1) {
                // Redraw and adapter refresh happen only when the selection actually changes.
                if (mPathView != null && mPathView.getSelectPathId() != nextPathId) {
                    mPathView.setSelectPathId(nextPathId);
                    mPathView.invalidate();
                }

                if (mSvgColorAdapter != null && mSvgColorAdapter.getClickPathId() != nextPathId) {
                    mSvgColorAdapter.setClickPathId(nextPathId);
                    mSvgColorAdapter.notifyDataSetChanged();
                }
            }
        }

        if (mSvgColorRecyclerView != null) {
            // The list animation flag is cleared on every valid call, even when painting is
            // complete.
            mSvgColorRecyclerView.setAnimationIng(false);
        }
    }

    private void completeReward() {
        // The incremented reward_watched count is pushed as a user property on every completed
        // reward, whatever its category.
        if (mUserPropertyBean != null) {
            int rewardWatched = mUserPropertyBean.getReward_watched();
            mUserPropertyBean.setReward_watched(rewardWatched + 1);
            EventUtils.setUserProperties(this, "reward_watched", mUserPropertyBean.getReward_watched());
        }

        PainByNumberInfoBean appInfoBean;
        if (mRewardCategory == RewardCategory.PURCHASE_REWARD) {
            hideStoreWindow();

            //商店弹窗中惊喜礼物
            appInfoBean = this.mAppInfoBean;
            if (appInfoBean != null) {
                mToolFindCount++;
                appInfoBean.setEditHintCount(mToolFindCount);
            }

            trackUserHintAcquired(1);
            getColorHintToolCountInfo(1);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
            //展开的colorGroupLayout，增加2个提示工具
            appInfoBean = this.mAppInfoBean;
            if (appInfoBean != null) {
                mToolFindCount += 2;
                appInfoBean.setEditHintCount(mToolFindCount);
            }

            trackUserHintAcquired(2);
            getColorHintToolCountInfo(2);
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT) {
            trackEditEvent(EditEvent.TOOL_GIFT_POP_SHOW);
            // The gift popup needs a live window, so nothing is shown once the activity is
            // finishing or destroyed.
            if (!isFinishing() && !isDestroyed()) {
                mGivePaintGiftPop = new GivePaintGiftPopup(this, toolType, toolNum);
                EventUtils2.trackTask("reward_location", "position", "hint_3_double");

                mGivePaintGiftPop.showGiftPop(mEditLayout, new GivePaintGiftPopup.GiftActionListener() {
                    @Override
                    public void onGiftReceived(int model, int number, boolean fromBonus) {
                        addGiftTool(model, number, false);
                        if (fromBonus) {
                            EventUtils2.trackTask("reward_error", "position", "hint_3_double", "error_code", 505);
                        }
                        //下一个延迟结束时间
                        Handler handler = mHandler;
                        if (handler != null) {
                            // The configured delay is in seconds and is scaled to milliseconds, so
                            // a delay of 30 posts after 30000 ms.
                            handler.postDelayed(() -> scheduleNextGiftPosition(), PaintPrefs.getShowToolGiftDelay() * 1000);
                        }
                    }

                    @Override
                    public void onGiftGive(int model, int addHintTool) {
                        // Setting PAINT_GIFT_DOUBLE makes the next completed reward add this
                        // popup's tool type and number again through addGiftTool.
                        mRewardCategory = RewardCategory.PAINT_GIFT_DOUBLE;
                        trackEditEvent(EditEvent.TOOL_GIFT_DOUBLE_TAP);
                        showRewardAd("RC_DOUBLE_GIFT");
                    }

                    private void scheduleNextGiftPosition() {
                        calculateNextPaintGiftPosition();
                    }
                });
            }
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {
            if (mGivePaintGiftPop != null) {
                addGiftTool(mGivePaintGiftPop.getType(), mGivePaintGiftPop.getNum(), true);
                //下一个延迟结束时间
                if (mHandler != null) {
                    mHandler.postDelayed(() -> calculateNextPaintGiftPosition(), PaintPrefs.getShowToolGiftDelay() * 1000);
                }
            }
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            hideWaterMarkRewardPopupWindow();
            if (mPathView != null) {
                mPathView.setUserSubscription(true);
                mPathView.invalidate();
            }
        } else if (mRewardCategory == RewardCategory.TOOL_BRUSH) {
            // The brush count rises only when an app info row exists in the database. The tool
            // then switches straight to brush mode.
            PainByNumberInfoBean infoBean = GreenDaoUtils.queryAppInfoBean();
            if (infoBean != null) {
                mToolBrushCount += 1;
                appInfoBean = this.mAppInfoBean;
                if (appInfoBean != null) {
                    appInfoBean.setToolBrushCount(mToolBrushCount);
                }
            }

            trackUserBrushAcquired(1);
            setToolMode(TOOL_BRUSH);
            getColorHintToolCountInfo(1);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            //工具栏，增加1个提示工具
            appInfoBean = this.mAppInfoBean;
            if (appInfoBean != null) {
                mToolFindCount++;
                appInfoBean.setEditHintCount(mToolFindCount);
            }

            trackUserHintAcquired(1);
            getColorHintToolCountInfo(1);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            //奖励弹窗，增加3个
            appInfoBean = this.mAppInfoBean;
            if (appInfoBean != null) {
                mToolFindCount += 3;
                appInfoBean.setEditHintCount(mToolFindCount);
            }
            trackUserHintAcquired(3);
            getColorHintToolCountInfo(3);
        }
        // The category is reset after every completion so a repeated callback grants nothing more.
        mRewardCategory = RewardCategory.NONE;
    }

    private void checkPaintCompletion() {
        // Equal counts mean every path is painted. Brushing stops before the finish flag is shown.
        if (mPathPaintCount == mPathTotalCount) {//完成上色

            stopBrushMode(true);
            showFinishFlag(1000);
        } else if (!isColorItemFinish && isBrushing) {
            //继续走画笔逻辑
            if (mPathView != null) {
                mPathView.paintTimedPath();
            }
        }
    }


    private void dismissThemeIntroduceAnimation(View lottieTop, View lottieLeft, View lottieRight, LinearLayout layoutGuide, LottieAnimationView lottieView) {
        if (mRlIntroduce.getVisibility() == View.GONE) {
            startTemplateParse();
        } else {
            PropertyValuesHolder y0 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", 0f, -100f);
            //introduce
            ObjectAnimator anim0 = ObjectAnimator.ofPropertyValuesHolder(mRlIntroduce, y0);
            anim0.setDuration(500);
            anim0.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the introduce layout at the end makes later calls take the GONE
                    // branch and start parsing at once.
                    mRlIntroduce.setVisibility(View.GONE);
                }
            });

            //toImageAudio
            ObjectAnimator anim1 = null;
            if (mIsAudioPic) {
                anim1 = ObjectAnimator.ofPropertyValuesHolder(lottieTop, y0, y);
                anim1.setDuration(500);
            }
            //layoutGuide
            ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(layoutGuide, y0, y);
            anim2.setDuration(500);
            //lottieRight
            ObjectAnimator anim3 = ObjectAnimator.ofPropertyValuesHolder(lottieRight, y0, y);
            anim3.setDuration(500);

            //lottieLeft
            ObjectAnimator anim4 = ObjectAnimator.ofPropertyValuesHolder(lottieLeft, y0, y);
            anim4.setDuration(500);
            anim4.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieView.cancelAnimation();
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            if (anim1 == null) {
                // Each before() is relative to anim2, so anim3, anim4 and anim0 all start together
                // once the guide fade ends. With every duration at 500, the whole dismissal takes
                // about 1000 ms, and anim1 runs alongside anim2 when present.
                animatorSet.play(anim2).before(anim3).before(anim4).before(anim0);
            } else {
                animatorSet.play(anim2).with(anim1).before(anim3).before(anim4).before(anim0);
            }

            animatorSet.start();

            // The set is already started, but it finishes on later frames, so this end listener
            // still runs and starts template parsing only after every fade is done.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startTemplateParse();
                }
            });
        }
    }

    private RelativeLayout enableAudioIcon(PointF p, Drawable bg, Drawable pic, int y, String assetsName, int position) {
        RelativeLayout audioLayout = new RelativeLayout(this);
        // The layout takes the background's intrinsic size, and the background must be non-null.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
        rlp.leftMargin = (int) p.x;
        // The icon is lifted y background heights above the point: p.y 500, y 1 and height 80 give
        // a top margin of 420.
        rlp.topMargin = (int) p.y - y * bg.getIntrinsicHeight();
        audioLayout.setLayoutParams(rlp);
        ImageView img1 = new ImageView(this);
        img1.setImageDrawable(bg);
        audioLayout.addView(img1);

        ImageView img2 = new ImageView(this);
        img2.setImageDrawable(pic);
        audioLayout.addView(img2);

        // This third view is centered over the background and pic, and it serves as the target of
        // the audio lottie.
        ImageView img3 = new ImageView(this);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
        rlp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        img3.setLayoutParams(rlp2);
        audioLayout.addView(img3);

        assembleAudioLottie("share", img3, assetsName, audioLayout, position);
        return audioLayout;
    }

    private void openAppSettings(View view) {
        //引导用户到设置中去进行设置
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details screen, where permissions denied before
        // can be granted.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK lets the settings screen open as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
