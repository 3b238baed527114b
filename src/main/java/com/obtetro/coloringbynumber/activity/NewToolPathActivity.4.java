package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.fragment.RatingDialogFragment;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.callback.CanvasListener;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopup;
import com.paint.number.color.draw.R;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import kotlin.Unit;

public abstract class NewToolPathActivity extends BaseActivity implements
        View.OnClickListener,
        AdLoadListener,
        PurchaseRewardListener,
        CanvasListener {

    public PathViewPro mPathView;

    private ConstraintLayout mClTask2Finish;

    private Guideline mGlHorizontal;
    private Guideline mGlVertical;
    private LottieAnimationView mAnimViewColorFinish;

    public boolean mIsAudioPic = false;

    /**
     * 是否是故事
     */
    public boolean isStory;
    public boolean isTextureTemplate;

    public boolean isRecordFirstPicEvent = false;

    private ViewStub mVsTask2Finish;

    private int toolType;
    private int toolNum;
    private int brushContinueTime;
    private long giftShowTime;

    public AdapterSelectPaintColor mSvgColorAdapter;

    private float entityWidth = 500, entityHeight = 500;

    private long startTime = 0L;
    private boolean isEditInto = true;
    private PointF singleColorDismissPointF = new PointF();

    private void initRewardHintRlLottie() {
        mRewardHintRl = findViewById(R.id.popup_hint_animation_view);
        mRewardHintRl.setOnClickListener(this);
        // Starts not clickable and is set back to not clickable whenever the hint animation ends.
        mRewardHintRl.setClickable(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRewardHintRl.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRewardHintRl.setLayoutParams(params);
        mRewardHintRl.setAnimation("popup_hint_2.json");
        mRewardHintRl.setRenderMode(RenderMode.HARDWARE);
        mRewardHintRl.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                EventUtils2.trackTask("reward_error", "position", "hint_2", "error_code", 505);
                mRewardHintRl.setClickable(false);
            }
        });
    }

    private void initTask2FinishLayoutAndShow() {
        // A ViewStub can inflate only once. The mClTask2Finish null check prevents a second
        // inflate, and message 197 is sent whether or not inflation happened.
        if (mVsTask2Finish != null) {
            if (mClTask2Finish == null) {
                mVsTask2Finish.setOnInflateListener((stub, inflated) -> {
                    bindTask2FinishView(stub, inflated);
                });
                mVsTask2Finish.inflate();
            }
            mHandler.sendEmptyMessageDelayed(197, 0);
        }
    }

    private void initToolGif() {
        // Refreshes the tool counts before the gift check reads mPaintGiftCount.
        initCurSvgToolNumber();

        LogUtil.logInfo("礼物数量:" + mPaintGiftCount);
        // Restricted channels are forced to zero gifts, so no gift animation starts.
        if (ChannelUtils.isRestrictedChannel(this)) {
            mPaintGiftCount = 0;
        }
        if (mPaintGiftCount > 0) {
            if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0) {
                Random random = new Random();
                int tempInt = 0;
                // Picks a random palette index among the first 6 colors, or among all of them when
                // there are fewer. The size check above keeps nextInt's bound positive.
                if (mSvgColorInfoArrayList.size() < 6) {
                    tempInt = random.nextInt(mSvgColorInfoArrayList.size());
                } else {
                    tempInt = random.nextInt(6);
                }
                if (mSvgColorAdapter != null) {
                    trackEditEvent(EditEvent.TOOL_GIFT_ACTIVE);
                    mSvgColorAdapter.startGifAnimation(tempInt);
                }
            }
        }
    }

    /**
     * 初始化 探测道具和画笔道具的次数
     */
    private void initToolState() {
        // Counts come from mAppInfoBean when present. Otherwise the current field values are kept.
        if (mAppInfoBean != null) {
            mToolFindCount = mAppInfoBean.getEditHintCount();
            mToolBrushCount = mAppInfoBean.getToolBrushCount();
        }
        // A count of zero or less switches that tool to its ad state instead of showing a number.
        if (mToolFindCount <= 0) {
            showToolAdState(1);
        } else {
            tv_tool_find_num.setText(String.valueOf(mToolFindCount));
        }
        if (mToolBrushCount <= 0) {
            showToolAdState(3);
        } else {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
        setToolMode(1);
    }

    /**
     * 加载道具配置数据
     */
    private void initToolTypeAndNum() {
        // Converts seconds to milliseconds, e.g. 5 becomes 5000.
        giftShowTime = PaintPrefs.getGiftShowSeconds(this) * 1000;
        toolType = 1;
        toolNum = PaintPrefs.getEditGiftCount(this);
        brushContinueTime = PaintPrefs.getBrushUseTime();
        // Always overwrites the toolType and toolNum set just above with a random pick.
        reCalculateToolTypeAndNum();
    }

    private void sendTimeMessage() {
        mHandler.sendEmptyMessage(102);
    }

    private Unit onRatingDismissed() {
        next();
        return null;
    }

    private void onAutoPaintClick(View view) {
        autoPaint();
    }

    private Unit onAdClosed(String adType) {
        // Only the "out" ad type continues to next(). Other types leave the user on this page.
        if (adType.equals("out")) {
            next();
        }
        return null;
    }

    private void next() {

        // Records whether the first picture was finished only when the first-pic flag is set and
        // checkPicError() reports no error.
        if (isRecordFirstPicEvent && !checkPicError()) {
            if (mPathView != null) {
                if (!mPathView.isFinished()) {
                    trackEditEvent(EditEvent.FIRST_PIC_UNDONE);
                }
                EventUtils.setUserProperties(this, "firstpic_done", mPathView.isFinished() ? "y" : "n");
            }
        }


        // Timers, the SVG load, and animation listeners are stopped before leaving, so none of
        // them fire after navigation.
        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
            mPaintGiftTimeDown = null;
        }
        if (mLoadSvgDisposable != null) {
            mLoadSvgDisposable.dispose();
        }

        if (mIsInShare) {
            trackEditEvent(EditEvent.QUIT_SHARING);
        } else {
            trackEditEvent(EditEvent.QUIT_EDITOR);
        }
        if (mRewardHintRl != null) {
            mRewardHintRl.removeAllAnimatorListeners();
        }
        if (mSvgColorAdapter != null) {
            mSvgColorAdapter.setISvgColorAnimationListener(null);
        }
        //销毁lottie
        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.pauseAnimation();
            mEditPurchaseLottieView.removeAllAnimatorListeners();
        }

        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }
        hideWaterMarkRewardPopupWindow();
        // Theme entries go to the story screen, or finish with result 112 after setting tablet
        // layout. type_finish entries just finish. Anything else opens the template screen.
        if (getIntent().getBooleanExtra("type_theme", false)) {
            if (isStory) {
                jumpStoryActivity();
            } else {
                ScreenConfig.useTabletLayout = true;
                setResult(112);
                finish();
            }
        } else if (getIntent().getBooleanExtra("type_finish", false)) {
            finish();
        } else {
            jumpTemplateActivity();
        }
    }

    private void notifyPathViewUpdateItem(int pathId, int position) {
        // A pathId of -2 is ignored entirely.
        if (pathId == -2) return;

        if (mPathView != null) {
            // Redraws only when the selection actually changes.
            if (mPathView.getSelectPathId() != pathId) {
                mPathView.setSelectPathId(pathId);
                mPathView.invalidate();
            }
        }


        if (mSvgColorAdapter != null) {
            // Stores the old position before overwriting it, so both the previous and the new row
            // are redrawn. Nothing happens when the same id is chosen again.
            if (mSvgColorAdapter.getClickPathId() != pathId) {
                mSvgColorAdapter.setClickPathId(pathId);

                mSvgColorAdapter.setBeforeSelectedPosition(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.setSelectedPosition(position);

                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getBeforeSelectedPosition());
            }
        }
    }

    private void onKeyScalePicture() {
        EventUtils.track(this, "tap_zoom");
        if (mPathView != null) {
            if (mPathView.isZoomedIn()) {
                mScalePicture.setMode(true);
                mScalePicture.setImageResource(R.drawable.path_scale_enlarge_state);
                mPathView.zoomToSelected();
            } else {
                mScalePicture.setMode(false);
                mScalePicture.setImageResource(R.drawable.path_scale_reduce_state);
                mPathView.zoomIn();
            }
        }
    }

    private void onPostExecute(SvgEntity entity) {
        // Parsing finishes asynchronously, and the activity may already be destroyed. Returning
        // avoids touching its views.
        if (isDestroyed()) {
            return;
        }
        initEditView();
        mPathView.setPaintListener(this);
        // A null entity or missing paths is treated as a parse failure and shows a toast.
        if (entity != null && entity.getPaths() != null) {
            entityWidth = entity.getWidth();
            entityHeight = entity.getHeight();
            if (isTextureTemplate) {
                entity.setTextureTemplate(true);
            }
            mPathView.setSvgEntity(entity);
            mPathView.setIsAudioPic(mIsAudioPic);
            pathViewAddView();
            mSvgWrapperCountHashMap = entity.getWrapperCounts();

            ArrayList<SvgEntity.BlockInfo> tempArrayList = new ArrayList<>();
            // Adds every block's path count to mPathTotalCount, which is not reset here, so it
            // accumulates onto whatever value it already holds. Example: blocks of 3 and 5 paths
            // add 8.
            for (int i = 0; i < entity.getBlockInfos().size(); i++) {
                //block里面所有的点数量
                int id = entity.getBlockInfos().get(i).getId();
                if (mSvgWrapperCountHashMap.containsKey(id)) {
                    int tempBlockPathTotalCount = mSvgWrapperCountHashMap.get(id);
                    mPathTotalCount = mPathTotalCount + tempBlockPathTotalCount;
                    entity.getBlockInfos().get(i).setCount(tempBlockPathTotalCount);
                }
            }
            // Each painted path lowers its block's remaining count by one, so afterwards the map
            // holds unpainted paths per block. Example: a block of 5 paths with 2 painted is left
            // at 3, and its paintedCount becomes 5 - 3 = 2.
            for (int i = 0; i < entity.getPaths().size(); i++) {
                int tempBlockId = entity.getPaths().get(i).getBlockId();
                if (mSvgWrapperCountHashMap.containsKey(tempBlockId)) {
                    if (entity.getPaths().get(i).isPainted()) {
                        int tempBlockPathCount = mSvgWrapperCountHashMap.get(tempBlockId);
                        mPathPaintCount++;
                        mSvgWrapperCountHashMap.put(tempBlockId, tempBlockPathCount - 1);
                    }
                }
            }
            //去除 地图中已经涂满的色号
            for (int i = 0; i < mSvgWrapperCountHashMap.size(); i++) {
                if (mSvgWrapperCountHashMap.containsKey(i + 1)) {
                    if (mSvgWrapperCountHashMap.get(i + 1) > 0) {
                        //设置已经涂完的数量 = blockInfo.count - 剩余未涂数量
                        entity.getBlockInfos().get(i).setPaintedCount(entity.getBlockInfos().get(i).getCount() - mSvgWrapperCountHashMap.get(i + 1));
                        tempArrayList.add(entity.getBlockInfos().get(i));
                    }
                }
            }
            mSvgColorInfoArrayList.clear();
            mSvgColorInfoArrayList.addAll(tempArrayList);
            // A non-empty list means colors remain to paint. An empty list means the picture is
            // already complete, and isEditInto = false then keeps quitColorPage from offering the
            // rating dialog.
            if (tempArrayList.size() > 0) {
                int tempSelect = tempArrayList.get(0).getId();
                mSvgColorAdapter.setSelectedPosition(0);
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setClickPathId(tempSelect);
                mSvgColorAdapter.notifyDataSetChanged();
                initToolGif();
                if (entity.getWrapperCounts() != null) {
                    mSvgWrapperCountHashMap = entity.getWrapperCounts();
                    mPathView.setSelectPathId(tempSelect);
                }
                if (mUserPropertyBean != null) {
                    mUserPropertyBean.setPic_opened(mUserPropertyBean.getPic_opened() + 1);
                    EventUtils.setUserProperties(mContext, "pic_opened", mUserPropertyBean.getPic_opened());
                }
                // Clearing mIsInShare makes next() track QUIT_EDITOR rather than QUIT_SHARING.
                mIsInShare = false;
                startEditLayout();
            } else {
                isEditInto = false;
                showFinishFlag(0);
            }
            recordPathProgress();
            mPathView.setLockCanvas(false);
            mPathView.invalidate();

            // The flag is cleared before the guide is shown, so the guide appears only on the
            // first paint.
            if (PaintPrefs.isFirstPaint(this)) {
                PaintPrefs.setFirstPaint(this, false);
                showGuidePop(false);
            }

            LogUtil.logInfo("endtime=" + (System.currentTimeMillis() - startTime));
        } else {
            AppUtils.showLongToastRes(R.string.pares_svg_err);
        }
    }

    /**
     * Plays the intro drawable once. When it ends, loads voice_play.json and shows it while the
     * sound at endPath plays. In the play callback, loads voice_out.json, and after that ends
     * restores the intro drawable on the image view.
     */
    private void playVoiceAnimation(LottieDrawable lottieDrawable, ImageView imageView, String path, String endPath, LottieComposition composition) {
        lottieDrawable.setComposition(composition);
        lottieDrawable.setRepeatCount(0);
        imageView.setImageDrawable(lottieDrawable);
        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // lottie的 起始动画播放结束了
                LottieCompositionFactory.fromAsset(NewToolPathActivity.this, path + "/voice_play.json")
                        .addListener(lottieComposition -> {
                            LottieDrawable drawable = new LottieDrawable();
                            drawable.setComposition(lottieComposition);
                            drawable.setRepeatCount(-1);
                            imageView.setImageDrawable(drawable);
                            drawable.start();
                            LottieDrawable outDrawable = new LottieDrawable();
                            outDrawable.playAnimation();
                            mSoundServer.play(endPath,
                                    mediaPlayer -> {
                                        LottieCompositionFactory.fromAsset(NewToolPathActivity.this, path + "/voice_out.json")
                                                .addListener(lottieComposition2 -> {
                                                    outDrawable.setComposition(lottieComposition2);
                                                    outDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            // lottie的 结束动画播放结束了
                                                            lottieDrawable.setFrame(0);
                                                            imageView.setImageDrawable(lottieDrawable);
                                                        }
                                                    });
                                                    imageView.setImageDrawable(outDrawable);
                                                    outDrawable.start();

                                                });


                                    });
                        });
            }
        });
    }

    private Unit onAdDismissed(String type) {
        // Same rule as onAdClosed: only "out" proceeds to next().
        if (type.equals("out")) {
            next();
        }
        return null;
    }

    private void playSingleColorFinishAnim() {
        // Runs only while the finish animation is hidden, a positive dismiss point is recorded,
        // and both guidelines exist.
        if (mAnimViewColorFinish != null && mAnimViewColorFinish.getVisibility() == View.GONE && singleColorDismissPointF.x > 0 && singleColorDismissPointF.y > 0 && mGlHorizontal != null && mGlVertical != null) {
            ConstraintLayout.LayoutParams paramsHorizontal = (ConstraintLayout.LayoutParams) mGlHorizontal.getLayoutParams();
            paramsHorizontal.guidePercent = singleColorDismissPointF.y / ScreenConfig.screenHeight;
            mGlHorizontal.setLayoutParams(paramsHorizontal);
            ConstraintLayout.LayoutParams paramsVertical = (ConstraintLayout.LayoutParams) mGlVertical.getLayoutParams();
            paramsVertical.guidePercent = singleColorDismissPointF.y / ScreenConfig.screenHeight;
            mGlVertical.setLayoutParams(paramsVertical);
            mAnimViewColorFinish.setVisibility(View.VISIBLE);
            mAnimViewColorFinish.playAnimation();
        }
    }

    /**
     * Without mShowAd, no ad or rating dialog is shown and it goes straight to next().
     */
    private void quitColorPage(boolean mShowAd) {
        if (mShowAd) {
            EventUtils2.trackTask("interstitial_location", "position", "out");
            // The rating dialog replaces the interstitial only if scoring is on, it has not been
            // shown, the user entered editing, and exactly 1 or exactly 10 templates are painted
            // with that milestone's flag unset. Its dismissal still leads to next().
            if (AppInfoPrefs.getScoreFunction() && !AppInfoPrefs.getShowRatingDialog() && isEditInto &&
                    ((AppInfoPrefs.getUserTotalPaintTemplateNumber() == 1 && !AppInfoPrefs.getShowRatingDialogFinish1()) ||
                            (AppInfoPrefs.getUserTotalPaintTemplateNumber() == 10 && !AppInfoPrefs.getShowRatingDialogFinish10()))) {
                EventUtils2.trackTask("interstitial_error", "position", "out", "error_code", 513);
                RatingDialogFragment fragment = new RatingDialogFragment(() -> onRatingDismissed());
                fragment.show(getSupportFragmentManager(), RatingDialogFragment.class.getCanonicalName());
            } else {
                AdsManager2.showInterstitial2(this, AdType.INTERSTITIAL, "IN_Quit_Template", "out", (type) -> onAdClosed(type), (type) -> onAdDismissed(type));
            }
        } else {
            next();
        }
    }

    private void startClickAnimation(LottieDrawable lottieDrawable, View view) {
        // Clicks within 300 ms of the last accepted one are ignored. clickTime is updated before
        // the sound check, so a click during playback still restarts the 300 ms window.
        if ((System.currentTimeMillis() - clickTime) <= 300) {
            return;
        }
        clickTime = System.currentTimeMillis();
        if (mSoundServer.isPlaying()) {
            return;
        }
        lottieDrawable.start();
    }

    private Bitmap getPathBitmap(Boolean b) throws Exception {
        return mPathView.renderBitmap(mPathView.isUserSubscribed());
    }

    private void reCalculateToolTypeAndNum() {
        //这里预留算法，确定抛出道具的类型和次数
        int temp = new Random().nextInt(100);
        if (temp < 40) {
            toolType = 1;
            toolNum = 2;
        } else if (temp < 80) {
            toolType = 1;
            toolNum = 3;
        } else {
            toolType = 2;
            toolNum = 3;
        }
        LogUtil.logWithTag("CJY==toolConfig", toolType + "==" + toolNum);
        // 适当的时候 设置适配器的type
        if (mSvgColorAdapter != null) {
            mSvgColorAdapter.toolType = toolType;
        }
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.setNum(toolNum);
            mGivePaintGiftPop.setType(toolType);
        }
    }

    private void recordPathProgress() {
        if (mCircleProgressView != null) {
            // Example: 30 of 120 paths painted gives 25. If both counts are 0, 0f/0f is NaN and
            // the int cast yields 0.
            mCircleProgressView.setPaintProgress((int) ((((float) mPathPaintCount) / ((float) mPathTotalCount)) * 100f));
        }
    }

    private void requestTTBanner() {
        if (mBannerContainer != null) {
            AdsManager2.showBanner2(this, mBannerContainer);
        }
    }

    private void resetTimeLoop() {
        mTimeCount = 0;
    }

    private void scanPicFile(String filePath, Runnable runnable) {
        mSingleMediaScanner.scanFile(filePath, runnable);
    }

    /**
     * Reuses the previous position while it is still inside the list. Otherwise it falls back to
     * position 0 and scrolls to the top. Returns -1 when the list or adapter is missing or the
     * list is empty.
     */
    private int selectNextColorId(int beforeSelectedPosition, int curPosition) {
        if (mSvgColorInfoArrayList == null || mSvgColorAdapter == null) {
            return -1;
        }
        if (mSvgColorInfoArrayList.size() > 0) {
            if (beforeSelectedPosition < mSvgColorInfoArrayList.size()) {
                mSvgColorAdapter.setBeforeSelectedPosition(beforeSelectedPosition);
                mSvgColorAdapter.setSelectedPosition(beforeSelectedPosition);
                return mSvgColorInfoArrayList.get(beforeSelectedPosition).getId();
            } else {
                if (mSvgColorRecyclerView != null) {
                    mSvgColorRecyclerView.scrollToPosition(0);
                }
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setSelectedPosition(0);
                return mSvgColorInfoArrayList.get(0).getId();
            }
        }
        return -1;
    }

    private BaseColorListView mSvgColorRecyclerView;
    private ArrayList<SvgEntity.BlockInfo> mSvgColorInfoArrayList;
    private GivePaintGiftPopup mGivePaintGiftPop;
    private LottieAnimationView mRewardHintRl;
    private FrameLayout mBannerContainer;
    private FloatingScaleView mScalePicture;
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;
    private int mTimeCount;
    private long clickTime;
    public int mPathTotalCount;
    public int mPathPaintCount;
    private CircleProgressView mCircleProgressView;
    private LottieAnimationView mEditPurchaseLottieView;
    private Disposable mLoadSvgDisposable;
    private MediaScanHelper mSingleMediaScanner;
    public int mPaintGiftCount;
    private CountDownTimer mPaintGiftTimeDown;
    private boolean mIsInShare;
    private int mToolBrushCount;
    private int mToolFindCount;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_num;
}
