package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.ShareV2Fragment;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.LoadListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.DeviceUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKInit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import kotlin.Triple;
import org.jetbrains.annotations.NotNull;

public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {
    /**
     * This static field is shared by every instance of the activity and is set by the share
     * listeners on TAP_NEXT.
     */
    public static boolean isNextClick = false;
    public boolean mIsObserveInterstitialInForTheme;
    public boolean mIsObserveInterstitialInForAudioPic;
    private boolean mIsObserveInterstitialInForHintAnim;
    public boolean isStory;
    public boolean isTextureTemplate;
    public PathViewPro mPathView;
    public ConstraintLayout mEditLayout;
    private ImageView mEditBackIv;
    public ImageView mIvHelp;
    protected AppCompatImageView mIvDownloadPen;
    protected ContentLoadingProgressBar mPgDownload;
    protected AppCompatImageView mIvLoadingCover;
    protected AppCompatImageView mIvLoadingCoverMask;
    protected ConstraintLayout mSvgParsePb;
    public long mStartPaintTime;
    public String mSvgName;
    private float entityWidth = 500f, entityHeight = 500f;
    private long startTime = 0;
    private boolean isEditInto = true;
    private int deviceWidth;            //屏幕宽度
    private int deviceHeight;           //屏幕高度
    private FragmentContainerView fragmentContainerViewToolGuide;
    private boolean isBrushing;
    private LottieAnimationView mAnimViewColorFinish;
    private LottieAnimationView mAudioSoundPrepareLottie;
    private FrameLayout mBannerContainer;
    private ConstraintLayout mErrorView;
    private boolean mIsCancelAudioAnimation;
    private boolean mIsInShare;
    private Disposable mLoadSvgDisposable;
    private String mPicFlag;
    private ImageView mRecommendH5Iv;
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private LottieAnimationView mRewardHintRl;
    private ShareV1Fragment mShareV1Fragment;
    private ShareV2Fragment mShareV2Fragment;
    private BaseColorListView mSvgColorRecyclerView;
    private int mToolFindCount;
    private TextView mTvShareSave;
    private boolean newUser220;
    private boolean shouldShowLongPressSelColorToast;
    private TextView tv_tool_find_num;
    private ViewStub mVsRewardFinishPic;
    private ViewStub mVsTask2Finish;
    private ConstraintLayout mClTask2Finish;
    private ConstraintLayout mClTask3Finish;
    private int mTask3Finish = 0;
    private Guideline mGlHorizontal, mGlVertical;
    private TasksViewModel mTaskViewModel;

    private void updateTask3FinishView(ViewStub mVsTask3Finish, View inflatedView) {
        mClTask3Finish = findViewById(R.id.clTask3Finish);
        AppCompatTextView tvTitle = findViewById(R.id.tvTask3FinishTitle);
        // A count of 7 means the task is complete. For example, with a count of 3 the title shows
        // progress, the label reads "完成 3", the bar is set to 3, and the finish group stays
        // hidden.
        tvTitle.setText(mTask3Finish == 7 ? "恭喜，你已获得奖励" : "任务完成进度");
        ((AppCompatTextView) findViewById(R.id.tvComplete7)).setText("完成 " + mTask3Finish);
        ((ContentLoadingProgressBar) findViewById(R.id.pgTask3)).setProgress(mTask3Finish);
        View gpFinish = findViewById(R.id.gpFinish);
        // INVISIBLE keeps the group's layout space, so the banner height does not change when it
        // appears.
        gpFinish.setVisibility(mTask3Finish == 7 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * recyclerView item点击响应
     */
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored while brushing or while the color list is animating.
        if (isBrushing) {
            return;
        }
        SvgEntity.BlockInfo entity = (SvgEntity.BlockInfo) adapter.getItem(position);
        if (entity == null || mPathView == null || mSvgColorRecyclerView == null) {
            return;
        }
        int colorIndex = entity.getColorIndex();
        if (mSvgColorRecyclerView.isAnimationIng()) {
            return;
        }
        notifyPathViewUpdateItem(colorIndex, position);
        // The flag is cleared before the toast, so the long-press hint is shown only once.
        if (shouldShowLongPressSelColorToast) {
            shouldShowLongPressSelColorToast = false;
            showLongPressToast();
        }
    }

    private void startAudioSoundPrepareAnim() {
        mAudioSoundPrepareLottie.playAnimation();
        // Each call adds another listener to the same view. The listeners are only removed once
        // mIsCancelAudioAnimation is set at an animation end.
        mAudioSoundPrepareLottie.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mIsCancelAudioAnimation) {
                    mAudioSoundPrepareLottie.removeAllAnimatorListeners();
                    return;
                }

                // replay so that one loop lasts 3 seconds
                mHandler.postDelayed(
                        () -> playAudioAnimation(),
                        3000 - (long) mAudioSoundPrepareLottie.getDuration()
                );
            }

            private void playAudioAnimation() {
                mAudioSoundPrepareLottie.playAnimation();
            }
        });
    }

    @Override
    public void addAudioView(PointF point) {
        // Story pictures never get audio icons. Each of the two slots is filled only while empty:
        // slot 1 uses URL index 0 and slot 2 uses index 1.
        if (isStory) {
            return;
        }
        if (point != null) {
            if (judgeAudio1IsEmpty()) {
                Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.share_audio, null);
                Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_1, null);
                mEditLayout.addView(enableAudioIcon(point, background, icon, 2, getSpecifiedAudioUrl(0), 1));
            }
            if (judgeAudio2IsEmpty()) {
                Drawable background = ResourcesCompat.getDrawable(getResources(), R.drawable.share_audio, null);
                Drawable icon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_2, null);
                mEditLayout.addView(enableAudioIcon(point, background, icon, 1, getSpecifiedAudioUrl(1), 2));
            }
        }
    }

    @Override
    public void disposeHandlerMsg(@NotNull Message msg) {
        super.disposeHandlerMsg(msg);
        switch (msg.what) {
            case 180:
                // arg1 carries the download percentage.
                PaintLyLog.logDebug("WSY", "DOWNLOAD_SVG = " + msg.arg1);
                showDownloadProgress(msg.arg1, null);
                break;
            case 159:
                if (mRewardHintRl != null) {
                    mRewardHintRl.setVisibility(View.GONE);
                    mRewardHintRl.setClickable(false);
                }
                break;
            case 162:
                AppUtils.showShortToastRes(R.string.string_15);
                break;
            case 164:
                if (tv_tool_find_num != null) {
                    tv_tool_find_num.setText(mToolFindCount + "");
                }
                break;
            case 189:
                showHintToolNormalAnim("edit", 1);
                break;
            case 142:
                resetTimeLoop();
                break;
            case 141:
                mTvShareSave.setText(getString(R.string.string_16));
                break;
            case 137: {
                trackEditEvent(EditEvent.ENTER_SHARING);
                // The share fragment type depends on the concrete subclass. Any other subclass
                // gets no fragment, but the back and help buttons still fade out.
                if (this instanceof OldDataToolPathActivity) {
                    mShareV1Fragment = ShareV1Fragment.Companion.newInstance(
                            getIntent().getLongExtra("svg_path", -1),
                            getIntent().getStringExtra("svg_name"),
                            (int) entityWidth,
                            (int) entityHeight,
                            getIntent().getBooleanExtra("type_theme", false),
                            isStory,
                            false
                    );
                    // commitAllowingStateLoss lets the share screen open even after the activity
                    // state has been saved. The transaction may then be lost on restore.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_share, mShareV1Fragment)
                            .commitAllowingStateLoss();
                    mShareV1Fragment.setShareListener(new LoadListener() {
                        @Override
                        public void onLoadStart() {
                            startNextActivity(true);
                        }

                        @Override
                        public void onLoadSuccess(String path) {
                            startSocial();
                        }

                        @Override
                        public void onLoadFailure(String errMsg) {
                            // The failure string is forwarded with the from_game query appended.
                            errMsg += "?from_game=true";
                            startSocialComment(errMsg);
                        }

                        @Override
                        public void onLoadEnd() {
                            // The static isNextClick is shared by every instance of this activity.
                            isNextClick = isEditInto;
                            trackEditEvent(EditEvent.TAP_NEXT);
                            startNextActivity(true);
                        }
                    });
                } else if (this instanceof NewDataToolPathActivity) {
                    mShareV2Fragment = ShareV2Fragment.Companion.newInstance(
                            getIntent().getStringExtra("svg_path_id"),
                            mSvgName,
                            (int) entityWidth,
                            (int) entityHeight,
                            false
                    );
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fl_share, mShareV2Fragment)
                            .commitAllowingStateLoss();
                    mShareV2Fragment.setShareListener(new LoadListener() {
                        @Override
                        public void onLoadStart() {
                            startNextActivity(true);
                        }

                        @Override
                        public void onLoadSuccess(String path) {
                            startSocial();
                        }

                        @Override
                        public void onLoadFailure(String errMsg) {
                            errMsg += "?from_game=true";
                            startSocialComment(errMsg);
                        }

                        @Override
                        public void onLoadEnd() {
                            isNextClick = isEditInto;
                            trackEditEvent(EditEvent.TAP_NEXT);
                            startNextActivity(true);
                        }
                    });
                }
                showAlphaOutAnimation(mEditBackIv, 1000);
                showAlphaOutAnimation(mIvHelp, 1000);
            }
            break;
            case 102:
                shareMp4();
                break;
            case 101:
                showShareInterstitialAd();
                break;
            case 193: {
                // On Huawei or Honor devices, a task-3 count of exactly 1 shows no banner.
                if (DeviceUtils.isHuaweiOrHonor() && mTask3Finish == 1) {
                    return;
                }
                showVisibleAnimationTopIn(mClTask3Finish);
                // Message 194 hides the banner 2.5 s after it slides in. Messages 197 and 198 do
                // the same for the task-2 banner.
                mHandler.sendEmptyMessageDelayed(194, 2500);
            }
            break;
            case 194:
                showVisibleAnimationTopOut(mClTask3Finish);
                break;
            case 197:
                showVisibleAnimationTopIn(mClTask2Finish);
                mHandler.sendEmptyMessageDelayed(198, 2500);
                break;
            case 198:
                showVisibleAnimationTopOut(mClTask2Finish);
                break;
            // The three observe flags are checked in this order, and only the first one set is
            // consumed per message. The theme and audio-picture branches return before the task-3
            // banner. The hint-animation branch falls through to it.
            case 191:
                if (mIsObserveInterstitialInForTheme) {
                    mIsObserveInterstitialInForTheme = false;
                    showThemeIntroduce(getImgInfo());
                    return;
                } else if (mIsObserveInterstitialInForAudioPic) {
                    mIsObserveInterstitialInForAudioPic = false;
                    startTemplateParse();
                    return;
                } else if (mIsObserveInterstitialInForHintAnim) {
                    mIsObserveInterstitialInForHintAnim = false;
                    // The hint animation is scheduled 3 s later only when mToolFindCount is 0 and
                    // AdsManager2 allows banners.
                    if (mToolFindCount == 0 && AdsManager2.isBannerAllowed(this)) {
                        mHandler.sendEmptyMessageDelayed(189, 3000);
                    }
                }
                if (DeviceUtils.isHuaweiOrHonor() && mTask3Finish == 1) {
                    return;
                }
                showVisibleAnimationTopIn(mClTask3Finish);
                mHandler.sendEmptyMessageDelayed(194, 2500);
                break;
            // Each guard silently skips the red-packet icon. Once shown, message 176 hides it
            // again after 60 s.
            case 175: {
                if (MickeyActivityPrefs.isIpActivityStart()) {
                    return;
                }
                if (ChannelUtils.isRestrictedChannel(this)) {
                    return;
                }
                // This cast requires mContext to be this activity.
                if (AppUtils.isActivityInvalid((NewToolPathActivity) mContext)) {
                    return;
                }
                if (mIsInShare) {
                    return;
                }
                EventUtils.track(mContext, "show_testin_ad", "location", "edit");
                mRecommendH5Iv.setVisibility(View.VISIBLE);
                mRecommendH5Iv.setOnClickListener(this);
                ImageLoader.with(mContext).asBitmap().override(AppUtils.dpToPx(mContext, 72.0F), AppUtils.dpToPx(mContext, 72.0F)).load(UrlHelper.passThrough(PaintPrefs.getEditRedPacketImgUrl(mContext))).placeholder(R.drawable.redp).into(mRecommendH5Iv);
                mHandler.sendEmptyMessageDelayed(176, 60 * 1000);
                break;
            }
            case 176:
                mRecommendH5Iv.setVisibility(View.GONE);
                break;
        }
    }

    public void calculatePicPosition() {
        if (mSvgColorRecyclerView.getChildCount() == 0) {
            // Until the color list has laid out at least one child, the heights used below are not
            // final, so the calculation retries on the list's next frame. It keeps reposting for
            // as long as the list stays empty.
            mSvgColorRecyclerView.post(this::calculatePicPosition);
            return;
        }
        // The toolbar height is the back button height plus a 16 dp margin.
        int toolBarHeight = mEditBackIv.getHeight() + AppUtils.dpToPx(mContext, 16.0F);
        int bannerHeight = 0;
        if (mBannerContainer != null) {
            bannerHeight = mBannerContainer.getHeight();
        }
        // The banner height counts as part of the bottom area and is 0 when there is no banner
        // container.
        int recyclerViewHeight = mSvgColorRecyclerView.getPaddingBottom() + mSvgColorRecyclerView.getHeight() + bannerHeight;
        float space = AppUtils.dpToPx(mContext, 10.0F);
        float canvasHeight = deviceHeight - toolBarHeight - recyclerViewHeight;
        float canvasWidth = deviceWidth - space * 2f;
        float scaleX = canvasWidth / mPathView.baseSize;
        float scaleY = canvasHeight / mPathView.baseSize;
        float scale = Math.min(scaleX, scaleY);
        // This centers the picture vertically in the free canvas. Example with baseSize 1000, a
        // 500x500 entity, canvasHeight 1450 and canvasWidth 1020: scale is min(1.02, 1.45) = 1.02,
        // the picture is 1020 px tall, and spaceY = toolBarHeight + (1450 - 1020) / 2 =
        // toolBarHeight + 215.
        float spaceY = toolBarHeight + (canvasHeight - mPathView.baseSize * scale * entityHeight / entityWidth) / 2f;
        // The path view gets the ratio as height over width, while the progress call below gets
        // width over height.
        mPathView.setupCanvasPosition(deviceWidth, deviceHeight, entityHeight / entityWidth, scale, space, spaceY, canvasWidth, canvasHeight);
        // Only while the loading view is visible is progress forced to 100, passing the picture
        // offsets and width-to-height ratio.
        if (mSvgParsePb.getVisibility() == View.VISIBLE) {
            showDownloadProgress(100, new Triple<>(space, spaceY, entityWidth / entityHeight));
        }
    }

    /**
     * The picture counts as errored until a paint start time has been recorded.
     */
    public boolean checkPicError() {
        return mStartPaintTime == 0;
    }

    public void hideProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
    }

    public void hideWaterMarkRewardPopupWindow() {
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    @Override
    public void initData() {
        PaintPrefs.markFirstEnterTemplate();
        // The progress bar is shown before loading starts, so the loading view is visible when
        // calculatePicPosition checks it.
        showProgressBar();
        initToolTypeAndNum();
        //打点事件统计地址 的 编辑页地址
        EventUtils.storeId = "editor";
        //获取是不是新用户
        newUser220 = PaintPrefs.isNewUser220();
        //开始载入 图片数据
        loadPaintData();

        // mTaskViewModel is created in initView, so both quest requests depend on initView having
        // run first.
        if (mTaskViewModel != null) {
            mTaskViewModel.requestQuestTwo();
            mTaskViewModel.requestQuestThree();
        }

        mAnimViewColorFinish.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The finish animation hides itself when it ends and must be made visible again
                // before each play.
                mAnimViewColorFinish.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The "**" key path matches every layer, so the color filter applies to the whole finish
        // animation.
        mAnimViewColorFinish.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                frameInfo -> createLottieColorFilter(frameInfo));
        // Attribution starts only on the first entry into the editor, and the flag is cleared
        // afterwards.
        if (AppInfoPrefs.getFirstIntoEdit()) {
            QQSDKInit.instance().startAttribution(this);
            AppInfoPrefs.setFirstIntoEdit(false);
        }
    }

    /**
     * 模板解析
     */
    public void initTemplateInfo(String url) {
        // The start of the template load is recorded here, before either branch runs.
        startTime = System.currentTimeMillis();
        // A template already on disk is parsed locally. Otherwise it is downloaded.
        if (AppUtils.hasSvgFile(mSvgName, isTextureTemplate)) {
            // Progress jumps straight to 95 because a cached file needs no download.
            showDownloadProgress(95, null);
            Observable.just(mSvgName)
                    .map(s -> loadSvgTemplate(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Both branches store their subscription in the same field, and only
                            // the latest one is kept.
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity entity) {
                            onPostExecute(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The cached file that failed to parse is deleted, so the same file is
                            // not parsed again on the next attempt.
                            File svgFile = new File(AppUtils.getSvgFilePath(mSvgName, isTextureTemplate));
                            if (svgFile.exists()) {
                                svgFile.delete();
                            }
                            showErrorView();
                            AppUtils.showLongToastRes(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // When isStorageInsufficient(3) returns true, the load stops with the error view and the
            // storage dialog.
            if (AppUtils.isStorageInsufficient(3)) {
                showErrorView();
                showStorageDialog();
                return;
            }
            // The response is parsed in map on the io thread. Only onPostExecute runs on the main
            // thread.
            ApiClient.getApiService().downloadSvg(url)
                    .subscribeOn(Schedulers.io())
                    .map(
                            responseBody -> parseSvgResponse(responseBody)
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            onPostExecute(svgEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download deletes nothing, unlike the cached-parse error
                            // path.
                            LogUtil.logInfo(e.getMessage());
                            showErrorView();
                            AppUtils.showLongToastRes(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void initView() {
        initIntentData();

        PaintByNumberApplication.isEditorOpened = true;

        // A null flag becomes empty, so later code can use mPicFlag without null checks.
        if (TextUtils.isEmpty(mPicFlag)) {
            mPicFlag = "";
        }

        // These full-window sizes are the base for the canvas size in calculatePicPosition.
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        deviceHeight = getResources().getDisplayMetrics().heightPixels;

        fragmentContainerViewToolGuide = findViewById(R.id.fragment_container_view_tool_guide);
        mSvgParsePb = findViewById(R.id.loading_view);
        mIvLoadingCover = findViewById(R.id.ivLoadingCover);
        mIvLoadingCoverMask = findViewById(R.id.ivLoadingCoverMask);
        mIvDownloadPen = findViewById(R.id.ivDownloadPen);
        mPgDownload = findViewById(R.id.pgDownload);
        mErrorView = findViewById(R.id.error_view);
        mEditBackIv = findViewById(R.id.id_back);
        mVsRewardFinishPic = findViewById(R.id.vsRewardFinishPic);
        mVsTask2Finish = findViewById(R.id.vsTask2Finish);
        mIvHelp = findViewById(R.id.iv_help);
        mAnimViewColorFinish = findViewById(R.id.animViewColorFinish);
        mGlHorizontal = findViewById(R.id.glHorizontal);
        mGlVertical = findViewById(R.id.glVertical);
        Button btnTryAgain = findViewById(R.id.btn_try_again);

        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);

        mEditBackIv.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this::onNetworkRetryClick);

        // The ViewModel is scoped to this activity and survives configuration changes.
        mTaskViewModel = new ViewModelProvider(this).get(TasksViewModel.class);
        initObserver();
    }

}
