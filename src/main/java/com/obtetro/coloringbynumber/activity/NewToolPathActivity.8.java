package com.obtetro.coloringbynumber.activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.ShareV2Fragment;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPop;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;

/**
 * Base class for the coloring screen. It tracks paint progress, hint and brush tools, gift and
 * watermark rewards, share popups, and back handling across ad callbacks.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {

    public PathViewPro mPathView;
    public AdapterSelectPaintColor mSvgColorAdapter;

    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private FrameLayout mBannerContainer;
    private TextView tv_tool_find_num, tv_gift_time_down;
    private LottieAnimationView mRewardHintRl, mLottieGiftReward_1;

    private boolean isBrushing;
    private CountDownTimer mBrushTimer;
    public int mPathPaintCount, mPathTotalCount;
    private View lottie_gift_reward_1_recover;
    private ConstraintLayout mLottieGiftIdleVg, mLottieGiftMoveVg;
    private ArrayList<SvgEntity.BlockInfo> mSvgColorInfoArrayList;
    private ShareV1Fragment mShareV1Fragment;
    private ShareV2Fragment mShareV2Fragment;
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private GivePaintGiftPop mGivePaintGiftPop;

    public boolean mIsInSave;         // 是否正在保存中
    public boolean mIsGenerateVideo;  // 是否正在生成视频
    private int mToolFindCount;          // 提示次数
    private Disposable newUserFirstPaintRecordTimeDisposable;
    private boolean mIsObserveInterstitialCloseEvent;       // 插屏关闭后发送消息
    public boolean mIsObserveInterstitialInForTheme;        // 插屏关闭后加载图片信息
    public boolean mIsObserveInterstitialInForAudioPic;     // 插屏关闭后解析模板
    private boolean mIsObserveInterstitialInForHintAnim;    // 插屏关闭后处理提示动画
    private CountDownTimer mPaintGiftTimeDown;              // 礼物倒计时
    private AutoChangeSourceImageView mAutoChangeSourceImageView;
    private LottieAnimationView mAudioSoundPrepareLottie;

    private int mToolBrushCount;         // 刷子次数
    private boolean mIsInShare;                             // 是否正在分享
    private BaseColorListView mSvgColorRecyclerView;
    private boolean mIsCancelAudioAnimation;
    private String mPicFlag;

    private String downLoadUrl;
    private String mClickUrl;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mPathView != null) {
            mPathView.recycleTiles();
        }
    }

    @Override
    public void onAllColorFinish() {
        if (mPathView.getSvgEntity() == null) {
            return;
        }
        if (mSvgColorInfoArrayList == null) {
            return;
        }
        if (mSvgColorRecyclerView == null) {
            return;
        }
        if (mSvgColorAdapter == null) {
            return;
        }
        // The total and every per-color count go back to zero first; without this the recount
        // below would add onto the old values.
        mPathPaintCount = 0;
        for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
            SvgEntity.BlockInfo blockInfo = mSvgColorInfoArrayList.get(i);
            blockInfo.setPaintedCount(0);
        }
        // Null and unpainted paths are skipped. A painted path adds one to the total and one to
        // every BlockInfo with the same color. For example, two red and one blue painted path give
        // red 2, blue 1 and a total of 3.
        for (int i = 0; i < mPathView.getSvgEntity().getPathList().size(); i++) {
            SvgPath svgPath = (SvgPath) mPathView.getSvgEntity().getPathList().get(i);
            if (svgPath != null && svgPath.isPainted()) {
                mPathPaintCount++;
                if (mSvgColorInfoArrayList != null) {
                    for (int j = 0; j < mSvgColorInfoArrayList.size(); j++) {
                        SvgEntity.BlockInfo blockInfo = mSvgColorInfoArrayList.get(j);
                        int colorTemp = blockInfo.getColor();
                        if (colorTemp == svgPath.getColor()) {
                            int count = blockInfo.getPaintedCount();
                            blockInfo.setPaintedCount(count + 1);
                        }
                    }
                }
            }
        }
        recordPathProgress();
        // The finish flag shows only when every path is painted. With 3 of 3 painted,
        // showFinishFlag(1000) runs; with 2 of 3 it does not.
        if (mPathPaintCount == mPathTotalCount) {
            showFinishFlag(1000);
        }
    }

    @Override
    protected void onDestroy() {
        AdsManager2.clearUserListener();

        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
            mPaintGiftTimeDown = null;
        }
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.dismiss();
        }
        if (mBrushTimer != null) {
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
        if (mAutoChangeSourceImageView != null) {
            mAutoChangeSourceImageView.freeMemory();
        }
        if (newUserFirstPaintRecordTimeDisposable != null) {
            newUserFirstPaintRecordTimeDisposable.dispose();
            newUserFirstPaintRecordTimeDisposable = null;
        }
        // The path view is released after the other resources and before the base class tears
        // down.
        if (mPathView != null) {
            mPathView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLongPress(int colorValue) {
        // The item animator is read before the null check, so a null mSvgColorRecyclerView is not
        // guarded.
        RecyclerView.ItemAnimator itemAnimator = mSvgColorRecyclerView.getItemAnimator();
        if (mSvgColorAdapter == null || itemAnimator == null) {
            return;
        }
        // Only the first block with the pressed color is used.
        for (SvgEntity.BlockInfo blockInfo : mSvgColorAdapter.getData()) {
            if (blockInfo.getColor() == colorValue) {
                trackEditEvent(EditEvent.LONG_PRESS);
                int position = mSvgColorAdapter.getData().indexOf(blockInfo);
                notifyPathViewUpdateItem(colorValue, position);
                // Scrolling waits for the item change animation to finish so it does not jump
                // mid-animation.
                mHandler.postDelayed(() -> scrollToLongPressColor(position), itemAnimator.getChangeDuration());
                break;
            }
        }

    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout bannerContainer) {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(bannerContainer);
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {
        PaintLyLog.logDebug("NewToolPathActivity", "onAdLoadSuccess = " + adType);
        // Any reward-video load refreshes the tool icons. If checkShowRewardCondition allows it,
        // the watermark reward video is shown at once.
        if (adType == AdType.REWARD_VIDEO) {
            adLoadChangeToolState();
            if (checkShowRewardCondition()) {
                AdsManager2.showRewardVideo2(
                        this,
                        "RV_REMOVE_WATER",
                        "watermark",
                        result -> onRemoveWaterMarkRewardResult(result),
                        null);
            }
        }
    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int i, String s) {
        // A failed banner or native banner leaves the container empty. Failures of other ad types
        // change nothing here.
        if (adType == AdType.BANNER) {
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        } else if (adType == AdType.NATIVE_BANNER) {
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
            resetTimeLoop();
            mHandler.sendEmptyMessage(159);
        } else if (adType == AdType.INTERSTITIAL) {
            if (mHandler != null) {
                mHandler.removeMessages(191);
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (isBrushing && view.getId() != R.id.iv_tool_brush
                && view.getId() != R.id.id_back
                && view.getId() != R.id.iv_tool_find
                && view.getId() != R.id.lottie_gift_idle_vg) {
            return;
        }

        if (mIsGenerateVideo) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_share_douyin:
            case R.id.rl_save:
            case R.id.rl_share_local:
            case R.id.rl_social:
                sharePic(view);
                break;
            case R.id.recommend_iv:
                requestSkipSplashAd(true);
                EventUtils.track(this, "tap_testin_ad", "location", "edit");
                if (TextUtils.isEmpty(mClickUrl)) {
                    // A fixed landing URL is used when no click URL was set.
                    mClickUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
                }
                AppUtils.openDeepLink(this, "", mClickUrl);
                break;
            case R.id.edit_store_iv:
                if (mIsInShare) {
                    return;
                }
                EventUtils.purchaseSource = EventUtils.PurchaseSource.STORE;
                EventUtils.track(this, "check_store", "sd_icon_id", "editor");
                break;
            case R.id.share_cancel_iv:
                startNextActivity(false);
                break;
            case R.id.share_next_tv:
                trackEditEvent(EditEvent.TAP_NEXT);
                startNextActivity(true);
                break;
            case R.id.iv_tool_brush:
                if (mIsInShare) {
                    return;
                }
                // On restricted channels brushing starts without checking or spending
                // mToolBrushCount.
                if (ChannelUtils.isRestrictedChannel(this)) {
                    if (isBrushing) {
                        return;
                    }
                    EventUtils2.trackEvent("use_pop", "type", "brush");
                    startBrushMode();
                    setToolMode(3);
                    return;
                }

                // The tool mode switches to brush even when the count is zero and a reward ad is
                // shown instead.
                setToolMode(3);
                if (mToolBrushCount > 0) {
                    if (isBrushing) {
                        return;
                    }
                    trackEditEvent(EditEvent.TAP_BRUSH);
                    EventUtils2.trackEvent("use_pop", "type", "brush");
                    startBrushMode();
                } else {
                    // The category is set before the ad so that completeReward grants the brush.
                    mRewardCategory = RewardCategory.TOOL_BRUSH;
                    trackEditEvent(EditEvent.GET_BRUSH);
                    EventUtils2.trackTask("reward_location", "position", AdsManager2.INSTANCE.sceneToHint("rv_tool_brush"));
                    showRewardAd("rv_tool_brush");
                }
                break;
            case R.id.iv_tool_find:
                if (mIsInShare) {
                    return;
                }
                // The category is set before every branch, including those that show no ad.
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;

                setToolMode(1);
                // While brushing, a find tap shows the hint ad only when no hints are left;
                // otherwise it does nothing.
                if (isBrushing) {
                    if (mToolFindCount == 0) {
                        trackEditEvent(EditEvent.GET_HINT_1);
                        EventUtils2.trackTask("reward_location", "position", AdsManager2.INSTANCE.sceneToHint("RV_TOOL_LIGHT"));
                        showRewardAd("RV_TOOL_LIGHT");
                    }
                    return;
                }
                // On these channels a hint is used without spending mToolFindCount.
                if (ChannelUtils.isToufangChannel(this) || ChannelUtils.isRestrictedChannel(this)) {
                    EventUtils2.trackEvent("use_pop", "type", "tips");
                    mPathView.focusSelected();
                    return;
                }
                if (mToolFindCount > 0) {
                    if (MickeyActivityPrefs.isIpActivityStart()) {
                        checkMickeyState();
                    }
                    mToolFindCount--;
                    trackEditEvent(EditEvent.USE_HINT);
                    if (mPathView != null) {
                        EventUtils2.trackEvent("use_pop", "type", "tips");
                        mPathView.focusSelected();
                        if (mUserPropertyBean != null) {
                            mUserPropertyBean.setHint_used(mUserPropertyBean.getHint_used() + 1);
                            EventUtils.setUserProperties(this, "hint_used", mUserPropertyBean.getHint_used());
                        }

                    }
                    tv_tool_find_num.setText(String.valueOf(mToolFindCount));
                    // The hint icon switches to its ad state once the last hint is spent.
                    if (mToolFindCount <= 0) {
                        showToolAdState(1);
                    }
                    if (mAppInfoBean != null) {
                        mAppInfoBean.setEditHintCount(mToolFindCount);
                        EventUtils.setUserProperties(this, "hint_own", mAppInfoBean.getEditHintCount());
                    }
                    return;
                }
                trackEditEvent(EditEvent.GET_HINT_1);
                EventUtils2.trackTask("reward_location", "position", AdsManager2.INSTANCE.sceneToHint("RV_TOOL_LIGHT"));
                showRewardAd("RV_TOOL_LIGHT");
                break;
            case R.id.lottie_gift_idle_vg: {
                mLottieGiftIdleVg.setVisibility(View.GONE);
                tv_gift_time_down.setVisibility(View.GONE);
                // The gift countdown is stopped so it cannot fire while the reward ad is pending.
                if (mPaintGiftTimeDown != null) {
                    mPaintGiftTimeDown.cancel();
                }
                mRewardCategory = RewardCategory.PAINT_GIFT;
                trackEditEvent(EditEvent.TOOL_GIFT_TAP);
                showRewardAd("rv_gift");
                return;
            }
            case R.id.lottie_gift_move_vg: {
                // Listeners are removed first so a finishing gift animation cannot move the view
                // again. The view is then reset to the window position of the recover anchor at
                // scale 1 and hidden.
                if (mLottieGiftReward_1 != null) {
                    mLottieGiftReward_1.removeAllAnimatorListeners();
                }
                if (lottie_gift_reward_1_recover != null) {
                    int[] location = new int[2];
                    lottie_gift_reward_1_recover.getLocationInWindow(location);
                    mLottieGiftMoveVg.setScaleX(1f);
                    mLottieGiftMoveVg.setScaleY(1f);
                    mLottieGiftMoveVg.setX(location[0]);
                    mLottieGiftMoveVg.setY(location[1]);
                    mLottieGiftMoveVg.clearAnimation();
                    mLottieGiftMoveVg.setVisibility(View.INVISIBLE);
                }

                mRewardCategory = RewardCategory.PAINT_GIFT;
                trackEditEvent(EditEvent.TOOL_GIFT_TAP);
                showRewardAd("rv_gift");
                return;
            }
            case R.id.iv_help:
                showGuidePop(true);
                break;
            case R.id.popup_hint_animation_view:
                if (mRewardHintRl != null) {
                    mRewardHintRl.pauseAnimation();
                    mRewardHintRl.setVisibility(View.GONE);
                }
                if (mIsInShare) {
                    return;
                }
                trackEditEvent(EditEvent.GET_HINT_2);
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_LEFT;
                showRewardAd("RV_TOOL_DOWN");
                break;
            case R.id.audio_pic_finish_fl:
                // The finish audio starts at most once per screen, and not while a sound is
                // already playing or preparing.
                if (mIsCancelAudioAnimation) {
                    return;
                }
                if (mSoundServer.isPlaying() || mSoundServer.isPreparing()) {
                    return;
                }
                mIsCancelAudioAnimation = true;
                findViewById(R.id.iv_audio_play_click_iv).setVisibility(View.GONE);
                mAudioSoundPrepareLottie.cancelAnimation();
                mAudioSoundPrepareLottie.setVisibility(View.GONE);
                LottieAnimationView lottieAnimationView = findViewById(R.id.lottie_audio_playing);
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
                mSoundServer.play(getSpecifiedAudioUrl(1), mp -> {
                    onAudioPlayComplete(lottieAnimationView, mp);
                });
                break;
            case R.id.purchase_cancel_iv: {
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                }
                return;
            }
            case R.id.id_back:
                if (mIsInShare) {
                    return;
                }
                startNextActivity(true);
                break;
            case R.id.promotion_iv: {
                // With no download URL, the promotion prefs decide what opens; otherwise the URL
                // is opened and the tap is tracked.
                if (TextUtils.isEmpty(downLoadUrl)) {
                    PromotionPrefs.openPromotionApp(this, "float_icon", mPicFlag);
                } else {
                    EventUtils.track(this, "1001_Jump_button", "themename", mPicFlag);
                    AppUtils.openAppOrUrl(this, "", downLoadUrl);
                }
                break;
            }
            case R.id.remove_water_mark_rl:
                mRewardCategory = RewardCategory.WATER_MARK;
                showRewardAd("RV_REMOVE_WATER");
                break;
            case R.id.remove_water_mark_dismiss_iv:
                // Dismissing the watermark offer is tracked as a reward error with code 505, the
                // same code back-press dismissals use.
                EventUtils2.trackTask("reward_error", "position", "watermark", "error_code", 505);
                hideWaterMarkRewardPopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        resetTimeLoop();
        LogUtil.logInfo("onComplete");
        if (adType == AdType.REWARD_VIDEO) {
            trackRewardImpression(true);
            completeReward();
        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        LogUtil.logInfo("onAdClose");
        resetTimeLoop();
        if (adType == AdType.INTERSTITIAL) {
            if (mHandler != null) {
                mHandler.removeMessages(191);
            }
            // The theme and audio branches return early, so the new-user reward pref and the
            // close-event message below are skipped for those closes.
            if (mIsObserveInterstitialInForTheme) {
                mIsObserveInterstitialInForTheme = false;
                getImgInfo();
                return;
            }
            if (mIsObserveInterstitialInForAudioPic) {
                mIsObserveInterstitialInForAudioPic = false;
                startTemplateParse();
                return;
            }
            if (mIsObserveInterstitialInForHintAnim) {
                mIsObserveInterstitialInForHintAnim = false;
                // The delayed message is sent only when no hints are left and banners are allowed,
                // 3000 ms after the close.
                if (mToolFindCount == 0 && AdsManager2.isBannerAllowed(this)) {
                    mHandler.sendEmptyMessageDelayed(189, 3000);
                }
            }
            PaintPrefs.setIsNewUserFirstReward143(this, false);
            if (mIsObserveInterstitialCloseEvent) {
                mIsObserveInterstitialCloseEvent = false;
                mHandler.sendEmptyMessage(137);
            }
        }
    }

    /**
     * The order of these checks matters. Brushing swallows back before anything else. The base
     * class gets the next chance. A showing purchase dialog blocks back without being dismissed.
     * Saving or generating video also blocks it. After that, each open popup closes one per press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBrushing) {
                return true;
            }
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            if (mPurchaseDialog != null && mPurchaseDialog.isShowing()) {
                return true;
            }
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
                return true;
            }
            if (weekCardFirstPopWindow != null && weekCardFirstPopWindow.isShowing()) {
                weekCardFirstPopWindow.dismiss();
                return true;
            }
            if (mIsInSave || mIsGenerateVideo) {
                return true;
            }
            if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
                mRemoveWaterMarkPopupWindow.dismiss();
                return true;
            }
            if (mGivePaintGiftPop != null && mGivePaintGiftPop.isShowing()) {
                EventUtils2.trackTask("reward_error", "position", "hint_3_double", "error_code", 505);
                mGivePaintGiftPop.dismiss();
                return true;
            }
            if (mShareV1Fragment != null && mShareV1Fragment.isShowWaterMarkRewardWindow()) {
                EventUtils2.trackTask("reward_error", "position", "watermark", "error_code", 505);
                mShareV1Fragment.hideWaterMarkRewardWindow();
                return true;
            }
            if (mShareV2Fragment != null && mShareV2Fragment.isShowWaterMarkRewardWindow()) {
                EventUtils2.trackTask("reward_error", "position", "watermark", "error_code", 505);
                mShareV2Fragment.hideWaterMarkRewardWindow();
                return true;
            }
            // Back is always consumed here, so the default finish never runs and leaving goes
            // through startNextActivity.
            startNextActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
