/*
 * Runs the home template screen: a collapsing header with a banner carousel and prop counters,
 * above a tab strip and pager of per-category child fragments. The presenter's loadData and
 * loadBanners calls report back through bindTemplateFragment, bindBannerData and the progress and
 * error methods. The pager adapter reads the fragment's own title and fragment lists by reference,
 * so those lists are cleared and refilled in place rather than replaced. EventBus registration in
 * initView is paired with unregistration in onDestroyView. For locked pictures, showVideoPop
 * stores the pending image, a popup click starts the host activity's reward ad, and onReward later
 * opens that image for painting.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.ImageLoader;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.activity.StoryActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BaseMVPFragment;
import com.obtetro.coloringbynumber.bean.TaskTipShowEvent;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.BannerBgColor;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageCode;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.fragment.templateV2Fragment.TemplateV2Fragment;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.reward.RewardPopupHelper;
import com.obtetro.coloringbynumber.skin.MainTitleTab;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.socialBonus.BonusFragment;
import com.obtetro.coloringbynumber.tasks.TaskCenterActivity;
import com.obtetro.coloringbynumber.tools.AdTestPrefs;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.EventUtils2;
import com.obtetro.coloringbynumber.tools.LogUtil;
import com.obtetro.coloringbynumber.tools.MickeyActivityPrefs;
import com.obtetro.coloringbynumber.tools.UrlHelper;
import com.obtetro.coloringbynumber.view.FadeOutImageView;
import com.obtetro.coloringbynumber.view.FirstFinishTipsPopup;
import com.ly.xbanner.XBanner;
import com.paint.number.color.draw.R;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class TemplateMainFragment extends BaseMVPFragment<TemplateMainPresenterImpl> implements TemplateMainContract.TemplateMainView, View.OnClickListener {

    private TemplateActivity mActivity;

    private ConstraintLayout mErrorView;
    private ViewPager mViewPager;
    private List<BaseFragment> mImgFragment;
    private List<String> mImgTitle;
    private ViewPagerAdapter mViewPagerAdapter;
    private MainTitleTab mTabLayout;
    private AppBarLayout mAppBarLayout;
    /**
     * Bound to the main looper, so hideProgress's posted runnable always touches the view on the
     * main thread, whichever thread called it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AppCompatTextView mTvHintTimes;
    private AppCompatTextView mTvMagicPaintTimes;


    private XBanner mBanner;
    private ConstraintLayout mClTop;
    private ConstraintLayout mClBanner;
    private Toolbar mToolbar;
    private FadeOutImageView mGaussFadeOut;
    /**
     * One start/end color pair per banner, indexed by banner position, used by the fading header
     * background; a non-empty array also stops initData from requesting banners again.
     */
    private SparseArray<BannerBgColor> bannerBitmaps;
    private boolean isPad;

    // Ad
    private ImgInfo mRewardImgInfo;
    /**
     * Category of the picture waiting for a reward; it is passed to the paint screen once the
     * reward arrives and is also reused when a banner opens a template.
     */
    private String mRewardImgCategoryName;
    /**
     * Set to TEMPLATE_SIMPLE by showVideoPop and reset to null by onReward, so a second reward
     * callback cannot open the same picture twice.
     */
    private RewardCategory mRewardCategory;

    private ConstraintLayout mLoadDataPb;
    private AppCompatImageView mIvTaskCenter;

    /**
     * Set by onTaskCenterShow and consumed by the next onResume, which shows the task-center tip
     * once and then clears the flag.
     */
    public boolean showTaskCenterTips = false;

    /**
     * Created lazily on the first showVideoPop and reused after that; onKeyDown, onClick and
     * onReward dismiss it.
     */
    private RewardPopupHelper<AppCompatActivity, TemplateMainFragment> mITemplateRewardWindowImpl;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_library;
    }

    @Override
    protected TemplateMainPresenterImpl createPresenter() {
        return new TemplateMainPresenterImpl();
    }

    @Override
    protected void initData() {
        FragmentManager fm = getChildFragmentManager();
        if (mImgFragment == null) {
            mImgFragment = new LinkedList<>();
        }

        if (mImgTitle == null) {
            mImgTitle = new LinkedList<>();
        }

        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ViewPagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mImgFragment, mImgTitle);
        }

        mImgFragment.clear();
        mImgTitle.clear();

        mViewPager.setAdapter(mViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mPresenter.loadData();

        // banner data is already loaded
        if (bannerBitmaps != null && bannerBitmaps.size() > 0) {
            return;
        }
        mPresenter.loadBanners();
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initView; without it the bus would keep delivering events
        // to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event == null) {
            return;
        }

        // Every other message code is ignored here.
        if (event.getCode() == MessageCode.EVENT_REFRESH_MAIN_TEMPLATE) {
            refreshPicSaleState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCenterShow(TaskTipShowEvent event) {
        // Only a true event changes anything; a false event leaves an already pending tip in
        // place.
        if (event.getShow()) {
            showTaskCenterTips = true;
        }
    }

    /**
     * Moves the stored reward-picture test type forward. A stored value of -1 becomes 1, and that
     * assignment is tracked and set as a user property. A value of 2 turns the test trigger on.
     * Any other value leaves the prefs untouched.
     */
    private void checkRewardPicTestTriggerCondition() {
        int rewardPicTestResult = AdTestPrefs.getRewardPicUserType(mContext);

        if (rewardPicTestResult == -1) {
            AdTestPrefs.setRewardPicUserType(mContext, 1);
            EventUtils.track(mContext, "abt_reward_window_new", "value", 1);
            EventUtils.setUserProperties(mContext, "abt_reward_window", "normal");
        } else if (rewardPicTestResult == 2) {
            AdTestPrefs.setRewardPicTestTrigger(mContext, true);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResume() {
        super.onResume();

        // Counters are filled from the database only while the hint text is still empty, so values
        // already written by updatePropsNum are not replaced on a later resume.
        if (mTvMagicPaintTimes != null && mTvHintTimes != null && (mTvHintTimes.getText() == null || mTvHintTimes.getText().toString().isEmpty())) {
            PainByNumberInfoBean bean = GreenDaoUtils.queryAppInfoBean();
            if (bean != null) {
                mTvHintTimes.setText(bean.getEditHintCount() + "");
                mTvMagicPaintTimes.setText(bean.getToolBrushCount() + "");
            }
        }

        // The tip needs the task-center icon as its anchor. It is shown at most once per flag, 9dp
        // to the right and 8dp up from the icon's lower end edge, and the preference records that
        // it was shown.
        if (showTaskCenterTips && mIvTaskCenter != null) {
            showTaskCenterTips = false;
            FirstFinishTipsPopup firstFinishTipsPopup = new FirstFinishTipsPopup(requireContext());
            // xoff 9dp
            firstFinishTipsPopup.showAsDropDown(mIvTaskCenter, AppUtils.dpToPx(requireContext(), 9f), AppUtils.dpToPx(requireContext(), -8f), Gravity.END);
            AppInfoPrefs.setShowTaskCenterPopupWindow(true);
        }

    }

    @Override
    public void showErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        if (mLoadDataPb != null) {
            mLoadDataPb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadDataPb != null) {
            // Posted instead of run directly, so presenter callbacks from a background thread
            // still change visibility on the main thread.
            mHandler.post(this::hideLoadingView);
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroyView, so event delivery covers the lifetime
        // of this view.
        EventBus.getDefault().register(this);
        mAppBarLayout = contentView.findViewById(R.id.app_bar_layout);
        isPad = AppUtils.isLargeScreen(mContext);
        mErrorView = contentView.findViewById(R.id.error_view);
        Button mBtnTryAgain = contentView.findViewById(R.id.btn_try_again);
        mTabLayout = contentView.findViewById(R.id.template_tab_layout);
        mViewPager = contentView.findViewById(R.id.template_view_pager);
        mBanner = contentView.findViewById(R.id.social_banner);
        mClBanner = contentView.findViewById(R.id.clBanner);
        mClTop = contentView.findViewById(R.id.clTop);
        mToolbar = contentView.findViewById(R.id.toolbar);
        mLoadDataPb = contentView.findViewById(R.id.loading_view);
        mGaussFadeOut = contentView.findViewById(R.id.fade_out_img);

        mTvHintTimes = contentView.findViewById(R.id.tvHintTimes);
        mTvMagicPaintTimes = contentView.findViewById(R.id.tvMagicPaintTimes);

        contentView.findViewById(R.id.ivPropsHints).setOnClickListener(this);
        contentView.findViewById(R.id.ivMagicPaint).setOnClickListener(this);

        mIvTaskCenter = contentView.findViewById(R.id.ivTaskCenter);
        mIvTaskCenter.setOnClickListener(this);

        // Layout banner height
        if (isPad) {
            if (mBanner != null && mBanner.getLayoutParams() != null) {

                float height = AppUtils.getScreenWidth(mContext) * 1.0f / 984.0f * 384.0f;
                mClBanner.getLayoutParams().height = (int) (AppUtils.dpToPx(mContext, 45) + height);
                mBanner.getLayoutParams().height = (int) height;
            }
        } else {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                float height = AppUtils.getScreenWidth(mContext) * 1.0f / 984.0f * 384.0f;
                mClBanner.getLayoutParams().height = (int) (AppUtils.dpToPx(mContext, 45) + height);
                mBanner.getLayoutParams().height = (int) height;
            }
        }

        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        mBtnTryAgain.setOnClickListener(this::onRetryClicked);

        // Days are compared as yyyy-MM-dd strings, so any two times on the same calendar day count
        // as the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long currentTime = System.currentTimeMillis();
        String currentDay = sdf.format(currentTime);

        String openDate = GreenDaoUtils.queryUserPropertyBean().getOpen_date();

        // A returning user enters the reward popup test only after opening on a different day than
        // the stored open date. A new user enters it straight away.
        if (!AdTestPrefs.isNewUser(mContext)) {
            if (!TextUtils.isEmpty(openDate) && !currentDay.equalsIgnoreCase(openDate)) {
                AdTestPrefs.setRewardPopTestCondition(mContext, true);
            }
        } else {
            AdTestPrefs.setRewardPopTestCondition(mContext, true);
        }

        if (AdTestPrefs.isRewardPopTestCondition(mContext)) {
            checkRewardPicTestTriggerCondition();
        }

        // Runs on the first open of each calendar day, and also when no open date is stored yet,
        // because equalsIgnoreCase on null returns false. It resets the daily first-show flag,
        // stores today's date and increments open_day.
        if (!currentDay.equalsIgnoreCase(openDate)) {
            AdTestPrefs.resetRewardPicDailyFirstShow(mContext);
            GreenDaoUtils.queryUserPropertyBean().setOpen_date(currentDay);
            GreenDaoUtils.queryUserPropertyBean().setOpen_day(GreenDaoUtils.queryUserPropertyBean().getOpen_day() + 1);
            EventUtils.setUserProperties(mContext, "open_day", GreenDaoUtils.queryUserPropertyBean().getOpen_day());

            if (MickeyActivityPrefs.isIpActivityStart()) {
                MickeyActivityPrefs.incrementOpenDay();
            }

            try {
                // open_date was just set to today, so openTime is the start of today in the
                // default time zone. The window is 2 × 86,400,000 = 172,800,000 ms, which fits in
                // an int.
                long openTime = sdf.parse(GreenDaoUtils.queryUserPropertyBean().getOpen_date()).getTime();
                currentTime = System.currentTimeMillis();
                if (GreenDaoUtils.queryUserPropertyBean().getOpen_day() == 2 && currentTime - openTime < 1000 * 60 * 60 * 24 * 2) {
                    AppUtils.logThinkAdjust("c285p6");
                }
            } catch (Exception e) {
                LogUtil.logWithTag("CJY==remain", e.getMessage());
            }
        }

        if (getActivity() != null) {
            SkinHelper.getInstance().addSkinSupport(getActivity(), mTabLayout);
        }

        // 首页埋点
        EventUtils2.trackEvent("pvbegin_home");
    }

    @Override
    public void bindTemplateFragment(List<BaseFragment> imgFragment, List<String> childCategory) {
        mImgFragment.clear();
        mImgTitle.clear();
        mViewPagerAdapter.notifyDataSetChanged();

        mImgFragment.addAll(imgFragment);
        mImgTitle.addAll(childCategory);

        mViewPagerAdapter.notifyDataSetChanged();
        mTabLayout.setTitles(mImgTitle, false);
        refreshTab();
        if (mTabLayout.getSelectedTabPosition() == 0) {
            mTabLayout.scrollTo(0, 0);
        }
    }

    /**
     * Returns true when the reward popup was open and has now been dismissed, so the caller can
     * treat the back key as handled; otherwise returns false.
     */
    public boolean onKeyDown() {
        if (mITemplateRewardWindowImpl != null && mITemplateRewardWindowImpl.isShowing()) {
            EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
            mITemplateRewardWindowImpl.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void bindBannerData(List<BannerBean> banners) {
        // An empty first color is replaced with f5f5f5, which makes the header a flat gradient.
        // With no banners at all, the header uses the fixed pink-to-grey gradient.
        if (banners.size() > 0) {
            String startAndEndColor = banners.get(0).startColor;
            if (TextUtils.isEmpty(startAndEndColor)) {
                banners.get(0).startColor = "f5f5f5";
            }
            mGaussFadeOut.setGradient("#" + banners.get(0).startColor, "#f5f5f5");
        } else {
            mGaussFadeOut.setGradient("#FFD4E1", "#f5f5f5");
        }

        // Filled before the removal below, so it holds one color pair for every banner as
        // received. Example: 3 banners give 3 color entries, while the carousel is given 2 items.
        bannerBitmaps = new SparseArray<>(banners.size());
        for (int i = 0; i < banners.size(); i++) {
            bannerBitmaps.append(i, new BannerBgColor("#" + banners.get(i).startColor, "#f5f5f5"));
        }

        // Drops the second banner entry, when there is one, before the list reaches the carousel.
        if (banners.size() > 1) {
            banners.remove(1);
        }

        // Pages advance every 3000 ms; each page change moves the header gradient to that page's
        // colors.
        mBanner.setAutoPalyTime(3000);
        mBanner.setBannerData(R.layout.banner_main, banners);
        mBanner.loadImage(this::loadBannerImage);
        mBanner.setOnItemClickListener(this::onBannerItemClick);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mGaussFadeOut != null && bannerBitmaps != null) {
                    mGaussFadeOut.transitionTo(bannerBitmaps, i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // After 2 s the header is re-synced to the first banner's colors, so the first page shows
        // its own background even when no page change has fired yet.
        if (mGaussFadeOut != null && bannerBitmaps != null && bannerBitmaps.size() > 0) {
            mGaussFadeOut.postDelayed(this::refreshBannerBackground, 2000);
        }
    }

    @Override
    public void bindTemplateData(boolean isRefresh) {
        // A refresh reloads only bonus pages; a non-refresh reloads only TemplateFragment pages.
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (!isRefresh) {
                    if ((fragment instanceof TemplateFragment)) {
                        ((TemplateFragment) fragment).reloadData();
                    }
                } else {
                    if ((fragment instanceof BonusFragment)) {
                        ((BonusFragment) fragment).reloadData();
                    }
                }
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Expands the header with animation and asks every non-null child page to scroll to its
        // top.
        if (mAppBarLayout != null && mImgFragment != null) {
            mAppBarLayout.setExpanded(true, true);
            for (int i = 0; i < mImgFragment.size(); i++) {
                if (mImgFragment.get(i) != null) {
                    mImgFragment.get(i).scrollToTop();
                }
            }
        }
    }

    /**
     * Large screens use the pad banner URL. An empty URL loads the matching bundled placeholder,
     * passed as a boxed resource id; any other URL goes through UrlHelper.passThrough first.
     */
    private void loadBannerImage(XBanner banner, Object model, View view, int position) {
        ImageView imageView = view.findViewById(R.id.item_img);
        int defaultId = isPad ? R.drawable.dy_page_pad : R.drawable.dy_page_phone;
        String url = isPad ? ((BannerBean) model).getPadBannerUrl() : ((BannerBean) model).getBannerUrl();
        ImageLoader.with(mActivity).load(TextUtils.isEmpty(url) ? Integer.valueOf(defaultId) : UrlHelper.passThrough(url)).into(imageView);
    }

    private void onBannerItemClick(XBanner banner, Object model, View view, int position) {
        onClickBanner((BannerBean) model);
    }

    private void refreshBannerBackground() {
        mGaussFadeOut.transitionTo(bannerBitmaps, 0);
    }

    private void hideLoadingView() {
        mLoadDataPb.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts the host directly, so attaching this fragment to any activity other than
        // TemplateActivity throws ClassCastException.
        mActivity = (TemplateActivity) context;
    }

    private String getBannerTrueUrl(@NonNull BannerBean bean) {
        return isPad ? bean.getPadBannerUrl() : bean.getBannerUrl();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded down to minus the collapsible range (app bar
        // height minus toolbar height), giving a fraction from 1 to 0. Example: app bar 600 and
        // toolbar 150 give a range of 450; offset -420 gives about 0.067, so the banner and
        // gradient hide and the top area takes the page background.
        float fraction = verticalOffset / (float) (mAppBarLayout.getHeight() - mToolbar.getHeight()) + 1f;
        mClBanner.setAlpha(fraction);
        if (fraction < 0.1f) {
            mClBanner.setVisibility(View.INVISIBLE);
            mGaussFadeOut.setVisibility(View.INVISIBLE);
            mClTop.setBackgroundColor(getResources().getColor(R.color.page_bg));
        } else {
            mClTop.setBackgroundColor(getResources().getColor(R.color.transparent_color));
            mClBanner.setVisibility(View.VISIBLE);
            mGaussFadeOut.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tracks the retry, hides the error view and reruns initData, which clears the pages and asks
     * the presenter to load again.
     */
    private void onRetryClicked(View v) {
        EventUtils.track(mContext, "network_retry", "location", "home_template");
        hideErrorView();
        initData();
    }

    private void showBonusCategory() {
        showDefineCategory(AppUtils.getStringById(R.string.type_100));
        refreshBonusTemplate();
    }

    public void showBonusFragment() {
        // Posted through the pager's message queue, so the tab switch runs after main-thread work
        // that is already queued, such as a pending adapter rebuild.
        mViewPager.post(this::showBonusCategory);
    }

    private void onClickBanner(BannerBean bean) {
        // The banner id is the last path segment of the phone banner URL. Example: an URL ending
        // in /banners/spring.png tracks "spring.png".
        if (!TextUtils.isEmpty(getBannerTrueUrl(bean))) {
            EventUtils.track(mContext, "tap_banner", "banner_id",
                    Uri.parse(bean.getBannerUrl()).getLastPathSegment());
        }
        // A banner without a type opens its click URL in an external app package, or a built-in
        // profile link when the click URL is empty.
        if (TextUtils.isEmpty(bean.getType())) {
            if (TextUtils.isEmpty(bean.getClickUrl())) {
                AppUtils.openDeepLink(mContext, "com.ss.android.ugc.aweme",
                        "snssdk1128://user/profile/000000000000?refer=web&gd_label=click_wap_profile_bottom&type=need_follow&needlaunchlog=1");
            } else {
                AppUtils.openDeepLink(mContext, "com.ss.android.ugc.aweme", bean.getClickUrl());
            }
        } else {
            switch (bean.getType()) {
                case "group_qq":
                    AppUtils.joinQqGroup(mContext, bean.getClickUrl(), 2);
                    break;
                case "theme_xbm_dy":
                    if (TextUtils.isEmpty(bean.getClickUrl())) {
                        AppUtils.openDeepLink(mContext, "com.ss.android.ugc.aweme",
                                "snssdk1128://user/profile/000000000000?refer=web&gd_label=click_wap_profile_bottom&type=need_follow&needlaunchlog=1");
                    } else {
                        AppUtils.openDeepLink(mContext, "com.ss.android.ugc.aweme", bean.getClickUrl());
                    }
                    break;
                case "promotion_story":
                    // An empty theme URL switches the host activity's pager to index 1; otherwise
                    // the story screen opens for that theme.
                    String themeByName = bean.themeUrl;
                    if (TextUtils.isEmpty(themeByName)) {
                        if (mActivity != null) {
                            mActivity.switchViewpagerIndex(1);
                        }
                    } else {
                        StoryActivity.launch(mContext, themeByName);
                    }
                    break;
                case "promotion_app":
                    //app 推广
                    String packageName = bean.promotionAppName;
                    String downLoadUrl = bean.promotionDownLoadUrl;
                    //先判断有没有安装
                    Context context = getContext();
                    if (context != null) {
                        try {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // getApplicationInfo throws when the package is not installed. The
                            // catch block then opens the download URL, which is also used when the
                            // package exists but is disabled. If even the download intent fails,
                            // the click does nothing.
                            boolean isAppInstalled = context.getApplicationContext()
                                    .getPackageManager()
                                    .getApplicationInfo(packageName, 0)
                                    .enabled;
                            if (isAppInstalled) {
                                //获取应用的启动Intent
                                Intent launchIntent = context.getApplicationContext()
                                        .getPackageManager()
                                        .getLaunchIntentForPackage(packageName);
                                //启动app
                                context.startActivity(launchIntent);
                            } else {
                                //没有安装
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(downLoadUrl));
                                context.startActivity(intent);
                            }

                        } catch (Exception e) {
                            //没有安装
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(downLoadUrl));
                                context.startActivity(intent);
                            } catch (Exception ignored) {
                            }

                        }
                    }
                    break;
                case "first_purchase":
                    // Records the banner id and the banner purchase source before opening the
                    // store; the boolean passed to showStore separates this case from no_ad.
                    if (!TextUtils.isEmpty(bean.getBannerUrl())) {
                        EventUtils.bannerId = Uri.parse(bean.getBannerUrl()).getLastPathSegment();
                    }
                    EventUtils.purchaseSource = EventUtils.PurchaseSource.BANNER;
                    ((TemplateActivity) mContext).showStore(false);
                    break;
                case "no_ad":
                    EventUtils.purchaseSource = EventUtils.PurchaseSource.BANNER;
                    ((TemplateActivity) mContext).showStore(true);
                    break;
                case "mickey_ip_activity":
                    MickeyActivity.launch(mContext, "banner");
                    break;
                case "bestWeekTopic":
                    BestWeekActivity.launch(mContext, "banner");
                    break;
                case "theme_xbm":
                case "themeDetail":
                    ThemeActivity.launch(mContext, bean.themeUrl);
                    break;
                case "themeTab":
                    if (mActivity != null) {
                        mActivity.switchViewpagerIndex(1);
                    }
                    break;
                case "texture":
                    // Selects the tab whose title equals the type_11 string; when no tab has that
                    // title, nothing happens.
                    showDefineCategory(getString(R.string.type_11));
                    break;
                case "micro_social_v2":
                    if (mActivity != null) {
                        mActivity.switchSocialPage(2);
                    }
                    break;
                case "bestWeekTopic_result":
                    // Looks up the banner's template by name, marks banners as its entry point,
                    // tracks it and opens it for painting; an unknown name does nothing.
                    ImgInfo info = GreenDaoUtils.queryTemplate(bean.templateName);
                    if (info != null) {
                        info.setEnterLocation("banner");
                        EventUtils.track(mContext, "tap_pic", EventUtils.assemblePicProperties(info));
                        AppUtils.openPaintActivity(mContext, info, false, "normal", mRewardImgCategoryName, "home");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds 16dp before the first tab and 16dp after the last one. The new params are built through
     * the ViewGroup.LayoutParams constructor, which copies only width and height from the current
     * params.
     */
    private void refreshTab() {
        if (mTabLayout.getTabCount() > 0) {
            TabLayout.Tab zeroTab = mTabLayout.getTabAt(0);
            if (zeroTab != null) {
                LinearLayout tabView = zeroTab.view;
                if (tabView.getLayoutParams() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                    layoutParams.leftMargin = AppUtils.dpToPx(mContext, 16);
                    tabView.setLayoutParams(layoutParams);
                }
            }

            TabLayout.Tab lastTab = mTabLayout.getTabAt(mTabLayout.getTabCount() - 1);
            if (lastTab != null) {
                LinearLayout tabView = lastTab.view;
                if (tabView.getLayoutParams() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                    layoutParams.rightMargin = AppUtils.dpToPx(mContext, 16);
                    tabView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Pages and titles come from the lists passed in, which the fragment mutates, so getCount and
     * getItem always reflect the fragment's latest contents after notifyDataSetChanged.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<BaseFragment> fragmentList;
        private List<String> titleList;

        public ViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> f, List<String> t) {
            super(fm, behavior);
            fragmentList = f;
            titleList = t;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, instead of keeping pages whose list positions have shifted.
            return POSITION_NONE;
        }
    }

    /**
     * Searches page titles in order and selects the first exact match; when no title matches or
     * the pager has no adapter, the current page stays.
     */
    private void showDefineCategory(String categoryName) {
        PagerAdapter pagerAdapter = mViewPager.getAdapter();
        if (pagerAdapter != null) {
            int size = mViewPager.getAdapter().getCount();
            for (int i = 0; i < size; i++) {
                String title = (String) pagerAdapter.getPageTitle(i);
                if (categoryName.equals(title)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Both reward buttons dismiss the popup before the ad starts, so the ad is not shown
            // under the popup.
            case R.id.template_reward_watch_reward_click_holder:
            case R.id.clFreeGet:
                if (mITemplateRewardWindowImpl != null) {
                    mITemplateRewardWindowImpl.dismiss();
                }

                showRewardAd();
                break;
            case R.id.template_reward_remove_ad:
                if (mActivity != null) {
                    mActivity.doPurchaseFromTemplate();
                }
                break;
            // Cancelling tracks the same reward_error event as the back key, but only when a popup
            // exists.
            case R.id.template_reward_cancel:
                if (mITemplateRewardWindowImpl != null) {
                    mITemplateRewardWindowImpl.dismiss();
                    EventUtils2.trackTask("reward_error", "position", "pic", "error_code", 505);
                }
                break;

            // All three header icons open the task center.
            case R.id.ivPropsHints:
            case R.id.ivMagicPaint:
            case R.id.ivTaskCenter:
                startActivity(new Intent(requireContext(), TaskCenterActivity.class));
                break;
            default:
                break;
        }
    }

    private void showRewardAd() {
        if (mActivity != null) {
            // The activity's ad listener is set up before the ad is requested, so the reward can
            // be routed back to onReward.
            mActivity.initAdListener();
            mActivity.showRewardAd(RewardCategory.PIC_REWARD);
        }
    }

    private void startPathActivity(ImgInfo imgInfo) {
        if (mActivity != null) {
            mActivity.hidePurchasePopupWindow();
            // Hides the purchase popup first, then opens the rewarded picture with the stored
            // category name and "home" as the source.
            AppUtils.openPaintActivity(mActivity, imgInfo, true, "normal", mRewardImgCategoryName, "home");
        }
    }

    public void startPurchaseRewardTemplate() {
        if (this.mITemplateRewardWindowImpl != null) {
            this.mITemplateRewardWindowImpl.dismiss();
        }
    }

    /**
     * Stores the picture and category as the pending reward target and sets the purchase source
     * and picture id for tracking. info must not be null, because its name is read before the
     * popup is built. The popup is anchored to the activity's decor view, and the picture's
     * thumbnail is loaded into it.
     */
    public void showVideoPop(ImgInfo info, String categoryName) {
        if (mActivity == null) {
            return;
        }
        mRewardImgInfo = info;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        mRewardImgCategoryName = categoryName;
        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.picId = info.getName();

        if (mITemplateRewardWindowImpl == null) {
            mITemplateRewardWindowImpl = new RewardPopupHelper<>(this.mActivity, TemplateMainFragment.this);
        }
        if (mActivity != null) {
            mITemplateRewardWindowImpl.show(this.mActivity.getWindow().getDecorView(), 0, 0, 0);
            mITemplateRewardWindowImpl.loadThumbnail(info);
            EventUtils2.trackTask("reward_location", "position", "pic");
        }
    }

    /**
     * 激励视频完成后的回调：关闭弹窗，并打开对应的图片
     */
    public void onReward() {
        // The popup is dismissed only while the activity is valid and this fragment is added. The
        // picture is opened in either case.
        if (!AppUtils.isActivityInvalid(mActivity) && isAdded()) {
            if (mITemplateRewardWindowImpl != null) {
                mITemplateRewardWindowImpl.dismiss();
            }
        }

        // Consumes the pending reward: only TEMPLATE_SIMPLE opens a picture. Clearing the category
        // prevents a repeated callback from opening it again, while mRewardImgInfo is kept.
        if (mRewardCategory != null && mRewardImgInfo != null) {
            if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE) {
                startPathActivity(mRewardImgInfo);
                EventUtils.track(mContext, "reward_pic", EventUtils.assemblePicProperties(mRewardImgInfo));
            }
            mRewardCategory = null;
        }
    }


    public void refreshPicSaleState() {
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).refreshPicSaleState();
                }
            }
        }
    }

    public void refreshBonusTemplate() {
        // Reloads only the first bonus page found, then stops.
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                if ((mImgFragment.get(i) instanceof BonusFragment)) {
                    ((BonusFragment) mImgFragment.get(i)).reloadData();
                    return;
                }
            }
        }
    }


    /**
     * Both template page types get the name, so every page that shows that template can update it.
     */
    public void refreshTemplateByName(String name) {
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).notifyDataByName(name);
                } else if (fragment instanceof TemplateV2Fragment) {
                    ((TemplateV2Fragment) fragment).notifyDataByName(name);
                }

            }
        }
    }

    public void reloadData() {
        // Unlike bindTemplateData, this reloads both TemplateFragment and TemplateV2Fragment
        // pages; other page types are skipped.
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (!(fragment instanceof TemplateFragment)) {
                    if (fragment instanceof TemplateV2Fragment) {
                        ((TemplateV2Fragment) fragment).reloadData();
                    }
                } else {
                    ((TemplateFragment) fragment).reloadData();
                }
            }
        }
    }

    public void refreshView() {
        if (mImgFragment != null && mImgFragment.size() > 0) {
            for (int i = 0; i < mImgFragment.size(); i++) {
                Fragment fragment = mImgFragment.get(i);
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).refreshPicSaleState();
                }
            }
        }

        // Resizes the banner to a third of the screen width on large screens and half of it
        // otherwise. Example: a width of 1080 px gives 540 px on a phone.
        if (AppUtils.isLargeScreen(PaintByNumberApplication.getAppContext())) {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (AppUtils.getScreenWidth(mContext) / 3f);
            }
        } else {
            if (mBanner != null && mBanner.getLayoutParams() != null) {
                mBanner.getLayoutParams().height = (int) (AppUtils.getScreenWidth(mContext) / 2f);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public boolean updatePropsNum(int hintNum, int magicNum, boolean consume) {
        if (mTvHintTimes != null && mTvMagicPaintTimes != null) {
            mTvHintTimes.setText(hintNum + "");
            mTvMagicPaintTimes.setText(magicNum + "");
            return true;
        }
        return false;
    }

    /**
     * Resumes banner auto-play and is paired with stopTurning; both do nothing before the banner
     * view is bound.
     */
    public void startTurning() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void stopTurning() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }
}
