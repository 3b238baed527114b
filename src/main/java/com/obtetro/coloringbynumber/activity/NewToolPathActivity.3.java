package com.obtetro.coloringbynumber.activity;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.bean.TaskBean;
import com.obtetro.coloringbynumber.callback.CanvasListener;
import com.obtetro.coloringbynumber.callback.ColorPaintListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.callback.ShareViewListener;
import com.obtetro.coloringbynumber.skin.SkinImageView;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.PromotionPrefs;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.FileUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.paint.number.color.draw.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for the coloring edit screen. Most view fields stay null until initEditView inflates the
 * path-view stub, so code using them must run after that.
 */
public abstract class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdLoadListener
        , PurchaseRewardListener, ColorPaintListener {

    public ConstraintLayout mEditLayout;
    private ConstraintLayout cl_tool;
    private boolean newUser220;

    // 当前图片id,用于记录完成7张图的任务
    public String mDataId = "";

    // 分类名
    public String mCategoryName;

    private boolean isEnterWithSocial;
    public boolean isEnterWithReward;
    // 是否是剧情模式进入
    public boolean isStory;
    private String mPicFlag;
    public boolean isTextureTemplate;
    private ShareViewListener mTopicListener;
    private FrameLayout mAudioPicFinishFl;

    private LottieAnimationView mAudioSoundPrepareLottie;
    private CircleProgressView mCircleProgressView;

    private ViewStub mLongPressSelColorView;
    private ViewStub mVsPathView;
    public PathViewPro mPathView;
    private FloatingScaleView mScalePicture;
    private BaseColorListView mSvgColorRecyclerView;
    private ArrayList<SvgEntity.BlockInfo> mSvgColorInfoArrayList;
    public AdapterSelectPaintColor mSvgColorAdapter;
    public String mSource;
    private LinearLayoutManager mColorLayoutManager;
    private View mShareView;
    private ImageView mIvShareLocal;
    private ImageView mIvShareSave;
    private ImageView mIvShareDouyin;
    private TextView mTvShareSave;

    private ImageView mPromotionIv;
    private String iconUrl;
    private String downLoadUrl;
    private ImageView mRecommendH5Iv;
    private String mClickUrl;
    private AutoChangeSourceImageView mAutoChangeSourceImageView;

    private FrameLayout mBannerContainer;

    private View.OnLayoutChangeListener onLayoutChangeListener;

    public boolean mIsGenerateVideo;
    public boolean mIsInSave;

    private TaskBean mTask3Bean;
    private TasksViewModel mTaskViewModel;

    private LottieAnimationView iv_tool_find;
    private ImageViewToolBrush iv_tool_brush;
    private ImageView iv_tip_success;
    private ImageView iv_arc_bottom_bg;
    /**
     * A value of 0 means the tip's start position has not been recorded yet.
     */
    private float mTipSuccessInitY;
    private float mTipSuccessInitX;
    private TextView tv_tool_find_num;
    private TextView tv_tool_brush_num;
    private TextView tv_no_ad_hint;
    private TextView tv_gift_time_down;

    private TextView tv_tool_find_hint_num;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tip_success_num;
    private LinearLayout ll_tip_success;
    /**
     * The hint popup handles 1 as find and 3 as brush. For any other value only the shared count
     * text is updated.
     */
    private int toolMode;

    private RelativeLayout mEditStoreRl;
    private ImageView mEditPurchaseStoreIv;
    private LinearLayout mEditPurchaseStoreLl;
    private LottieAnimationView mEditPurchaseLottieView;

    private ConstraintLayout mLottieGiftMoveVg;
    private TextView mLottieGiftMoveTv;
    private LottieAnimationView mLottieGiftReward_1;
    private View lottie_gift_reward_1_recover;
    private LottieAnimationView mLottieGiftStar;
    private ConstraintLayout mLottieGiftIdleVg;
    private TextView mLottieGiftIdleHintTv;
    private LottieAnimationView mLottieGiftReward;

    // 工具类型 1-find 2-brush
    private int toolType;
    /**
     * Picture completion is recorded in getFinishPicNum only while this is true.
     */
    private boolean isEditInto = true;


    // 显示获得提示数量的提示
    private void getColorHintToolCountInfo(int count) {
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

        // A new listener replaces the field on every call. It is only registered while the start
        // position is still 0.
        onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                resetTipSuccessPosition(v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                        oldBottom);
        // The first showing waits for layout through the listener. Later showings restore the
        // recorded position and full scale, so each animation starts from the same state.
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

    private void initEditView() {
        // The field keeps the stub after inflation, so this body runs only once; a ViewStub can be
        // inflated only once. Every lookup below depends on the inflated layout, so inflate must
        // come first.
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
            // Loads the font from assets. This runs once because of the guard above.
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
            // When the store is hidden, the lottie view is never looked up and stays null. The
            // store icon still gets its click listener below.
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
            // Special users and restricted channels are both treated as subscribed by the path
            // view.
            if (PaintPrefs.isSpecialUser(this)) {
                mPathView.setUserSubscription(true);
            } else if (ChannelUtils.isRestrictedChannel(this)) {
                mPathView.setUserSubscription(true);
            }
            mPathView.setOnTouchAreaPointListener((pointF, isInside) ->
                    setSingleColorDismissPoint(pointF, isInside));
            mSvgColorRecyclerView = findViewById(R.id.svg_color_list_view);
            // A change duration of 0 makes item updates apply at once instead of cross-fading.
            if (mSvgColorRecyclerView.getItemAnimator() != null) {
                mSvgColorRecyclerView.getItemAnimator().setChangeDuration(0);
            }
            mColorLayoutManager =
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mSvgColorRecyclerView.setLayoutManager(mColorLayoutManager);
            mSvgColorInfoArrayList = new ArrayList<>();
            // The adapter takes toolType as it is at this moment, so toolType has to be set before
            // this method runs.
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
            boolean needShowIcon = PromotionPrefs.shouldShowFloatIcon(this, mPicFlag);
            boolean isThemeIcon = GameConfig.isThemeInPromotion(mPicFlag);
            // The float icon clears the download url. If the picture is also a promoted theme, the
            // theme values below are assigned last and win.
            if (needShowIcon) {
                downLoadUrl = "";
                iconUrl = PromotionPrefs.getFloatIconImg(this);
            }
            if (isThemeIcon) {
                downLoadUrl = GameConfig.getStoryEditFloatIconDownLoadUrl();
                iconUrl = GameConfig.getStoryEditFloatIconUrl();
            }
            mPromotionIv = findViewById(R.id.promotion_iv);
            // The show is reported only when the icon is made visible, and the flag may be null if
            // the intent had none.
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

            // The float entry replaces the recommend icon. The shop entry below can show the same
            // root as well.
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
        // Records the current picture toward the seven-picture task. It returns -1 when recording
        // is off, the id or task data is missing, or the id is already in either map. Otherwise it
        // returns the waiting count after adding this id, or 7 when this id completes a set.
        int picNum = -1;
        if (isEditInto && mDataId != null && !mDataId.isEmpty()
                && mTask3Bean != null && mTaskViewModel != null) {
            // Ids already in either map are rejected here, so each accepted call grows the waiting
            // map by exactly one. That makes the size check below reach 7 exactly once per set.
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
            // Example: six ids are waiting and a new one arrives, so the size becomes 7. All seven
            // move into the received map, the waiting map is emptied, and 7 is returned. With
            // three waiting, a new id returns 4.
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
            // The view model receives the same count this method returns, including 7 for a
            // completed set.
            mTaskViewModel.updateQuestBean(mTask3Bean, picNum);
        }
        return picNum;
    }

    private String getGiftIdleLottieFileName() {
        // Values 1 and 2 pick the find and brush animations. Any other value falls back to the
        // generic gift file.
        switch (toolType) {
            case 1:
                return "find_play.json";
            case 2:
                return "brush_play.json";
            default:
                return "lottie_gift_display.json";
        }
    }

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

    private void openAppSettings2(View view) {
        Intent intent = new Intent();
        // Opens this app's system details page. NEW_TASK starts it in its own task.
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * mShareView must be set before this runs because its id picks the button to animate. An id
     * not listed skips the animation but still exports.
     */
    private void initMp4() {
        if (AppUtils.isStorageInsufficient(3)) {
            showStorageDialog();
            return;
        }
        // The save flag is set before the export starts. It is set even when the share target app
        // is missing.
        mIsInSave = true;
        switch (mShareView.getId()) {
            case R.id.rl_share_local:
                showScaleAnimation(mIvShareLocal);
                break;
            case R.id.rl_save:
                mTvShareSave.setText(getString(R.string.string_20));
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
        // The app folder is created before the path view writes the video.
        FileUtils.createAppFolder();
        if (mPathView != null) {
            // The video flag is set only when there is a path view to export from.
            mIsGenerateVideo = true;
            mPathView.startVideoExport();
        }
    }

    private void hideBanner() {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            // Height 0 collapses the banner space. Nulling the field makes later banner code skip
            // this container.
            mBannerContainer.getLayoutParams().height = 0;
            mBannerContainer = null;
        }
    }

    private void initBannerAd() {
        // New users of types 1 and 3 see no banner until their first finish. The check runs before
        // any height change, so the container keeps its current height.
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
            // Gives the container a fixed 50 dp height before any content is added.
            mBannerContainer.getLayoutParams().height = AppUtils.dpToPx(this, 50.f);
        }
        if (PaintPrefs.isPalmistryPicShow(this)) {
            // The rotating image view is created and added only once. Later calls leave the
            // existing one in place.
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
        // Missing boolean extras read as false and missing string extras as null, so the category,
        // source and flag can be null.
        isEnterWithReward = getIntent().getBooleanExtra("enter_with_reward", false);
        mPicFlag = getIntent().getStringExtra("pic_flag");
        mCategoryName = getIntent().getStringExtra("type_category");
        mSource = getIntent().getStringExtra("type_source");
        isStory = getIntent().getBooleanExtra("is_story", false);
        isEnterWithSocial = getIntent().getBooleanExtra("enter_with_social", false);
        isEnterWithSocial = false;
    }

    private void initObserver() {
        // Nothing is observed when the view model is null, so it must be assigned before this
        // runs.
        if (mTaskViewModel != null) {
            // Updates are delivered with this activity as the owner, and each one replaces the
            // stored task bean or refreshes the tool counts.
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
}
