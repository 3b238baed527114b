package com.obtetro.coloringbynumber.activity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.bean.TaskBean;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.ShareViewListener;
import com.obtetro.coloringbynumber.svg.SvgEntity.BlockInfo;
import com.obtetro.coloringbynumber.svg.SvgPath;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.ViewAnimationsKt;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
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

import java.io.File;
import java.util.ArrayList;
import kotlin.Triple;

/**
 * Base screen for coloring one SVG. It tracks painted blocks per color, runs the timed brush tool,
 * the loading cover animation, video and image saving, and interstitial gating.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener,
        AdLoadListener, PurchaseRewardListener, ColorPaintListener {
    protected AppCompatImageView mIvDownloadPen;
    protected ContentLoadingProgressBar mPgDownload;
    protected AppCompatImageView mIvLoadingCover;
    protected AppCompatImageView mIvLoadingCoverMask;
    protected ConstraintLayout mSvgParsePb;
    public boolean mIsGenerateVideo;
    public boolean mIsSaveSuccess;
    private boolean mIsObserveInterstitialInForHintAnim;
    private View.OnLayoutChangeListener giftListener;
    private ConstraintLayout mErrorView;
    private boolean isEnterPic = true;
    public PathViewPro mPathView;
    public String mSvgName;
    public int mPathPaintCount;
    public int mPathTotalCount;
    public boolean isEnterWithReward;
    public boolean isNeedForceSave;
    private ImageView mEditBackIv;
    private CircleProgressView mCircleProgressView;
    private FloatingScaleView mScalePicture;
    private FrameLayout mBannerContainer;
    public ConstraintLayout mEditLayout;
    private TasksViewModel mTaskViewModel;
    public AdapterSelectPaintColor mSvgColorAdapter;
    private BaseColorListView mSvgColorRecyclerView;
    private ConstraintLayout cl_tool;
    private ImageView iv_arc_bottom_bg;


    private int brushContinueTime;
    private CountDownTimer mBrushTimer;
    private ArrayList<BlockInfo> mSvgColorInfoArrayList;
    private ImageViewToolBrush iv_tool_brush;
    private LottieAnimationView iv_tool_find;

    private boolean isColorItemFinish;
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private int toolMode;
    private Snackbar mPermissionSnackBar;
    private boolean needSave;
    private boolean hasGift;
    private int giftPosition;
    private boolean isBrushing;
    private boolean needRecoverBrushTimer;

    private int mLottieColor = 0;
    private TaskBean mTask2Bean;
    private ShareViewListener mTopicListener;
    /**
     * Pixels the download pen moves per percent of progress, so progress 0..100 spans screenWidth
     * minus 230dp. For example, 1080px wide at density 3 gives (1080 − 690) / 100 = 3.9px per
     * percent. This is read at construction, so ScreenConfig.screenWidth must already be set.
     */
    private final float progressMargin = (ScreenConfig.screenWidth - AppUtils.dpToPx(AppUtils.getApplication(), 230.0f)) / 100.0f;

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View view) {
        if (mBannerContainer != null) {
            // Clears the previous banner so only the newest one is shown.
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(view);
        }
    }

    @Override
    public void onPaintColor(int res) {
        // Counters are cleared before the entity check, so with no entity loaded the painted count
        // stays 0.
        mPathPaintCount = 0;
        isColorItemFinish = false;
        if (mPathView.getSvgEntity() == null) {
            return;
        }
        if (mSvgColorInfoArrayList != null && mSvgColorRecyclerView != null && mSvgColorAdapter != null) {
            int position = -1;
            //reset painted count of this color before recounting
            for (int index = 0; index < mSvgColorInfoArrayList.size(); index++) {
                if (mSvgColorInfoArrayList.get(index).getColorId() == res) {
                    mSvgColorInfoArrayList.get(index).setPaintedCount(0);
                }
            }

            //write info to task db
            if (mTask2Bean != null && mTaskViewModel != null) {
                mTask2Bean.setBlockFinishNum(mTask2Bean.getBlockFinishNum() + 1);
                PaintLyLog.logDebug("NewToolPathActivity", "mTask2Bean.blockFinishNum = " + mTask2Bean.getBlockFinishNum());
                //显示bottom layout
                if (mTask2Bean.getBlockFinishNum() >= 1000) {
                    initTask2FinishLayoutAndShow();
                }
                mTaskViewModel.updateQuestBean(mTask2Bean, 0);
            }

            mPathPaintCount = 0;
            // Counts painted paths of every color for overall progress. Only paths of color res
            // feed the per-color count.
            for (int i = 0; i < mPathView.getSvgEntity().getPathList().size(); i++) {
                SvgPath svgPath = mPathView.getSvgEntity().getPathList().get(i);
                if (svgPath != null && svgPath.isPainted()) {
                    mPathPaintCount++;
                    if (svgPath.getColorId() == res) {
                        //count this block num
                        if (mSvgColorInfoArrayList != null) {
                            for (int j = 0; j < mSvgColorInfoArrayList.size(); j++) {
                                if (mSvgColorInfoArrayList.get(j).getColorId() == svgPath.getColorId()) {
                                    mSvgColorInfoArrayList.get(j).setPaintedCount(mSvgColorInfoArrayList.get(j).getPaintedCount() + 1);
                                    //paint finish check
                                    if (mSvgColorInfoArrayList.get(j).getBlockCount() == mSvgColorInfoArrayList.get(j).getPaintedCount()) {
                                        if (toolMode != 3) {
                                            mLottieColor = mSvgColorInfoArrayList.get(j).getColor();
                                            vibrate();
                                            playSingleColorFinishAnim();
                                        }
                                        isColorItemFinish = true;
                                    }
                                    // Keeps the last matching entry's index. It stays −1 when no
                                    // painted path has color res, and then nothing below runs.
                                    position = j;
                                }
                            }
                        }
                    }
                }
            }
            if (position >= 0 && mSvgColorInfoArrayList.size() > position) {
                // The gift branch needs more than one color entry and a fully painted gift color.
                // The layout listener is added before the dismiss animation and the scroll, so the
                // relayout they cause reaches onGiftLayoutChanged.
                if (mSvgColorInfoArrayList.size() != 1 && mSvgColorInfoArrayList.get(position).hasGift()
                        && mSvgColorInfoArrayList.get(position).getPaintedCount() == mSvgColorInfoArrayList.get(position).getBlockCount()) {
                    mSvgColorRecyclerView.setAnimationIng(true);
                    hasGift = true;
                    giftPosition = position;
                    giftListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onGiftLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                    mSvgColorRecyclerView.addOnLayoutChangeListener(giftListener);
                    mSvgColorAdapter.startDismissAnimation(false);
                    mSvgColorRecyclerView.scrollToPosition(position);
                } else {
                    resetTimeLoop();
                    recordPathProgress();
                    mSvgColorAdapter.notifyItemChanged(position);
                    RecyclerView.ItemAnimator animator = mSvgColorRecyclerView.getItemAnimator();
                    if (animator != null) {
                        // The completion check waits out the item change animation. With no item
                        // animator it is not scheduled at all.
                        mHandler.postDelayed(() -> checkPaintCompletion(), animator.getChangeDuration());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A non-null timer means brush mode was running. The timer is cancelled and nulled here,
        // and needRecoverBrushTimer tells onResume to rebuild it from the ring's sweep ratio.
        if (mBrushTimer != null) {
            mPathView.stopAutoPlay();
            needRecoverBrushTimer = true;
            isBrushing = false;
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
    }

    @Override
    public void onPurchaseRewardClick(PurchaseBean purchaseBean) {
        // The category is set before the ad is requested so the reward result can be tied to this
        // purchase reward.
        mRewardCategory = RewardCategory.PURCHASE_REWARD;
        EventUtils.track(this, "get_hint_4");
        showRewardAd("reward");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 100 are handled. Each matching storage or media permission
        // in the result is processed on its own.
        if (requestCode == 100) {
            for (int k = 0; k < permissions.length; ++k) {
                if (permissions[k]
                        .equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[k]
                        .equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                    if (grantResults[k] == PackageManager.PERMISSION_GRANTED) {
                        // Once permission is granted, an already saved video is shared; otherwise
                        // generation starts.
                        if (mIsSaveSuccess) shareMp4();
                        else initMp4();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // After a denial, a false rationale means the system will not ask
                            // again, so the user is pointed to app settings instead.
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                                // The snackbar is built once and reused, so the settings action
                                // chosen on first creation stays.
                                if (mPermissionSnackBar == null) {
                                    mPermissionSnackBar = Snackbar.make(mEditLayout,
                                            R.string.save_permission, Snackbar.LENGTH_LONG).setAction(R.string.share_setting,
                                            v -> openAppSettings(v));
                                }
                                mPermissionSnackBar.show();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (mPermissionSnackBar == null) {
                                    mPermissionSnackBar = Snackbar.make(mEditLayout,
                                            R.string.save_permission, Snackbar.LENGTH_LONG).setAction(R.string.share_setting,
                                            v -> openAppSettings2(v));
                                }
                                mPermissionSnackBar.show();
                            }
                        }

                    }
                }

            }
        }


    }


    @Override
    protected void onResume() {
        PaintByNumberApplication.isForeground = true;
        // Armed on every resume and cleared by the save itself, so onStop saves at most once per
        // resume.
        needSave = true;
        if (needRecoverBrushTimer) {
            mIsActive = true;
            needRecoverBrushTimer = false;
            // Rebuilds the brush timer from what was left at pause: remaining ms = sweep ratio ×
            // brushContinueTime × 1000, e.g. 0.4 × 10 s gives 4000 ms. Each 50 ms tick sets the
            // sweep to remaining / total, so the ring keeps shrinking from where it stopped.
            long millisInFuture = (long) (iv_tool_brush.getSweepAngleRatio() * brushContinueTime * 1000);
            mBrushTimer = new CountDownTimer(millisInFuture, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    iv_tool_brush.setSweepAngle((float) millisUntilFinished / (brushContinueTime * 1000));
                }

                @Override
                public void onFinish() {
                    iv_tool_brush.setSweepAngle(1);
                    stopBrushMode(false);
                }
            };
            if (iv_tool_find != null)
                iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);
            if (mPathView != null) {
                mPathView.setLockCanvas(true);
                mPathView.startAutoPlay();
            }
            isBrushing = true;
            mBrushTimer.start();
        }
        // The brush timer and canvas lock are restored before the base class resumes.
        super.onResume();
    }


    public void onSaveVideoError() {
        mIsGenerateVideo = false;
        mHandler.sendEmptyMessage(162);
    }

    public void onSaveVideoSuccess() {
        mIsGenerateVideo = false;
        try {
            // Must match the folder and name the video was written to, or the media scan points at
            // a missing file.
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Paint By Number/", mSvgName + ".mp4");
            scanPicFile(file.getAbsolutePath(), ()->sendTimeMessage());
        } catch (Exception e) {
            LogUtil.logWithTag("cjy==", e.getMessage());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (needSave) saveDrawInfoToDb(null);
    }


    public void recordTapGiftCount() {
        mUserPropertyBean.setTapGiftCount(mUserPropertyBean.getTapGiftCount() + 1);
    }

    protected void saveDrawInfoToDb(Runnable finishRun) {
        // Runs on the io scheduler. finishRun is posted back through mHandler so it runs on that
        // handler's thread.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
                LogUtil.logWithTag("CJY==pathView", Looper.myLooper() == Looper.getMainLooper());
                needSave = false;
                if (mPathView != null && (mPathView.hasPainted() || isNeedForceSave)) {
                    // Float division: with mPathTotalCount at 0 this yields NaN or infinity rather
                    // than throwing.
                    float progress = (float) mPathPaintCount / mPathTotalCount;
                    mPathView.applyProgress(progress, true, getIntent().getBooleanExtra("type_theme", false));
                }
                if (finishRun != null) mHandler.post(finishRun);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void saveTemplateToAlbum() {
        if (mPathView != null) {
            // The bitmap is built on the computation scheduler, then written and scanned on the
            // main thread.
            Observable.just(mPathView.isUserSubscribed()).
                    map(free -> getPathBitmap(free))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Bitmap bitmap) {
                            MediaShareUtils.saveBitmapAsJpg(bitmap, mSvgName);
                            File file = new File(Environment.getExternalStorageDirectory()
                                    + "/Paint By Number/", mSvgName + ".jpg");
                            scanPicFile(file.getAbsolutePath(), null);
                            // The bitmap is recycled right after saving, so nothing may hold on to
                            // it past this call.
                            if (!bitmap.isRecycled()) bitmap.recycle();
                            AppUtils.showShortToastRes(R.string.saved);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    public void scheduleIntroduceAndAd() {
        EventUtils2.trackTask("interstitial_location", "position", "in");
        AdsManager2.setUserListener(this);
        // Checks run in order, and each later one requires couldShow. Only the first blocking
        // reason is tracked with its error code.
        boolean couldShow = true;
        // isEnterPic starts true, so this check blocks the interstitial unless the flag has been
        // cleared.
        if (isEnterPic) {
            EventUtils2.trackTask("interstitial_error", "position", "in", "error_code", 508);
            couldShow = false;
        }
        if (isEnterWithReward && couldShow) {
            EventUtils2.trackTask("interstitial_error", "position", "in", "error_code", 509);
            couldShow = false;
        }
        if (!AdsManager2.isIntervalElapsed() && couldShow) {
            EventUtils2.trackTask("interstitial_error", "position", "in", "error_code", 503);
            couldShow = false;
        }
        if (PaintPrefs.isFirstPaint(this) && couldShow) {
            EventUtils2.trackTask("interstitial_error", "position", "in", "error_code", 504);
            couldShow = false;
        }
        // The hint animation waits for the interstitial only when one may show.
        // judgeInterstitialAdsShowAndThemeShow is called either way.
        if (couldShow) mIsObserveInterstitialInForHintAnim = true;
        judgeInterstitialAdsShowAndThemeShow(couldShow);
    }

    public void selectDisLike() {
        hideBanner();
    }

    public void setTopicListener(ShareViewListener listener) {
        mTopicListener = listener;
    }

    protected void showDownloadProgress(int progress, Triple<Float, Float, Float> svgProperty) {
        if (mIvDownloadPen == null || mPgDownload == null || mIvLoadingCover == null || mIvLoadingCoverMask == null) return;
        // The pen and bar follow progress only while the pen is visible. At 100 both are hidden.
        if (mIvDownloadPen.getVisibility() == View.VISIBLE) {
            mPgDownload.setProgress(progress);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvDownloadPen.getLayoutParams();
            layoutParams.setMargins((int) (progress * progressMargin), AppUtils.dpToPx(this, 33.0f), 0, 0);
            mIvDownloadPen.setLayoutParams(layoutParams);
        }
        if (progress == 100) {
            mIvDownloadPen.setVisibility(View.GONE);
            mPgDownload.setVisibility(View.GONE);
            if (mIvLoadingCover.getVisibility() == View.VISIBLE) {
                mIvLoadingCoverMask.setVisibility(View.GONE);
                if (svgProperty != null) {
                    float lastAlpha = svgProperty.getFirst();
                    float dy = svgProperty.getSecond();
                    float scale = svgProperty.getThird();  // 倍数
                    // The first value of svgProperty is used as a side inset. With a 1080px screen
                    // and an inset of 40, the cover ends 1000px wide; with a third value of 1.25
                    // it ends 800px high.
                    float endWidth = ScreenConfig.screenWidth - lastAlpha * 2;
                    // 起点坐标
                    int[] startPosition = new int[2];
                    mIvLoadingCover.getLocationInWindow(startPosition);
                    int startWidth = mIvLoadingCover.getWidth();
                    float widthDelta = endWidth - startWidth;
                    int startHeight = mIvLoadingCover.getHeight();
                    int startY = startPosition[1];
                    PaintLyLog.logDebug("NewToolPathActivity", "targetPosition = ${targetPosition[0]} = ${targetPosition[1]}");
                    // The path view stays invisible while the cover grows into its place.
                    // fadeInPathViewAndHideCover runs when the cover animation ends. All slides
                    // use the same 1500 ms so they land together.
                    mPathView.setAlpha(0);
                    mSvgParsePb.setBackgroundResource(R.color.transparent_color);
                    ViewAnimationsKt.slideInFromBottom(cl_tool, 1500L);
                    ViewAnimationsKt.slideInFromBottom(iv_arc_bottom_bg, 1500L);
                    ViewAnimationsKt.slideInFromBottom(mSvgColorRecyclerView, 1500L);
                    ViewAnimationsKt.slideInFromBottom(mBannerContainer, 1500L);
                    ViewAnimationsKt.slideInFromTop(mEditBackIv, 1500L);
                    ViewAnimationsKt.slideInFromTop(mCircleProgressView, 1500L);
                    ViewAnimationsKt.slideInFromLeft(mScalePicture, 1500L, null);
                    ViewAnimationsKt.animateLoadingCover(mIvLoadingCover, startWidth, widthDelta, startHeight,
                            endWidth / scale - startHeight, startY, dy - startY, 1500L,
                            () -> fadeInPathViewAndHideCover());
                }
            }
        }
    }

    /**
     * Show the error layout
     */
    public void showErrorView() {
        if (mSvgParsePb != null) mSvgParsePb.setVisibility(View.GONE);
        if (mErrorView != null) mErrorView.setVisibility(View.VISIBLE);
    }
}
