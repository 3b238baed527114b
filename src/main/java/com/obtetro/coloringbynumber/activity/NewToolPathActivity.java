package com.obtetro.coloringbynumber.activity;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.bean.TaskBean;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.ShareV2Fragment;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.callback.ShareViewListener;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.ShareIntentHelper;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.FileUtils;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.ToolGuidePopWindow;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopup;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {
    public static final String TAG = "NewToolPathActivity";


    private static final int TOOL_FIND = 1;
    private boolean isEnterPic = true;

    private static final int TOOL_BRUSH = 3;
    public boolean isRecordFirstPicEvent;
    public boolean isEnterWithReward;
    private boolean isEnterWithSocial;

    public boolean mIsSaveSuccess;
    private boolean mIsObserveInterstitialInForHintAnim;
    public boolean mIsObserveInterstitialInForTheme;
    private boolean mIsObserveInterstitialCloseEvent;
    private boolean needSave;
    public boolean mIsRecordFinishEvent;
    public boolean mIsAudioPic;//是否是语音图
    public boolean mIsTemplateColorChange;

    private RewardCategory mRewardCategory = RewardCategory.NONE;

    public String mCategoryName;

    public String mSvgName;//SVG文件的名字

    public String mDataId = "";

    private int toolNum;

    private long clickTime;

    private boolean isEditInto = true;
    /**
     * These default to 500 x 500.
     */
    private float entityWidth = 500.0F;
    private float entityHeight = 500.0F;


    private int toolMode;

    private boolean shouldShowLongPressSelColorToast;

    private int toolType;

    public int mPathPaintCount;//完成了的区域数量
    public int mPathTotalCount;//总的区域数量
    public int mPaintGiftCount;

    private Disposable mTimerDisposable;
    private Disposable mProductSaveDisposable;

    public PathViewPro mPathView;
    private AutoChangeSourceImageView mAutoChangeSourceImageView;


    /**
     * This flag is static, so it is shared by every instance of the activity.
     */
    public static boolean isNextClick;


    private ArrayList<SvgEntity.BlockInfo> mSvgColorInfoArrayList;
    public AdapterSelectPaintColor mSvgColorAdapter;


    public ImageView mIvHelp;
    private TextView mRemoveWaterMarkGetTv;


    private ConstraintLayout mClTask2Finish;
    private ViewStub mVsTask2Finish;


    private ViewStub mVsPathView;
    protected ContentLoadingProgressBar mPgDownload;
    protected AppCompatImageView mIvDownloadPen;
    private Disposable mLoadSvgDisposable;

    protected AppCompatImageView mIvLoadingCover;
    protected AppCompatImageView mIvLoadingCoverMask;

    private int mLottieColor = 0;


    private float mTipSuccessInitX, mTipSuccessInitY;

    private String downLoadUrl;


    private String iconUrl;


    private boolean isColorItemFinish;

    private GivePaintGiftPopup mGivePaintGiftPop;


    private int mToolBrushCount;
    private AnimationDrawable mToolBrushFrameAnimation;
    private ImageViewToolBrush iv_tool_brush;
    private ConstraintLayout cl_tool;

    public String mSource;


    private boolean hasGift;

    private View.OnLayoutChangeListener giftListener;
    private int giftPosition;

    private View lottie_gift_reward_1_recover;
    public ConstraintLayout mEditLayout;

    private int mTask3Finish = 0;
    private int longPressColorXOffset;

    public ShareIntentHelper shareToAction;

    public View mShareLayoutContainerView;

    private boolean isNotAgainBuyWeeksCard = false;

    private LinearLayout ll_tip_success;

    private View mShareView;
    private ImageView mIvShareSave, mIvShareLocal, mIvShareSocial, mIvShareDouyin;
    private TextView mTvShareSave, mTvShareSocial;

    private ShareViewListener mTopicListener;


    /**
     * This is the pixel width of one percent of the progress track: screen width minus 230dp,
     * divided by 100. For example, 1080 px minus 690 px (230dp at density 3) gives 3.9 px per
     * percent. It is computed at field initialisation, so ScreenConfig.screenWidth must already be
     * set when the activity is created.
     */
    private final float progressMargin = (ScreenConfig.screenWidth - AppUtils.dpToPx(AppUtils.getApplication(), 230.0F)) / 100.0F;


    private Disposable newUserFirstPaintRecordTimeDisposable;

    public long mStartPaintTime;



    private ShareV2Fragment mShareV2Fragment;
    private ShareV1Fragment mShareV1Fragment;

    private CircleProgressView mCircleProgressView;

    private CountDownTimer mPaintGiftTimeDown;

    private TextView tv_gift_time_down;

    private TextView tv_no_ad_hint;



    private TextView tv_tip_success_num;
    private ImageView iv_tip_success;


    private int deviceHeight;
    private int deviceWidth;
    public boolean mIsGenerateVideo;

    private TextView tv_tool_find_num;
    private LottieAnimationView iv_tool_find;
    private TextView tv_tool_find_hint_num;

    private String mClickUrl;
    private String mPicFlag;

    private FloatingScaleView mScalePicture;
    private LottieAnimationView mAudioSoundPrepareLottie;
    private FrameLayout mAudioPicFinishFl;



    public boolean mIsInSave = false;
    private boolean mIsInShare = false;

    public boolean isStory;


    private int mTimeCount;

    private ToolGuidePopWindow mGuidePop;
    private FragmentContainerView fragmentContainerViewToolGuide;

    private ConstraintLayout mClTask3Finish;
    private TaskBean mTask2Bean;
    private TaskBean mTask3Bean;
    private boolean isClickWaterMark;

    private int mToolFindCount;

    private int brushContinueTime;
    private long giftShowTime;
    public boolean isNeedForceSave;
    public boolean isTextureTemplate;
    private ImageView iv_arc_bottom_bg;
    private LottieAnimationView mAnimViewColorFinish;
    private FrameLayout mBannerContainer;
    private CountDownTimer mBrushTimer;
    private LinearLayoutManager mColorLayoutManager;
    private ImageView mEditBackIv;
    private LottieAnimationView mEditPurchaseLottieView;
    public boolean mEditPurchaseStateChange;
    private ImageView mEditPurchaseStoreIv;
    private LinearLayout mEditPurchaseStoreLl;
    private RelativeLayout mEditStoreRl;
    private ConstraintLayout mErrorView;
    private Guideline mGlHorizontal;
    private Guideline mGlVertical;
    private boolean mIsCancelAudioAnimation;
    private boolean mIsLottieAnim;
    public boolean mIsObserveInterstitialInForAudioPic;
    private ViewStub mLongPressSelColorView;
    private TextView mLottieGiftIdleHintTv;
    private ConstraintLayout mLottieGiftIdleVg;
    private TextView mLottieGiftMoveTv;
    private ConstraintLayout mLottieGiftMoveVg;
    private LottieAnimationView mLottieGiftReward_1;
    private LottieAnimationView mLottieGiftStar;
    private Snackbar mPermissionSnackBar;
    private ImageView mPromotionIv;
    private ImageView mRecommendH5Iv;
    private LottieAnimationView mRewardHintRl;
    private RelativeLayout mRlIntroduce;
    private ImageView mShareCancelIv;
    public ViewStub mShareVs;
    private MediaScanHelper mSingleMediaScanner;
    private BaseColorListView mSvgColorRecyclerView;
    protected ConstraintLayout mSvgParsePb;
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;
    private TasksViewModel mTaskViewModel;
    private ViewStub mVsRewardFinishPic;
    private boolean newUser220;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private SimpleDateFormat sdSs;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tool_brush_num;
    private Vibrator vib;
    private long startTime = 0L;
    private PointF singleColorDismissPointF = new PointF();



    private void playAudioFinishAnimation() {
        showAudioDefineAnimation(mAudioPicFinishFl);
        if (mAudioSoundPrepareLottie != null) {
            // The prepare animation is posted 170 ms after the finish animation starts, and only
            // when its view exists.
            mHandler.postDelayed(this::startAudioSoundPrepareAnim, 170L);
        }
    }





    private boolean isBrushing;


    private void openMickeyPage(View view) {
        MickeyActivity.launch(mContext, "button_edit");
    }

    private void openWebHelpPage(View view) {
        String mickeyShopUrl = MickeyActivityPrefs.getMickeyShopUrl();
        WebViewActivity.launch(mContext, mickeyShopUrl);
    }

    private void hideToolGuide() {
        if (mIvHelp != null) {
            mIvHelp.setVisibility(View.VISIBLE);
        }

        if (mGuidePop != null) {
            getSupportFragmentManager().beginTransaction().remove(mGuidePop).commitAllowingStateLoss();
            mGuidePop = null;
        }
        // This view is used without a null check, so it must be bound before the guide is hidden.
        // commitAllowingStateLoss lets the removal run after state is saved, at the cost of not
        // being restored.
        fragmentContainerViewToolGuide.setVisibility(View.GONE);
    }

    private void setTask2Bean(TaskBean mTask2Bean) {
        this.mTask2Bean = mTask2Bean;
    }

    private void setTask3Bean(TaskBean mTask3Bean) {
        this.mTask3Bean = mTask3Bean;
    }

    private void fadeOutView(View view, View clicked) {
        showAlphaOutAnimation(view, 300L);
    }


    private void changeColorHintCount(int hintToolNum) {
        String hintCount = String.valueOf(hintToolNum);
        if (tv_tool_find_num != null) {
            tv_tool_find_num.setText(hintCount);
        }
        // The brush label is only rewritten for a positive count, while the find label always
        // takes the argument, 0 included.
        if (tv_tool_brush_num != null && mToolBrushCount > 0) {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
    }





    private LottieAnimationView mLottieGiftReward;



    /**
     * @param type  增加的工具
     * @param count     增加的数量
     * @param isVideo   为true时数量翻倍
     */
    private void addGiftTool(int type, int count, boolean isVideo) {
        // The popup is dismissed even when count is 0 and nothing is granted.
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.dismiss();
        }
        if (count != 0) {
            // 工具数量翻倍
            if (isVideo) {
                // A video reward doubles the grant, so 2 tools become 4. The doubled amount is
                // what gets stored, tracked and passed on below.
                count *= 2;
            }
            switch (type) {
                case TOOL_FIND:


                    // The stored count only grows when mAppInfoBean exists. Tracking, the mode
                    // switch and the count info still run without it.
                    if (mAppInfoBean != null) {
                        mToolFindCount += count;
                        mAppInfoBean.setEditHintCount(mToolFindCount);
                    }

                    trackUserHintAcquired(count);
                    setToolMode(TOOL_FIND);
                    // This receives the amount just added, not the new total.
                    getColorHintToolCountInfo(count);
                    break;
                // Type 2 grants brushes but switches the mode to TOOL_BRUSH (3). Types other than
                // TOOL_FIND and 2 grant nothing.
                case 2:

                    if (mAppInfoBean != null) {
                        mToolBrushCount += count;
                        mAppInfoBean.setToolBrushCount(mToolBrushCount);
                    }
                    trackUserBrushAcquired(count);
                    setToolMode(TOOL_BRUSH);
                    getColorHintToolCountInfo(count);
                    break;
            }
        }

    }


    private boolean needRecoverBrushTimer;

    private void sendProgressMessage(int progress) {
        // Message.obtain takes a pooled message instead of allocating one per progress update. The
        // progress value rides in arg1 and the handler dispatches on what.
        Message message = Message.obtain();
        message.what = 180;
        message.arg1 = progress;
        PaintLyLog.logDebug("WSY", "progress = " + progress);
        mHandler.sendMessage(message);
    }

    private void onQuitColorPage(boolean isQuit) {
        quitColorPage(isQuit);
    }


    /**
     * Loads the voice animation of the audio picture and binds the click on clickView.
     */
    private void assembleAudioLottie(String audiopath, ImageView mAudioBgAs, String animJson, View clickView, int tempStatus) {
        LottieDrawable lottieDrawableFinish = new LottieDrawable();
        // The same drawable instance is shared by the load callback and the click listener. The
        // click is wired immediately, so it can fire before playVoiceAnimation has run.
        LottieCompositionFactory.fromAsset(this, audiopath + "/voice_in.json").addListener(composition ->
                playVoiceAnimation(lottieDrawableFinish, mAudioBgAs, audiopath, animJson, composition));
        clickView.setOnClickListener(v -> {
            startClickAnimation(lottieDrawableFinish, v);
        });
    }


    private void asyncSave() {
        // The first tick comes 20 seconds after subscribing and the timer keeps running every 20
        // seconds until mProductSaveDisposable is disposed. onNext runs on an io thread, not the
        // main thread.
        Observable.interval(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so the periodic save can be stopped from
                        // elsewhere. Errors and completion are ignored.
                        mProductSaveDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // A tick saves only if something was painted or a save is forced.
                        // Otherwise the tick does nothing.
                        if (mPathView != null && (mPathView.hasPainted() || isNeedForceSave)) {
                            // The 1.0f factor forces float division, so 30 painted of 120 gives
                            // 0.25 instead of integer 0. With mPathTotalCount at 0 the float
                            // division yields NaN or Infinity rather than throwing.
                            float percent = 1.0f * mPathPaintCount / mPathTotalCount;
                            mPathView.applyProgress(percent, false, getIntent().getBooleanExtra("type_theme", false));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private SvgEntity loadSvgTemplate(String s) throws Exception {
        // The parsing flag is static and shared by every caller. It is set before each parse and
        // not cleared here.
        SvgParser.parsing = true;
        SvgEntity svgEntityTemp = new SvgEntity();
        svgEntityTemp.setTextureTemplate(isTextureTemplate);
        // The file parsed is chosen by mSvgName and the texture flag, not by the argument.
        SvgParser.parseSvg(svgEntityTemp, mSvgName, true);
        return svgEntityTemp;
    }

    private SvgEntity loadSvgFromResponse(ResponseBody responseBody) throws Exception {
        SvgParser.parsing = true;
        // The response is first written to a file under mSvgName and then parsed back from that
        // file, so the parse never reads the network stream. OkHttp reports contentLength as -1
        // when the length is unknown.
        FileUtils.saveStream(
                mSvgName,
                responseBody.byteStream(),
                isTextureTemplate,
                responseBody.contentLength(),
                progress -> sendProgressMessage(progress));
        SvgEntity svgEntity = new SvgEntity();
        svgEntity.setTextureTemplate(isTextureTemplate);
        SvgParser.parseSvg(svgEntity, mSvgName, true);
        return svgEntity;
    }

    private void onNetworkRetryClick(View v) {
        EventUtils.track(mContext, "network_retry", "location", "template_svg");
        initData();
    }


    private PopupWindow mRemoveWaterMarkPopupWindow;
    private TextView mRemoveWaterMarkLoadFailedTv;
    private ProgressBar mRemoveWaterMarkPb;

    private void onAudioPlayComplete(LottieAnimationView mAudioSoundLottie, MediaPlayer mp) {
        // release Animation
        mAudioSoundLottie.cancelAnimation();
        mAudioSoundLottie.setVisibility(View.GONE);

        if (mPathView != null) {
            mPathView.startFinishAnimation(800L, false);
            showAlphaOutAnimation(mAudioPicFinishFl, 300L);
            sendShareMsg(800L);
        }
    }


    private void scrollToLongPressColor(int position) {
        // The vibration comes before the scroll. The offset places the chosen color
        // longPressColorXOffset pixels from the list start.
        vibrate();
        mColorLayoutManager.scrollToPositionWithOffset(position, longPressColorXOffset);
    }







    private void adLoadChangeToolState() {
        // With no find tools left, the button shows the ad animation and label instead of a
        // number.
        if (mToolFindCount == 0) {
            if (iv_tool_find != null && tv_tool_find_num != null) {
                iv_tool_find.setAnimation("hint_tool_anim.json");
                tv_tool_find_num.setText(getString(R.string.light_ad));
                showHintToolNormalAnim("edit", 1);
            }
        }
    }





    private void bindTask2FinishView(ViewStub stub, View inflated) {
        mClTask2Finish = findViewById(R.id.clTask2Finish);
    }

    private void refreshToolCountsOnTaskFinish(kotlin.Pair<TaskBean, Boolean> tuple) {
        // Counts of 0 below leave the labels as they were, for example the ad label set in
        // adLoadChangeToolState.
        if (!tuple.getSecond()) return; // requires success
        String taskId = tuple.getFirst().getTaskId();
        if (!taskId.equals("TASK_ID_2_BLOCK_FINISH")) return;
        mAppInfoBean = GreenDaoUtils.queryAppInfoBean();// refresh database -> get new tool count
        if (mAppInfoBean != null) {
            mToolFindCount = mAppInfoBean.getEditHintCount();
            mToolBrushCount = mAppInfoBean.getToolBrushCount();
        }
        if (mToolFindCount > 0 && tv_tool_find_num != null) {
            tv_tool_find_num.setText(String.valueOf(mToolFindCount));
        }
        if (mToolBrushCount > 0 && tv_tool_brush_num != null) {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
    }

    private Unit onRewardAdvResult(String unitId, String source, Integer status) {
        // Any status other than 1 falls back to the loading dialog. Null is returned in place of
        // Unit.
        if (status.intValue() != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), unitId, source, getString(R.string.light_text));
        }
        return null;
    }

    private Unit onRewardVideoLoadResult(String unitId, String source, Boolean isLoaded, Boolean extra) {
        // A null isLoaded would throw on unboxing.
        if (isLoaded) {
            AdsManager2.showRewardVideo2(this, unitId, source, null, null);
        }
        return null;
    }

    private void onThemeIntroduceClick(LinearLayout layout, View introduceView, AutofitTextView titleTv, TextView contentTv,
            LottieAnimationView introduceLottie, View clicked) {
        // Clickability is turned off first so further taps during the dismiss animation don't
        // start it again.
        layout.setClickable(false);
        dismissThemeIntroduceAnimation(introduceView, titleTv, contentTv, layout, introduceLottie);
        if (mIsObserveInterstitialInForHintAnim) {
            // The flag is cleared before checking, so the delayed interstitial message is
            // scheduled at most once per observation. It is only scheduled when no find tools
            // remain and an interstitial may be shown.
            mIsObserveInterstitialInForHintAnim = false;
            if (mToolFindCount == 0 && AdsManager2.isBannerAllowed(this)) {
                mHandler.sendEmptyMessageDelayed(189, 3000L);
            }
        }
    }



    private Unit onRemoveWaterMarkRewardResult(Integer reason) {
        if (reason.intValue() != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), "RV_REMOVE_WATER", "watermark", null);
        }
        return null;
    }





    private void autoPaint() {
        if (mPathView != null) {
            mPathView.paintAll();
        }
    }



    private void onGiftLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (mSvgColorRecyclerView != null) {
            // The listener removes itself on the first layout pass, and hasGift is cleared, so the
            // gift animation plays once per registration.
            mSvgColorRecyclerView.removeOnLayoutChangeListener(giftListener);
        }
        if (hasGift) {
            hasGift = false;
            mSvgColorAdapter.startDismissAnimation(true);
            showPaintGiftAnimation(giftPosition);
        }
    }



    private void calculateNextPaintGiftPosition() {
        LogUtil.logInfo("calculateNextPaintGiftPosition");
        reCalculateToolTypeAndNum();
        // A gift position is only picked when gifts remain and there are more than two colors.
        if (mPaintGiftCount > 0 && mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 2) {

            // nextInt(size) returns 0 to size-1, so with 5 colors any of positions 0 to 4 can be
            // picked.
            int randomPosition = new Random().nextInt(mSvgColorInfoArrayList.size());
            trackEditEvent(EditEvent.TOOL_GIFT_ACTIVE);
            if (mSvgColorAdapter != null) {
                mSvgColorAdapter.startGifAnimation(randomPosition);
            }
        }
    }

    private void changeViewGone(View... views) {
        // Null entries are skipped, so views not yet inflated can be passed.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void changeViewVisible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

}
