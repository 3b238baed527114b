/*
 * Shows one theme's coloring pictures in a grid loaded by the presenter from the URL given to
 * launch. For each tapped picture it decides whether to open a painting screen, offer a purchase,
 * offer a reward video or start a share. The presenter drives the loading and error views and
 * calls bindData, which reads the header on the first item to set the title, colors, prices and
 * purchased flag before the adapter is built. Reward flows keep the picture and its category in
 * fields until completeReward, reached from the ad callbacks, unlocks and opens it. EventBus and
 * the ad listener are registered on start and released in onDestroy.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.activity.OldDataToolPathActivity;
import com.obtetro.coloringbynumber.activity.PreViewImageActivity;
import com.obtetro.coloringbynumber.activity.TopicNewToolActivity;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTheme;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.decoration.ThemeItemDecoration;
import com.obtetro.coloringbynumber.dsweb.DsWebViewActivity;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.reward.RewardPopupHelper;
import com.obtetro.coloringbynumber.tools.AdTestPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.view.UnlockThemePopup;
import com.paint.number.color.draw.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeActivity
        extends BaseMvpActivity<ThemePresenter>
        implements ThemeContract.ThemeView, BaseQuickAdapter.OnItemChildClickListener, AdLoadListener, View.OnClickListener  {

    /**
     * Key for the theme URL extra; launch writes it and initData reads it back, once into themeUrl
     * and once for the presenter.
     */
    private static final String EXTRA_THEME_URL = "extra_theme_url";

    private ConstraintLayout mErrorView;
    private Button mBtnTryAgain;

    private ConstraintLayout mLoadingView;

    private RelativeLayout mRlBuy;
    private Button mBtnBuy;

    private RelativeLayout mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ImageView mIvBack;
    private ImageView mThemeToolBarShare;
    /**
     * Scroll distance in pixels (155dp) over which the toolbar fades from transparent to opaque.
     */
    private int topHeight;
    private UserPropertyBean mUserPropertyBean;

    /**
     * Running total of every dy reported by onScrolled, starting at 0 with the list at its top, so
     * it tracks how far the list has scrolled.
     */
    private int scrollDy = 0;

    // 该主题是否已购买
    private boolean isPurchaseTheme;
    /**
     * Set from the header in bindData; it goes to the painting screen as pic_flag and is compared
     * with "topic_miqi" to add the Mickey extra.
     */
    private String themeId;
    /**
     * Holds the header title, the same text as title. It is the key for the presenter's purchase
     * and share calls and the theme name in analytics and in the saved user work theme.
     */
    private String themeFlag;
    private String themeUrl;
    private String themeImgUrl;
    /**
     * Starts as "" so analytics and the type_category extra get text even before bindData sets it.
     */
    private String title = "";
    /**
     * Share image from the header, used when a SHARE picture is tapped; the toolbar share button
     * reads header.shareImg from adapter item 0 directly instead.
     */
    private String shareImgUrl;

    private AdapterTheme mAdapter;

    // -1: not share
    // 1： targeted picture for free sharing
    // 2： share to other people
    private int shareAction = -1;

    /**
     * Price and SKU id copied from the header; buyTheme builds the PurchaseBean from them and
     * showUnlockPop shows the price.
     */
    private double purchasePrice;
    private int purchaseId;
    /**
     * Created lazily by showUnlockPop, and its price text is set only at creation. It is dismissed
     * by hidePurchaseTheme and onDestroy.
     */
    private UnlockThemePopup mUnlockPop;

    /**
     * Adapter position of the picture waiting for a reward, set before the reward popup or video,
     * so that completeReward redraws that row.
     */
    private int refreshItemPosition;

    /**
     * Reward offer popup, created on first use in showVideoPop and then reused; the activity fills
     * both type parameters.
     */
    private RewardPopupHelper<ThemeActivity, ThemeActivity> mITemplateRewardWindowImpl;
    /**
     * Pending reward. showVideoPop and showRewardImmediate set it together with mRewardImgInfo;
     * completeReward acts only when both are set and then clears this field, so a second reward
     * callback does nothing.
     */
    private RewardCategory mRewardCategory;
    private ImgInfo mRewardImgInfo;
    /**
     * Set when the remove-ads control is tapped and cleared whenever buyTheme starts a purchase
     * for a logged-in user.
     */
    private boolean mIsPurchaseNoAd;

    /**
     * Entry point; the theme URL is the only extra, and initData reads it to load the theme.
     */
    public static void launch(Context context, String themeUrl) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra(EXTRA_THEME_URL, themeUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        // Needed for onMessageEvent to receive events; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);

        mLoadingView = findViewById(R.id.loading_view);

        mRlBuy = findViewById(R.id.rl_theme_buy);
        mBtnBuy = findViewById(R.id.btn_theme_buy);
        // The bottom buy button calls buyTheme(false), which records the theme page as the
        // purchase source, not the unlock popup.
        mBtnBuy.setOnClickListener(this::onBuyClick);

        topHeight = AppUtils.dpToPx(this, 155f);


        mToolbar = findViewById(R.id.theme_title);
        mThemeToolBarShare = findViewById(R.id.theme_tool_bar_share);
        mThemeToolBarShare.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.theme_recycler);
        mTitle = findViewById(R.id.title);
        mIvBack = findViewById(R.id.back);
        mIvBack.setOnClickListener(this::onBackClick);

        // The toolbar starts fully transparent and onScrolled raises its alpha as the list moves
        // up.
        mToolbar.setAlpha(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDy += dy;
                if (scrollDy < topHeight) {
                    // Alpha grows linearly with the scroll total, e.g. with topHeight 310px a
                    // total of 155 gives 0.5, and anything from 310 up gives 1. Scrolling back
                    // lowers scrollDy and the alpha with it.
                    float alpha = (float) scrollDy / topHeight;
                    mToolbar.setAlpha(alpha);
                } else {
                    mToolbar.setAlpha(1f);
                }
            }
        });

        // The Mickey entry appears only when both the IP activity and its floating entry flags are
        // on, and the red dot shows only when a reward is still unclaimed.
        if(MickeyActivityPrefs.isIpActivityStart() && MickeyActivityPrefs.isMickeyEnterFloat()) {
            findViewById(R.id.rl_mickey_enter).setVisibility(View.VISIBLE);
            mMickeyTaskHint = findViewById(R.id.lottie_mickey_task_hint);
            mMickeyTaskHint.setAnimation("mickey_reward_hint.json");
            mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
            mIvMickeyEnterGif.setOnClickListener(this::onMickeyClick);
            findViewById(R.id.iv_mickey_dot).setVisibility(MickeyActivityPrefs.isHaveUnReceiveReward() ? View.VISIBLE : View.GONE);
            changeMickeyGif();
        }
    }

    @Override
    protected ThemePresenter createPresenter() {
        return new ThemePresenter();
    }

    @Override
    protected void initData() {
        // Loaded again on every initData, including retries. onItemChildClick increments pic_taped
        // on this copy and reports it as a user property only when it is non-null.
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        themeUrl = getIntent().getStringExtra(EXTRA_THEME_URL);

        // Without a presenter no load is started, but initAd below still registers the ad
        // listener.
        if(mPresenter != null) {
            mPresenter.onThemeSelected(getIntent().getStringExtra(EXTRA_THEME_URL));
        }

        // retryLoad calls initData again, so the listener is registered once more and the theme is
        // reloaded.
        initAd();
    }

    private void onBackClick(View view) {
        startTemplateActivity();
    }

    private void onBuyClick(View view) {
        buyTheme(false);
    }

    @Override
    public void bindData(List<ThemeMultipleItem> data) {
        // An empty list skips all header handling but is still handed to initAdapter.
        if (data.size() > 0) {
            // Only the first item's header is read; it supplies the theme id, colors, share image
            // and prices.
            ThemeBean.Header header = data.get(0).header;

            if (header != null) {
                themeId = header.themeId;

                EventUtils.track(this, "check_theme_inner", "theme_name", header.title);
                // bgEnd is a hex color stored without '#', e.g. "FF8800" becomes "#FF8800".
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                mToolbar.setBackgroundColor(Color.parseColor("#" + header.bgEnd));
                shareImgUrl = header.shareImg;
                themeFlag = header.title;
                purchaseId = header.purchaseId;
                purchasePrice = header.purchasePrice;

                isPurchaseTheme = mPresenter.canBuyTheme(themeFlag, header.themeId);

                // On a restricted channel the theme counts as purchased, so every picture opens
                // directly and the buy bar stays hidden.
                if(ChannelUtils.isRestrictedChannel(ThemeActivity.this)) {
                    isPurchaseTheme = true;
                }

                title = header.title;
                mTitle.setText(title);

                // templateFree is true only when ChannelUtils.isEnabled is false. When the channel
                // is enabled, onItemChildClick turns PURCHASE pictures into REWARD ones instead.
                boolean templateFree = !ChannelUtils.isEnabled();

                // The buy bar needs all of templateFree, android_iap 1 and a theme not yet bought;
                // an amount of 6, for example, shows as "购买 ¥6".
                if (templateFree && header.android_iap == 1) {
                    if(!isPurchaseTheme)
                    {
                        mBtnBuy.setText("购买 ¥" + header.amount);
                        mRlBuy.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs after isPurchaseTheme is final so the adapter is created with the right purchase
        // state.
        initAdapter(data);
    }

    @Override
    public void showErrorView() {
        // Error state: share is hidden and the back icon is switched to the same one used while
        // loading. The retry listener is attached every time the view is shown.
        mThemeToolBarShare.setVisibility(View.GONE);
        mIvBack.setImageResource(R.drawable.img_11);

        mErrorView.setVisibility(View.VISIBLE);
        mBtnTryAgain.setOnClickListener(this::retryLoad);
    }

    private void retryLoad(View view) {
        EventUtils.track(this, "network_retry", "location", "theme_inner");
        hideErrorView();
        // Reruns the whole load, so a second error call shows the error view again.
        initData();
    }

    @Override
    public void hideErrorView() {
        mThemeToolBarShare.setVisibility(View.VISIBLE);
        mIvBack.setImageResource(R.drawable.icon_theme_back);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * showProgressBar and hideProgressBar swap the back icon in step with the loading view;
     * hideErrorView restores it the same way.
     */
    @Override
    public void showProgressBar() {
        mIvBack.setImageResource(R.drawable.img_11);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mLoadingView.setVisibility(View.GONE);
        mIvBack.setImageResource(R.drawable.icon_theme_back);
    }

    @Override
    public void buyThemeSuccess() {
        // The flag is set before the refresh is queued. runOnUiThread runs the refresh at once on
        // the main thread and posts it otherwise.
        isPurchaseTheme = true;
        runOnUiThread(this::refreshPurchaseState);
    }

    @Override
    public void hidePurchaseTheme() {
        // Removes both ways to buy, the bottom bar and the unlock popup.
        mRlBuy.setVisibility(View.GONE);

        hideUnlockPop();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap that AppUtils.isSlowDoubleTap flags is ignored before anything is counted or
        // tracked.
        if (AppUtils.isSlowDoubleTap()) {
            return;
        }

        if (mUserPropertyBean != null) {
            mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
            EventUtils.setUserProperties(this, "pic_taped", mUserPropertyBean.getPic_taped());
        }

        // The item can be null, but that is checked only after the header lookup below.
        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(position);

        // themeImgUrl is refreshed from item 0's header on every tap, which lets the header
        // preview and saveUserWorkTheme use it.
        if(adapter.getItem(0) != null) {
            ThemeMultipleItem item1 = (ThemeMultipleItem) adapter.getItem(0);
            if (item1 != null) {
                themeImgUrl = item1.header.thumbnail;
            }
        }

        if(item == null) return;
        switch (view.getId()) {
            case R.id.cv_item:
                item.imgInfo.setEnterLocation("theme");
                EventUtils2.trackEvent("pic_click", "pic_id", item.imgInfo.getName(), "category", title, "source", "home");

                EventUtils.track(this, "tap_pic", EventUtils.assemblePicProperties(item.imgInfo));

                // A purchased theme opens every picture directly and skips the sale type checks
                // below.
                if (isPurchaseTheme) {
                    startPaintActivity(item.imgInfo);
                    return;
                }

                // Sale types are checked in order: when the channel is enabled PURCHASE becomes
                // REWARD in memory, then PURCHASE shows the unlock popup, an unused REWARD goes to
                // the reward flow and an unshared SHARE picture starts a share. Anything else
                // opens, e.g. a REWARD picture whose isSubscriptionUsed is already 1.
                if (ChannelUtils.isEnabled() && item.imgInfo.getSaleType() == SaleType.PURCHASE) {
                    item.imgInfo.setSaleType(SaleType.REWARD);
                }

                if (item.imgInfo.getSaleType() == SaleType.PURCHASE) {
                    showUnlockPop();
                } else if (item.imgInfo.getSaleType() == SaleType.REWARD
                        && item.imgInfo.getIsSubscriptionUsed() == 0) {

                    // Stored so completeReward can redraw this row after the reward arrives.
                    refreshItemPosition = position;

                    // Under the reward test trigger, a tap goes straight to the video only when
                    // the first-show flag is already set and isBannerAllowed is true. Otherwise
                    // the flag is set and the popup is shown, so after one popup later taps can
                    // skip it.
                    if(AdTestPrefs.isRewardPicTestTrigger(mContext)) {
                        boolean isTriggerSwitch = AdTestPrefs.isRewardPicDailyFirstShow(mContext);
                        boolean isVideoCache = AdsManager2.isBannerAllowed(this);

                        if (isTriggerSwitch && isVideoCache) {
                            showRewardImmediate(item.imgInfo);
                        } else {
                            AdTestPrefs.setRewardPicDailyFirstShow(mContext, true);
                            showVideoPop(item.imgInfo);
                        }
                    }
                    else {
                        showVideoPop(item.imgInfo);
                    }
                } else if (!PaintPrefs.isSpecialUser(this) && item.imgInfo.getSaleType() == SaleType.SHARE
                        && !item.imgInfo.getIsShare()) {

                    // Starts the share, marks the picture shared and saves it at once, then sets
                    // shareAction 1 so onStop redraws the list. The next tap on this picture opens
                    // it.
                    if (mPresenter != null) {

                        mPresenter.shareTheme(this, shareImgUrl, themeFlag);
                        item.imgInfo.setIsShare(true);
                        mPresenter.saveImgInfo(item.imgInfo);
                        shareAction = 1;
                        mIsActive = true;
                    }
                } else {
                    startPaintActivity(item.imgInfo);
                }
                break;
            case R.id.voice1_lottie:
                LottieAnimationView voice1View = ((LottieAnimationView)
                        adapter.getViewByPosition(mRecyclerView, position, R.id.voice1_lottie));

                // The first voice button plays audio1 whatever the paint state is.
                playSound(voice1View, item.imgInfo.getAudio1());

                EventUtils.trackVoiceButtonClick(this, item.imgInfo, 1, "menu");
                break;
            case R.id.voice2_lottie:
                // The second voice plays only when isPainted is 2; otherwise the unfinished hint
                // fades in over 300ms and fades out 1500ms later.
                if(item.imgInfo.getIsPainted() == 2) {
                    LottieAnimationView voice2View = ((LottieAnimationView)
                            adapter.getViewByPosition(mRecyclerView, position, R.id.voice2_lottie));

                    playSound(voice2View, item.imgInfo.getAudio2());
                    EventUtils.trackVoiceButtonClick(this, item.imgInfo, 2, "menu");
                }
                else {
                    // The row view can be missing for an off-screen position, hence the null
                    // check.
                    View tvHint = adapter.getViewByPosition(mRecyclerView, position,R.id.tv_theme_unFinish);
                    if(tvHint != null) {
                        tvHint.animate().alpha(1.0f).setDuration(300).start();
                        tvHint.postDelayed(() ->
                                tvHint.animate().alpha(0f).setDuration(300).start(), 1500);
                    }

                }
                break;
            case R.id.theme_header_img_title:
                // Preview shows the header thumbnail read from item 0 at the top of this method.
                Intent previewImgIntent = new Intent(ThemeActivity.this, PreViewImageActivity.class);
                previewImgIntent.putExtra("theme_url", themeImgUrl);
                startActivity(previewImgIntent);
                overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
                break;
            case R.id.rl_link:
                LogUtil.logInfo(item.themeId);

                // With link action 1 only topic_miqi opens the Mickey screen and other themes do
                // nothing. Any other action opens the DS page for topic_tusezhanyi, the Mickey
                // shop URL for topic_miqi, or the item's own link.
                if(item.link.action == 1) {
                    if("topic_miqi".equals(item.themeId)) {
                        MickeyActivity.launch(this, "button_other");
                    }
                }
                else {
                    // 启动ds
                    if("topic_tusezhanyi".equals(item.themeId)) {
                        DsWebViewActivity.launch(this, "theme");
                    }
                    // 跳转商店页面
                    else if("topic_miqi".equals(item.themeId)) {
                        String url = MickeyActivityPrefs.getMickeyShopUrl();
                        EventUtils.track(this, "taskreward_activity_shop", "location", "theme", "url", url);
                        WebViewActivity.launch(this, url);
                    }
                    else {
                        EventUtils.track(this, "theme_link", "theme_name", themeFlag, "link_name", item.link.url);
                        WebViewActivity.launch(this, item.link.url);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Redraws one row; it does nothing before the adapter exists.
     */
    public void refreshItem(int position) {
        if(mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens a picture without the reward flag; completeReward uses the two-argument form with
     * true.
     */
    private void startPaintActivity(ImgInfo imgInfo) {
        startPaintActivity(imgInfo, false);
    }

    /**
     * Pictures whose template type equals "topic", ignoring case, open TopicNewToolActivity. Every
     * other type opens OldDataToolPathActivity with the theme context, for a result, and
     * onActivityResult checks only the result code.
     */
    private void startPaintActivity(ImgInfo imgInfo, boolean enterWithReward) {
        if ("topic".equalsIgnoreCase(imgInfo.getTemplateType())) {
            TopicNewToolActivity.launch(this, imgInfo.getId(), enterWithReward);
        } else {
            Intent intent = new Intent(this, OldDataToolPathActivity.class);
            intent.putExtra("svg_path", imgInfo.getId());
            intent.putExtra("enter_with_reward", enterWithReward);
            intent.putExtra("type_theme", true);
            intent.putExtra("pic_flag", themeId);
            intent.putExtra("type_category", title);
            intent.putExtra("type_source", "home");
            // The Mickey extra is added only when the whole theme is topic_miqi, not per picture.
            if ("topic_miqi".equals(themeId)) {
                intent.putExtra("type_theme_mickey", true);
            }
            startActivityForResult(intent, 1);
        }
        // The click source is recorded on both branches after the screen is launched.
        EventUtils.setClickSource(imgInfo, EventUtils.ClickPosition.TEMPLATE);
    }

    /**
     * Releases what this screen registered: the EventBus subscription, both popups and the ad user
     * listener set in initAd and showRewardAd.
     */
    @Override
    protected void onDestroy() {
        LogUtil.logInfo("onDestroy_theme");
        EventBus.getDefault().unregister(this);
        hideUnlockPop();

        if(mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.dismiss();
        }

        AdsManager2.clearUserListener();
        super.onDestroy();
    }

    private void startTemplateActivity() {
        finish();
    }

    /**
     * Returns true when the needed permission is already held. From API 33 that is
     * READ_MEDIA_IMAGES, from 23 to 32 both storage permissions, and below 23 nothing. Otherwise
     * it requests with code 333 and returns false, so the share in onClick does not run on that
     * tap.
     */
    private boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            if(readPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 333);
            return false;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(checkWritePermission == PackageManager.PERMISSION_GRANTED && checkReadPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this,
                                              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                              333);
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * While the reward popup is showing, the back key closes it, is consumed and is tracked as
     * error 505.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && mITemplateRewardWindowImpl != null && mITemplateRewardWindowImpl.isShowing()) {
            EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
            mITemplateRewardWindowImpl.dismiss();
            return  true;
        }

        // Any other back press goes to super first and finishes this screen only if super does not
        // handle it; either way it is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(super.onKeyDown(keyCode, event)) {
                return true;
            }
            else {
                startTemplateActivity();

                return true;
            }
        }

        // Keys other than back return false without reaching super.onKeyDown.
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_tool_bar_share:
                // Sharing needs the permission check to pass and at least one loaded item whose
                // header is present.
                if(checkWritePermission()) {
                    if (mAdapter != null && mAdapter.getData().size() > 0) {
                        ThemeMultipleItem item = (ThemeMultipleItem) mAdapter.getItem(0);
                        if (item != null) {
                            ThemeBean.Header header = item.header;
                            if (header != null) {
                                // shareAction 2 lets onStop reset the state once the share leaves
                                // this screen.
                                shareAction = 2;
                                mPresenter.shareTheme(this, header.shareImg, themeFlag);

                                // Counts toward the Mickey share task only while that activity is
                                // running.
                                if(MickeyActivityPrefs.isIpActivityStart()) {
                                    MickeyActivityPrefs.setShareTheme(true);
                                }
                            }
                        }
                    }
                }

                break;
            // Cancelling is tracked with the same 505 error code as the back key in onKeyDown.
            case R.id.template_reward_cancel:
                if(mITemplateRewardWindowImpl != null) {
                    EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
                    mITemplateRewardWindowImpl.dismiss();
                }
                break;
            case R.id.template_reward_remove_ad:
                mIsPurchaseNoAd = true;
                break;
            // Both controls close the popup first and then start the reward video flow.
            case R.id.clFreeGet:
            case R.id.template_reward_watch_reward_click_holder:
                if(mITemplateRewardWindowImpl != null) {
                    mITemplateRewardWindowImpl.dismiss();
                }

                showRewardAd();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; only EDIT_TO_SOCIAL is handled, by closing this screen, and
     * other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event != null) {
            switch (event.getCode()) {
                case MessageCode.EDIT_TO_SOCIAL:
                    finish();
                    break;
            }
        }
    }

    /**
     * Always dismisses the popup. With a TEMPLATE_SIMPLE reward pending it marks the picture used
     * in memory, so the next tap falls through to opening it, redraws its row and opens it with
     * the reward flag.
     */
    private void completeReward() {
        if(mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.dismiss();
        }
        if(mRewardCategory != null && mRewardImgInfo != null) {
            if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE) {
                mRewardImgInfo.setIsSubscriptionUsed(1);
                EventUtils.track(ThemeActivity.this, "reward_pic", EventUtils.assemblePicProperties(mRewardImgInfo));
                refreshItem(refreshItemPosition);
                startPaintActivity(mRewardImgInfo, true);
            }
            // Cleared for any category, so a duplicate reward callback finds nothing pending;
            // mRewardImgInfo is kept.
            mRewardCategory = null;
        }
    }

    private void hideUnlockPop() {
        if (mUnlockPop != null) {
            mUnlockPop.dismiss();
        }
    }

    /**
     * The unlock listener is re-set on each show, and the popup is anchored at the window origin
     * over the decor view.
     */
    private void showUnlockPop() {
        if (mUnlockPop == null) {
            mUnlockPop = new UnlockThemePopup(this);
            mUnlockPop.setUnlockText("立即解锁 ¥" + purchasePrice);
        }
        mUnlockPop.setOnUnlockListener(this::buyThemeFromPop);
        mUnlockPop.showAtLocation(getWindow().getDecorView(),
                Gravity.NO_GRAVITY, 0, 0);
    }

    private void buyThemeFromPop() {
        buyTheme(true);
    }

    /**
     * Users with login status 0 are sent to the login screen and nothing is built. Logged-in users
     * get the purchase source recorded and a PurchaseBean built from the header values, tracked as
     * purchase_start.
     */
    private void buyTheme(boolean isBuyFromWindow) {

        if (ServerConfig.getLogInStatus() == 0) {
            EventUtils.track(this, "tapLogIn");
            LogInActivity.launch(this);
        }
        else {

            if(isBuyFromWindow) {
                EventUtils.purchaseSource = EventUtils.PurchaseSource.THEME_WINDOW;
            }
            else {
                EventUtils.purchaseSource = EventUtils.PurchaseSource.THEME;
            }
            mPurchaseBean = new PurchaseBean();
            // The SKU is the numeric purchase id as text, e.g. 12 becomes "12".
            mPurchaseBean.setPurchaseSku(String.valueOf(purchaseId));
            mPurchaseBean.setThemeName(themeFlag);
            mPurchaseBean.setPurchaseRealPrice(purchasePrice);
            mPurchaseBean.setPurchaseContent(themeFlag);

            EventUtils.trackPurchase(this, "purchase_start", mPurchaseBean);

            mIsPurchaseNoAd = false;
        }

    }

    /**
     * Informs the presenter, then pushes the purchased flag into the adapter and rebinds every row
     * so they redraw in the purchased state.
     */
    private void refreshPurchaseState() {
        mPresenter.onBuyClick(themeFlag);
        if(mAdapter != null) {
            mAdapter.setPurchase(isPurchaseTheme);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the user work theme on an IO thread, then on the main thread rebinds the list and
     * posts EVENT_REFRESH_USER_WORK_THEME. An exception from the insert ends in onError, which
     * does nothing, so no refresh or event follows.
     */
    private void refreshTheme() {
        // The emitted value is only a trigger; saveUserWorkTheme ignores it.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(this::saveUserWorkTheme)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if(mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        EventBus.getDefault().post(new MessageEvent<>(MessageCode.EVENT_REFRESH_USER_WORK_THEME));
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
     * Inserts a record stamped with the current time only when theme URL, thumbnail and theme
     * title are all non-empty. It returns a value in every case so onNext runs even when nothing
     * was saved.
     */
    private String saveUserWorkTheme(String s) throws Exception {
        if (!TextUtils.isEmpty(themeUrl) && !TextUtils.isEmpty(themeImgUrl) && !TextUtils.isEmpty(themeFlag)) {
            UserWorkThemeBean userWorkThemeBean = new UserWorkThemeBean(themeUrl, themeImgUrl, themeFlag, System.currentTimeMillis());
            userWorkThemeBean.needSave = 1;
            GreenDaoUtils.insertUserWorkTheme(userWorkThemeBean);
        }

        return "";
    }


    // ad ===========
    private void initAd() {
        // Called from initData, onActivityResult and, through showRewardAd, before each reward
        // video, so ad callbacks reach this screen.
        AdsManager2.setUserListener(this);
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {

    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int i, String s) {

    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        LogUtil.logWithTag("Ads", "onAdClose");
        // Closing an interstitial clears the first-reward flag for new users.
        if (adType == AdType.INTERSTITIAL) {
            // 首次获得奖励后的插全广告关闭
            PaintPrefs.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        LogUtil.logWithTag("Ads", "onComplete");
        // A completed reward video is tracked under the theme title; unlocking is handled by the
        // reward callbacks passed to showRewardVideo2.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardCallback(this, themeFlag);
        }
    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout frameLayout) {

    }

    @Override
    public void onNewBannerLoaded(AdPlatform platform, View view) {

    }

    /**
     * Returns at once when the sound server already holds this URL. Otherwise it keeps the current
     * icon and chains three animations: an intro, a loop that runs while the audio plays and an
     * outro that restores the icon. Exceptions thrown here are only logged.
     */
    public void playSound(LottieAnimationView lottieView, String url) {
        try {
            if (lottieView != null) {
                // 如果已经在播放
                if (mSoundServer.isCurrentUrl(url)) {
                    return;
                }

                final Drawable oldDrawable = lottieView.getDrawable();

                // The composition loads asynchronously and the listener fires on success, so the
                // intro starts later.
                LottieCompositionFactory.fromAsset(this, "theme/voice_in.json")
                        .addListener(composition -> playVoiceAnimation(lottieView, url, oldDrawable, composition));
            }
        } catch (Exception e) {
            LogUtil.logWithTag("XYZ==sound", e.getMessage());
        }
    }

    private void playVoiceAnimation(LottieAnimationView lottieView, String url, Drawable oldDrawable, LottieComposition composition) {
        LottieDrawable mDrawable = new LottieDrawable();
        mDrawable.setComposition(composition);
        mDrawable.playAnimation();

        // When the intro ends the looping composition is loaded next, which also starts the audio.
        mDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LottieCompositionFactory.fromAsset(ThemeActivity.this, "theme/voice_play.json")
                        .addListener(compositionPlay ->
                                playVoiceLoop(lottieView, url, oldDrawable, compositionPlay));
            }
        });
        lottieView.setImageDrawable(mDrawable);
        mDrawable.start();
    }

    private void playVoiceLoop(LottieAnimationView lottieView, String url, Drawable oldDrawable, LottieComposition composition) {
        LottieDrawable mDrawablePlay = new LottieDrawable();
        mDrawablePlay.setComposition(composition);
        // A repeat count of -1 loops forever, until the outro drawable replaces it.
        mDrawablePlay.setRepeatCount(-1);
        lottieView.setImageDrawable(mDrawablePlay);
        mDrawablePlay.start();

        // Audio starts only after the loop is showing; its completion callback starts the outro.
        mSoundServer.play(url, mediaPlayer ->
                onVoiceOutSoundDone(oldDrawable, lottieView, mediaPlayer)
        );
    }

    private void onVoiceOutSoundDone(Drawable oldDrawable,
                                     LottieAnimationView lottieView,
                                     MediaPlayer mediaPlayer) {
        // With no icon to restore, the looping animation stays on the view after the sound ends.
        if(oldDrawable != null) {
            LottieCompositionFactory.fromAsset(this, "theme/voice_out.json")
                    .addListener(composition -> {
                        playVoiceOut(lottieView, oldDrawable, composition);
                    });
        }
    }

    private void playVoiceOut(LottieAnimationView lottieView, Drawable oldDrawable, LottieComposition composition) {
        LottieDrawable mDrawableEnd = new LottieDrawable();
        mDrawableEnd.setComposition(composition);
        mDrawableEnd.playAnimation();

        mDrawableEnd.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the outro the view gets back the exact icon captured in playSound.
                lottieView.setImageDrawable(oldDrawable);
            }
        });
        lottieView.setImageDrawable(mDrawableEnd);
        mDrawableEnd.start();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 初始化适配器
    private void initAdapter(List<ThemeMultipleItem> items) {
        // The layout manager, adapter and decoration are built on the first call only; later calls
        // just reattach the click listener. Tablets get 3 columns and phones 2.
        if (mAdapter == null) {
            // 是否是平板
            boolean isPad = AppUtils.isLargeScreen(this);
            GridLayoutManager gridLayoutManager;
            if (isPad) {
                gridLayoutManager = new GridLayoutManager(this, 3);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Full-width rows are the default, used too when the adapter or item is
                        // missing, e.g. during setup.
                        int spanSize = 3;
                        if (mAdapter != null) {
                            ThemeMultipleItem item = (ThemeMultipleItem) mAdapter.getItem(position);
                            if (item != null) {
                                // Item types of 5 and up take one cell, so pictures sit 3 or 2 to
                                // a row and lower types span the row.
                                if (item.getItemType() >= 5) {
                                    return 1;
                                } else {
                                    if (isPad) {
                                        spanSize = 3;
                                    } else {
                                        spanSize = 2;
                                    }
                                }
                            }
                        }
                        return spanSize;
                    }
                });
            } else {
                // Phone grid: a header (type below 5) gets span 2, the full width, and each
                // picture gets span 1, giving two per row.
                gridLayoutManager = new GridLayoutManager(this, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int spanSize = 2;

                        if (mAdapter != null) {
                            ThemeMultipleItem item = (ThemeMultipleItem) mAdapter.getItem(position);
                            if (item != null) {
                                if (item.getItemType() >= 5) {
                                    return 1;
                                } else {
                                    if (isPad) {
                                        spanSize = 3;
                                    } else {
                                        spanSize = 2;
                                    }
                                }
                            }
                        }

                        return spanSize;
                    }
                });
            }

            // Receives the purchase state already settled by bindData.
            mAdapter = new AdapterTheme(items, isPurchaseTheme);

            // The decoration gets the same column count, 24dp and 16dp spacings and the first
            // list.
            ThemeItemDecoration itemDecoration = new ThemeItemDecoration(isPad ? 3 : 2,
                    AppUtils.dpToPx(this, 24f), AppUtils.dpToPx(this, 16f), items);
            mRecyclerView.addItemDecoration(itemDecoration);

            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setLayoutManager(gridLayoutManager);

        }

        // Attached on every call, including the first.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on result code 112, whatever the request code is.
        if (resultCode == 112) {
            if (ScreenConfig.useTabletLayout) {
                // The tablet layout flag is cleared before the saved theme is refreshed.
                ScreenConfig.useTabletLayout = false;

                refreshTheme();
            }

            // Re-registers this screen as the ad listener before the back interstitial.
            initAd();
            showBackInterstitialAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After a picture share the list is rebound so the picture shows with isShare set; both
        // share kinds then reset shareAction so this runs once per share.
        if (shareAction == 1) {
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            
            mIsActive = true;
            shareAction = -1;
        }
        if (shareAction == 2) {
            mIsActive = true;
            shareAction = -1;
        }
    }

    /**
     * Records the pending reward and its analytics source, creates the popup on first use and
     * shows it with the picture's thumbnail. A finishing or destroyed activity keeps the pending
     * state but shows nothing.
     */
    public void showVideoPop(ImgInfo imgInfo) {
        mRewardImgInfo = imgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;

        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.picId = imgInfo.getName();

        if(mITemplateRewardWindowImpl == null) {
            mITemplateRewardWindowImpl = new RewardPopupHelper<>(this, this);
        }
        if(!isFinishing() && !isDestroyed()) {
            EventUtils2.trackTask("reward_location", "position", "pic");
            mITemplateRewardWindowImpl.show(getWindow().getDecorView(), 0, 0, 0);
            mITemplateRewardWindowImpl.loadThumbnail(imgInfo);
        }
    }

    /**
     * Skips the popup and plays the video at once, with the same pending reward state as
     * showVideoPop.
     */
    public void showRewardImmediate(ImgInfo imgInfo) {
        mRewardImgInfo = imgInfo;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;

        AppUtils.logThinkAdjust("60n4bm");

        // The placement comes from the RV_THEME_UNLOCK scene and is passed again to the loading
        // dialog when the video is not shown directly.
        String placement = AdsManager2.INSTANCE.sceneToHint("RV_THEME_UNLOCK");

        EventUtils2.trackTask("reward_location", "position", "pic");

        AdsManager2.showRewardVideo2(this, "RV_THEME_UNLOCK", placement,
                (status) -> handleImmediateRewardResult(placement, status),
                this::onImmediateRewardGranted);
    }

    /**
     * Any status other than 1 opens the loading dialog for the same placement. Returning null
     * satisfies the Kotlin Unit return type.
     */
    private Unit handleImmediateRewardResult(String placementId, Integer status) {
        if(status != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), placementId);
        }

        return null;
    }

    /**
     * The reward is granted through completeReward, which also guards against a repeat.
     */
    private Unit onImmediateRewardGranted() {
        // 获取奖励
        completeReward();
        return null;
    }


    /**
     * Same flow as showRewardImmediate, reached from the popup buttons; the listener is
     * re-registered first.
     */
    private void showRewardAd() {
        AdsManager2.setUserListener(this);
        String placement = AdsManager2.INSTANCE.sceneToHint("RV_THEME_UNLOCK");

        AdsManager2.showRewardVideo2(this, "RV_THEME_UNLOCK", placement,
                status -> handleRewardAdResult(placement, status),
                this::onRewardAdReward);
    }

    /**
     * Shows the loading dialog unless the status is 1.
     * @return null
     */
    private Unit handleRewardAdResult(String placementId, Integer status) {
        if(status != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), placementId);
        }

        return null;
    }

    /**
     * The dialog is made for the placement and its result goes to onAdvLoadingResult, which
     * decides whether to retry the video.
     */
    private void showRewardAdvLoadingDialog(FragmentManager fragmentManager, String placementId) {
        AdvLoadingDialogFragment fragment = AdvLoadingDialogFragment.getInstance(null, placementId);
        fragment.setOnAdvLoadingListener((adsLoaded, reward) -> onAdvLoadingResult(placementId, adsLoaded, reward));
        fragment.show(fragmentManager, "AdvLoadingDialogFragment");
    }

    /**
     * Retries the video under scene "reward" only when the dialog reports it loaded. There is no
     * result callback, so no second dialog, and the dialog's reward flag is not used.
     */
    private Unit onAdvLoadingResult(String placementId, Boolean adsLoaded, Boolean reward) {
        if(adsLoaded) {
            AdsManager2.showRewardVideo2(this, "reward", placementId,
                    null, this::onRewardAdGranted);
        }
        return null;
    }

    /**
     * onRewardAdReward and onRewardAdGranted both end in completeReward, whose cleared category
     * makes a second grant do nothing.
     */
    private Unit onRewardAdReward() {
        completeReward();
        return null;
    }

    private Unit onRewardAdGranted() {
        completeReward();
        return null;
    }

    /**
     * Shows the failure toast only when the reward popup has been created.
     */
    private void showRewardLoadFailedHint() {
        if(mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.showToast();
        }
    }

    // Mickey -----
    private void onMickeyClick(View view) {
        // Same Mickey launch source as the theme link for topic_miqi.
        MickeyActivity.launch(mContext, "button_other");
    }

    private void showBackInterstitialAd() {
    }
}
