/*
 * Runs the screen where the user colors one SVG picture by number. initView binds the views that
 * always exist, and initData calls the subclass's loadPaintData. initTemplateInfo parses a cached
 * SVG or downloads one off the main thread; onPostExecute then inflates the path-view stub, counts
 * the painted blocks and fills the color list. Paint callbacks from PathViewPro update
 * mPathPaintCount and mPathTotalCount and the per-color BlockInfo counts, which drive the progress
 * ring, the timed gift offers and showFinishFlag. Rewarded ads set mRewardCategory before they
 * show, and completeReward reads it when the ad completes. Most delayed UI steps are mHandler
 * message codes handled in disposeHandlerMsg.
 */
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
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.callback.CanvasListener;
import com.obtetro.coloringbynumber.skin.SkinImageView;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import android.graphics.Bitmap;
import com.airbnb.lottie.RenderMode;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.fragment.RatingDialogFragment;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Environment;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.tools.DouyinShare;
import java.io.File;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.animation.ScaleAnimation;
import com.obtetro.coloringbynumber.tools.ViewAnimationsKt;
import java.util.Locale;
import android.text.TextUtils;
import android.widget.Button;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.callback.LoadListener;
import com.obtetro.coloringbynumber.tools.DeviceUtils;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.qq.control.QQSDKInit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Triple;
import org.jetbrains.annotations.NotNull;
import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.svg.SvgPath;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.obtetro.coloringbynumber.svg.SvgEntity.BlockInfo;
import com.obtetro.coloringbynumber.tools.MediaShareUtils;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import androidx.core.graphics.drawable.DrawableCompat;
import com.obtetro.coloringbynumber.bean.TaskTipShowEvent;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.SocialEventBean;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.tools.MmkvStats;
import kotlin.jvm.functions.Function1;
import org.greenrobot.eventbus.EventBus;

/**
 * Base for the coloring edit screen. Most view fields stay null until initEditView inflates the
 * path-view stub, so code using them must run after that.
 *
 * Base edit screen. It keeps the find and brush tool counts, brush auto-play mode, the timed paint
 * gift countdown and the reward tracking that goes with them.
 *
 * Base class for the coloring screen. It tracks paint progress, hint and brush tools, gift and
 * watermark rewards, share popups, and back handling across ad callbacks.
 *
 * Base screen for coloring one SVG. It tracks painted blocks per color, runs the timed brush tool,
 * the loading cover animation, video and image saving, and interstitial gating.
 *
 * Base of the coloring page. Subclasses supply parsing, loading, audio and event tracking, and
 * this class handles tools, finish, the theme intro and the watermark reward.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener, ColorPaintListener {
    public static final String TAG = "NewToolPathActivity";


    /**
     * Tool code for the find hint. addGiftTool, setToolMode and every toolMode check use 1 for it;
     * gift code uses 2 for the brush, while toolMode uses 3.
     */
    private static final int TOOL_FIND = 1;
    /**
     * scheduleIntroduceAndAd checks this first; while it is true, the entry interstitial is
     * refused with error code 508 and the later checks are not reached.
     */
    private boolean isEnterPic = true;
    /**
     * toolMode value for the brush. addGiftTool receives 2 for a brush gift and maps it to this
     * mode before showing the "+n" popup.
     */
    private static final int TOOL_BRUSH = 3;
    //是否记录首图完成事件埋点
    public boolean isRecordFirstPicEvent;
    /**
     * Read from the "enter_with_reward" extra. When true, scheduleIntroduceAndAd refuses the entry
     * interstitial with error code 509, unless an earlier check already refused it.
     */
    public boolean isEnterWithReward;
    private boolean isEnterWithSocial;
    //保存成功
    public boolean mIsSaveSuccess;
    /**
     * Set by scheduleIntroduceAndAd only when the entry interstitial may show. The first of
     * onAdClose, message 191 or the theme intro click to see it clears it; with no hints left and
     * banners allowed, it then schedules message 189 three seconds later. While it is set,
     * startEditLayout does not schedule its own 189.
     */
    private boolean mIsObserveInterstitialInForHintAnim;    // 插屏关闭后处理提示动画
    /**
     * Consumed once, by onAdClose or by message 191. The 191 path passes getImgInfo() to
     * showThemeIntroduce. Both paths return at once, so the audio and hint branches after them do
     * not run for the same close.
     */
    public boolean mIsObserveInterstitialInForTheme;        // 插屏关闭后加载图片信息
    /**
     * When onAdClose finds this set after an interstitial, it clears it and sends message 137,
     * which builds the share fragment.
     */
    private boolean mIsObserveInterstitialCloseEvent;       // 插屏关闭后发送消息
    /**
     * Set true in every onResume and cleared inside saveDrawInfoToDb. onStop saves only while it
     * is still true, so a save that already ran after the last resume is not repeated.
     */
    private boolean needSave;
    //--------------------------------------任务3相关-----------------------
    public boolean mIsRecordFinishEvent;
    //当前图片是否开启了音频上色
    public boolean mIsAudioPic;//是否是语音图
    public boolean mIsTemplateColorChange;
    //激励广告类型
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    // 分类名
    public String mCategoryName;

    /**
     * Base name of the cached SVG file and of the exported mp4 and saved jpg under the app folder;
     * it also forms the module id in the social link.
     */
    public String mSvgName;//SVG文件的名字
    // 当前图片id,用于记录完成7张图的任务
    public String mDataId = "";

    /**
     * Count a gift hands out. reCalculateToolTypeAndNum sets it to 2 or 3 each round; the "+n"
     * labels on the gift views show it.
     */
    private int toolNum; // 随机倒计时限时填色能帮你获得的道具数量

    /**
     * Time of the last accepted tap on an audio icon. startClickAnimation ignores taps that come
     * within 300 ms of it.
     */
    private long clickTime;
    /**
     * Stays true unless onPostExecute finds no unpainted color left at load. It gates the
     * seven-picture record, the rating dialog on quit, the total-painted counter and the value
     * copied into isNextClick.
     */
    private boolean isEditInto = true;
    /**
     * Picture size from the parsed entity, kept at 500 by 500 until onPostExecute sets it.
     * calculatePicPosition uses the height/width ratio, and message 137 passes both to the share
     * fragment.
     */
    private float entityWidth = 500.0F;
    private float entityHeight = 500.0F;
    /**
     * 1 for find, 3 for brush. It picks which tool the "+n" popup flies to and which count it
     * shows. In onPaintColor, brush mode skips the vibration and the single-color finish
     * animation.
     */
    private int toolMode;

    /**
     * Computed in startEditLayout: true when the list has at least
     * GameConfig.getShowLongPressToastColorNum() colors and the long-press toast has never been
     * shown. The first color tap clears it and shows the toast.
     */
    private boolean shouldShowLongPressSelColorToast;
    //礼物工具类型
    private int toolType;
    public int mPathPaintCount;//完成了的区域数量
    public int mPathTotalCount;//总的区域数量
    /**
     * startGiftTimeDown lowers it once for each gift countdown that starts; initToolGif and
     * calculateNextPaintGiftPosition start gifts only while it is above zero. Restricted channels
     * force it to zero.
     */
    public int mPaintGiftCount; // 随机倒计时限时填色次数

    /**
     * Subscription of the one-second idle loop from startTimeLoop; stopTimeLoop disposes it and
     * clears the counter.
     */
    private Disposable mTimerDisposable;
    /**
     * Subscription of the 20-second autosave from asyncSave. It is disposed when the picture
     * finishes, when leaving through startNextActivity, and in onDestroy.
     */
    private Disposable mProductSaveDisposable;
    //路径绘制
    public PathViewPro mPathView;
    /**
     * Created once by initBannerAd when the rotating-image banner is used instead of an ad;
     * onDestroy frees its memory.
     */
    private AutoChangeSourceImageView mAutoChangeSourceImageView;


    /**
     * Static flag copied from isEditInto when the share fragment reports onLoadEnd.
     */
    public static boolean isNextClick;


    /**
     * Passed to the adapter's constructor and refilled in place by onPostExecute, never replaced.
     * After load it holds only colors that still have unpainted blocks.
     */
    private ArrayList<SvgEntity.BlockInfo> mSvgColorInfoArrayList;
    public AdapterSelectPaintColor mSvgColorAdapter;


    /**
     * Shown again when the tool guide closes; faded out over one second when the share fragment is
     * built.
     */
    public ImageView mIvHelp;
    private TextView mRemoveWaterMarkGetTv;


    private ConstraintLayout mClTask2Finish;
    private ViewStub mVsTask2Finish;


    /**
     * Stays null until initEditView first runs. Its being non-null is what makes later
     * initEditView calls do nothing, so the stub is inflated only once.
     */
    private ViewStub mVsPathView;
    protected ContentLoadingProgressBar mPgDownload;
    protected AppCompatImageView mIvDownloadPen;
    /**
     * Subscription of the SVG load started by initTemplateInfo; next() disposes it so a late
     * result is dropped.
     */
    private Disposable mLoadSvgDisposable;

    protected AppCompatImageView mIvLoadingCover;
    protected AppCompatImageView mIvLoadingCoverMask;

    /**
     * Color the color-finish Lottie is tinted with. createLottieColorFilter reads it on each
     * frame, so onPaintColor sets it before the animation plays.
     */
    private int mLottieColor = 0;
    /**
     * Resting position of the "+n" tip, measured on its first layout. 0 means not measured yet, so
     * getColorHintToolCountInfo waits for a layout pass.
     */
    private float mTipSuccessInitX, mTipSuccessInitY;

    /**
     * Empty means the promotion icon opens the configured promotion app; a non-empty value, set
     * for theme promotions, is opened as an app or URL.
     */
    private String downLoadUrl;


    private String iconUrl;


    /**
     * Set by onPaintColor when the paint just completed a color. checkPaintCompletion then does
     * not ask the path view for the next timed path.
     */
    private boolean isColorItemFinish;

    private GivePaintGiftPopup mGivePaintGiftPop;


    /**
     * Count of brush uses, loaded from mAppInfoBean and written back to it on every change. It may
     * drop below zero on restricted channels; only values of 0 or more are shown or stored.
     */
    private int mToolBrushCount;         // 刷子次数
    private AnimationDrawable mToolBrushFrameAnimation; // 画笔帧动画
    /**
     * Its sweep ratio, 1 at the start and 0 at the end, shows the time left on the brush; onResume
     * uses it to work out how long a paused brush has left.
     */
    private ImageViewToolBrush iv_tool_brush; // 画笔
    private ConstraintLayout cl_tool;

    public String mSource;


    /**
     * hasGift, giftListener and giftPosition are set together by onPaintColor when a gift color is
     * finished. onGiftLayoutChanged uses them once, after the list has scrolled.
     */
    private boolean hasGift;

    private View.OnLayoutChangeListener giftListener;
    private int giftPosition;

    /**
     * Anchor view where the moving gift box starts and where it is put back before it is hidden.
     */
    private View lottie_gift_reward_1_recover;
    //页面布局
    public ConstraintLayout mEditLayout;

    /**
     * Result of getFinishPicNum: -1 when nothing was recorded, otherwise 1 to 7. The task-3 banner
     * shows it, and 7 switches its title and finish marker.
     */
    private int mTask3Finish = 0; //任务3完成次数
    /**
     * 65 dp offset used when scrolling the list to a long-pressed color, so that color is not
     * flush with the left edge.
     */
    private int longPressColorXOffset;

    /**
     * Created lazily by shareMp4 the first time a video is shared.
     */
    public ShareIntentHelper shareToAction;

    public View mShareLayoutContainerView;
    //首次购买周卡
    private boolean isNotAgainBuyWeeksCard = false;

    private LinearLayout ll_tip_success;
    // shareView
    private View mShareView;
    //分享/保存
    private ImageView mIvShareSave, mIvShareLocal, mIvShareSocial, mIvShareDouyin;
    private TextView mTvShareSave, mTvShareSocial;

    /**
     * Set through setTopicListener. Its initEditView is called when the path-view stub is
     * inflated.
     */
    private ShareViewListener mTopicListener;


    /**
     * Pixels the download pen moves per percent of progress. Example: a 1080 px screen with 230 dp
     * at density 3 (690 px) gives (1080 - 690) / 100 = 3.9, so at 50% the pen's left margin is 195
     * px.
     */
    private final float progressMargin = (ScreenConfig.screenWidth - AppUtils.dpToPx(AppUtils.getApplication(), 230.0F)) / 100.0F;


    private Disposable newUserFirstPaintRecordTimeDisposable;

    /**
     * 0 makes checkPicError true, which skips the first-picture events in next() and
     * showFinishFlag.
     */
    public long mStartPaintTime;



    /**
     * Only one of the two share fragments is built, chosen by the subclass type in message 137.
     * The back key checks both for an open watermark window.
     */
    private ShareV2Fragment mShareV2Fragment;
    private ShareV1Fragment mShareV1Fragment;

    private CircleProgressView mCircleProgressView; // progress view

    /**
     * Only one countdown exists at a time: startGiftTimeDown cancels the old one before starting a
     * new one, and next() and onDestroy cancel it.
     */
    private CountDownTimer mPaintGiftTimeDown;              // 礼物倒计时

    private TextView tv_gift_time_down;

    private TextView tv_no_ad_hint;



    private TextView tv_tip_success_num;
    private ImageView iv_tip_success;


    /**
     * Screen size in pixels from the display metrics, read in initView. It is used for the canvas
     * layout and as the target of the gift star.
     */
    private int deviceHeight;           //屏幕高度
    // screen
    private int deviceWidth;            //屏幕宽度
    /**
     * True from initMp4 until onSaveVideoSuccess or onSaveVideoError. While true, onClick and
     * sharePic ignore input and the back key is swallowed.
     */
    public boolean mIsGenerateVideo;  // 是否正在生成视频

    private TextView tv_tool_find_num; // 提示数量
    private LottieAnimationView iv_tool_find; // 提示
    private TextView tv_tool_find_hint_num;

    /**
     * Read from prefs when the stub is inflated; onClick falls back to a fixed address when it is
     * empty.
     */
    private String mClickUrl;
    /**
     * Set to "" in initView when the intent gave none, so later promotion checks never see null.
     */
    private String mPicFlag;

    private FloatingScaleView mScalePicture;
    private LottieAnimationView mAudioSoundPrepareLottie;
    private FrameLayout mAudioPicFinishFl;



    /**
     * True from initMp4 until shareMp4 runs or the edit layout starts again. While it is true, the
     * back key is swallowed.
     */
    public boolean mIsInSave = false;         // 是否正在保存中
    /**
     * Set by showFinishFlag and cleared by onPostExecute before the edit layout starts. While
     * true, tool, store and back-icon taps do nothing, the idle loop stays at zero and the
     * recommend icon is not shown.
     */
    private boolean mIsInShare = false;                             // 是否正在分享
    // 是否是剧情模式进入
    public boolean isStory;


    /**
     * Counted seconds of idle time. startTimeLoop shows the reward hint at every multiple of 20;
     * paints, ads and shares set it back to 0.
     */
    private int mTimeCount;

    /**
     * Guide fragment currently shown in fragment_container_view_tool_guide; hideToolGuide removes
     * it and nulls the field.
     */
    private ToolGuidePopWindow mGuidePop;
    private FragmentContainerView fragmentContainerViewToolGuide;

    private ConstraintLayout mClTask3Finish;
    /**
     * Task beans come from the view model's LiveData and are replaced on each emission; both stay
     * null until the first one arrives.
     */
    private TaskBean mTask2Bean;
    private TaskBean mTask3Bean;
    /**
     * Set and cleared within one showWaterMarkRewardWindow call; the early check only stops a call
     * made while that method is still running.
     */
    private boolean isClickWaterMark;
    //提示工具数量
    private int mToolFindCount;          // 提示次数
    //--------------------------------------变量参数-----------------------
    //刷子动画播放时间(秒)
    private int brushContinueTime;
    /**
     * Display time of a gift in milliseconds. Above 60000 the countdown shows mm:ss with
     * one-second ticks; otherwise it shows ss:SS with 100 ms ticks.
     */
    private long giftShowTime; // 每组出现时间 单位毫秒
    /**
     * Makes autosave and saveDrawInfoToDb write progress even when the path view reports no new
     * painting.
     */
    public boolean isNeedForceSave;
    public boolean isTextureTemplate;
    private ImageView iv_arc_bottom_bg;
    private LottieAnimationView mAnimViewColorFinish;
    // banner 广告
    private FrameLayout mBannerContainer;
    /**
     * Non-null exactly while a brush countdown runs. onPause uses that to decide whether the brush
     * must be restored on resume.
     */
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
    // 为 true 时停止循环的缩放动画
    private boolean mIsCancelAudioAnimation;
    /**
     * True while the hint tool animation plays; showHintToolNormalAnim will not restart it until
     * the end listener clears it.
     */
    private boolean mIsLottieAnim;
    public boolean mIsObserveInterstitialInForAudioPic;     // 插屏关闭后解析模板
    /**
     * Inflated at most once, by showLongPressToast; the toast flag and the GameConfig index keep
     * it from being shown again.
     */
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
    // 颜色列表
    private BaseColorListView mSvgColorRecyclerView;
    protected ConstraintLayout mSvgParsePb;    //progressbar
    /**
     * Color id mapped to block count. During onPostExecute it becomes the number of unpainted
     * blocks per color; it is then reset from entity.getBlockCounts().
     */
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;
    private TasksViewModel mTaskViewModel;
    private ViewStub mVsRewardFinishPic;
    /**
     * Read from prefs in initData. For a new user of type 1 or 3 who has not finished a picture
     * yet, initBannerAd shows no banner.
     */
    private boolean newUser220;
    /**
     * Listener that measures the tip's first position; resetTipSuccessPosition removes it after
     * one call.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private SimpleDateFormat sdSs; // 时间格式
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tool_brush_num; // 画笔数量
    private Vibrator vib; // 震动
    /**
     * Load start time, used only to log how long parsing and setup took.
     */
    private long startTime = 0L;
    /**
     * Last touch point reported by PathViewPro; the single-color finish animation is centered on
     * it.
     */
    private PointF singleColorDismissPointF = new PointF();



    /**
     * Starts the looping pulse of the audio finish panel, then starts the wave Lottie 170 ms
     * later.
     */
    private void playAudioFinishAnimation() {
        showAudioDefineAnimation(mAudioPicFinishFl);
        if (mAudioSoundPrepareLottie != null) {
            mHandler.postDelayed(this::startAudioSoundPrepareAnim, 170L);
        }
    }





    /**
     * While true, color taps, most clicks and the back key are ignored and the idle loop stays at
     * zero. startBrushMode sets it; stopBrushMode, showFinishFlag and onPause clear it.
     */
    private boolean isBrushing; // 是否处于画笔模式


    private void openMickeyPage(View view) {
        MickeyActivity.launch(mContext, "button_edit");
    }

    /**
     * Opens the shop URL stored in MickeyActivityPrefs in the in-app web view.
     */
    private void openWebHelpPage(View view) {
        String mickeyShopUrl = MickeyActivityPrefs.getMickeyShopUrl();
        WebViewActivity.launch(mContext, mickeyShopUrl);
    }

    /**
     * Completion callback of the guide. The fragment is removed with commitAllowingStateLoss, so
     * finishing the guide after the activity's state is saved does not throw.
     */
    private void hideToolGuide() {
        if (mIvHelp != null) {
            mIvHelp.setVisibility(View.VISIBLE);
        }

        if (mGuidePop != null) {
            getSupportFragmentManager().beginTransaction().remove(mGuidePop).commitAllowingStateLoss();
            mGuidePop = null;
        }
        fragmentContainerViewToolGuide.setVisibility(View.GONE);
    }

    private void setTask2Bean(TaskBean mTask2Bean) {
        this.mTask2Bean = mTask2Bean;
    }

    private void setTask3Bean(TaskBean mTask3Bean) {
        this.mTask3Bean = mTask3Bean;
    }

    /**
     * Click handler of the long-press toast; the clicked view is not used.
     */
    private void fadeOutView(View view, View clicked) {
        showAlphaOutAnimation(view, 300L);
    }


    /**
     * Shows the given find count. The brush count is written only when it is above zero, so a zero
     * brush keeps the ad label set by showToolAdState.
     */
    private void changeColorHintCount(int hintToolNum) {
        String hintCount = String.valueOf(hintToolNum);
        if (tv_tool_find_num != null) {
            tv_tool_find_num.setText(hintCount);
        }
        if (tv_tool_brush_num != null && mToolBrushCount > 0) {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
    }
    //礼物动画
    private LottieAnimationView mLottieGiftReward;



    /**
     * @param type  增加的工具
     * @param count     增加的数量
     * @param isVideo   为true时数量翻倍
     */
    private void addGiftTool(int type, int count, boolean isVideo) {
        // A gift or reward popup may still be showing, so it is closed before the tools are added.
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.dismiss();
        }
        // A zero count does nothing. A video doubles the count, so a gift of 3 becomes 6.
        if (count != 0) {
            // 工具数量翻倍
            if (isVideo) {
                count *= 2;
            }
            switch (type) {
                // Type 1 is the find hint and 2 is the brush; other values add nothing. The count
                // grows only when mAppInfoBean is loaded, but tracking and the "+n" popup run
                // either way.
                case TOOL_FIND:


                    if (mAppInfoBean != null) {
                        mToolFindCount += count;
                        mAppInfoBean.setEditHintCount(mToolFindCount);
                    }

                    trackUserHintAcquired(count);
                    setToolMode(TOOL_FIND);
                    getColorHintToolCountInfo(count);
                    break;
                // The brush gift arrives as type 2 but sets tool mode 3, so the popup flies to the
                // brush icon.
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

    /**
     * Called from the download stream callback on the io thread. The value goes to mHandler as
     * message 180, and disposeHandlerMsg passes it to showDownloadProgress.
     */
    private void sendProgressMessage(int progress) {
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
        // The same drawable is shared by the load listener, which sets it up through
        // playVoiceAnimation, and by the click listener, which restarts it. tempStatus is not
        // used.
        LottieDrawable lottieDrawableFinish = new LottieDrawable();
        LottieCompositionFactory.fromAsset(this, audiopath + "/voice_in.json").addListener(composition ->
                playVoiceAnimation(lottieDrawableFinish, mAudioBgAs, audiopath, animJson, composition));
        clickView.setOnClickListener(v -> {
            startClickAnimation(lottieDrawableFinish, v);
        });
    }


    /**
     * Saves progress every 20 seconds on the io thread until mProductSaveDisposable is disposed.
     * The first save comes 20 seconds after the edit layout starts, not at once.
     */
    private void asyncSave() {
        Observable.interval(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mProductSaveDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Skips the write when nothing new was painted, unless a forced save is
                        // requested.
                        if (mPathView != null && (mPathView.hasPainted() || isNeedForceSave)) {
                            // Fraction of blocks painted; 30 of 120 gives 0.25. The third argument
                            // passes the intent's theme flag through.
                            float percent = 1.0f * mPathPaintCount / mPathTotalCount;
                            mPathView.saveProgress(percent, false, getIntent().getBooleanExtra("type_theme", false));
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


    /**
     * The argument is not used; the file to parse is found by mSvgName. The static parsing flag is
     * set before parsing, and startNextActivity clears it.
     */
    private SvgEntity loadSvgTemplate(String s) throws Exception {
        SvgParser.parsing = true;
        SvgEntity svgEntityTemp = new SvgEntity();
        svgEntityTemp.setTextureTemplate(isTextureTemplate);
        SvgParser.parseSvg(svgEntityTemp, mSvgName, true);
        return svgEntityTemp;
    }

    /**
     * Runs inside the io map step. It writes the download to the SVG file while reporting
     * progress, then parses that file by name. Any exception reaches the observer's onError.
     */
    private SvgEntity loadSvgFromResponse(ResponseBody responseBody) throws Exception {
        SvgParser.parsing = true;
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

    /**
     * Retry button of the error view; it runs initData again from the start.
     */
    private void onNetworkRetryClick(View v) {
        EventUtils.track(mContext, "network_retry", "location", "template_svg");
        initData();
    }
    //--------------------------------------水印获取奖励界面-----------------------
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private TextView mRemoveWaterMarkLoadFailedTv;
    private ProgressBar mRemoveWaterMarkPb;

    /**
     * Runs when audio 1 finishes after a tap on the finish panel. The picture fits the screen over
     * 800 ms while the panel fades, and the share step (message 101) comes 850 ms later.
     */
    private void onAudioPlayComplete(LottieAnimationView mAudioSoundLottie, MediaPlayer mp) {
        // release Animation
        mAudioSoundLottie.cancelAnimation();
        mAudioSoundLottie.setVisibility(View.GONE);

        if (mPathView != null) {
            mPathView.animateFit(800L, false);
            showAlphaOutAnimation(mAudioPicFinishFl, 300L);
            sendShareMsg(800L);
        }
    }


    /**
     * Posted by onLongPress. The offset keeps the chosen color 65 dp in from the list edge.
     */
    private void scrollToLongPressColor(int position) {
        vibrate();
        mColorLayoutManager.scrollToPositionWithOffset(position, longPressColorXOffset);
    }







    /**
     * Runs when a reward video loads. With no hints left, the find tool switches to the ad label
     * and plays its animation twice (repeat count 1).
     */
    private void adLoadChangeToolState() {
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

    /**
     * Only a successful TASK_ID_2_BLOCK_FINISH update passes. Counts are read back from the
     * database, where the task reward was stored. Labels are updated only for positive counts, so
     * a zero keeps its ad label.
     */
    private void refreshToolCountsOnTaskFinish(kotlin.Pair<TaskBean, Boolean> tuple) {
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

    /**
     * Any status other than 1 opens the loading dialog, which waits for the ad and shows it once
     * loaded. Returns null to satisfy the Kotlin Unit callback.
     */
    private Unit onRewardAdvResult(String unitId, String source, Integer status) {
        if (status.intValue() != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), unitId, source, getString(R.string.light_text));
        }
        return null;
    }

    /**
     * When the dialog reports a loaded ad, it is shown with no callbacks. The reward then arrives
     * through onComplete, which calls completeReward.
     */
    private Unit onRewardVideoLoadResult(String unitId, String source, Boolean isLoaded, Boolean extra) {
        if (isLoaded) {
            AdsManager2.showRewardVideo2(this, unitId, source, null, null);
        }
        return null;
    }

    private void onThemeIntroduceClick(LinearLayout layout, View introduceView, AutofitTextView titleTv, TextView contentTv,
            LottieAnimationView introduceLottie, View clicked) {
        // Turned off first so a second tap cannot start the exit animation twice.
        layout.setClickable(false);
        dismissThemeIntroduceAnimation(introduceView, titleTv, contentTv, layout, introduceLottie);
        // Covers the case where the entry interstitial never closed: the hint animation is
        // scheduled from here instead of from onAdClose.
        if (mIsObserveInterstitialInForHintAnim) {
            mIsObserveInterstitialInForHintAnim = false;
            if (mToolFindCount == 0 && AdsManager2.isBannerAllowed(this)) {
                mHandler.sendEmptyMessageDelayed(189, 3000L);
            }
        }
    }



    /**
     * Callback of the watermark video started from onAdLoadSuccess; a result other than 1 opens
     * the loading dialog for the same placement.
     */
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



    /**
     * One-shot: the listener removes itself first. It runs after the list has scrolled to the
     * finished gift color, so that item's star view can be measured.
     */
    private void onGiftLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (mSvgColorRecyclerView != null) {
            mSvgColorRecyclerView.removeOnLayoutChangeListener(giftListener);
        }
        if (hasGift) {
            hasGift = false;
            mSvgColorAdapter.startDismissAnimation(true);
            showPaintGiftAnimation(giftPosition);
        }
    }



    /**
     * Rolls the next gift type and count, then puts a gift on a random color anywhere in the list.
     * Nothing happens unless a gift is left and more than two colors remain.
     */
    private void calculateNextPaintGiftPosition() {
        LogUtil.logInfo("calculateNextPaintGiftPosition");
        reCalculateToolTypeAndNum();
        if (mPaintGiftCount > 0 && mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 2) {

            int randomPosition = new Random().nextInt(mSvgColorInfoArrayList.size());
            trackEditEvent(EditEvent.TOOL_GIFT_ACTIVE);
            if (mSvgColorAdapter != null) {
                mSvgColorAdapter.startGifAnimation(randomPosition);
            }
        }
    }

    /**
     * Both visibility helpers skip null views, so they can be given views from the stub before it
     * is inflated.
     */
    private void changeViewGone(View... views) {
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
    /**
     * Applies a purchase by SKU. Hint counts are read from mPurchaseBean and added to
     * mToolFindCount, which is written to mAppInfoBean and then to the database. First-purchase
     * SKUs also clear the first-purchase pref; noAd SKUs mark the user special and hide the
     * banner.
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
                // A repeat weeks card adds 7 days to the stored duration (7 becomes 14). The first
                // one stores the network time, or the device clock when the network time is 0,
                // with a 7-day duration.
                if (PaintPrefs.isHasBuyWeeksCard(this)) {
                    int buyWeeksCardDuration = PaintPrefs.getBuyWeeksCardDuration(this);
                    PaintPrefs.setBuyWeeksCardDuration(this, buyWeeksCardDuration + 7);
                } else {
                    isNotAgainBuyWeeksCard = true;

                    netTime = PaintPrefs.getNetTime(this);
                    PaintPrefs.setBuyWeeksCardDate(this, 0L == netTime ? System.currentTimeMillis() : netTime);
                    PaintPrefs.setIsHasBuyWeeksCard(this, true);
                    PaintPrefs.setBuyWeeksCardDuration(this, 7);
                }
                break;
            default:
                break;
        }

        // The store popup closes for every SKU except the weeks card; the first weeks card closes
        // it below.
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

            // First weeks card: the popup gets the hint count divided by 7, so 70 gives 10.
            showWeekCardFirstPop(mEditLayout, this, purchaseBean.getHintCount() / 7);
        } else {
            if (purchaseBean.getPurchaseSku().equals("one_gift")) {
                showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
            } else {
                showPurchaseSuccessDialog(getString(R.string.string_23));
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true there.
     */
    private boolean checkReadPhoneStatePermission() {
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
     * Only the watermark case applies: with its popup open and the progress bar visible, the popup
     * closes and true tells onAdLoadSuccess to show the video now.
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

    /**
     * Picks the storage permission by API level: READ_MEDIA_IMAGES from 33, write and read
     * external storage from 23 to 32, and none below 23. Once granted, an already saved video is
     * shared at once; otherwise export starts. Request code 100 is matched in
     * onRequestPermissionsResult.
     */
    private void checkUserPermission() {
        // Nothing is done while a permission snackbar is shown.
        if (mPermissionSnackBar != null && mPermissionSnackBar.isShown()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if (readPermission == PackageManager.PERMISSION_GRANTED) {
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {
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

    /**
     * Pending message 172 is dropped, so a scheduled banner cannot reappear after the picture is
     * finished.
     */
    private void clearBanner(long delayTime) {
        //移除banner消息
        mHandler.removeMessages(172);
        showGoneAnimation(mBannerContainer, delayTime);
    }

    /**
     * Called by the adapter's onSizeChanged. The first value is used both as the position to
     * remove and as the index of the next selection.
     */
    private void colorBlockFinishPaint(int pathId, int selectPathId) {
        if (pathId < 0 || selectPathId < 0) {
            return;
        }
        // After the removal, the color that moved into the same index is selected next;
        // selectNextColorId wraps to 0 when the removed item was last. Example: with 5 colors,
        // removing index 4 leaves 4, so index 0 is selected.
        mSvgColorAdapter.remove(pathId);

        if (mPathPaintCount != mPathTotalCount) {
            int nextPathId = selectNextColorId(pathId, selectPathId);
            if (nextPathId != -1) {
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

        // Ends the list's animating state, which onColorItemClick checks, so color taps work
        // again.
        if (mSvgColorRecyclerView != null) {
            mSvgColorRecyclerView.setAnimationIng(false);
        }
    }

    /**
     * Grants the reward for the category recorded before the video. Amounts: store surprise 1
     * hint, expanded list 2, toolbar 1, reward popup 3, brush 1. Hints are added only while
     * mAppInfoBean is loaded. The watermark reward marks the path view as subscribed and redraws
     * it.
     */
    private void completeReward() {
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
                            // After a gift is taken, the next gift round waits
                            // getShowToolGiftDelay() seconds.
                            handler.postDelayed(() -> scheduleNextGiftPosition(), PaintPrefs.getShowToolGiftDelay() * 1000);
                        }
                    }

                    @Override
                    public void onGiftGive(int model, int addHintTool) {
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
            // The brush count grows only when a database row exists and mAppInfoBean is loaded.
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
        mRewardCategory = RewardCategory.NONE;
    }

    /**
     * Posted after the list's change animation. A full picture ends brush mode without restoring
     * the tool UI and opens the finish flow after a 1000 ms fit.
     */
    private void checkPaintCompletion() {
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


    /**
     * The parameters receive, in order, the audio row, title, detail, skip row and skip Lottie. If
     * the intro is already gone, parsing starts at once; otherwise parsing starts when the
     * fade-out ends.
     */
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
            // AnimatorSet.Builder makes every before() target start when the played animation
            // ends. So the skip row (with the audio row) fades first, then title, detail and the
            // whole intro fade together: about one second in total.
            if (anim1 == null) {
                animatorSet.play(anim2).before(anim3).before(anim4).before(anim0);
            } else {
                animatorSet.play(anim2).with(anim1).before(anim3).before(anim4).before(anim0);
            }

            animatorSet.start();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startTemplateParse();
                }
            });
        }
    }

    /**
     * Each icon is a layout the size of the background, placed at the point and raised by y
     * background heights. Example: a 120 px background at y 900 puts icon 1 (y 2) at 660 and icon
     * 2 (y 1) at 780. The third image hosts the voice Lottie, and a tap anywhere on the layout
     * plays it.
     */
    private RelativeLayout enableAudioIcon(PointF p, Drawable bg, Drawable pic, int y, String assetsName, int position) {
        RelativeLayout audioLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
        rlp.leftMargin = (int) p.x;
        rlp.topMargin = (int) p.y - y * bg.getIntrinsicHeight();
        audioLayout.setLayoutParams(rlp);
        ImageView img1 = new ImageView(this);
        img1.setImageDrawable(bg);
        audioLayout.addView(img1);

        ImageView img2 = new ImageView(this);
        img2.setImageDrawable(pic);
        audioLayout.addView(img2);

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
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    // 显示获得提示数量的提示
    private void getColorHintToolCountInfo(int count) {
        // Nothing happens until the tip views are bound. Unless toolMode is 1 or 3, the tool's
        // "+n" label is left as it was and the animator returns without moving the tip.
        if (ll_tip_success == null || tv_tip_success_num == null || iv_tip_success == null) {
            return;
        }

        tv_tip_success_num.setText(getString(R.string.add_hint, count));
        if (toolMode == 1) {
            tv_tool_find_hint_num.setText(getString(R.string.add_hint, count));
            iv_tip_success.setImageResource(R.drawable.icon_tip_success_find);
        } else if (toolMode == 3) {
            tv_tool_brush_hint_num.setText(getString(R.string.add_hint, count));
            iv_tip_success.setImageResource(R.drawable.icon_tip_success_brush);
        }

        onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                resetTipSuccessPosition(v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                        oldBottom);
        // The first time, the tip must be laid out before its rest position is known. After that,
        // position and scale go back to the rest values, because the last fly-away left it moved
        // and scaled to 0.1.
        if (mTipSuccessInitX == 0) {
            ll_tip_success.addOnLayoutChangeListener(onLayoutChangeListener);
        } else {
            ll_tip_success.setX(mTipSuccessInitX);
            ll_tip_success.setY(mTipSuccessInitY);
            ll_tip_success.setScaleX(1);
            ll_tip_success.setScaleY(1);
            showColorHintToolCountAnimator(ll_tip_success);
        }
        ll_tip_success.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once; later calls, such as each onPostExecute, find the stub already taken and do
     * nothing. Every view found here exists only after inflate(), so the order must stay as it is.
     */
    private void initEditView() {
        if (mVsPathView == null) {
            mClickUrl = PaintPrefs.getEditRedPacketUrl(this);
            mVsPathView = findViewById(R.id.vs_path_view);
            mVsPathView.inflate();
            mLongPressSelColorView = findViewById(R.id.long_press_vs);
            mAudioPicFinishFl = findViewById(R.id.audio_pic_finish_fl);
            mAudioPicFinishFl.setOnClickListener(this);
            mAudioSoundPrepareLottie = findViewById(R.id.audio_pic_finish_wave_lottie);
            mScalePicture = findViewById(R.id.iv_scale_picture);
            mScalePicture.setOnClickListener(this::onKeyScalePicture);
            mBannerContainer = findViewById(R.id.banner_ad_rl);
            cl_tool = findViewById(R.id.cl_tool);
            tv_gift_time_down = findViewById(R.id.tv_gift_time_down);

            mLottieGiftStar = findViewById(R.id.lottie_gift_star);
            mLottieGiftReward_1 = findViewById(R.id.lottie_gift_reward_1);
            mLottieGiftMoveVg = findViewById(R.id.lottie_gift_move_vg);
            mLottieGiftMoveVg.setOnClickListener(this);
            mLottieGiftMoveTv = findViewById(R.id.lottie_gift_move_num_tv);
            lottie_gift_reward_1_recover = findViewById(R.id.lottie_gift_reward_1_recover);
            mLottieGiftReward = findViewById(R.id.lottie_gift_reward);
            mLottieGiftIdleVg = findViewById(R.id.lottie_gift_idle_vg);
            mLottieGiftIdleHintTv = findViewById(R.id.lottie_gift_num_tv);

            iv_arc_bottom_bg = findViewById(R.id.iv_arc_bottom_bg);

            iv_tool_find = findViewById(R.id.iv_tool_find);
            iv_tool_brush = findViewById(R.id.iv_tool_brush);
            mLottieGiftIdleVg.setOnClickListener(this);
            iv_tool_find.setOnClickListener(this);
            iv_tool_brush.setOnClickListener(this);
            tv_tool_find_num = findViewById(R.id.tv_tool_find_num);
            tv_tool_brush_num = findViewById(R.id.tv_tool_brush_num);
            tv_no_ad_hint = findViewById(R.id.tv_no_ad_hint);

            tv_tool_find_hint_num = findViewById(R.id.tv_tool_find_hint_num);
            tv_tool_brush_hint_num = findViewById(R.id.tv_tool_brush_hint_num);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "Arial Rounded " +
                    "Bold.ttf");
            tv_tool_find_hint_num.setTypeface(typeFace);
            tv_tool_brush_hint_num.setTypeface(typeFace);

            initRewardHintRlLottie();
            if (mTopicListener != null) {
                mTopicListener.initEditView();
            }
            mEditPurchaseStoreIv = findViewById(R.id.edit_store_iv);
            mEditStoreRl = findViewById(R.id.edit_store_rl);
            // In these channels the store is hidden and its Lottie field stays null; the null
            // checks elsewhere cover that.
            if (ChannelUtils.isEnabled() || ChannelUtils.isRestrictedChannel(this)) {
                mEditStoreRl.setVisibility(View.GONE);
            } else {
                mEditPurchaseLottieView = findViewById(R.id.store_lottie);
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
            }
            mEditPurchaseStoreLl = findViewById(R.id.edit_store_ll);
            mEditPurchaseStoreIv.setOnClickListener(this);
            mEditLayout = findViewById(R.id.edit_total_layout);
            mPathView = findViewById(R.id.path_view);
            mPathView.setIsColorTexture(isTextureTemplate);
            // Special users and restricted channels get the same subscribed state as the watermark
            // reward.
            if (PaintPrefs.isSpecialUser(this)) {
                mPathView.setUserSubscription(true);
            } else if (ChannelUtils.isRestrictedChannel(this)) {
                mPathView.setUserSubscription(true);
            }
            mPathView.setOnTouchAreaPointListener((pointF, isInside) ->
                    setSingleColorDismissPoint(pointF, isInside));
            mSvgColorRecyclerView = findViewById(R.id.svg_color_list_view);
            // A change duration of 0 makes the delays that read it (the long-press scroll and
            // checkPaintCompletion) run on the next loop.
            if (mSvgColorRecyclerView.getItemAnimator() != null) {
                mSvgColorRecyclerView.getItemAnimator().setChangeDuration(0);
            }
            mColorLayoutManager =
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mSvgColorRecyclerView.setLayoutManager(mColorLayoutManager);
            mSvgColorInfoArrayList = new ArrayList<>();
            mSvgColorAdapter = new AdapterSelectPaintColor(mSvgColorInfoArrayList, toolType);
            SkinImageView skinImageView = findViewById(R.id.skin_tool);
            SkinHelper.getInstance().addSkinSupport(this, skinImageView, mSvgColorAdapter);
            mSvgColorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                onColorItemClick(adapter, view, position);
            });
            mSvgColorAdapter.setISvgColorAnimationListener(new CanvasListener() {
                @Override
                public void onReset() {
                    mSvgColorRecyclerView.setAnimationIng(true);
                }

                @Override
                public void onSizeChanged(int size, int finishSize) {
                    colorBlockFinishPaint(size, finishSize);
                }

                @Override
                public void onFinish() {

                }
            });
            mSvgColorRecyclerView.setAdapter(mSvgColorAdapter);
            if (ChannelUtils.isRestrictedChannel(this)) {
                tv_tool_find_num.setVisibility(View.GONE);
            } else {
                tv_tool_find_num.setVisibility(View.VISIBLE);
            }

            ll_tip_success = findViewById(R.id.ll_tip_success);
            tv_tip_success_num = findViewById(R.id.tv_tip_success_num);
            iv_tip_success = findViewById(R.id.iv_tip_success);
            initToolState();
            mRecommendH5Iv = findViewById(R.id.recommend_iv);
            mCircleProgressView = findViewById(R.id.paint_progress);
            // A theme promotion replaces the URLs set by the plain float icon. An empty download
            // URL makes the icon open the promotion app.
            boolean needShowIcon = PromotionPrefs.shouldShowFloatIcon(this, mPicFlag);
            boolean isThemeIcon = GameConfig.isThemeInPromotion(mPicFlag);
            if (needShowIcon) {
                downLoadUrl = "";
                iconUrl = PromotionPrefs.getFloatIconImg(this);
            }
            if (isThemeIcon) {
                downLoadUrl = GameConfig.getStoryEditFloatIconDownLoadUrl();
                iconUrl = GameConfig.getStoryEditFloatIconUrl();
            }
            mPromotionIv = findViewById(R.id.promotion_iv);
            if (needShowIcon || isThemeIcon) {
                mPromotionIv.setVisibility(View.VISIBLE);
                mPromotionIv.setOnClickListener(this);
                ImageLoader.with(this).load(iconUrl)
                        .into(mPromotionIv);
                PromotionPrefs.reportPromotionShow(this
                        , "float_icon"
                        , mPicFlag);
            } else {
                mPromotionIv.setVisibility(View.GONE);
            }

            if (MickeyActivityPrefs.isIpActivityStart() && MickeyActivityPrefs.isMickeyEnterFloat()) {
                mRecommendH5Iv.setVisibility(View.GONE);
                mMickeyRoot = findViewById(R.id.rl_mickey_enter);
                mMickeyRoot.setVisibility(View.VISIBLE);
                mMickeyTaskHint = findViewById(R.id.lottie_mickey_task_hint);
                mMickeyTaskHint.setAnimation("mickey_reward_hint.json");
                mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
                mIvMickeyEnterGif.setOnClickListener(v -> openMickeyPage(v));
                ImageView ivMickeyDot = findViewById(R.id.iv_mickey_dot);
                ivMickeyDot.setVisibility(MickeyActivityPrefs.isHaveUnReceiveReward() ? View.VISIBLE : View.GONE);
                changeMickeyGif();
            }
            // Shown only when the screen was opened with "type_theme_mickey" and the shop entry is
            // enabled; the shop Lottie loops without end.
            if (getIntent().getBooleanExtra("type_theme_mickey", false)
                    && MickeyActivityPrefs.isMickeyEnterShop()) {
                mMickeyRoot = findViewById(R.id.rl_mickey_enter);
                mMickeyRoot.setVisibility(View.VISIBLE);
                LottieAnimationView iv_enter_shop = findViewById(R.id.iv_enter_shop);
                iv_enter_shop.setVisibility(View.VISIBLE);
                iv_enter_shop.setAnimation("lottie_mickey_shop.json");
                iv_enter_shop.setRepeatCount(ValueAnimator.INFINITE);
                iv_enter_shop.playAnimation();
                iv_enter_shop.setOnClickListener(v -> openWebHelpPage(v));
            }
        }
    }

    // 记录当前图片完成,返回待领取的完成数量,已记录或无法记录时返回-1
    private int getFinishPicNum() {
        // Example: with 6 pictures waiting, recording the 7th moves all 7 to the received map,
        // clears the waiting map and returns 7. A picture already in either map returns -1, and
        // anything below 7 returns the waiting count. The result is passed to updateQuestBean.
        int picNum = -1;
        if (isEditInto && mDataId != null && !mDataId.isEmpty()
                && mTask3Bean != null && mTaskViewModel != null) {
            if ((mTask3Bean.getAlReadyReceivePicIdMap() != null
                    && mTask3Bean.getAlReadyReceivePicIdMap().containsKey(mDataId))
                    || (mTask3Bean.getWaitReceivePicIdMap() != null
                    && mTask3Bean.getWaitReceivePicIdMap().containsKey(mDataId))) {
                return -1;
            }
            if (mTask3Bean.getWaitReceivePicIdMap() == null) {
                mTask3Bean.setWaitReceivePicIdMap(new HashMap<>());
            }
            mTask3Bean.getWaitReceivePicIdMap().put(mDataId, mDataId);
            if (mTask3Bean.getWaitReceivePicIdMap().size() == 7) {
                // 集满7张,移入已领取
                picNum = 7;
                if (mTask3Bean.getAlReadyReceivePicIdMap() == null) {
                    mTask3Bean.setAlReadyReceivePicIdMap(new HashMap<>());
                }
                mTask3Bean.getAlReadyReceivePicIdMap().putAll(mTask3Bean.getWaitReceivePicIdMap());
                mTask3Bean.getWaitReceivePicIdMap().clear();
            } else {
                picNum = mTask3Bean.getWaitReceivePicIdMap().size();
            }
            mTaskViewModel.updateQuestBean(mTask3Bean, picNum);
        }
        return picNum;
    }

    /**
     * Idle loop file for the gift: type 1 find, type 2 brush, anything else the generic gift.
     */
    private String getGiftIdleLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_play.json";
            case 2:
                return "brush_play.json";
            default:
                return "lottie_gift_display.json";
        }
    }

    /**
     * Entry animation for the gift, picked by the same type rule as the idle loop.
     */
    private String getGiftEnterLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_in.json";
            case 2:
                return "brush_in.json";
            default:
                return "lottie_gift_enter.json";
        }
    }

    /**
     * Opens this app's settings page; used by the pre-33 snackbar.
     */
    private void openAppSettings2(View view) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Starts a video export. mIsInSave and mIsGenerateVideo block input until onSaveVideoSuccess
     * or onSaveVideoError. The tapped button pulses in place while export runs.
     */
    private void initMp4() {
        // The storage check comes before any state change, so a full disk leaves both flags
        // untouched.
        if (AppUtils.isStorageInsufficient(3)) {
            showStorageDialog();
            return;
        }
        mIsInSave = true;
        switch (mShareView.getId()) {
            case R.id.rl_share_local:
                showScaleAnimation(mIvShareLocal);
                break;
            case R.id.rl_save:
                if (mTvShareSave != null) {
                    mTvShareSave.setText(getString(R.string.string_20));
                }
                showScaleAnimation(mIvShareSave);
                break;
            case R.id.rl_share_douyin:
                if (AppUtils.isAppInstalled(AppUtils.getApplication(), "com.ss.android.ugc" +
                        ".aweme")) {
                    showScaleAnimation(mIvShareDouyin);
                } else {
                    AppUtils.showShortToast("请安装抖音");
                }
                break;
        }
        FileUtils.createAppFolder();
        if (mPathView != null) {
            mIsGenerateVideo = true;
            mPathView.startVideoExport();
        }
    }

    /**
     * Removes the banner for good on this screen: the field is nulled, so later banner loads and
     * requests find no container.
     */
    private void hideBanner() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.getLayoutParams().height = 0;
            mBannerContainer = null;
        }
    }

    /**
     * Order of checks: new users of type 1 or 3 who have not finished a picture get no banner;
     * restricted channels and special users get a zero-height slot; everyone else gets 50 dp. The
     * rotating-image banner is created only once; otherwise an ad banner is requested.
     */
    private void initBannerAd() {
        if (newUser220
                && !PaintPrefs.isFirstFinish(this)
                && (PaintPrefs.getNewUser220Type() == 1 || PaintPrefs.getNewUser220Type() == 3)) {
            return;
        }
        if (ChannelUtils.isRestrictedChannel(this)) {
            if (mBannerContainer != null) {
                mBannerContainer.getLayoutParams().height = 0;
                return;
            }
        }
        if (PaintPrefs.isSpecialUser(this)) {
            if (mBannerContainer != null) {
                mBannerContainer.getLayoutParams().height = 0;
                return;
            }
        }
        if (mBannerContainer != null) {
            mBannerContainer.getLayoutParams().height = AppUtils.dpToPx(this, 50.f);
        }
        if (PaintPrefs.isPalmistryPicShow(this)) {
            if (mAutoChangeSourceImageView == null) {
                mAutoChangeSourceImageView = new AutoChangeSourceImageView(this);
                mAutoChangeSourceImageView.startDisplayBanner();
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(mAutoChangeSourceImageView);
                }
            }
        } else {
            requestTTBanner();
            AppUtils.logThinkAdjust("1mshab");
        }
    }

    private void initIntentData() {
        isEnterWithReward = getIntent().getBooleanExtra("enter_with_reward", false);
        mPicFlag = getIntent().getStringExtra("pic_flag");
        mCategoryName = getIntent().getStringExtra("type_category");
        mSource = getIntent().getStringExtra("type_source");
        isStory = getIntent().getBooleanExtra("is_story", false);
        isEnterWithSocial = getIntent().getBooleanExtra("enter_with_social", false);
        isEnterWithSocial = false;
    }

    /**
     * Observers are tied to this activity's lifecycle, so they stop when it is destroyed.
     */
    private void initObserver() {
        if (mTaskViewModel != null) {
            mTaskViewModel.getTaskBean2Observer().observe(this, taskBean -> {
                setTask2Bean(taskBean);
            });
            mTaskViewModel.getTaskBean3Observer().observe(this, taskBean -> {
                setTask3Bean(taskBean);
            });
            mTaskViewModel.getTaskBeanUpdateObserver().observe(this, pair -> {
                refreshToolCountsOnTaskFinish(pair);
            });
        }
    }

    /**
     * The hint Lottie is clickable only while showLottieAnimation plays it. If it plays to the end
     * untapped, error 505 is recorded for hint_2 and clicks turn off again.
     */
    private void initRewardHintRlLottie() {
        mRewardHintRl = findViewById(R.id.popup_hint_animation_view);
        mRewardHintRl.setOnClickListener(this);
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

    /**
     * The task-2 view is inflated once. Message 197 then slides it in, and message 198 slides it
     * out 2.5 seconds later.
     */
    private void initTask2FinishLayoutAndShow() {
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

    /**
     * The first gift goes on one of the first six colors, or on any color when fewer than six
     * remain. Example: 4 colors pick 0 to 3; 10 colors pick 0 to 5.
     */
    private void initToolGif() {
        initCurSvgToolNumber();

        LogUtil.logInfo("礼物数量:" + mPaintGiftCount);
        if (ChannelUtils.isRestrictedChannel(this)) {
            mPaintGiftCount = 0;
        }
        if (mPaintGiftCount > 0) {
            if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0) {
                Random random = new Random();
                int tempInt = 0;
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
        // Counts are loaded from mAppInfoBean when present. A zero or negative count shows the ad
        // label instead of a number; the tool mode starts as find.
        if (mAppInfoBean != null) {
            mToolFindCount = mAppInfoBean.getEditHintCount();
            mToolBrushCount = mAppInfoBean.getToolBrushCount();
        }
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
        // Gift time and brush duration come from prefs. reCalculateToolTypeAndNum then rolls the
        // type and count, replacing the values set here.
        giftShowTime = PaintPrefs.getGiftShowSeconds(this) * 1000;
        toolType = 1;
        toolNum = PaintPrefs.getEditGiftCount(this);
        brushContinueTime = PaintPrefs.getBrushUseTime();
        reCalculateToolTypeAndNum();
    }

    /**
     * Message 102 calls shareMp4 once the media scan of the new video has finished.
     */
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

    /**
     * Only the quit placement "out" leads on to next().
     */
    private Unit onAdClosed(String adType) {
        if (adType.equals("out")) {
            next();
        }
        return null;
    }

    /**
     * Leaves the screen for good: stops timers, the pending load and listeners, then picks the
     * destination. A theme opens the story screen or finishes with result 112; "type_finish" just
     * finishes; anything else opens the template screen.
     */
    private void next() {

        // The first-picture result is reported only when painting had started, as checkPicError
        // checks.
        if (isRecordFirstPicEvent && !checkPicError()) {
            if (mPathView != null) {
                if (!mPathView.isFinished()) {
                    trackEditEvent(EditEvent.FIRST_PIC_UNDONE);
                }
                EventUtils.setUserProperties(this, "firstpic_done", mPathView.isFinished() ? "y" : "n");
            }
        }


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

    /**
     * -2 means no color and is ignored. Otherwise the canvas selection and the list selection are
     * kept in step, and only the old and new positions are redrawn.
     */
    private void notifyPathViewUpdateItem(int pathId, int position) {
        if (pathId == -2) return;

        if (mPathView != null) {
            if (mPathView.getSelectPathId() != pathId) {
                mPathView.setSelectPathId(pathId);
                mPathView.invalidate();
            }
        }


        if (mSvgColorAdapter != null) {
            if (mSvgColorAdapter.getClickPathId() != pathId) {
                mSvgColorAdapter.setClickPathId(pathId);

                mSvgColorAdapter.setBeforeSelectedPosition(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.setSelectedPosition(position);

                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getBeforeSelectedPosition());
            }
        }
    }

    /**
     * Toggles zoom: a zoomed-in view resets and shows the enlarge icon; otherwise it zooms in and
     * shows the reduce icon.
     */
    private void onKeyScalePicture(View view) {
        EventUtils.track(this, "tap_zoom");
        if (mPathView != null) {
            if (mPathView.isZoomedIn()) {
                mScalePicture.setMode(true);
                mScalePicture.setImageResource(R.drawable.path_scale_enlarge_state);
                mPathView.resetZoom();
            } else {
                mScalePicture.setMode(false);
                mScalePicture.setImageResource(R.drawable.path_scale_reduce_state);
                mPathView.zoomIn();
            }
        }
    }

    /**
     * Main-thread result of the SVG load. It builds the color list and progress from the parsed
     * entity. A destroyed activity drops the result; a null entity or null path list shows a
     * parse-error toast.
     */
    private void onPostExecute(SvgEntity entity) {
        if (isDestroyed()) {
            return;
        }
        initEditView();
        mPathView.setPaintListener(this);
        if (entity != null && entity.getPaths() != null) {
            entityWidth = entity.getWidth();
            entityHeight = entity.getHeight();
            if (isTextureTemplate) {
                entity.setTextureTemplate(true);
            }
            mPathView.setSvgEntity(entity);
            mPathView.setIsAudioPic(mIsAudioPic);
            pathViewAddView();
            mSvgWrapperCountHashMap = entity.getBlockCounts();

            ArrayList<SvgEntity.BlockInfo> tempArrayList = new ArrayList<>();
            // First pass: the total block count of each color is stored on its BlockInfo and added
            // to mPathTotalCount.
            for (int i = 0; i < entity.getBlockInfos().size(); i++) {
                //block里面所有的点数量
                int id = entity.getBlockInfos().get(i).getColorId();
                if (mSvgWrapperCountHashMap.containsKey(id)) {
                    int tempBlockPathTotalCount = mSvgWrapperCountHashMap.get(id);
                    mPathTotalCount = mPathTotalCount + tempBlockPathTotalCount;
                    entity.getBlockInfos().get(i).setTotalCount(tempBlockPathTotalCount);
                }
            }
            // Second pass: each painted path adds one to mPathPaintCount and takes one off its
            // color's remaining count. Example: color 1 with 10 blocks and 4 painted leaves 6.
            for (int i = 0; i < entity.getPaths().size(); i++) {
                int tempBlockId = entity.getPaths().get(i).getColorId();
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
                        entity.getBlockInfos().get(i).setPaintedCount(entity.getBlockInfos().get(i).getTotalCount() - mSvgWrapperCountHashMap.get(i + 1));
                        tempArrayList.add(entity.getBlockInfos().get(i));
                    }
                }
            }
            mSvgColorInfoArrayList.clear();
            mSvgColorInfoArrayList.addAll(tempArrayList);
            // With colors left, the first one is selected on both the list and the canvas and
            // editing starts. With none, the picture is already complete: isEditInto goes false
            // and the finish flow runs at once.
            if (tempArrayList.size() > 0) {
                int tempSelect = tempArrayList.get(0).getColorId();
                mSvgColorAdapter.setSelectedPosition(0);
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setClickPathId(tempSelect);
                mSvgColorAdapter.notifyDataSetChanged();
                initToolGif();
                if (entity.getBlockCounts() != null) {
                    mSvgWrapperCountHashMap = entity.getBlockCounts();
                    mPathView.setSelectPathId(tempSelect);
                }
                if (mUserPropertyBean != null) {
                    mUserPropertyBean.setPic_opened(mUserPropertyBean.getPic_opened() + 1);
                    EventUtils.setUserProperties(mContext, "pic_opened", mUserPropertyBean.getPic_opened());
                }
                mIsInShare = false;
                startEditLayout();
            } else {
                isEditInto = false;
                showFinishFlag(0);
            }
            recordPathProgress();
            mPathView.setLockCanvas(false);
            mPathView.invalidate();

            // The guide pops up by itself only on the first picture the user ever paints.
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
                            // Loops the playing animation for as long as the sound runs.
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
        if (type.equals("out")) {
            next();
        }
        return null;
    }

    /**
     * Runs only when the animation is idle (GONE) and a touch point is known. The guidelines are
     * placed at the touch point as fractions of the screen, so a touch at 540,1200 on a 1080x2400
     * screen puts both at 0.5.
     */
    private void playSingleColorFinishAnim() {
        if (mAnimViewColorFinish != null && mAnimViewColorFinish.getVisibility() == View.GONE && singleColorDismissPointF.x > 0 && singleColorDismissPointF.y > 0 && mGlHorizontal != null && mGlVertical != null) {
            ConstraintLayout.LayoutParams paramsHorizontal = (ConstraintLayout.LayoutParams) mGlHorizontal.getLayoutParams();
            paramsHorizontal.guidePercent = singleColorDismissPointF.y / ScreenConfig.screenHeight;
            mGlHorizontal.setLayoutParams(paramsHorizontal);
            ConstraintLayout.LayoutParams paramsVertical = (ConstraintLayout.LayoutParams) mGlVertical.getLayoutParams();
            paramsVertical.guidePercent = singleColorDismissPointF.x / ScreenConfig.screenWidth;
            mGlVertical.setLayoutParams(paramsVertical);
            mAnimViewColorFinish.setVisibility(View.VISIBLE);
            mAnimViewColorFinish.playAnimation();
        }
    }

    /**
     * A rating dialog replaces the quit interstitial once, after the 1st or the 10th finished
     * picture, when ratings are on and that dialog has not been shown. After the dialog or the ad,
     * next() leaves the screen.
     */
    private void quitColorPage(boolean mShowAd) {
        if (mShowAd) {
            EventUtils2.trackTask("interstitial_location", "position", "out");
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

    /**
     * Ignores taps within 300 ms of the last one and while a sound is playing, so the voice
     * animation is not restarted mid-play.
     */
    private void startClickAnimation(LottieDrawable lottieDrawable, View view) {
        if ((System.currentTimeMillis() - clickTime) <= 300) {
            return;
        }
        clickTime = System.currentTimeMillis();
        if (mSoundServer.isPlaying()) {
            return;
        }
        lottieDrawable.start();
    }

    /**
     * The argument is not used; the watermark choice comes from the path view's subscribed state.
     */
    private Bitmap getPathBitmap(Boolean b) throws Exception {
        return mPathView.renderBitmap(mPathView.isUserSubscribed());
    }

    /**
     * Odds are 40% find x2 (0-39), 40% find x3 (40-79) and 20% brush x3 (80-99). The result is
     * pushed into the adapter and an open gift popup so they show the same offer.
     */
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

    /**
     * Integer percent of blocks painted, truncated: 9 of 15 gives 60, 2 of 3 gives 66.
     */
    private void recordPathProgress() {
        if (mCircleProgressView != null) {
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
        if (mSingleMediaScanner == null) {
            mSingleMediaScanner = new MediaScanHelper(getApplicationContext());
        }
        mSingleMediaScanner.scanFile(filePath, runnable);
    }

    /**
     * Returns the color id to select after a removal, or -1 when the list is empty or not ready.
     * Both adapter positions are set here, so the caller only has to apply the id.
     */
    private int selectNextColorId(int beforeSelectedPosition, int curPosition) {
        if (mSvgColorInfoArrayList == null || mSvgColorAdapter == null) {
            return -1;
        }
        if (mSvgColorInfoArrayList.size() > 0) {
            if (beforeSelectedPosition < mSvgColorInfoArrayList.size()) {
                mSvgColorAdapter.setBeforeSelectedPosition(beforeSelectedPosition);
                mSvgColorAdapter.setSelectedPosition(beforeSelectedPosition);
                return mSvgColorInfoArrayList.get(beforeSelectedPosition).getColorId();
            } else {
                if (mSvgColorRecyclerView != null) {
                    mSvgColorRecyclerView.scrollToPosition(0);
                }
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setSelectedPosition(0);
                return mSvgColorInfoArrayList.get(0).getColorId();
            }
        }
        return -1;
    }


    /**
     * The delay is the duration plus 50 ms; message 101 does not read the attached value.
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
     * Finishes a save or share after export, by the tapped button. The save button writes a JPG of
     * the picture rather than the video, and its label returns after 4 seconds (message 141). The
     * share buttons send the exported mp4 only when the file exists.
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
     * Does nothing for a view that is already gone. The view keeps alpha 0 afterwards, so showing
     * it again needs the alpha reset, as someWidgetVisible does.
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
     * Skipped once the picture is finished. The view becomes clickable only while it plays; its
     * end listener turns clicks off again.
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
     * Double taps are dropped. The scene name is turned into a hint label that goes both to the ad
     * call and to the loading dialog used on failure.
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
        advLoadingDialogFragment.setOnAdvLoadingListener((isLoaded, isSuccessful) -> onRewardVideoLoadResult(rewardCategory, hint, isLoaded, isSuccessful));
        advLoadingDialogFragment.show(fragmentManager, "AdvLoadingDialogFragment");
    }

    private void showProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Flies the tip to the active tool. First it fades in while rising 30 dp (700 ms); 300 ms
     * later (start delay 1000 ms) it moves by the distance between the two centers, with the same
     * 30 dp added to y, shrinking to 0.1 and fading.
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
                // Lands during the tool's 250 ms bounce, so the number changes while the icon
                // pops.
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

        // The "+n" hint by the tool starts 1.6 seconds in, rises 12 dp and fades in and out over
        // 550 ms, then is hidden with its offset reset.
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
     * Setting the index to 1 first makes the startEditLayout check false later, so the toast is
     * shown at most once.
     */
    private void showLongPressToast() {
        GameConfig.setLongPressSelColorIndex(1);
        if (mLongPressSelColorView != null) {
            mLongPressSelColorView.inflate();
            View viewLongPressSelColor = findViewById(R.id.long_press_toast_ll);
            TextView textView = viewLongPressSelColor.findViewById(R.id.toast_long_press_tv);
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            showAlphaInAnimation(viewLongPressSelColor, 300L);
            viewLongPressSelColor.setOnClickListener((View v) -> fadeOutView(viewLongPressSelColor, v));
        }
    }

    /**
     * Pulses the view for 500 ms, waits 2.5 seconds and repeats, until mIsCancelAudioAnimation is
     * set.
     */
    private void showAudioDefineAnimation(final View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.95f, 1.05f, 1f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.95f, 1.05f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500L);
        animatorSet.start();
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
     * Only the watermark popup has a failure state: the spinner hides and the retry label and
     * failure text show.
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

    private void showGuidePop(boolean isFirstGuideShow) {
        mGuidePop = ToolGuidePopWindow.newInstance(isFirstGuideShow);
        mGuidePop.setCompleteListener(this::hideToolGuide);
        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_view_tool_guide, mGuidePop);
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
                        int starSize = AppUtils.dpToPx(AppUtils.getApplication(), 52.8f);
                        // Example: on a 1080 px wide screen a 52.8 dp star at density 3 is 158 px,
                        // so translationX goes to 540 - 79 = 461.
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

                        mHandler.postDelayed(() -> showGiftReward(), 300);

                    }

                    private void showGiftReward() {
                        lottie_gift_reward_1_recover.setVisibility(View.VISIBLE);

                        int[] rewardLocation1 = new int[2];
                        lottie_gift_reward_1_recover.getLocationInWindow(rewardLocation1);

                        // The reward location is reported only when the moving gift was not
                        // already visible.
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

    /**
     * The argument is the tool mode, 1 or 3. A count of zero or below is set to 0 and shows the ad
     * label; the find tool also plays its hint animation once.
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
                    mToolFindCount = 0;
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        tv_tool_find_num.setText(getString(R.string.light_ad));

                        iv_tool_find.setAnimation("hint_tool_anim.json");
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

    /**
     * Saves first, then leaves for the comment page with the address passed in.
     */
    private void startSocialComment(String sng) {
        saveDrawInfoToDb(() -> {
            toSocial(1025, new SocialEventBean(sng, 5));
        });
    }


    /**
     * Saves first, then leaves for the topic page for this picture.
     */
    private void startSocial() {
        saveDrawInfoToDb(() -> {
            String url = ServerConfig.getSocialUrl() + "/#/topic/6?module_id=" + mSvgName + "&pic_share=http://resource.example/resource/paintly/complete/" + mSvgName + "_ok.jpg";
            toSocial(1024, new SocialEventBean(url, 4, mSvgName));
        });
    }

    /**
     * Leaves for the community page on the home screen: 1015 (EDIT_TO_SOCIAL) refreshes the picture
     * there and closes a theme or story screen under this one, then the page opens on the event.
     */
    private void toSocial(int code, SocialEventBean bean) {
        EventBus.getDefault().post(new MessageEvent<>(MessageCode.EDIT_TO_SOCIAL, mSvgName));
        EventBus.getDefault().post(new MessageEvent<>(code, bean));
        stopTimeLoop();
        finish();
    }

    /**
     * Starts editing: autosave, visible widgets and the path view state. The idle loop runs only
     * outside the two excluded channels. The picture is placed after layout, the recommend icon
     * waits the pref delay, and the banner and hint animation follow.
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
        if (!ChannelUtils.isToufangChannel(this) && !ChannelUtils.isRestrictedChannel(this)) {
            startTimeLoop();
        }
        settingCurSvg();

        mIsInSave = false;
        // Posted so the toolbar and list have been measured before the canvas size is worked out.
        mEditLayout.post(() -> calculatePicPosition());
        if (PaintPrefs.isShowRecommendImg(this) && ChannelUtils.isNotShortVideoChannel(this))
            mHandler.sendEmptyMessageDelayed(175, PaintPrefs.getEditRedPacketShowTime(this) * 1000);
        else mRecommendH5Iv.setVisibility(View.GONE);
        if (mPathView != null) mPathView.setIsFinish(false);
        initBannerAd();
        // When the entry interstitial is pending, its close handler schedules this animation
        // instead.
        if (!mIsObserveInterstitialInForHintAnim && mToolFindCount == 0) {
            if (AdsManager2.isBannerAllowed(this))
                mHandler.sendEmptyMessageDelayed(189, 3 * 1000);
        }

        if (mIsAudioPic) {
            mSoundServer.play(getSpecifiedAudioUrl(0), null);
        }
        longPressColorXOffset = AppUtils.dpToPx(NewToolPathActivity.this, 65);
        shouldShowLongPressSelColorToast = mSvgColorAdapter.getData().size() >= GameConfig.getShowLongPressToastColorNum() && GameConfig.getLongPressSelColorIndex() == 0;
    }


    /**
     * A finished picture passes true: the tool UI and canvas are not restored, but the countdown
     * still stops and brush mode ends.
     */
    private void stopBrushMode(boolean isPublishImg) {
        if (!isPublishImg) {

            showToolAdState(3);
            showToolAdState(1);

            iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);

            if (mPathView != null && mSvgColorAdapter != null) {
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
     * The canvas is locked so the user cannot paint while the brush paints by itself.
     */
    private void startBrushMode() {
        isBrushing = true;
        if (mPathView != null) {
            mPathView.setLockCanvas(true);
            mPathView.startAutoPlay();
        }
        startBrushTimeCountDown();
    }

    private void stopTimeLoop() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimeCount = 0;
        }
    }


    /**
     * Resets the idle counter and sends message 137, which builds the share fragment.
     */
    private void showShareInterstitialAd() {
        resetTimeLoop();
        mHandler.sendEmptyMessage(137);
    }

    /**
     * One-shot: stores the tip's measured rest position and then starts its fly-away.
     */
    private void resetTipSuccessPosition(View v, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mTipSuccessInitX = v.getX();
        mTipSuccessInitY = v.getY();
        ll_tip_success.removeOnLayoutChangeListener(onLayoutChangeListener);
        showColorHintToolCountAnimator(ll_tip_success);
    }

    /**
     * Uses up one gift, reports the new count to the subclass, then counts down giftShowTime.
     * Example: 90000 ms ticks each second as mm:ss; 30000 ms ticks each 100 ms as ss:SS.
     */
    private void startGiftTimeDown() {
        settingToolGifCount(--mPaintGiftCount);

        int interval;
        if (giftShowTime > 1000 * 60) {
            interval = 1000;
            sdSs = new SimpleDateFormat("mm:ss", Locale.getDefault());
        } else {
            interval = 100;
            sdSs = new SimpleDateFormat("ss:SS", Locale.getDefault());
        }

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
                if (null == tv_gift_time_down || null == mLottieGiftIdleVg) {
                    return;
                }

                // When time runs out, the timer slides 68 dp left and the gift 86 dp left over 300
                // ms, then both hide and error 505 is recorded for hint_3.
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

                // The next gift comes after the pref delay, unless the screen is paused when that
                // delay ends.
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

    /**
     * Shows the idle gift with its "+n" label on a loop. When the loop starts, the moving gift is
     * put back at its anchor and hidden, so only one gift shows.
     */
    private void startGiftTimeDownAnimation(boolean isStartTimeDown) {
        if (null != mLottieGiftIdleVg && null != lottie_gift_reward_1_recover && null != mLottieGiftMoveVg) {
            mLottieGiftIdleVg.setVisibility(View.VISIBLE);
            mLottieGiftIdleHintTv.setText(String.format("+%s", toolNum));

            mLottieGiftReward.setAnimation(getGiftIdleLottieFileName());
            mLottieGiftReward.setRepeatCount(ValueAnimator.INFINITE);
            mLottieGiftReward.setRepeatMode(ValueAnimator.RESTART);

            if (isStartTimeDown) {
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


            startGiftTimeDown();
        }
    }


    // 隐藏ProgressBar的回调
    private Unit hideProgressBarCallback() {
        hideProgressBar();
        return null;
    }

    /**
     * The parameters receive, in order, the audio row, title, detail, skip row and skip Lottie.
     * Title and detail rise and fade in together over one second; the skip row (and the audio row)
     * start after that. The skip Lottie's color file is chosen when the skip row starts.
     */
    private void startTranslateAnimation(View topToolBar, View mRlPicTop, View mRlPicBottom, LinearLayout bottomColorLayout,
                                         LottieAnimationView imageview_edit_skip, boolean isBlack) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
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
            animatorSet.play(nativeAnimation3).after(300).after(nativeAnimation2).after(nativeAnimation1);
        } else {
            animatorSet.play(nativeAnimation4).after(300).with(nativeAnimation3).after(nativeAnimation2).after(nativeAnimation1);
        }
        animatorSet.start();

    }

    /**
     * Reports a completed video by category; both gift categories use the same label, and other
     * categories are not reported.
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
     * SRC_ATOP paints every layer in mLottieColor, read on each frame, so the color can change
     * between plays.
     */
    private ColorFilter createLottieColorFilter(com.airbnb.lottie.value.LottieFrameInfo<ColorFilter> valueCallbackKeyframes) {
        return new PorterDuffColorFilter(mLottieColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 显示 PathView，淡出 coverImageView 后隐藏 ProgressBar
     */
    private Unit fadeInPathViewAndHideCover() {
        mPathView.setAlpha(1f);
        ViewAnimationsKt.fadeOutWithDelay(mIvLoadingCover, 500, 0, () -> {
            hideProgressBarCallback();
            return null;
        });
        return null;
    }

    /**
     * A 15 ms pulse. The service is looked up once; if it cannot be had, no vibration happens.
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

    /**
     * Only the point is kept; the flag is not used.
     */
    private void setSingleColorDismissPoint(PointF screenLocation, boolean isScreenLocation) {
        singleColorDismissPointF.set(screenLocation);
    }

    /**
     * Resets alpha and scale, because earlier fades and animations can leave these widgets at
     * alpha 0.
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

    /**
     * Slides the view up by its own height over one second; it is marked gone at the start.
     */
    private void showVisibleAnimationTopOut(View circleProgressView) {
        if (circleProgressView == null) {
            return;
        }
        TranslateAnimation translateAnimator0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        translateAnimator0.setDuration(1000);
        circleProgressView.startAnimation(translateAnimator0);
        circleProgressView.setVisibility(View.GONE);
    }

    /**
     * Slides the view down from one own height above over one second, and marks it visible at
     * once.
     */
    private void showVisibleAnimationTopIn(View circleProgressView) {
        if (circleProgressView == null) {
            return;
        }
        TranslateAnimation translateAnimator0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimator0.setDuration(1000);
        circleProgressView.startAnimation(translateAnimator0);
        circleProgressView.setVisibility(View.VISIBLE);
    }


    /**
     * Pulses between 90% and 100% until clearAnimation, which shareMp4 calls on the same button.
     */
    private void showScaleAnimation(View v) {
        if (v == null) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(1000);
        v.startAnimation(scaleAnimation);
    }

    /**
     * Seven frames at 200 ms each make a 1.4 second loop. The drawable is built once and reused
     * for later brush uses.
     */
    private void startBrushAnimation() {

        if (iv_tool_find != null && iv_tool_brush != null) {
            iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);

            if (mToolBrushFrameAnimation == null) {
                mToolBrushFrameAnimation = new AnimationDrawable();
                int[] res = {R.drawable.tool_brush_act, R.drawable.tool_brush_act1, R.drawable.tool_brush_act2,
                        R.drawable.tool_brush_act3, R.drawable.tool_brush_act4, R.drawable.tool_brush_act5,
                        R.drawable.tool_brush_act6};
                for (int i = 0; i < res.length; i++) {
                    Drawable drawable = getResources().getDrawable(res[i]);
                    mToolBrushFrameAnimation.addFrame(drawable, 200);
                }
                mToolBrushFrameAnimation.setOneShot(false);
            }
            iv_tool_brush.setBackground(mToolBrushFrameAnimation);

            mToolBrushFrameAnimation.start();
        }
    }

    /**
     * Fills the task-3 banner: progress from the count, and a different title plus the finish
     * marker at 7.
     */
    private void updateTask3FinishView(ViewStub mVsTask3Finish, View inflatedView) {
        mClTask3Finish = findViewById(R.id.clTask3Finish);
        AppCompatTextView tvTitle = findViewById(R.id.tvTask3FinishTitle);
        tvTitle.setText(mTask3Finish == 7 ? "恭喜，你已获得奖励" : "任务完成进度");
        ((AppCompatTextView) findViewById(R.id.tvComplete7)).setText("完成 " + mTask3Finish);
        ((ContentLoadingProgressBar) findViewById(R.id.pgTask3)).setProgress(mTask3Finish);
        View gpFinish = findViewById(R.id.gpFinish);
        gpFinish.setVisibility(mTask3Finish == 7 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * recyclerView item点击响应
     */
    private void onColorItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (isBrushing) {
            return;
        }
        SvgEntity.BlockInfo entity = (SvgEntity.BlockInfo) adapter.getItem(position);
        if (entity == null || mPathView == null || mSvgColorRecyclerView == null) {
            return;
        }
        int colorIndex = entity.getColorId();
        if (mSvgColorRecyclerView.isAnimationIng()) {
            return;
        }
        notifyPathViewUpdateItem(colorIndex, position);
        if (shouldShowLongPressSelColorToast) {
            shouldShowLongPressSelColorToast = false;
            showLongPressToast();
        }
    }

    /**
     * Called once per finish panel; the listener stops itself when the audio animation is
     * cancelled.
     */
    private void startAudioSoundPrepareAnim() {
        mAudioSoundPrepareLottie.playAnimation();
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
                // The fragment type follows the subclass. Its load-start and load-end callbacks
                // leave the screen; success opens the topic page; failure opens the comment page
                // with the given address plus "?from_game=true".
                trackEditEvent(EditEvent.ENTER_SHARING);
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
                // Skipped on devices matched by DeviceUtils when the count is 1. Otherwise the
                // banner shows for 2.5 seconds until message 194.
                if (DeviceUtils.isHuaweiOrHonor() && mTask3Finish == 1) {
                    return;
                }
                showVisibleAnimationTopIn(mClTask3Finish);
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
            // Fallback posted 1.5 seconds after the entry interstitial was requested. onAdShow and
            // onAdClose remove it, so it runs only when the ad neither showed nor closed in time.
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
            // Shows the recommend icon once the pref delay has passed, unless the activity is
            // running, the channel is restricted, the screen is invalid or the picture is
            // finished; message 176 hides it 60 seconds later.
            case 175: {
                if (MickeyActivityPrefs.isIpActivityStart()) {
                    return;
                }
                if (ChannelUtils.isRestrictedChannel(this)) {
                    return;
                }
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

    /**
     * Re-posts itself until the color list has children, because the list and banner heights are
     * needed.
     */
    public void calculatePicPosition() {
        if (mSvgColorRecyclerView.getChildCount() == 0) {
            mSvgColorRecyclerView.post(this::calculatePicPosition);
            return;
        }
        int toolBarHeight = mEditBackIv.getHeight() + AppUtils.dpToPx(mContext, 16.0F);
        int bannerHeight = 0;
        if (mBannerContainer != null) {
            bannerHeight = mBannerContainer.getHeight();
        }
        int recyclerViewHeight = mSvgColorRecyclerView.getPaddingBottom() + mSvgColorRecyclerView.getHeight() + bannerHeight;
        float space = AppUtils.dpToPx(mContext, 10.0F);
        // Example: a 2400 px screen with a 200 px toolbar and a 750 px list plus banner leaves
        // 1450 px; a 1080 px width with 30 px margins leaves 1020 px.
        float canvasHeight = deviceHeight - toolBarHeight - recyclerViewHeight;
        float canvasWidth = deviceWidth - space * 2f;
        float scaleX = canvasWidth / mPathView.imageWidth;
        float scaleY = canvasHeight / mPathView.imageWidth;
        float scale = Math.min(scaleX, scaleY);
        // This centers the picture vertically in the free canvas. Example with imageWidth 1000, a
        // 500x500 entity, canvasHeight 1450 and canvasWidth 1020: scale is min(1.02, 1.45) = 1.02,
        // the picture is 1020 px tall, and spaceY = toolBarHeight + (1450 - 1020) / 2 =
        // toolBarHeight + 215.
        float spaceY = toolBarHeight + (canvasHeight - mPathView.imageWidth * scale * entityHeight / entityWidth) / 2f;
        mPathView.initSvg(deviceWidth, deviceHeight, entityHeight / entityWidth, scale, space, spaceY, canvasWidth, canvasHeight);
        // While the loading view is up, the final placement is handed to the cover animation as
        // margin, top offset and aspect ratio.
        if (mSvgParsePb.getVisibility() == View.VISIBLE) {
            showDownloadProgress(100, new Triple<>(space, spaceY, entityWidth / entityHeight));
        }
    }

    /**
     * True while mStartPaintTime is still 0.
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
        showProgressBar();
        initToolTypeAndNum();
        //打点事件统计地址 的 编辑页地址
        EventUtils.storeId = "editor";
        //获取是不是新用户
        newUser220 = PaintPrefs.isNewUser220();
        //开始载入 图片数据
        loadPaintData();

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
                mAnimViewColorFinish.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mAnimViewColorFinish.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                frameInfo -> createLottieColorFilter(frameInfo));
        if (AppInfoPrefs.getFirstIntoEdit()) {
            QQSDKInit.instance().startAttribution(this);
            AppInfoPrefs.setFirstIntoEdit(false);
        }
    }

    /**
     * 模板解析
     */
    public void initTemplateInfo(String url) {
        startTime = System.currentTimeMillis();
        if (AppUtils.hasSvgFile(mSvgName, isTextureTemplate)) {
            showDownloadProgress(95, null);
            Observable.just(mSvgName)
                    .map(s -> loadSvgTemplate(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity entity) {
                            onPostExecute(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A cached file that fails to parse is deleted, so the next attempt
                            // downloads it again.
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
            ApiClient.getApiService().downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .map(
                            responseBody -> loadSvgFromResponse(responseBody)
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

        if (TextUtils.isEmpty(mPicFlag)) {
            mPicFlag = "";
        }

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

        mTaskViewModel = new ViewModelProvider(this).get(TasksViewModel.class);
        initObserver();
    }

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
        mPathPaintCount = 0;
        for (int i = 0; i < mSvgColorInfoArrayList.size(); i++) {
            SvgEntity.BlockInfo blockInfo = mSvgColorInfoArrayList.get(i);
            blockInfo.setPaintedCount(0);
        }
        for (int i = 0; i < mPathView.getSvgEntity().getPaths().size(); i++) {
            SvgPath svgPath = (SvgPath) mPathView.getSvgEntity().getPaths().get(i);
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
        stopTimeLoop();
        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }
        if (mPathView != null) {
            mPathView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLongPress(int colorValue) {
        RecyclerView.ItemAnimator itemAnimator = mSvgColorRecyclerView.getItemAnimator();
        if (mSvgColorAdapter == null || itemAnimator == null) {
            return;
        }
        for (SvgEntity.BlockInfo blockInfo : mSvgColorAdapter.getData()) {
            if (blockInfo.getColorId() == colorValue) {
                trackEditEvent(EditEvent.LONG_PRESS);
                int position = mSvgColorAdapter.getData().indexOf(blockInfo);
                notifyPathViewUpdateItem(colorValue, position);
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
                    // An empty pref value falls back to the fixed address.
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
                // Restricted channels start the brush without needing a count or an ad.
                if (ChannelUtils.isRestrictedChannel(this)) {
                    if (isBrushing) {
                        return;
                    }
                    EventUtils2.trackEvent("use_pop", "type", "brush");
                    startBrushMode();
                    setToolMode(3);
                    return;
                }

                setToolMode(3);
                if (mToolBrushCount > 0) {
                    if (isBrushing) {
                        return;
                    }
                    trackEditEvent(EditEvent.TAP_BRUSH);
                    EventUtils2.trackEvent("use_pop", "type", "brush");
                    startBrushMode();
                } else {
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
                // Set before any check, so a video started from this button grants the toolbar
                // amount of one hint.
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;

                setToolMode(1);
                // While brushing, the find tool only offers an ad, and only when no hints are
                // left.
                if (isBrushing) {
                    if (mToolFindCount == 0) {
                        trackEditEvent(EditEvent.GET_HINT_1);
                        EventUtils2.trackTask("reward_location", "position", AdsManager2.INSTANCE.sceneToHint("RV_TOOL_LIGHT"));
                        showRewardAd("RV_TOOL_LIGHT");
                    }
                    return;
                }
                if (ChannelUtils.isToufangChannel(this) || ChannelUtils.isRestrictedChannel(this)) {
                    EventUtils2.trackEvent("use_pop", "type", "tips");
                    mPathView.focusSelected();
                    return;
                }
                if (mToolFindCount > 0) {
                    if (MickeyActivityPrefs.isIpActivityStart()) {
                        checkMickeyState();
                    }
                    // Uses one hint. At zero the tool switches to the ad label, and the new count
                    // is written to mAppInfoBean.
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
                // Tapping the idle gift stops its countdown and hides it, then offers the gift
                // through a reward video.
                mLottieGiftIdleVg.setVisibility(View.GONE);
                tv_gift_time_down.setVisibility(View.GONE);
                if (mPaintGiftTimeDown != null) {
                    mPaintGiftTimeDown.cancel();
                }
                mRewardCategory = RewardCategory.PAINT_GIFT;
                trackEditEvent(EditEvent.TOOL_GIFT_TAP);
                showRewardAd("rv_gift");
                return;
            }
            case R.id.lottie_gift_move_vg: {
                // Tapping the gift while it moves puts it back at its anchor hidden, then offers
                // the same reward video.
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
                // Works only on the first tap, and not while audio is playing or preparing. It
                // stops the prepare animation, shows the playing one and plays audio 1;
                // onAudioPlayComplete continues from there.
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
            startNextActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View view) {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(view);
        }
    }

    @Override
    public void onPaintColor(int res) {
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
            for (int i = 0; i < mPathView.getSvgEntity().getPaths().size(); i++) {
                SvgPath svgPath = mPathView.getSvgEntity().getPaths().get(i);
                if (svgPath != null && svgPath.isPainted()) {
                    mPathPaintCount++;
                    if (svgPath.getColorId() == res) {
                        //count this block num
                        if (mSvgColorInfoArrayList != null) {
                            for (int j = 0; j < mSvgColorInfoArrayList.size(); j++) {
                                if (mSvgColorInfoArrayList.get(j).getColorId() == svgPath.getColorId()) {
                                    mSvgColorInfoArrayList.get(j).setPaintedCount(mSvgColorInfoArrayList.get(j).getPaintedCount() + 1);
                                    //paint finish check
                                    if (mSvgColorInfoArrayList.get(j).getTotalCount() == mSvgColorInfoArrayList.get(j).getPaintedCount()) {
                                        if (toolMode != 3) {
                                            mLottieColor = mSvgColorInfoArrayList.get(j).getColor();
                                            vibrate();
                                            playSingleColorFinishAnim();
                                        }
                                        isColorItemFinish = true;
                                    }
                                    position = j;
                                }
                            }
                        }
                    }
                }
            }
            // A completed gift color, with other colors still listed, scrolls the list and reveals
            // the gift once layout settles. Otherwise the item is redrawn and the finish check
            // runs after the change animation.
            if (position >= 0 && mSvgColorInfoArrayList.size() > position) {
                if (mSvgColorInfoArrayList.size() != 1 && mSvgColorInfoArrayList.get(position).isGift()
                        && mSvgColorInfoArrayList.get(position).getPaintedCount() == mSvgColorInfoArrayList.get(position).getTotalCount()) {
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
                        mHandler.postDelayed(() -> checkPaintCompletion(), animator.getChangeDuration());
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        mRewardCategory = RewardCategory.PURCHASE_REWARD;
        EventUtils.track(this, "get_hint_4");
        showRewardAd("reward");
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int k = 0; k < permissions.length; ++k) {
                if (permissions[k]
                        .equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permissions[k]
                        .equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                    if (grantResults[k] == PackageManager.PERMISSION_GRANTED) {
                        if (mIsSaveSuccess) shareMp4();
                        else initMp4();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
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
        needSave = true;
        if (needRecoverBrushTimer) {
            mIsActive = true;
            needRecoverBrushTimer = false;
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
        super.onResume();
    }


    /**
     * Ends export mode and shows the save-failed toast through message 162.
     */
    public void onSaveVideoError() {
        mIsGenerateVideo = false;
        mHandler.sendEmptyMessage(162);
    }

    /**
     * Scans the new video into the media store, then message 102 shares or saves it.
     */
    public void onSaveVideoSuccess() {
        mIsGenerateVideo = false;
        try {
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


    /**
     * Needs mUserPropertyBean to be loaded.
     */
    public void recordTapGiftCount() {
        mUserPropertyBean.setTapGiftCount(mUserPropertyBean.getTapGiftCount() + 1);
    }

    /**
     * Writes progress on the io thread. finishRun is posted to mHandler afterwards, so it runs
     * after the save and not on the io thread.
     */
    protected void saveDrawInfoToDb(Runnable finishRun) {
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
                LogUtil.logWithTag("CJY==pathView", Looper.myLooper() == Looper.getMainLooper());
                needSave = false;
                if (mPathView != null && (mPathView.hasPainted() || isNeedForceSave)) {
                    float progress = (float) mPathPaintCount / mPathTotalCount;
                    mPathView.saveProgress(progress, true, getIntent().getBooleanExtra("type_theme", false));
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


    /**
     * Renders the picture on the computation scheduler, with or without the watermark by the
     * subscribed state. Then it writes the JPG on the main thread, scans it into the gallery,
     * recycles the bitmap and shows a toast.
     */
    public void saveTemplateToAlbum() {
        if (mPathView != null) {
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


    /**
     * Checks run in order and only the first failure is recorded (508, 509, 503, 504). When none
     * fails, the hint animation waits for the interstitial, and the subclass gets the final
     * decision.
     */
    public void scheduleIntroduceAndAd() {
        EventUtils2.trackTask("interstitial_location", "position", "in");
        AdsManager2.setUserListener(this);
        boolean couldShow = true;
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
        if (couldShow) mIsObserveInterstitialInForHintAnim = true;
        judgeInterstitialAdsShowAndThemeShow(couldShow);
    }

    public void selectDisLike() {
        hideBanner();
    }

    public void setTopicListener(ShareViewListener listener) {
        mTopicListener = listener;
    }

    /**
     * Moves the pen with progress. At 100 the pen and bar hide. If the cover is showing and a
     * placement is given, the cover grows to the canvas size while the tools slide in; the path
     * view stays hidden until then.
     */
    protected void showDownloadProgress(int progress, Triple<Float, Float, Float> svgProperty) {
        if (mIvDownloadPen == null || mPgDownload == null || mIvLoadingCover == null || mIvLoadingCoverMask == null) return;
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
                    // Example: a 1080 px screen with 30 px margins gives an end width of 1020; a
                    // square picture (ratio 1) ends 1020 px tall, so the height grows by 1020
                    // minus the cover's start height.
                    float endWidth = ScreenConfig.screenWidth - lastAlpha * 2;
                    // 起点坐标
                    int[] startPosition = new int[2];
                    mIvLoadingCover.getLocationInWindow(startPosition);
                    int startWidth = mIvLoadingCover.getWidth();
                    float widthDelta = endWidth - startWidth;
                    int startHeight = mIvLoadingCover.getHeight();
                    int startY = startPosition[1];
                    PaintLyLog.logDebug("NewToolPathActivity", "targetPosition = ${targetPosition[0]} = ${targetPosition[1]}");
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

    /**
     * Runs the finish flow. Duration 0 is used when the picture was already complete at load, and
     * 1000 when painting just completed it. It stops autosave, hides the editing widgets, updates
     * finish counters and the seven-picture task, then either opens the audio panel or schedules
     * the share step.
     */
    public void showFinishFlag(long duration) {
        isBrushing = false;
        mIsInShare = true;
        if (mProductSaveDisposable != null) mProductSaveDisposable.dispose();
        // The first finish ever records the new-user event and may turn on the rate-us window.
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
                MmkvStats.setTemplateFinishedCount(MmkvStats.getTemplateFinishedCount() + 1);
                mUserPropertyBean.setPic_finished(mUserPropertyBean.getPic_finished() + 1);
                EventUtils.setUserProperties(this, "pic_finished", mUserPropertyBean.getPic_finished());
                EventUtils.trackFinishTemplate(mUserPropertyBean.getPic_finished());
                EventUtils.trackKeyEvents();
            }
            if (PaintPrefs.isBestWeekWindow()) {
                if (PaintPrefs.isBestWeekWindowFinish()) {
                    PaintPrefs.setBestWeekWindowFinish(false);
                    EventBus.getDefault().post(new MessageEvent<String>(MessageCode.EVENT_BEST_WEEK_WINDOW, "popview_2"));
                }
            }
        }
        if (mAppInfoBean != null) {
            mAppInfoBean.setFinishTemplatePaintCount(mAppInfoBean.getFinishTemplatePaintCount() + 1);
        }

        // Only a finish made by painting (duration above 0) reports pic_complete and may post the
        // task tip event.
        if (duration > 0) {
            EventUtils2.trackEvent("pic_complete");
            if (!AppInfoPrefs.getShowTaskCenterPopupWindow()) {
                EventBus.getDefault().post(new TaskTipShowEvent());
            }
        }
        if (isEditInto) {
            AppInfoPrefs.setUserTotalPaintTemplateNumber(AppInfoPrefs.getUserTotalPaintTemplateNumber() + 1);
        }

        //任务3  完成图片
        mTask3Finish = getFinishPicNum();
        if (mTask3Finish > 0) {
            if (mVsRewardFinishPic != null) {
                mVsRewardFinishPic.setOnInflateListener((stub, inflated) -> updateTask3FinishView(stub, inflated));
                mVsRewardFinishPic.inflate();
                mHandler.sendEmptyMessageDelayed(193, 210L + duration);
            }
        }
        clearBanner(duration);
        if (mPathView != null) {
            mPathView.setLockCanvas(true);
            mPathView.setIsFinish(true);
        }
        // Audio pictures finished by painting fit the picture with the audio layout and start the
        // panel's animation after the fit.
        if (mIsAudioPic && duration == 1000) {
            changeViewGone(mEditBackIv);
            changeViewGone(mIvHelp);
            if (mPathView != null) {
                mPathView.animateFit(duration, true);
            }
            showVisibleAnimation(mAudioPicFinishFl, duration);
            mHandler.postDelayed(this::playAudioFinishAnimation, duration);

        } else {
            if (mPathView != null) {
                mPathView.animateFit(duration, false);
            }
            sendShareMsg(duration);
        }

    }


    /**
     * Plays for "color" requests, or whenever no hints are left, but never while it is already
     * playing. A repeat count of 0 plays once and 1 plays twice.
     */
    public void showHintToolNormalAnim(String type, int repeatCount) {
        LogUtil.logWithTag("CJY==edit Hint Tool", "onAnimTrigger==" + type + "==" + mIsLottieAnim);
        if (iv_tool_find != null && ("color".equalsIgnoreCase(type) || mToolFindCount == 0)) {
            if (mIsLottieAnim) {
                return;
            }
            mIsLottieAnim = true;
            iv_tool_find.setRepeatCount(repeatCount);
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

    /**
     * Schedules the 191 fallback before asking for the ad; both callbacks do nothing, because
     * onAdClose handles the close.
     */
    public void showInterstitialInAd() {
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


    /**
     * Only theme launches show the intro; other launches hide it. Colors come from hex text
     * without '#'; a value that fails to parse keeps the default (the current background or
     * white).
     */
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
            iv_theme_bg_top.getLayoutParams().height = deviceWidth / 2;
            iv_theme_bg_bottom.getLayoutParams().height = deviceWidth / 2;
            if (!TextUtils.isEmpty(mCurImgInfo.getIntroduceBg_top())) {
                ImageLoader.with(this).load(UrlHelper.passThrough(mCurImgInfo.getIntroduceBg_top())).into(iv_theme_bg_top);
            }
            if (!TextUtils.isEmpty(mCurImgInfo.getIntroduceBg_bottom())) {
                ImageLoader.with(this).load(UrlHelper.passThrough(mCurImgInfo.getIntroduceBg_bottom())).into(iv_theme_bg_bottom);
            }
            // Empty listener that takes touches, so taps do not reach the views beneath.
            mRlIntroduce.setOnClickListener(v -> {
                //防止点穿至其下Fragment
            });
            try {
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
                contentColor = !TextUtils.isEmpty(mCurImgInfo.getContentColor()) ? Color.parseColor("#" + mCurImgInfo.getContentColor()) : Color.WHITE;
            } catch (java.lang.Exception e) {
            }
            if (mIsAudioPic) {
                GradientDrawable gradientDrawable = (GradientDrawable) mAudioLayouts.getBackground();
                gradientDrawable.setStroke(AppUtils.dpToPx(this, 1.0F), contentColor);
                Drawable drawable = mAudioIconIv.getDrawable();
                DrawableCompat.setTint(drawable, contentColor);
                mAudioTextTv.setTextColor(contentColor);
            }
            LottieAnimationView mThemeSkipLottie = findViewById(R.id.lottie_skip);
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

    /**
     * Slides the view up from one own height below its place; a zero duration just shows it.
     */
    public void showVisibleAnimation(View toolView, long duration) {
        if (toolView == null) return;
        if (duration == 0) {
            toolView.setVisibility(View.VISIBLE);
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        toolView.startAnimation(animation);
        toolView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the watermark offer. The popup is built on first use and reset each time to the
     * "watch" state, with no failure text or spinner.
     */
    public void showWaterMarkRewardWindow() {
        if (isClickWaterMark) {
            return;
        }
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            return;
        }
        trackEditEvent(EditEvent.TAP_WATERMARK);
        isClickWaterMark = true;
        if (mRemoveWaterMarkPopupWindow == null) {
            View remove_water_mark = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(remove_water_mark, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemoveWaterMarkPb = remove_water_mark.findViewById(R.id.remove_water_mark_pg);
            mRemoveWaterMarkGetTv = remove_water_mark.findViewById(R.id.remove_water_mark_tv);
            mRemoveWaterMarkLoadFailedTv = remove_water_mark.findViewById(R.id.remove_water_mark_reward_load_failed_tv);
            remove_water_mark.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.oaid.R.style.anim_popupWindow);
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
     * Uses one brush and starts the countdown. Example: a 10-second brush ticks every 50 ms with
     * the sweep going from 1 to 0; when it ends, brush mode stops and the tool UI comes back.
     */
    public void startBrushTimeCountDown() {

        LogUtil.logInfo("startBrushTimeCountDown");
        startBrushAnimation();

        if (mUserPropertyBean != null) {
            mUserPropertyBean.setBrush_used(mUserPropertyBean.getBrush_used() + 1);
            EventUtils.setUserProperties(this, "brush_used", mUserPropertyBean.getBrush_used());
        }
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
        long totalMillis = brushContinueTime * 1000;
        mBrushTimer = new CountDownTimer(totalMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                iv_tool_brush.setSweepAngle(millisUntilFinished / (float) totalMillis);
            }

            @Override
            public void onFinish() {
                iv_tool_brush.setSweepAngle(1);
                stopBrushMode(false);
            }
        };
        trackEditEvent(EditEvent.USE_BRUSH);
        mBrushTimer.start();
    }


    /**
     * Leaves editing: double taps are dropped, banners, timers and brush stop, and progress is
     * saved before quitColorPage runs.
     */
    protected void startNextActivity(boolean isBack) {
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }
        AdsManager2.hideBanner2();
        hideBanner();
        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }
        stopBrushTimeCountDown();
        stopTimeLoop();
        SvgParser.parsing = false;
        if (mPathView != null) {
            mPathView.setShowShareAnim(false);
        }
        saveDrawInfoToDb(() -> {
            onQuitColorPage(isBack);
        });
    }

    /**
     * Counts idle seconds on the main thread. The count resets while the picture is finished, the
     * window has no focus, the screen is paused or the brush runs. At every 20th counted second
     * the reward hint plays; after 20 quiet seconds it shows once.
     */
    public void startTimeLoop() {
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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

    /**
     * Stops the countdown, the ring border and the frame animation; the first two checks make it
     * fine to call when no brush runs.
     */
    public void stopBrushTimeCountDown() {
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

    /**
     * Reports gained brushes only when both beans are loaded; the owned count is taken from
     * mAppInfoBean.
     */
    public void trackUserBrushAcquired(int net) {
        if (mUserPropertyBean != null && mAppInfoBean != null) {
            mUserPropertyBean.setBrush_acquired(mUserPropertyBean.getBrush_acquired() + net);
            EventUtils.setUserProperties(this, "brush_acquired", mUserPropertyBean.getBrush_acquired());
            EventUtils.setUserProperties(this, "brush_own", mAppInfoBean.getToolBrushCount());
        }

    }

    /**
     * Forwards to onThemeIntroduceClick with the same views. The last argument is the clicked
     * view.
     */
    public void showThemeViews(LinearLayout mThemeSkipLl, View mAudioLayouts, AutofitTextView mThemeTitleTv, TextView mThemeDetailTv, LottieAnimationView mThemeSkipLottie, View mBookStoryTipsLayouts) {
        onThemeIntroduceClick(mThemeSkipLl, mAudioLayouts, mThemeTitleTv, mThemeDetailTv, mThemeSkipLottie, mBookStoryTipsLayouts);
    }

    /**
     * addAudioView adds icon 2 when this returns true.
     */
    protected abstract boolean judgeAudio2IsEmpty();

    /**
     * addAudioView adds icon 1 when this returns true.
     */
    protected abstract boolean judgeAudio1IsEmpty();

    /**
     * Read when the theme intro must be shown after the entry interstitial.
     */
    protected abstract ImgInfo getImgInfo();

    /**
     * Called by initToolGif before mPaintGiftCount is read.
     */
    protected abstract void initCurSvgToolNumber();

    abstract void trackEditEvent(EditEvent what);

    /**
     * Called once the theme intro is gone, or after the interstitial for an audio picture closes.
     */
    abstract void startTemplateParse();

    /**
     * Called from onPostExecute after the entity is set on the path view.
     */
    protected abstract void pathViewAddView();

    protected abstract void jumpStoryActivity();

    protected abstract void jumpTemplateActivity();

    /**
     * Receives the gift count after each decrement in startGiftTimeDown.
     */
    protected abstract void settingToolGifCount(int initCountIndex);

    protected abstract void showNewLoadAnim();

    /**
     * Receives the result of the checks in scheduleIntroduceAndAd.
     */
    protected abstract void judgeInterstitialAdsShowAndThemeShow(boolean showAd);

    /**
     * Called by startEditLayout after the widgets are shown.
     */
    protected abstract void settingCurSvg();

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }
    /**
     * Started by initData.
     */
    abstract void loadPaintData();
    /**
     * Index 0 is played when editing starts and by the first audio icon; index 1 by the finish
     * panel and the second icon.
     */
    abstract String getSpecifiedAudioUrl(int index);

}
