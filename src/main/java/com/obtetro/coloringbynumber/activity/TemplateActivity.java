/*
 * Runs the app's home screen. It first stacks splash fragments in a container that it hides right
 * away, then builds a four-page ViewPager (home, calendar, story, library) tied to a bottom tab
 * bar, and shows the community web page and the share pages as overlays in fl_fragment. Outside
 * input arrives as EventBus messages handled on the main thread, as VIEW deep links read in
 * lazyInitData and again in onNewIntent, as purchase results in checkPurchaseSku, and as
 * reward-video callbacks. Hint and tool counts live in the record returned by
 * GreenDaoUtils.queryAppInfoBean(); purchases and rewards raise them and then refresh the
 * fragments and the store button. A reward flow stores mRewardCategory before a video starts, and
 * onComplete later reads it in completeReward to decide what to grant.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.KKMediation.AdLoadListener;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManager2;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.activity.main.SplashAdFragment;
import com.obtetro.coloringbynumber.activity.main.SplashFragment;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adapter.AdapterPurchase;
import com.obtetro.coloringbynumber.adapter.AdapterViewPager;
import com.obtetro.coloringbynumber.adv.AdvLoadingDialogFragment;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.SocialEventBean;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.ShareFragment;
import com.obtetro.coloringbynumber.fragment.ShareV1Fragment;
import com.obtetro.coloringbynumber.fragment.ShareV2Fragment;
import com.obtetro.coloringbynumber.fragment.StoryFragment;
import com.obtetro.coloringbynumber.fragment.UserLibraryFragment;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarFragment;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment.UserWorkCompleteFragment;
import com.obtetro.coloringbynumber.jsonBean.PicGiftBean;
import com.obtetro.coloringbynumber.jsonBean.UpgradeConfig;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.logIn.ReportUtil;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.net.ApiClient;
import com.obtetro.coloringbynumber.net.RemoteConfigLoader;
import com.obtetro.coloringbynumber.net.ApiUrls;
import com.obtetro.coloringbynumber.ScreenConfig;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.pay.PurchaseHelper;
import com.obtetro.coloringbynumber.callback.ShareClickListener;
import com.obtetro.coloringbynumber.callback.PurchaseRewardListener;
import com.obtetro.coloringbynumber.skin.MainBottomTab;
import com.obtetro.coloringbynumber.social.SocialWebFragment;
import com.obtetro.coloringbynumber.tasks.vm.TasksViewModel;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.DateUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.HttpClientHolder;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.PaintLyLog;
import com.obtetro.coloringbynumber.tools.PaintPrefs;
import com.obtetro.coloringbynumber.tools.SignInPrefs;
import com.obtetro.coloringbynumber.view.BestWeekPopWindow;
import com.obtetro.coloringbynumber.view.BestWeekPopupWindow;
import com.obtetro.coloringbynumber.view.DailySignInPopup;
import com.obtetro.coloringbynumber.view.DisallowScrollPager;
import com.obtetro.coloringbynumber.view.GiftOwnedPopup;
import com.obtetro.coloringbynumber.view.HomePopupWindow;
import com.obtetro.coloringbynumber.view.JoinUsPopup;
import com.obtetro.coloringbynumber.view.PicGiftPopup;
import com.obtetro.coloringbynumber.view.RateUsPopup;
import com.obtetro.coloringbynumber.view.AgeGiftPopup;
import com.obtetro.coloringbynumber.view.AgeSelectPopup;
import com.obtetro.coloringbynumber.view.UpgradePopupWindow;
import com.obtetro.coloringbynumber.view.RewardReceivedPopup;
import com.obtetro.coloringbynumber.vm.UserDeviceInfoViewModel;
import com.obtetro.coloringbynumber.prefs.AdjustRetainPrefs;
import com.paint.number.color.draw.R;
import com.qq.control.QQSDKAds;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 导航首页
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener, AdLoadListener, PurchaseRewardListener {
    //主要节点viewPager
    private DisallowScrollPager mViewPager;

    //底部导航
    private MainBottomTab mTabLayout;

    //商品窗口
    private View mStoreContainer;
    private ImageView mStoreIv;
    /**
     * Looked up only when checkStoreContainerShouldShow() returns true in lazyInitView, so it
     * stays null on channels where the store is hidden. checkPurchaseState and
     * hidePurchasePopupWindow still receive it in that null state.
     */
    private LottieAnimationView mStoreLottieView;
    //导航首页
    private TemplateMainFragment mTemplateMainFragment;

    //日历
    private CalendarFragment mCalendarFragment;
    //故事汇
    private StoryFragment mStoryFragment;
    //作品
    private UserLibraryFragment mUserLibraryFragment;
    //分享页面
    private ShareFragment shareFragment;
    //社区页面
    private SocialWebFragment mSocialWebFragment;
    //存储导航视图的集合
    private ArrayList<BaseFragment> fragmentArrayList;

    /**
     * One-shot flag. doPurchaseFromTemplate sets it before opening the store; checkPurchaseSku
     * clears it after any SKU is applied and then asks the home fragment to start its purchase
     * reward.
     */
    private boolean mIsDoPurchaseFromTemplate;

    /**
     * These popups are created on first use and then reused. onKeyDown closes mPopGiftOwned,
     * mPopPicGift and mPopJoinUs on back before it checks anything else.
     */
    private JoinUsPopup mPopJoinUs;
    private GiftOwnedPopup mPopGiftOwned;
    private PicGiftPopup mPopPicGift;
    private AgeGiftPopup mPopQQGift;
    /**
     * Created only when the sign-in popup is shown for a new day in lazyInitView. completeReward
     * calls claimSignInReward on it for a sign-in reward, so that reward path expects this popup
     * to exist.
     */
    private DailySignInPopup mDailySignInPopup;

    /**
     * Built once by showRateUsPopupWindow as a RateUsPopup and kept afterwards; the back key
     * closes it through hideRateUsPopupWindow.
     */
    private PopupWindow mRateUsPopupWindow;

    /**
     * Scoped to this activity by ViewModelProvider. setViewPagerAdapter requests quest one on it,
     * and initObserver listens for the task-1 result, which onTask1Finished turns into a reward
     * popup.
     */
    private TasksViewModel mTasksViewModel;

    //用户了解信息
    private UserDeviceInfoViewModel mUserDeviceInfoViewModel;
    /**
     * Looked up only when PaintPrefs.isBestWeekFloat() is true; otherwise it stays null and no
     * best-week button gets a click listener.
     */
    private LottieAnimationView mLottieBestWeek;
    /**
     * Root layout used as the anchor for the home popups. Its post and postDelayed calls also
     * defer work to the main thread until after layout.
     */
    private RelativeLayout mTemplateRl;

    /**
     * Negative-button handler of the exit dialog. Both arguments are ignored, and only the cached
     * dialog is closed.
     */
    private void dismissExitDialog(DialogInterface dialog, int which) {
        mExitDialog.dismiss();
    }

    /**
     * Positive-button handler. It dismisses the dialog first, then System.exit(0) ends the whole
     * process at once, so no further lifecycle callbacks such as onDestroy run.
     */
    private void quitApp(DialogInterface dialog, int which) {
        mExitDialog.dismiss();
        System.exit(0);
    }

    /**
     * Below Android 6.0 it returns true at once, because storage permissions are granted at
     * install time there. From 6.0 up it returns true only if write access is already held.
     * Otherwise it starts the runtime request for write and read access with request code 100 and
     * returns false, so the caller must wait for onRequestPermissionsResult and try again.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(TemplateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                //没有写的权限，去申请写的权限
                ActivityCompat.requestPermissions(TemplateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * Switches from splash to home. It marks the home as shown in the application, hides the
     * splash container, and then builds views before data, because the deep-link handling in
     * lazyInitData reaches mTemplateMainFragment, which lazyInitView creates.
     */
    private void initMain() {
        PaintByNumberApplication.isHomeShown = true;
        // Only the container is hidden; the splash fragments added just before stay attached to
        // the fragment manager.
        findViewById(R.id.fragment_container_view).setVisibility(View.GONE);
        lazyInitView();
        lazyInitData();
    }

    /**
     * The splash's work runs in fragment_container_view: SplashFragment starts the config and the
     * ads, SplashAdFragment loads the splash ad when the config turns it on and no ads were bought.
     */
    private void addSplashFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_view, SplashFragment.newInstance());
        if (PaintPrefs.isShowSplashAd(this) && !PaintPrefs.isSpecialUser(this)) {
            transaction.add(R.id.fragment_container_view, SplashAdFragment.newInstance());
        }
        // A single transaction adds SplashFragment and, when allowed, SplashAdFragment to the same
        // container in that order, so they attach together.
        transaction.commit();
    }

    /**
     * 跳到首页
     *
     * @param context 执行上下文
     * @param delay   传给页面的 delay 参数
     */
    public static void launch(Context context, int delay) {
        Intent intent = new Intent(context, TemplateActivity.class);
        // The delay value travels as the int extra named "delay"; the other overload sends no
        // extra.
        intent.putExtra("delay", delay);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TemplateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template;
    }

    public void switchSocialPage(int currentPage) {
        // A null router makes showSocialPage either reload the open page with only the new reason,
        // or create a fresh SocialWebFragment without a route.
        showSocialPage(null, currentPage);
    }

    /**
     * The community page shows over the tabs in fl_fragment; while it is there, a new router reloads it.
     */
    private void showSocialPage(String router, int reason) {
        // isAdded is checked as well as null because the back key removes this fragment without
        // clearing the field, which leaves a detached instance behind.
        if (mSocialWebFragment != null && mSocialWebFragment.isAdded()) {
            mSocialWebFragment.reloadUrl(router, reason);
            return;
        }
        mSocialWebFragment = SocialWebFragment.newInstance(router, reason);
        // replace on fl_fragment drops whatever share page was there. commitAllowingStateLoss lets
        // this run even after the state was saved, but the change is then lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, mSocialWebFragment).commitAllowingStateLoss();
    }

    /**
     * 切换模版和故事工具功能
     */
    public void switchViewpagerIndex(int index) {
        // The pager is assigned only in initView, so calls that arrive earlier are ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void disposeHandlerMsg(@NonNull Message msg) {
        super.disposeHandlerMsg(msg);
    }

    @Override
    protected void initData() {
        // Subscribes onMessageEvent to the default EventBus. onDestroy unregisters it; registering
        // the same subscriber twice without that would make EventBus throw.
        EventBus.getDefault().register(this);
    }


    @Override
    public void initView() {
        mTemplateRl = findViewById(R.id.template_rl);
        mViewPager = findViewById(R.id.template_view_pager);
        mTabLayout = findViewById(R.id.main_tabs);
        mStoreIv = findViewById(R.id.store_iv);
        mStoreContainer = findViewById(R.id.store_rl);
        // The splash fragments are added before initMain hides their container, so their
        // transaction is queued while the home views are being built.
        addSplashFragments();
        // The tasks view model must exist before initMain runs, because setViewPagerAdapter,
        // reached through lazyInitView, calls requestQuestOne on it and skips the request when it
        // is null.
        mTasksViewModel = new ViewModelProvider(this).get(TasksViewModel.class);
        initMain();
        mUserDeviceInfoViewModel = new ViewModelProvider(this).get(UserDeviceInfoViewModel.class);
        // The observer is bound to this activity's lifecycle through observe(this, ...), so
        // results stop arriving once the activity is destroyed.
        initObserver();
        mUserDeviceInfoViewModel.requestCalUserRetention();
        EventUtils2.trackPageViewBegin("home");
        if (mTemplateRl != null) {
            // Interstitial loading starts 1500 ms after being posted to the root view, which keeps
            // it out of the first frames of the home screen.
            mTemplateRl.postDelayed(this::loadInterstitialAd, 1500);
        }

        //设置远程配置数据
        mIRemoteConfigImpl = new RemoteConfigLoader(this);
        // The remote config loader is kept in a field and started last, after the home views and
        // fragments exist.
        mIRemoteConfigImpl.start();
    }

    void lazyInitData() {
        // 标记正常首次进入首页
        PaintPrefs.markFirstEnterMainActivity();
        GameConfig.setFirstInitBlocBgkRes(false);
        // An age index of -1 means no age has been chosen yet. The selection popup is posted so
        // that it is shown only once the root view is attached and has a window token.
        if (GameConfig.getAgeIndex() == -1) {
            mTemplateRl.post(() -> new AgeSelectPopup(this).showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0));
        }
        if (AppUtils.isStorageInsufficient(3)) {
            showStorageDialog();
        }
        // Reads the launching intent. onNewIntent calls this again after setIntent so that later
        // links are also handled.
        resolveDeepLink();
        AdjustRetainPrefs.checkUserRetain();
        EventUtils.trackRetention();
    }

    /**
     * Handles only ACTION_VIEW intents whose URI host equals colorbynumber, ignoring case.
     * bonusType gift grants the join-us gift once: when the stored owned flag is 0 it is set to 1
     * and the gift popup shows; otherwise the already-owned popup shows. bonusType pic or allpic
     * goes to checkGiftPic with its bonusId, and any other type does nothing. For example,
     * bonusType=pic with bonusId=12 reaches checkGiftPic("pic", "12"). Exceptions are caught and
     * dropped, so a malformed link leaves the home screen as it was.
     */
    private void resolveDeepLink() {
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                if ("colorbynumber".equalsIgnoreCase(uri.getHost())) {
                    String bonusType = uri.getQueryParameter("bonusType");
                    String bonusId = uri.getQueryParameter("bonusId");
                    if ("gift".equalsIgnoreCase(bonusType)) {
                        if (GameConfig.getJoinUsGiftOwned() == 0) {
                            GameConfig.setJoinUsGiftOwned(1);
                            showPopQQGift();
                        } else {
                            showPopGiftOwned(false);
                        }
                    } else if ("pic".equalsIgnoreCase(bonusType) || "allpic".equalsIgnoreCase(bonusType)) {
                        checkGiftPic(bonusType, bonusId);
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Runs its body once per activity instance. The lazyInitView flag guards it and is set before
     * any other step.
     */
    private void lazyInitView() {
        if (lazyInitView) {
            return;
        }
        lazyInitView = true;

        EventUtils2.trackEvent("enter_home");
        EventUtils.storeId = "home";
        if (PaintPrefs.isBestWeekFloat()) {
            //启动按钮
            mLottieBestWeek = findViewById(R.id.lottie_best_week);
            mLottieBestWeek.setVisibility(View.VISIBLE);
            // A lottie float type plays the animation from the stored URL. Any other type loads
            // the same URL as a still image into the same view.
            if ("lottie".equals(PaintPrefs.getBestWeekFloatType())) {
                mLottieBestWeek.setAnimationFromUrl(PaintPrefs.getBestWeekFloatUrl());
                // A repeat count of -1 is Lottie's infinite repeat, so the float keeps looping.
                mLottieBestWeek.setRepeatCount(-1);
                mLottieBestWeek.playAnimation();
            } else {
                ImageLoader.with(this).load(PaintPrefs.getBestWeekFloatUrl()).into(mLottieBestWeek);
            }
            mLottieBestWeek.setOnClickListener(this::onBestWeekClick);
        }
        // When the store is hidden for the channel, the store icon gets no click listener and the
        // store lottie view is never looked up.
        if (checkStoreContainerShouldShow()) {
            mStoreLottieView = findViewById(R.id.store_lottie);
            //更新按钮逻辑
            checkPurchaseState(mStoreIv, mStoreLottieView);

            mStoreIv.setOnClickListener(this);
        }

        // Added once per instance and never removed, so updateStoreIconLayout runs on every global
        // layout pass.
        mStoreIv.getViewTreeObserver().addOnGlobalLayoutListener(this::updateStoreIconLayout);

        String nowDate = DateUtils.formatDate(System.currentTimeMillis());
        String lastDate = PaintPrefs.getLastOpenDateUi(this);
        // Compares formatted dates, so the red dots for the daily and story tabs return on the
        // first opening of each calendar day. The saved date stops them from returning again on
        // the same day.
        if (!nowDate.equals(lastDate)) {
            PaintPrefs.setLastOpenDateUi(this, nowDate);
            // 更新首页每日更新红点（Daily和Story）
            PaintPrefs.setCalendarDayRedDot(this, true);
            PaintPrefs.setThemeDayRedDot(this, true);
        }
        // The daily sign-in popup shows at most once per day: the date is saved first, then the
        // popup is built and shown.
        if (!nowDate.equals(SignInPrefs.getSignWindowShowDate())) {
            SignInPrefs.setSignWindowShowDate(nowDate);
            mDailySignInPopup = new DailySignInPopup(this);
            mDailySignInPopup.showDailySignIn(mTemplateRl);
        }

        // 初始化viewPager适配器，加载四个碎片fragment
        setViewPagerAdapter();

        // With skip set to true this call returns without showing anything. onNewIntent is where
        // the check runs with skip set to false.
        checkBackInterstitialAd(false, true);

        // The Mickey entry button appears only when the IP activity has started and its float is
        // enabled. The dot is shown only while an unclaimed reward exists.
        if (MickeyActivityPrefs.isIpActivityStart() && MickeyActivityPrefs.isMickeyEnterFloat()) {
            RelativeLayout mickeyEnterLayout = findViewById(R.id.rl_mickey_enter);
            mickeyEnterLayout.setVisibility(View.VISIBLE);
            mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
            mIvMickeyEnterGif.setOnClickListener(this::onMickeyEnterClick);
            mMickeyDot = findViewById(R.id.iv_mickey_dot);
            mMickeyDot.setVisibility(MickeyActivityPrefs.isHaveUnReceiveReward() ? View.VISIBLE : View.GONE);
            changeMickeyGif();
        }

        ReportUtil.INSTANCE.upLoadData();

        // Starts the asynchronous upgrade check. Its result comes back on an OkHttp thread and is
        // posted to the main thread.
        checkAppVersion();
    }

    private void onMickeyEnterClick(View view) {
        MickeyActivity.launch(mContext, "button_A");
    }

    public void initAd() {
        AdsManager2.init(this, this);
    }

    public void initAdListener() {
        AdsManager2.setUserListener(this);
    }

    private void initObserver() {
        // The null guard mirrors the one in setViewPagerAdapter; initView creates the view model
        // before this runs.
        if (mTasksViewModel != null) {
            mTasksViewModel.getTask1FinishObserver().observe(this, this::onTask1Finished);
        }
    }

    /**
     * The triple's first value says whether the launch task was just rewarded, and the second and
     * third values are passed on to RewardReceivedPopup. On a reward the record is read again so
     * that the props counts shown by the home fragment include the new items. The popup then sits
     * 20.5% of the screen height from the top, for example 410 px on a 2000 px screen. Without a
     * reward the cached record is reused and the update is flagged false.
     */
    private void onTask1Finished(Triple<Boolean, Integer, Integer> result) {
        if (result.getFirst()) {
            mAppInfoBean = GreenDaoUtils.queryAppInfoBean();
            if (mAppInfoBean != null && mTemplateMainFragment != null) { // 更新弹窗底部的道具总数
                mTemplateMainFragment.updatePropsNum(mAppInfoBean.getEditHintCount(), mAppInfoBean.getToolBrushCount(), true);
            }
            new RewardReceivedPopup(this, "TASK_ID_1_EVERY_LAUNCH",
                    result.getSecond(), result.getThird(), 0)
                    .showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, (int) (ScreenConfig.screenHeight * 0.205));
        } else {
            if (mAppInfoBean != null && mTemplateMainFragment != null) {
                mTemplateMainFragment.updatePropsNum(mAppInfoBean.getEditHintCount(), mAppInfoBean.getToolBrushCount(), false);
            }
        }
    }

    /**
     * Hides the store area for enabled or restricted channels and shows it otherwise. INVISIBLE
     * keeps the area's space in the layout, so the surrounding views do not shift. The return
     * value tells lazyInitView whether to wire up the store icon.
     */
    private boolean checkStoreContainerShouldShow() {
        if (ChannelUtils.isEnabled() || ChannelUtils.isRestrictedChannel(this)) {
            mStoreContainer.setVisibility(View.INVISIBLE);
            return false;
        }
        mStoreContainer.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Builds the four tab fragments and binds them to the pager and the bottom tabs. The list
     * order fixes the tab positions: home 0, calendar 1, story 2, library 3. The listener below
     * tests those positions by number, so both must change together.
     */
    private void setViewPagerAdapter() {
        // 设置缓存数为4个
        mViewPager.setOffscreenPageLimit(4);
        //设置导航样式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //将导航集合与Viewpager关联在一起
        mTemplateMainFragment = new TemplateMainFragment();
        mUserLibraryFragment = new UserLibraryFragment();
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(mTemplateMainFragment);
        mCalendarFragment = CalendarFragment.newInstance();
        fragmentArrayList.add(mCalendarFragment);
        mStoryFragment = StoryFragment.newInstance();
        fragmentArrayList.add(mStoryFragment);
        fragmentArrayList.add(mUserLibraryFragment);

        //适配器
        AdapterViewPager mTemplateMainAdapter = new AdapterViewPager(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentArrayList);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. With an
        // offscreen limit of 4, the other three pages stay created but paused.
        mViewPager.setAdapter(mTemplateMainAdapter);
        // The tabs are built from the adapter's pages, so they follow the fragment list order. The
        // tab GIFs are loaded from the assets afterwards.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.loadTabGifs(getAssets());

        //设置导航栏条目的锚点监听监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // gifViews, titleViews and both GIF lists are indexed by tab position.
                int position = tab.getPosition();
                ImageView rtlGifView = mTabLayout.gifViews.get(position);
                TextView titleView = mTabLayout.titleViews.get(position);

                // 点击显示GIF
                rtlGifView.setImageDrawable(mTabLayout.normalGifs.get(tab.getPosition()));
                // The drawable is reset right after being set, so it starts from its beginning
                // each time the tab is chosen.
                mTabLayout.normalGifs.get(tab.getPosition()).reset();
                titleView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));

                if (position == 0) {
                    EventUtils2.trackEvent("tab_click", "name", "home");
                }
                if (position == 1) {
                    EventUtils2.trackEvent("tab_click", "name", "daily");
                    EventUtils.track(TemplateActivity.this, "check_daily");
                    // Index 1 of redDotViews holds the daily tab's dot. Clearing it also stores
                    // the calendar red-dot flag as false, so the dot stays hidden until the next
                    // day's reset in lazyInitView.
                    ImageView redDot = mTabLayout.redDotViews.get(1);
                    if (redDot.getVisibility() == View.VISIBLE) {
                        PaintPrefs.setCalendarDayRedDot(TemplateActivity.this, false);
                        redDot.setVisibility(View.GONE);
                    }
                } else {
                    // Every tab other than daily re-applies the channel visibility of the store
                    // area.
                    checkStoreContainerShouldShow();
                }
                if (position == 2) {
                    EventUtils2.trackEvent("tab_click", "name", "story");
                    // The story tab clears the dot kept at index 0 of redDotViews, together with
                    // the theme red-dot flag.
                    ImageView redDot = mTabLayout.redDotViews.get(0);
                    if (redDot.getVisibility() == View.VISIBLE) {
                        PaintPrefs.setThemeDayRedDot(TemplateActivity.this, false);
                        redDot.setVisibility(View.GONE);
                    }

                    EventUtils.track(TemplateActivity.this, "check_story");
                }
                if (position == 3) {
                    EventUtils2.trackEvent("tab_click", "name", "my");
                    EventUtils.track(TemplateActivity.this, "check_artwork");
                    if (mUserLibraryFragment != null) {
                        mUserLibraryFragment.changeLocation();
                    }
                }
                // The home fragment's turning runs only while tab 0 is selected and stops on any
                // other tab.
                if (position == 0) {
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.startTurning();
                    }
                } else {
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.stopTurning();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                ImageView rtlGifView = mTabLayout.gifViews.get(position);
                TextView titleView = mTabLayout.titleViews.get(position);
                // 切换GIF
                rtlGifView.setImageDrawable(mTabLayout.selectedGifs.get(tab.getPosition()));
                mTabLayout.selectedGifs.get(tab.getPosition()).reset();
                titleView.setTextColor(getResources().getColor(R.color.main_tab_text_un_select_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 重复选中标签时 所有页面滑到顶部
                for (int i = 0; i < fragmentArrayList.size(); i++) {
                    // Reselecting any tab scrolls every page in the list to the top, not only the
                    // current one. Null entries are skipped.
                    if (fragmentArrayList.get(i) != null) {
                        fragmentArrayList.get(i).scrollToTop();
                    }
                }
            }
        });

        if (mTasksViewModel != null) {
            // Quest one is requested only once the pager exists, and only if initView created the
            // view model first.
            mTasksViewModel.requestQuestOne();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen metrics are recomputed before the fragments redraw, so they lay out with the new
        // size. The library page is refreshed by an event rather than a direct call.
        ScreenConfig.initLayoutMetrics(this);
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshView();
        }
        if (mCalendarFragment != null) {
            mCalendarFragment.RefreshAdapter();
        }
        if (mStoryFragment != null) {
            mStoryFragment.RefreshAdapter();
        }
        EventBus.getDefault().post(new MessageEvent<>(MessageCode.EVENT_REFRESH_USER_WORK));
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops EventBus from delivering messages into the activity while it
        // is being torn down.
        EventBus.getDefault().unregister(this);
        // An open sign-in popup is dismissed so that its window does not outlive the activity.
        if (mDailySignInPopup != null && mDailySignInPopup.isShowing()) {
            mDailySignInPopup.dismiss();
        }
        releaseHandler(mHandler);
        // Cancels the upgrade request if it is still running, so its callback does not post to a
        // view that is going away.
        HttpClientHolder.cancelCalls(upgradeCall);
        ImageLoader.get(
                getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by the first match in a fixed order. First come the gift and
        // join-us popups, then an upgrade popup that swallows the key without closing, then the
        // base class. After that come the purchase dialog and windows, the rate-us popup, the home
        // and library fragments, the share overlay and the community page. When none of them
        // applies, the exit dialog shows and true is returned, so back never finishes the activity
        // on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopGiftOwned != null && mPopGiftOwned.isShowing()) {
                mPopGiftOwned.dismiss();
                return true;
            }
            if (mPopPicGift != null && mPopPicGift.isShowing()) {
                mPopPicGift.dismiss();
                return true;
            }
            if (mPopJoinUs != null && mPopJoinUs.isShowing()) {
                mPopJoinUs.dismiss();
                return true;
            }
            // The upgrade popup is not closed by back; the key is simply consumed while it is
            // showing.
            if (mPopUpgrade != null && mPopUpgrade.isShowing()) {
                return true;
            }
            // The base class sees the key only after the popups above have been checked and before
            // the purchase windows below.
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }

            // An open purchase dialog also consumes back without being closed.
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

            if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
                hideRateUsPopupWindow();
                return true;
            }

            if (mTemplateMainFragment != null && mTemplateMainFragment.onKeyDown()) {
                return true;
            }

            if (mUserLibraryFragment != null && mUserLibraryFragment.onKeyDown()) {
                return true;
            }

            // A non-null shareFragment means a share page is in fl_fragment.
            // hideTemplateCompleteFragment removes it and clears the field.
            if (shareFragment != null) {
                hideTemplateCompleteFragment();
                return true;
            }
            // Removing the page reveals the tab pages beneath it. The next showSocialPage call
            // creates a fresh page, because isAdded is then false.
            if (mSocialWebFragment != null && mSocialWebFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(mSocialWebFragment).commitAllowingStateLoss();
                return true;
            }
            showExitInterstitialAd();
            return true;
        }
        // Keys other than back go to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否执行广告插页的逻辑
     *
     * @param skip 是否跳过
     */
    private void checkBackInterstitialAd(boolean payment, boolean skip) {
        if (skip) {
            return;
        }
        showBackInterstitialAd(payment);
    }

    /**
     * 显示返回前的插页广告
     */
    private void showBackInterstitialAd(boolean payment) {
    }

    /**
     * 显示退出APP弹窗
     */
    private void showExitInterstitialAd() {
        showExitDialog();
    }

    private AlertDialog mExitDialog;

    /**
     * 显示退出弹窗
     */
    private void showExitDialog() {
        // A finishing activity cannot host a new dialog, so nothing is shown then. Any exception
        // from building or showing the dialog is caught and dropped.
        if (!isFinishing()) {
            try {
                // The dialog is built once with cancel and quit buttons, then reused on later back
                // presses.
                if (mExitDialog == null) {
                    mExitDialog = new AlertDialog.Builder(this)
                            .setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> dismissExitDialog(dialog, which))
                            .setPositiveButton(getString(R.string.quit), (dialog, which) -> quitApp(dialog, which))
                            .setMessage(getString(R.string.quit_msg))
                            .create();
                }
                mExitDialog.show();
            } catch (Exception e) {
                // nothing
            }

        }
    }

    @Override
    public void onClick(View v) {
        // store_iv sets EventUtils.purchaseSource to STORE and tracks check_store before opening
        // the store. The other two ids close the week-card popup and the store window.
        switch (v.getId()) {
            case R.id.store_iv: {
                EventUtils.purchaseSource = EventUtils.PurchaseSource.STORE;
                EventUtils.track(this, "check_store", "sd_icon_id", "home");
                showStore(false);
            }
            break;
            case R.id.week_card_first_pop_close:
                hideWeekCardFirstPop();
                break;
            case R.id.purchase_cancel_iv:
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the fragments can be touched
        // directly; a null event is ignored. Data is cast according to the code: a String for
        // EDIT_TO_SOCIAL and EVENT_BEST_WEEK_WINDOW, and a SocialEventBean for the three social
        // reload codes. Data of any other type throws ClassCastException here.
        if (event != null) {
            switch (event.getCode()) {
                case MessageCode.EDIT_TO_SOCIAL:
                    // refreshTemplateByName ignores an empty or null path.
                    refreshTemplateByName((String) event.getData());
                    break;
                case MessageCode.NEW_DATA_LOAD_FINISH:
                    if (mCalendarFragment != null) {
                        PaintLyLog.logDebug("XYZ", "新数据请求成功刷新日历数据");
                        mCalendarFragment.notifyDataCalendar();
                    }
                    break;
                case MessageCode.RESTORE_PIC_DATA:
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.reloadData();
                    }
                    break;
                case MessageCode.SHOW_JOIN_US_WINDOW:
                    showPopJoinUs();
                    break;
                // HIDE_SKIN closes the library's setting window and returns to the home tab.
                case MessageCode.HIDE_SKIN:
                    if (mUserLibraryFragment != null) {
                        mUserLibraryFragment.hideSettingWindow();
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(0);
                    }
                    break;
                case MessageCode.SWITCH_HOME:
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(0);
                    }
                    break;
                // After a server restore, the home, calendar and story data reload and the store
                // button is re-evaluated through checkPurchaseState.
                case MessageCode.RESTORE_SERVER_DATA:
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.reloadData();
                    }

                    if (mCalendarFragment != null) {
                        mCalendarFragment.notifyDataCalendar();
                    }

                    if (mStoryFragment != null) {
                        mStoryFragment.reloadData();
                    }
                    checkPurchaseState(mStoreIv, mStoreLottieView);
                    break;
                case MessageCode.EVENT_BEST_WEEK_WINDOW:
                    showBestWeekWindow((String) event.getData());
                    break;
                case MessageCode.PROMOTION_STORY_POP:
                    showPromotionWindow(true);
                    break;
                case MessageCode.MICKEY_ENTER_POP:
                    showMickeyEnterPop();
                    break;
                case MessageCode.REFRESH_MICKEY_GIF:
                    changeMickeyGif();
                    break;
                case MessageCode.PROMOTION_POP:
                    showPromotionWindow(false);
                    break;
                // The three social codes share one path. The bean's url becomes the router and its
                // reason is passed along, so an open community page reloads and a closed one is
                // created. The share listeners further down post RELOAD_SOCIAL_SIGN_IN and
                // RELOAD_SOCIAL_JOIN_COMMENT, which end up here.
                case MessageCode.RELOAD_SOCIAL_LOGIN:
                case MessageCode.RELOAD_SOCIAL_SIGN_IN:
                case MessageCode.RELOAD_SOCIAL_JOIN_COMMENT:
                    SocialEventBean social = (SocialEventBean) event.getData();
                    showSocialPage(social.url, social.reason);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is read again on every resume, so the props counts reflect changes made while
        // another screen was in front.
        mAppInfoBean = GreenDaoUtils.queryAppInfoBean();
        if (mAppInfoBean != null && mTemplateMainFragment != null) { // 更新弹窗底部的道具总数
            mTemplateMainFragment.updatePropsNum(mAppInfoBean.getEditHintCount(), mAppInfoBean.getToolBrushCount(), true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both application flags are set again on a return, so code that reads them sees the home
        // as shown.
        PaintByNumberApplication.isBackToHome = true;
        PaintByNumberApplication.isHomeShown = true;
        // setIntent must come before resolveDeepLink below, which reads getIntent().
        setIntent(intent);
        EventUtils.storeId = "home";
        //更新模版
        if (intent.getBooleanExtra("change_template_color", false)) {
            //更新那个模版
            String templatePath = intent.getStringExtra("svg_path");
            // svg_path is used only when change_template_color is true, and refreshTemplateByName
            // returns early if the path is missing.
            refreshTemplateByName(templatePath);
            if (mUserLibraryFragment != null) {
                mUserLibraryFragment.refreshPicCountState();
            }
        }
        checkPurchaseState(mStoreIv, mStoreLottieView);

        // Unlike the first build, skip is false here, so showBackInterstitialAd runs with payment
        // set to false.
        checkBackInterstitialAd(false, false);
        resolveDeepLink();
        // The rate-us popup shows only when its preference flag is set, and showing it clears the
        // flag.
        if (PaintPrefs.isShowRateUsWindow(this)) {
            showRateUsPopupWindow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Set only when a weeks card is bought for the first time. checkPurchaseSku reads it and
     * resets it later in the same call to show the first-week popup.
     */
    private boolean isNotAgainBuyWeeksCard = false;

    /**
     * Applies a finished purchase by SKU. Hint packs add the bean's hint count to the stored
     * record, and noAd SKUs mark a special user and refresh the sale state. First-purchase SKUs
     * also clear the first-purchase flag, and new-tool packs add wands and brushes as well.
     * Afterwards the store closes (except for weeks_card), a purchase started from the template
     * resumes, and a result popup shows. An unknown SKU grants nothing but still gets the generic
     * success dialog, and a null bean returns at once.
     */
    private void checkPurchaseSku(PurchaseBean purchaseBean) {
        if (purchaseBean == null) {
            return;
        }
        switch (purchaseBean.getPurchaseSku()) {
            case "test_hint_10":
            case "a_hint_10":
            case "hint_10":
            case "hint_80_noAd":
            case "a_hint_80_noAd":
            case "hint_200_noAd":
            case "test_hint_80_noAd":
            case "hint_500_noAd":
            case "a_hint_200_noAd":
            case "a_hint_500_noAd":
                // Each grant reads the record, writes the sum through its setter and then calls
                // updateAppInfoBean(). The change lasts only if the setters and the update act on
                // the same record.
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                break;
            case "noAd":
            case "a_noAd":
            case "test_noad":
                PaintPrefs.setSpecialUser(this, true);
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "one_gift":
                PaintPrefs.setIsHasBuyOneGift(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                // one_gift adds wands only under the new tool version and only for a no-ads user.
                if (PaintPrefs.isNewToolVersion() && AppUtils.isNoAds()) {
                    GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "discount_gift_new_tool":
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                GreenDaoUtils.queryAppInfoBean().setToolBrushCount(GreenDaoUtils.queryAppInfoBean().getToolBrushCount() + purchaseBean.brushCount);
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "first_purchase":
            case "a_first_purchase":
            case "test_first_purchase":
                PaintPrefs.setFirstPurchase(this, false);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                trackUserHintAcquired(purchaseBean.getHintCount());
                break;
            case "first_purchase_430":
                PaintPrefs.setFirstPurchase(this, false);
                PaintPrefs.setSpecialUser(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "first_purchase_new_tool":
                PaintPrefs.setFirstPurchase(this, false);
                PaintPrefs.setSpecialUser(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                GreenDaoUtils.queryAppInfoBean().setToolBrushCount(GreenDaoUtils.queryAppInfoBean().getToolBrushCount() + purchaseBean.brushCount);
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "weeks_card":
                if (PaintPrefs.isHasBuyWeeksCard(this)) {
                    // A repeat weeks card extends the stored duration by 7, so 7 becomes 14; the
                    // start date stays as it was.
                    PaintPrefs.setBuyWeeksCardDuration(this, PaintPrefs.getBuyWeeksCardDuration(this) + 7);
                } else {
                    isNotAgainBuyWeeksCard = true;
                    long time = PaintPrefs.getNetTime(this);
                    // The first card starts at the stored network time, or at the device clock
                    // when that time is 0.
                    PaintPrefs.setBuyWeeksCardDate(this, (long) 0 == time ? System.currentTimeMillis() : time);
                    PaintPrefs.setIsHasBuyWeeksCard(this, true);
                    PaintPrefs.setBuyWeeksCardDuration(this, 7);
                }
                break;
        }
        // weeks_card leaves the store open at this point. The first-purchase branch below closes
        // it; a repeat purchase does not.
        if (!purchaseBean.getPurchaseSku().equals("weeks_card")) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }
        }
        if (mIsDoPurchaseFromTemplate) {
            mIsDoPurchaseFromTemplate = false;
            if (mTemplateMainFragment != null) {
                mTemplateMainFragment.startPurchaseRewardTemplate();
            }
        }
        if (isNotAgainBuyWeeksCard) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }
            isNotAgainBuyWeeksCard = false;
            // The hint count is divided by 7 with integer division, so 70 and 75 both pass 10.
            showWeekCardFirstPop(mTemplateRl, this, purchaseBean.getHintCount() / 7);
        } else if (purchaseBean.getPurchaseSku().equals("one_gift")) {
            // one_gift names its hint count in the dialog; every other SKU that reaches here gets
            // the generic text.
            showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
        } else {
            // 弹窗点击付款成功
            showPurchaseSuccessDialog(getString(R.string.string_23));
        }
    }

    /**
     * Refreshes only the home fragment's sale state. The noAd and first-purchase SKUs call it
     * after marking a special user.
     */
    public void refreshTemplate() {
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshPicSaleState();
        }
    }

    /**
     * Reloads the home data, updates the calendar only while it is visible, and refreshes the
     * library counts directly rather than through the user-work event.
     */
    public void refreshTemplateNoUserWork() {
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.reloadData();
        }
        if (mCalendarFragment != null) {
            if (mCalendarFragment.isVisible()) {
                mCalendarFragment.notifyDataCalendar();
            }
        }
        if (mUserLibraryFragment != null) {
            mUserLibraryFragment.refreshPicCountState();
        }

    }

    /**
     * Refreshes a single picture by its SVG path in home and calendar, then posts
     * EVENT_REFRESH_USER_WORK for the library page. An empty or null path does nothing.
     */
    public void refreshTemplateByName(String svgPath) {
        if (TextUtils.isEmpty(svgPath)) {
            return;
        }
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshTemplateByName(svgPath);
        }

        if (mCalendarFragment != null) {
            //更新日历
            mCalendarFragment.notifyDataCalendar(svgPath);
        }
        EventBus.getDefault().post(new MessageEvent<>(MessageCode.EVENT_REFRESH_USER_WORK));
    }

    public void hidePurchasePopupWindow() {
        // The store icon's animation is paused along with closing the window; it is skipped when
        // the icon was never looked up.
        if (mStoreLottieView != null) {
            mStoreLottieView.pauseAnimation();
        }
        if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
            mPurchasePopupWindow.dismiss();
        }
    }

    public void doPurchaseFromTemplate() {
        // The flag must be set before the store opens, so that a purchase completed there triggers
        // startPurchaseRewardTemplate.
        mIsDoPurchaseFromTemplate = true;
        showStore(false);
    }

    public void hideTemplateCompleteFragment() {
        // Clearing the field matters, because onKeyDown treats any non-null shareFragment as an
        // open share page.
        if (shareFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
            shareFragment = null;
        }
    }

    /**
     * Shows the completed-picture share page (ShareV1Fragment) over the tabs in fl_fragment,
     * replacing a community page if one is there. The listener is attached right after the
     * transaction is queued.
     */
    public void showTemplateCompleteFragment(long templateModuleId, String templateId) {
        shareFragment = ShareV1Fragment.Companion.newInstance(templateModuleId, templateId, 0, 0, false, false, true);
        //跳转到分享界面
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, shareFragment).commitAllowingStateLoss();
        //分享回调
        shareFragment.setShareListener(new ShareClickListener() {
            @Override
            public void onClose() {
                hideTemplateCompleteFragment();
            }

            //点击礼物盒回调
            @Override
            public void onGiftClick(String complete) {
                try {
                    // The community topic URL carries the completed module id both as module_id
                    // and in the shared image name. Posting it with reason 4 routes it through
                    // onMessageEvent to showSocialPage, and then the share page closes.
                    String url = ServerConfig.getSocialUrl() + "/#/topic/6?module_id=" + complete + "&pic_share=http://resource.example/resource/paintly/complete/" + complete + "_ok.jpg";
                    LogUtil.logWithTag("ABC==social==share", url);
                    EventBus.getDefault().post(new MessageEvent<>(MessageCode.RELOAD_SOCIAL_SIGN_IN, new SocialEventBean(url, 4, complete)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtil.logWithTag("ABC==social==share", e.getMessage());
                }
            }

            /**
             * 标签回调
             * @param tag 标签内容
             */
            @Override
            public void onTagClick(String tag) {
                try {
                    // The tag is used as a URL with from_game=true appended, and reason 5 marks
                    // the join-comment route.
                    String url = tag + "?from_game=true";
                    LogUtil.logWithTag("ABC==social==share", url);
                    EventBus.getDefault().post(new MessageEvent<>(MessageCode.RELOAD_SOCIAL_JOIN_COMMENT, new SocialEventBean(url, 5)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtil.logWithTag("ABC==social==share", e.getMessage());
                }
            }

            @Override
            public void onShareClick() {

            }
        });
    }

    /**
     * Same flow as showTemplateCompleteFragment, but with ShareV2Fragment. Closing this page also
     * refreshes home, calendar and library through refreshTemplateNoUserWork.
     */
    public void showTemplateNewFragment(String templateModuleId, String templateName, int completeIconVisibility, int priority, int shouldShow, UserWorkCompleteFragment completeFragment) {
        shareFragment = ShareV2Fragment.Companion.newInstance(templateModuleId, templateName, completeIconVisibility, priority, true);
        //跳转到分享界面
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, shareFragment).commitAllowingStateLoss();
        //分享回调
        shareFragment.setShareListener(new ShareClickListener() {
            @Override
            public void onClose() {
                hideTemplateCompleteFragment();
                refreshTemplateNoUserWork();
            }

            //点击礼物盒回调
            @Override
            public void onGiftClick(String complete) {
                try {
                    // Same community URL and reason 4 route as the listener in
                    // showTemplateCompleteFragment.
                    String url = ServerConfig.getSocialUrl() + "/#/topic/6?module_id=" + complete + "&pic_share=http://resource.example/resource/paintly/complete/" + complete + "_ok.jpg";
                    LogUtil.logWithTag("ABC==social==share", url);
                    EventBus.getDefault().post(new MessageEvent<>(MessageCode.RELOAD_SOCIAL_SIGN_IN, new SocialEventBean(url, 4, complete)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtil.logWithTag("ABC==social==share", e.getMessage());
                }
            }

            /**
             * 标签回调
             * @param tag 标签内容
             */
            @Override
            public void onTagClick(String tag) {
                try {
                    String url = tag + "?from_game=true";
                    LogUtil.logWithTag("ABC==social==share", url);
                    EventBus.getDefault().post(new MessageEvent<>(MessageCode.RELOAD_SOCIAL_JOIN_COMMENT, new SocialEventBean(url, 5)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtil.logWithTag("ABC==social==share", e.getMessage());
                }
            }

            @Override
            public void onShareClick() {

            }
        });
    }

    private void showPopJoinUs() {
        if (mPopJoinUs == null) {
            mPopJoinUs = new JoinUsPopup(this);
        }
        // The shown flag is stored on every call, before the popup opens.
        GameConfig.setHasShowJoinUsWindow(true);
        mPopJoinUs.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    private void showPopGiftOwned(boolean go2Bonus) {
        if (mTemplateRl != null) {
            // Posting defers the popup until the root view is laid out. When go2Bonus is set, the
            // home fragment's bonus page also opens.
            mTemplateRl.post(() -> {
                if (mPopGiftOwned == null) {
                    mPopGiftOwned = new GiftOwnedPopup(this);
                }
                mPopGiftOwned.showAt(mTemplateRl);
                if (go2Bonus && mTemplateMainFragment != null) {
                    mTemplateMainFragment.showBonusFragment();
                }
            });
        }
    }

    private void showPopQQGift() {
        if (mTemplateRl != null) {
            // Deferred by post just like the gift-owned popup; claimReward is called with the root
            // view as its anchor.
            mTemplateRl.post(() -> {
                if (mPopQQGift == null) {
                    mPopQQGift = new AgeGiftPopup(this);
                }
                mPopQQGift.claimReward(mTemplateRl);
            });
        }
    }

    private void showPopPicGift(PicGiftBean picGiftBean) {
        if (mPopPicGift == null) {
            mPopPicGift = new PicGiftPopup(this);
        }
        // Reached on the main thread through showPopGifGet. After showing the gift, it also opens
        // the home fragment's bonus page.
        mPopPicGift.showGift(mTemplateRl, picGiftBean);
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.showBonusFragment();
        }
    }

    /**
     * Formats update times and parses active times as yyyy-MM-dd HH:mm:ss. The English locale
     * keeps the digits and the parsing independent of the device language.
     */
    private SimpleDateFormat socialGiftSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Builds the gift result on the io scheduler, because it queries the database and may make a
     * blocking network call, and handles the result on the main thread. popType 0 shows the
     * already-owned popup and opens the bonus page; any other value shows the new gift. An error,
     * such as a non-numeric bonusId, falls back to the owned popup.
     */
    private void checkGiftPic(String bonusType, String bonusId) {
        Observable.just(bonusType)
                .map(v -> buildPicGiftBean(bonusType, bonusId, v))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PicGiftBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PicGiftBean picGiftBean) {
                        if (picGiftBean.popType == 0) {
                            showPopGiftOwned(true);
                        } else {
                            showPopGifGet(picGiftBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logWithTag("ABC==bonus", e.getMessage());
                        showPopGiftOwned(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Decides which bonus pictures a link unlocks; with no bonus images stored, popType is 0. For
     * pic, the first still-hidden image with the given bonusId is unhidden, stamped with the
     * current time and saved. Images with that id that are already visible are passed over, and
     * finding none gives 0. For allpic, each hidden image whose active time is at or before now is
     * unhidden and saved. Any other type gives 0.
     */
    private PicGiftBean buildPicGiftBean(String bonusType, String bonusId, String v) throws Exception {
        PicGiftBean picGiftBean = new PicGiftBean();
        List<ImgInfo> giftList = GreenDaoUtils.queryAllBonusImg();
        if (giftList.isEmpty()) {
            picGiftBean.popType = 0;
        } else {
            if ("pic".equalsIgnoreCase(bonusType)) {
                ImgInfo currentImg = null;
                for (ImgInfo g : giftList) {
                    // Integer.parseInt runs for each image, so a non-numeric bonusId throws
                    // NumberFormatException on the first image and ends in onError in
                    // checkGiftPic.
                    if (Integer.parseInt(bonusId) == g.getBonusId()) {
                        if (g.getIsHide()) {
                            g.setIsHide(false);
                            g.setUpdateTime(socialGiftSdf.format(System.currentTimeMillis()));
                            currentImg = g;
                            break;
                        }
                    }
                }
                if (currentImg == null) {
                    picGiftBean.popType = 0;
                } else {
                    List<ImgInfo> rst = new ArrayList<>(1);
                    rst.add(currentImg);
                    picGiftBean.popType = 1;
                    picGiftBean.giftList = rst;
                    GreenDaoUtils.insertBonusData(rst);
                }
            } else if ("allpic".equalsIgnoreCase(bonusType)) {
                long now;
                try {
                    // now is taken from the HTTP date header of a discover request, so unlocking
                    // does not depend on the device clock. Any failure, including a missing
                    // header, falls back to System.currentTimeMillis().
                    Date date = new Date(ApiClient.getApiService().fetchRaw(ApiUrls.discoverUrl).execute().headers().get("date"));
                    now = date.getTime();
                } catch (Exception e) {
                    now = System.currentTimeMillis();
                }
                String nowText = socialGiftSdf.format(now);
                List<ImgInfo> rst = new LinkedList<>();
                for (ImgInfo g : giftList) {
                    // An image unlocks only once its active time has been reached, so one
                    // scheduled after now stays hidden until a later link. A malformed active time
                    // throws ParseException and ends the build in onError.
                    if (socialGiftSdf.parse(g.getActiveTime()).getTime() <= now) {
                        if (g.getIsHide()) {
                            g.setUpdateTime(nowText);
                            g.setIsHide(false);
                            rst.add(g);
                        }
                    }
                }
                if (rst.size() == 0) {
                    picGiftBean.popType = 0;
                } else {
                    GreenDaoUtils.insertBonusData(rst);
                    picGiftBean.giftList = rst;
                    picGiftBean.popType = 1;
                }
            } else {
                picGiftBean.popType = 0;
            }
        }
        return picGiftBean;
    }

    private void showPopGifGet(PicGiftBean picGiftBean) {
        if (mTemplateRl != null) {
            mTemplateRl.post(() -> showPopPicGift(picGiftBean));
        }
    }

    private void showRewardAdvLoadingDialog(FragmentManager fragmentManager, String advType, String placementId) {
        // The loading dialog is shown with a null first argument and the placement id. When it
        // reports success, the reward video for the same ad type and placement plays. The listener
        // returns Unit.INSTANCE because it implements a Kotlin function type.
        AdvLoadingDialogFragment advLoadingDialogFragment = AdvLoadingDialogFragment.getInstance(null, placementId);
        advLoadingDialogFragment.setOnAdvLoadingListener((success, countDownOver) ->
                { onAdvLoadingFinished(advType, placementId, success, countDownOver); return kotlin.Unit.INSTANCE; });
        advLoadingDialogFragment.show(fragmentManager, "AdvLoadingDialogFragment");
    }

    private void loadInterstitialAd() {
        QQSDKAds.instance().loadInterstitial(this);
    }

    /**
     * Created and started in initView.
     */
    private RemoteConfigLoader mIRemoteConfigImpl;

    /**
     * Kept so that onDestroy can cancel it and checkAppVersion can refuse to reuse it once it has
     * run.
     */
    private Call upgradeCall;

    private void checkAppVersion() {
        // An OkHttp Call can run only once, so an executed call makes this method a no-op. A fresh
        // call is created only when none exists yet.
        if (upgradeCall != null && upgradeCall.isExecuted()) {
            return;
        }
        if (upgradeCall == null) {
            upgradeCall = HttpClientHolder.newCall2("http://config.example/paintbynumber/config/upgrade.json");
        }
        // enqueue runs the request on OkHttp's threads. Failures are ignored, so without a
        // response no upgrade popup appears.
        upgradeCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                // The JSON needs title and content at the top level, plus an updateConfig object
                // keyed by channel name. Only a channel present there yields an UpgradeConfig. A
                // missing key or a wrong type throws JSONException, which is caught and dropped.
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String s = responseBody.string();
                        JSONObject jo = new JSONObject(s);
                        final JSONObject joUpdateConfig = jo.getJSONObject("updateConfig");
                        String channelName = ChannelUtils.getChannel(TemplateActivity.this);
                        if (joUpdateConfig.has(channelName)) {
                            JSONObject joUpgradeConfig = joUpdateConfig.getJSONObject(channelName);
                            UpgradeConfig upgradeConfig = new UpgradeConfig();
                            upgradeConfig.channelName = channelName;
                            upgradeConfig.title = jo.getString("title");
                            upgradeConfig.content = jo.getString("content");

                            upgradeConfig.apkautoupdate = joUpgradeConfig.getInt("apkautoupdate");
                            upgradeConfig.apkver = joUpgradeConfig.getString("apkver");
                            upgradeConfig.apkaddr = joUpgradeConfig.getInt("apkaddr");
                            upgradeConfig.apkurl = joUpgradeConfig.getString("apkurl");
                            upgradeConfig.apkvercode = joUpgradeConfig.getInt("apkvercode");
                            upgradeConfig.upgradeShop = joUpgradeConfig.getString("upgradeShop");
                            if (mTemplateRl != null) {
                                // The callback runs off the main thread, so the popup is posted to
                                // the root view.
                                mTemplateRl.post(() -> showUpgrade(upgradeConfig));
                            }
                        }
                    }
                } catch (Exception e) {
                    //nothing
                }
            }

            private void showUpgrade(UpgradeConfig upgradeConfig) {
                showUpgradeWindow(upgradeConfig);
            }
        });
    }

    private UpgradePopupWindow mPopUpgrade;

    private void showUpgradeWindow(UpgradeConfig upgradeConfig) {
        // only for a newer version than this one (117), as UpgradeAppUtil compares
        if (upgradeConfig.apkvercode <= 117) {
            return;
        }
        // A new popup is created for each qualifying config and kept in mPopUpgrade, which
        // onKeyDown uses to block back.
        mPopUpgrade = new UpgradePopupWindow(this, upgradeConfig);
        mPopUpgrade.show(this);
    }

    private void showRateUsPopupWindow() {
        if (mRateUsPopupWindow == null) {
            mRateUsPopupWindow = new RateUsPopup(this);
        }
        // The flag is cleared before showing, so the popup appears once for each time the flag is
        // set.
        PaintPrefs.setShowRateUsWindow(this, false);
        mRateUsPopupWindow.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    private void hideRateUsPopupWindow() {
        if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
            mRateUsPopupWindow.dismiss();
        }
    }

    private void onRewardAdResult(String placementId, Integer success) {
        // Any result other than 1 opens the loading dialog, which tries the same placement again;
        // a result of 1 needs no action here.
        if (success != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), "reward", placementId);
        }
    }

    private void onAdvLoadingFinished(String advType, String placementId, Boolean success, Boolean countDownOver) {
        // Only a successful load plays the video. Its callbacks are passed as null, so a second
        // failure is not retried.
        if (success) {
            AdsManager2.showRewardVideo2(this, advType, placementId, null, null);
        }
    }

    public void showRewardAd(RewardCategory rewardCategory) {
        // The category is stored before the video so that onComplete, through completeReward,
        // knows what to grant. Sign-in rewards use placement sign, and every other category uses
        // pic.
        mRewardCategory = rewardCategory;
        String placementId = rewardCategory == RewardCategory.SIGN_IN_REWARD ? "sign" : "pic";

        AdsManager2.showRewardVideo2(this, "reward", placementId, (result) -> {
            onRewardAdResult(placementId, result);
            return null;
        }, null);
    }

    /**
     * Guards lazyInitView so that its setup runs once per activity instance.
     */
    private boolean lazyInitView = false;

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {

    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int errorCode, String errorMessage) {

    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout frameLayout) {

    }

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View view) {

    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        LogUtil.logInfo("TemplateActivity_onAdShow");
        if (adType == AdType.REWARD_VIDEO) {
            // 开始广告
        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        LogUtil.logInfo("TemplateActivity_onAdClose");
        // Closing an interstitial clears the new-user first-reward flag.
        if (adType == AdType.INTERSTITIAL) {
            PaintPrefs.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        LogUtil.logInfo("TemplateActivity_onComplete");
        // A finished reward video raises the reward_watched user property by one in the database
        // record and sends the new value to analytics. It then grants the reward for the stored
        // category.
        if (adType == AdType.REWARD_VIDEO) { // 完成广告

            if (GreenDaoUtils.queryUserPropertyBean() != null) {
                GreenDaoUtils.queryUserPropertyBean().setReward_watched(GreenDaoUtils.queryUserPropertyBean().getReward_watched() + 1);
                EventUtils.setUserProperties(this, "reward_watched", GreenDaoUtils.queryUserPropertyBean().getReward_watched());
            }
            // Passing false means this call tracks no reward callback event.
            trackRewardImpression(false);
            completeReward();
        }
    }

    private RewardCategory mRewardCategory;

    /**
     * Maps the category to a callback label (hint_4, pic or signIn) and tracks it only when
     * isRequestAd is true. A null category tracks nothing.
     */
    private void trackRewardImpression(boolean isRequestAd) {
        if (mRewardCategory != null) {
            switch (mRewardCategory) {
                case PURCHASE_REWARD:
                    if (isRequestAd) {
                        EventUtils.trackRewardCallback(this, "hint_4");
                    }
                    break;
                case PIC_REWARD:
                    if (isRequestAd) {
                        EventUtils.trackRewardCallback(this, "pic");
                    }
                    break;
                case SIGN_IN_REWARD:
                    if (isRequestAd) {
                        EventUtils.trackRewardCallback(this, "signIn");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 计算商店图标的布局参数（未应用到任何视图）
    private void updateStoreIconLayout() {
        // Example: a 200 px container with a 120 × 120 px icon gives a horizontal margin of 40. If
        // 10 dp is 30 px, the size becomes 60 × 60 and rightMargin becomes 70.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = (mStoreContainer.getWidth() - mStoreIv.getWidth()) / 2;
        params.width = mStoreIv.getWidth() - (AppUtils.dpToPx(this, 10.0f) * 2);
        params.height = mStoreIv.getHeight() - (AppUtils.dpToPx(this, 10.0f) * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ABOVE, R.id.store_rl);
        params.rightMargin = horizontalMargin + AppUtils.dpToPx(this, 10.0f);
    }

    public void showMickeyEnterPop() {
        // The Mickey entry event shows a BestWeekPopWindow anchored at the root layout.
        new BestWeekPopWindow(this).showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    private void onBestWeekClick(View v) {
        BestWeekActivity.launch(this, "activeButton");
    }

    public void showBestWeekWindow(String bestWeek) {
        // Each call creates a new popup for the given best-week string.
        new BestWeekPopupWindow(this, bestWeek).showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The store: the packs of config.json (PurchaseHelper) in a list. A pack goes to the purchase
     * start, which no billing service answers, so it stays unpaid; the free hint plays a reward video.
     */
    public void showStore(boolean receiveMickeyReward) {
        // The store window and its item list are built once, from PurchaseHelper's list at that
        // moment, and then reused. Later calls only show the window again, full screen over the
        // decor view.
        if (mPurchasePopupWindow == null) {
            View storeView = getLayoutInflater().inflate(R.layout.popupwindow_purchase, null);
            storeView.findViewById(R.id.purchase_cancel_iv).setOnClickListener(this);
            AdapterPurchase adapter = new AdapterPurchase(PurchaseHelper.getPurchaseList(this), this);
            adapter.setIPurchaseItemClickListener(this::onPurchaseItemClick);
            RecyclerView list = storeView.findViewById(R.id.purchase_rv);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            mPurchasePopupWindow = new PopupWindow(storeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mPurchasePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void onPurchaseItemClick(PurchaseBean purchaseBean) {
        // The reward-video item is recognized by its item name. Any other item is stored as the
        // current purchase bean and tracked as purchase_start.
        if (PurchaseHelper.REWARD_VIDEO_PURCHASE_SKU.equals(purchaseBean.getPurchaseItemName())) {
            onPurchaseRewardClick(purchaseBean);
        } else {
            setmPurchaseBean(purchaseBean);
            EventUtils.trackPurchase(this, "purchase_start", purchaseBean);
        }
    }

    @Override
    public void onPurchaseRewardClick(PurchaseBean purchaseBean) {
        // Marks the pending reward as a purchase reward before the hint_4 video starts, so that
        // completing it adds one hint in completeReward.
        mRewardCategory = RewardCategory.PURCHASE_REWARD;
        AdsManager2.showRewardVideo2(this, "reward", "hint_4", result -> {
            onPurchaseRewardResult(result);
            return null;
        }, null);
    }

    private Unit onPurchaseRewardResult(Integer result) {
        // As in onRewardAdResult, a result other than 1 opens the loading dialog, which tries the
        // hint_4 placement again.
        if (result != 1) {
            showRewardAdvLoadingDialog(getSupportFragmentManager(), "reward", "hint_4");
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                }
            }
        }
    }

    public void showPromotionWindow(boolean show) {
        // The flag is forwarded to HomePopupWindow: true for the story promotion event, false for
        // the general one.
        new HomePopupWindow(this, show).showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    private void completeReward() {
        // Grants according to the last stored category. Sign-in calls claimSignInReward with 7 on
        // the daily popup, and a purchase reward closes the store and adds one hint with a success
        // dialog. A picture reward is handed to the home fragment, and a null category grants
        // nothing.
        if (mRewardCategory != null) {
            switch (mRewardCategory) {
                case SIGN_IN_REWARD:
                    mDailySignInPopup.claimSignInReward(7);
                    break;
                case PURCHASE_REWARD:
                    hideStoreWindow();
                    // The hint is saved before the dialog and the tracking call.
                    GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + 1);
                    GreenDaoUtils.updateAppInfoBean();
                    showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, 1));
                    trackUserHintAcquired(1);
                    break;
                case PIC_REWARD:
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.onReward();
                    }
                    break;
            }
        }
    }
}
