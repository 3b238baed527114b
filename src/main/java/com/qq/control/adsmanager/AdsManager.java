/*
 * Routes each ad call for splash, native, interstitial, rewarded video and banner to that format's
 * singleton manager, and reports ad impressions. Rewarded calls pick their manager anew on every
 * call through LoadOnAdModel, from local config, remote values and an AB group. On impression,
 * ThinkingTaskEvent builds one JSON record from an LtvBean, bumps and persists a per-type count,
 * and sends the record to the external listener, the callback center, analytics and, depending on
 * the config's isCn flag, either attribution revenue or an AB user property. The counts are loaded
 * from preferences only in init, so init must run before impressions are counted, or the totals
 * restart from zero and overwrite the stored ones.
 */
package com.qq.control.adsmanager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.control.ABTest;
import com.qq.control.Interface.IAd;
import com.qq.control.QQSDKAnalytics;
import com.qq.control.QQSDKAttribution;
import com.qq.control.QQSDKInit;
import com.qq.control.banner.BannerAdStateListener;
import com.qq.control.banner.BannerWrapper;
import com.qq.control.banner.INativeBanner;
import com.qq.control.banner.SingleBannerManager;
import com.qq.control.interstitial.InterAdLoadListener;
import com.qq.control.interstitial.InterstitialAdStateListener;
import com.qq.control.interstitial.IsManager;
import com.qq.control.natives.NativeLoadListener;
import com.qq.control.natives.NativeManager;
import com.qq.control.natives.NativeStateListener;
import com.qq.control.reward.IRvCommon;
import com.qq.control.reward.RewardAdLoadListener;
import com.qq.control.reward.RewardVideoStateListener;
import com.qq.control.reward.SingleRvManager;
import com.qq.control.reward.WaterfallsFlowRvManager;
import com.qq.control.splash.SplashManager;
import com.qq.control.splash.SplashStateListener;
import com.qq.tools.AdsCallbackCenter;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.constant.CommonConstants;
import com.qq.tools.encrypt.Util_GrayRule;
import com.qq.tools.encrypt.Util_LifetimeRevenue;
import com.qq.tools.obtainconfig.configBean.Ads;
import com.qq.tools.obtainconfig.configBean.ConfigurationList;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告的统一调用类
 */
public class AdsManager implements IAd {

    /**
     * Lazily created shared instance; only instance() assigns it.
     */
    private static AdsManager instance;
    public static final double exchangeRate = 6.5;//匯率

    /**
     * When non-null, receives the same impression JSON string that sendUnityAdImpressionData posts
     * to the callback center.
     */
    public AdImpressionListener mAdImpressionListener;//外部注册的回调

    /**
     * Held for other code; assigned only through setmLifetimeRevenueUtil.
     */
    public Util_LifetimeRevenue mUtilLifetimeRevenue;

    /**
     * Running impression totals per ad type, loaded by initAdCount and raised and written back by
     * saveAdCount, so they carry across app launches.
     */
    private int bannerCount = 0;
    private int splashCount = 0;
    private int interCount = 0;
    private int rewardCount = 0;

    /**
     * Pulls the persisted totals into memory; both init overloads call it after starting the ad
     * SDK.
     */
    private void initAdCount() {
        bannerCount = Util_CommPrefers.getBannerCount();
        splashCount = Util_CommPrefers.getSplashCount();
        interCount = Util_CommPrefers.getInterCount();
        rewardCount = Util_CommPrefers.getRewardCount();
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static AdsManager instance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    @Override
    public void init(@NonNull Activity activity) {
        // The SDK starts first, then the stored counts are read; the counts do not depend on the
        // SDK.
        InitManager.getInstance().initAds(activity);
        initAdCount();
    }

    @Override
    public void init(@NonNull Activity activity, InitAdsResult initAdsListener) {
        // Same as the other overload, with a listener for the init result.
        InitManager.getInstance().initAds(activity, initAdsListener);
        initAdCount();
    }

    /**
     * Resolves the rewarded-video manager on every call. The mode starts as the config's ad load
     * type, and remote "sdk_adloadtype" replaces it when it is set, is not "noinit" and parses.
     * Example: remote "3" with AB group b returns the waterfall manager with the mix flag set;
     * group a returns the single manager.
     */
    public IRvCommon LoadOnAdModel() {//按拉取模式选择激励视频管理器

        Ads ads = ConfigurationList.getJsonRootBean().getAds();

        int reAdModel = ads.getAdLoadType();

        // "noinit" is handled like an absent remote value, so the config mode stays.
        String getVaule = QQSDKInit.instance().getRemoteValue("sdk_adloadtype");
        Util_Loggers.LogE("sdk_adloadtype...reAdModel===" + getVaule);
        if (!TextUtils.isEmpty(getVaule) && !getVaule.equals("noinit")) {

            try {
                // If parsing throws, reAdModel keeps the config value and only a log line is
                // written.
                reAdModel = Integer.parseInt(getVaule);
            } catch (Exception e) {
                Util_Loggers.LogE("sdk_adloadtype...\u8f6c\u6362\u5f02\u5e38");
            }
        }

        getVaule = QQSDKInit.instance().getRemoteValue("sdk_isMixInter");
        Util_Loggers.LogE("SDK_ISMIXINTER..." + "mIsMixInter===" + getVaule);

        // The mix flag stays false unless the remote value is present; Boolean.parseBoolean gives
        // true only for "true" in any letter case.
        boolean mIsMixInter = false;
        if (!TextUtils.isEmpty(getVaule) && !getVaule.equals("noinit")) {
            mIsMixInter = Boolean.parseBoolean(getVaule);
        }

        // Mode 1 always gives the waterfall manager; mode 2 gives it in both branches; mode 3
        // gives it only for group b; any other mode gives the single manager.
        switch (reAdModel) {
            case 1:

                // The waterfall manager is a shared instance, so flags set here stay on it for
                // later calls that take another branch.
                WaterfallsFlowRvManager waterfallsFlowRvManager1 = WaterfallsFlowRvManager.getInstance();
                waterfallsFlowRvManager1.setIsMixInter(mIsMixInter);
                return waterfallsFlowRvManager1;
            case 2:

                String abName = ads.getAbName();
                CommonConstants.ABNums abNums = ABTest.instance().getAB(abName);
                if (abNums == CommonConstants.ABNums.b) {
                    WaterfallsFlowRvManager waterfallsFlowRvManager = WaterfallsFlowRvManager.getInstance();
                    // Group b in mode 2 sets only the loop flag; the mix flag keeps whatever an
                    // earlier call left on the shared manager.
                    waterfallsFlowRvManager.setIsRvLoop(true);
                    return waterfallsFlowRvManager;
                } else {

                    WaterfallsFlowRvManager waterfallsFlowRvManager2 = WaterfallsFlowRvManager.getInstance();
                    waterfallsFlowRvManager2.setIsMixInter(mIsMixInter);

                    return waterfallsFlowRvManager2;
                }
            case 3:

                String abName1 = ads.getAbName();
                CommonConstants.ABNums abNums1 = ABTest.instance().getAB(abName1);
                if (abNums1 == CommonConstants.ABNums.b) {

                    WaterfallsFlowRvManager waterfallsFlowRvManager = WaterfallsFlowRvManager.getInstance();
                    waterfallsFlowRvManager.setIsMixInter(mIsMixInter);
                    return waterfallsFlowRvManager;

                } else {
                    // The single manager gets no flags from this method.
                    return SingleRvManager.getInstance();
                }
            default:
                return SingleRvManager.getInstance();
        }

    }

    @Override
    public void loadSplash(@NonNull Activity activity, @Nullable SplashStateListener splashStateListener) {
        // A null listener leaves the one already registered on the manager in place instead of
        // clearing it.
        if (splashStateListener != null) {
            SplashManager.getInstance().setSplashStateListener(splashStateListener);
        }

        SplashManager.getInstance().loadSplash(activity);
    }

    @Override
    public void loadSplash(@NonNull Activity activity) {
        // Loads with whatever splash listener was registered earlier.
        SplashManager.getInstance().loadSplash(activity);
    }


    @Override
    public int showSplash(@NonNull Activity activity, @NonNull String placementName, @NonNull ViewGroup splashView) {

        // The manager's int result is returned unchanged.
        return SplashManager.getInstance().showSplash(activity, placementName, splashView);
    }

    @Override
    public int showSplash(@NonNull Activity activity, @NonNull String placementName) {

        return SplashManager.getInstance().showSplash(activity, placementName);
    }

    @Override
    public int showSplash(@NonNull Activity activity, @NonNull String placementName, @NonNull boolean hasTips) {

        // The hasTips variant goes to the manager's Unity show path.
        return SplashManager.getInstance().showSplashForUnity(activity, placementName,hasTips);
    }


    @Override
    public void loadNative(@NonNull Activity activity, @Nullable NativeLoadListener nativeLoadListener) {

        // Same null rule: null keeps the earlier load listener.
        if (nativeLoadListener != null) {
            NativeManager.getInstance().setNativeLoadListener(nativeLoadListener);
        }

        NativeManager.getInstance().loadNative(activity);
    }

    @Override
    public void loadNative(@NonNull Activity activity) {

        NativeManager.getInstance().loadNative(activity);
    }

    @Override
    public int showNative(@NonNull Activity activity, @Nullable NativeStateListener nativeStateListener, @NonNull String placementName, @NonNull ViewGroup splashView) {
        // A null state listener keeps the previously registered one.
        if (nativeStateListener != null) {
            NativeManager.getInstance().setNativeStateListener(nativeStateListener);
        }

        // Passes 0 as the layout resource and for the last four int arguments; the next overload
        // differs only by passing adResId.
        return NativeManager.getInstance().showNative(activity, placementName, 0, splashView, 0, 0, 0, 0);

    }

    @Override
    public int showNative(@NonNull Activity activity, @Nullable NativeStateListener nativeStateListener, @NonNull String placementName, @LayoutRes int adResId, @NonNull ViewGroup splashView) {
        if (nativeStateListener != null) {
            NativeManager.getInstance().setNativeStateListener(nativeStateListener);
        }

        // Caller's layout resource with the same zeroed trailing arguments.
        return NativeManager.getInstance().showNative(activity, placementName, adResId, splashView, 0, 0, 0, 0);

    }

    @Override
    public int showNative(@NonNull Activity activity, @NonNull String placementName, int offsetLeft, int offsetTop, int adWidth, int adHeight) {

        // Offsets and size go to the Unity show path; no state listener is set here.
        return NativeManager.getInstance().showNativeForUnity(activity, placementName, offsetLeft, offsetTop, adWidth, adHeight);

    }

    @Override
    public void loadAndShowNative(Activity activity, String placementName, @LayoutRes int adResId, ViewGroup splashView) {

        // Load and show are done by the manager in one call, with no listener argument.
        NativeManager.getInstance().loadAndShowNative(activity, placementName, adResId, splashView);

    }

    @Override
    public void hideNative() {
        NativeManager.getInstance().hideNative();
    }

    @Override
    public void loadMaxNativeRecyclerView(Activity activity, int itemCount, @LayoutRes int adResId, RecyclerView recyclerView, RecyclerView.Adapter adapter) {

        // Item count, layout and adapter go straight to the manager for list-embedded native ads.
        NativeManager.getInstance().loadMaxNativeRecyclerView(activity, itemCount,adResId,recyclerView,adapter);

    }

    @Override
    public void loadInterstitial(@NonNull Activity activity, @Nullable InterAdLoadListener interAdLoadListener) {

        // Null keeps the earlier interstitial load listener.
        if (interAdLoadListener != null) {
            IsManager.getInstance().setInterAdLoadListener(interAdLoadListener);
        }

        IsManager.getInstance().loadInterstitial(activity);
    }

    @Override
    public void resetInterAds() {
        IsManager.getInstance().resetInterAds();
    }

    @Override
    public int showInterstitial(@NonNull Activity activity, @NonNull String placementName, @Nullable InterstitialAdStateListener interstitialAdStateListener) {
        if (interstitialAdStateListener != null) {
            // Null keeps the earlier interstitial state listener before the show.
            IsManager.getInstance().setInterstitialAdStateListener(interstitialAdStateListener);
        }

        return IsManager.getInstance().showInterstitial(activity, placementName);
    }


    @Override
    public void loadRewardVideo(@NonNull Activity activity, @Nullable RewardAdLoadListener rewardAdLoadListener) {
        // Since the manager is chosen per call, a remote or AB change between load and show can
        // send them to different managers.
        LoadOnAdModel().loadReward(activity, rewardAdLoadListener);
    }

    @Override
    public boolean getRvLoadStates() {

        // Load state comes from whichever manager LoadOnAdModel picks now.
        return LoadOnAdModel().ismRvLoadStates();
    }

    @Override
    public int showRewardVideo(@NonNull Activity activity, @NonNull String placementName, @Nullable RewardVideoStateListener rewardVideoStateStateListener) {

        // The listener, null or not, is handed to the chosen manager as is.
        return LoadOnAdModel().showRv(activity, placementName, rewardVideoStateStateListener);
    }

    @Override
    public void setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener) {
        // Registers the listener only on the manager chosen at this moment.
        LoadOnAdModel().setRewardAdLoadListener(rewardAdLoadListener);
    }


    /**
     * 创建自适应
     *
     * @param activity     activity
     * @param placementName
     */
    @Override
    public INativeBanner createBanner(Activity activity, String placementName) {

        // A new wrapper on every call; this method does not hand it to SingleBannerManager, so the
        // showBanner and hideBanner methods do not act on it.
        BannerWrapper bannerWrapper = new BannerWrapper(activity, placementName);

        return bannerWrapper;
    }

    @Override
    public void showBanner(@NonNull Activity activity, @NonNull ViewGroup bannerContainer, @Nullable BannerAdStateListener bannerAdStateListener) {

        // Does nothing when SingleBannerManager holds no wrapper; otherwise the request count is
        // reset to 0 before every show.
        if (SingleBannerManager.getInstance().getBannerWrapper() != null) {
            SingleBannerManager.getInstance().getBannerWrapper().setmCurrentRequestCount(0);
            // With a listener, the wrapper's listener overload is used; without one, the
            // container-only overload.
            if (bannerAdStateListener != null) {
                SingleBannerManager.getInstance().getBannerWrapper().showBanner(bannerContainer, bannerAdStateListener);
            } else {
                SingleBannerManager.getInstance().getBannerWrapper().showBanner(bannerContainer);
            }
        }

    }

    @Override
    public void showBanner(@NonNull Activity activity, @NonNull boolean mIsTop) {
        // Same reset-then-show order, placing the banner by the top flag instead of a container.
        if (SingleBannerManager.getInstance().getBannerWrapper() != null) {
            SingleBannerManager.getInstance().getBannerWrapper().setmCurrentRequestCount(0);
            SingleBannerManager.getInstance().getBannerWrapper().showBanner(mIsTop);
        }

    }


    @Override
    public void hideBanner() {

        // Hides only the wrapper held by SingleBannerManager; with none, nothing happens.
        if (SingleBannerManager.getInstance().getBannerWrapper() != null) {
            SingleBannerManager.getInstance().getBannerWrapper().hideBanner();
        }

    }

    /**
     * 上报激励视频下一次会请求的最高eCPM
     *
     * @return
     */

    @Override
    public String getRvMaxEcpm() {

        // The numeric value from the current reward manager, as text.
        String rvMaxECpm = String.valueOf(LoadOnAdModel().getAdRvMaxECpm());

        return rvMaxECpm;
    }

    /**
     * 上报插屏下一次会请求的最高eCPM
     *
     * @return
     */
    @Override
    public String getInMaxEcpm() {
        // Interstitial value from IsManager, as text.
        String isMaxECpm = String.valueOf(IsManager.getInstance().getAdInMaxECpm());
        return isMaxECpm;
    }

    // -------------------------------------------统计信息 begin----------------------------------------------------------

    public void sendUnityAdImpressionData(String AdType, String networkName, String currencies, String revenue, String placementName) {
        // Keys differ from the parameter names: "instanceID" takes currencies, which
        // ThinkingTaskEvent fills with the ad unit id, and "ecpm" takes revenue, which it fills
        // with the eCPM from getDkECpm.
        JSONObject jsonGameData = new JSONObject();
        try {
            jsonGameData.put("adtype", AdType);
            jsonGameData.put("networkName", networkName);
            jsonGameData.put("instanceID", currencies);
            jsonGameData.put("ecpm", revenue);
            // "scenes" is left out when the placement name is null or empty.
            if (!TextUtils.isEmpty(placementName)) {
                jsonGameData.put("scenes", placementName);
            }
            //外部注册的回调
            if (mAdImpressionListener != null) {
                // The external listener and the callback center receive the same JSON string.
                mAdImpressionListener.onAdLtvData(jsonGameData.toString());
            }
            AdsCallbackCenter.sendMessageComm(AdsCallbackCenter.MethodName.ImpressionCallback.toString(), jsonGameData.toString());

            Util_Loggers.LogE(" sendUnityAdImpressionData  ad  data = " + jsonGameData.toString());
        } catch (Exception e) {
            // A JSON error stops the method before either callback is sent; it is only logged.
            Util_Loggers.LogE(" sendUnityAdImpressionData Exception = " + e.getMessage());
        }
    }


    /**
     * 广告回调上报 TD 使用
     *
     * @param ltvBean
     */
    public void ThinkingTaskEvent(LtvBean ltvBean) {
        // Builds one impression record, then in order: counts it, sends it to callbacks, to
        // analytics and to the region-specific revenue or AB reporting.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonGameData = new JSONObject();
        try {

            jsonGameData.put("ad_network_name", ltvBean.getNetworkName());
            jsonGameData.put("instance_id", ltvBean.getAdUnitId());
            // instance_name is always sent as an empty string.
            jsonGameData.put("instance_name", "");
            jsonGameData.put("ad_type", ltvBean.getAdType());
            jsonGameData.put("placement_id", ltvBean.getPlacementId());
            jsonGameData.put("revenue", ltvBean.getRevenue());
            if (!TextUtils.isEmpty(ltvBean.getScene())) {
                jsonGameData.put("scenes", ltvBean.getScene());
            }
            // Bidding fields are added only for reward ads with a non-empty token.
            if (ltvBean.getAdType().equals("reward") && !TextUtils.isEmpty(ltvBean.getToken())) {
                jsonGameData.put("is_bid", ltvBean.getIsBid());
                jsonGameData.put("load_id", ltvBean.getLoadId());
                jsonGameData.put("token", ltvBean.getToken());
            }
            jsonGameData.put("ecpm", ltvBean.getEcpm());
            if (!TextUtils.isEmpty(ltvBean.getTech())) {
                jsonGameData.put("tech", ltvBean.getTech());
            }
            jsonGameData.put("dk_currency", ltvBean.getCurrency());
            jsonGameData.put("dk_ecpm", ltvBean.getDkECpm());
            //広告保存
            saveAdCount(ltvBean.getAdType(), jsonGameData);
            jsonArray.put(jsonGameData);

            // The ad unit id fills the currencies argument and the eCPM from getDkECpm, as text,
            // fills revenue.
            sendUnityAdImpressionData(ltvBean.getAdType(), ltvBean.getNetworkName(), ltvBean.getAdUnitId(), String.valueOf(ltvBean.getDkECpm()), ltvBean.getScene());

            // Analytics receives a JSON array holding this one record.
            QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", "imuserdata", true, jsonArray.toString());

            // These two revenue calls act only when isCn is false, and logSigMobAb only when it is
            // true, so each impression takes one of the two paths.
            logAppFlyerRevenue(ltvBean.getRevenue());
            logAppFirebaseRevenue(ltvBean);

            logSigMobAb(ltvBean);

            Util_Loggers.LogE(" ThinkingTaskEvent LTV  ad  data = " + jsonArray.toString());
        } catch (Exception e) {
            // Any exception skips every later step; the counters change only in saveAdCount, which
            // catches its own errors.
            Util_Loggers.LogE(" ThinkingTaskEvent Exception = " + e.getMessage());
        }
    }

    private void logAppFlyerRevenue(double revenue) {
        // Skipped when the config marks the CN region.
        if (ConfigurationList.getJsonRootBean().isCn()) {
            return;
        }

        QQSDKAttribution.instance().logAdsAfRevenue(revenue);


    }

    private void logAppFirebaseRevenue(LtvBean ltvBean) {

        if (ConfigurationList.getJsonRootBean().isCn()) {
            return;
        }

        double revenue = ltvBean.getRevenue();
        String networkName = ltvBean.getNetworkName();

        String currencies = ltvBean.getAdUnitId();
        String adType = ltvBean.getAdType();

        // Sends a fixed mediation name string and the ad unit id in the currencies slot.
        QQSDKAttribution.instance().logAdsFireBaseRevenue(revenue, "appLovin", networkName, adType, currencies);

    }

    /**
     * AB実験ユーザー属性
     * CNのみ
     */
    private void logSigMobAb(LtvBean ltvBean) {

        // Runs only for the CN region.
        if (!ConfigurationList.getJsonRootBean().isCn()) {
            return;
        }

        // The preference key is the placement id itself and holds the last AB flag reported for
        // that placement; the default is empty.
        String abFlag = Util_CommPrefers.getString(ltvBean.getPlacementId(), "");

        //初回のみ存値,上報属性
        if (!abFlag.equals(ltvBean.getAbFlag())) {
            String key = "ab_tobid_" + ltvBean.getPlacementId();

            Util_Loggers.LogE("\u9996\u6b21\u5b58\u503c,\u4e0a\u62a5\u5c5e\u6027... " + key + " = " + ltvBean.getAbFlag());
            // Stored before the property call, so if that call throws the flag is not reported
            // again.
            Util_CommPrefers.putString(ltvBean.getPlacementId(),ltvBean.getAbFlag());

            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put(key, ltvBean.getAbFlag());
                QQSDKAnalytics.instance().setUserProperty(jsonObject1, false);
            } catch (Exception ignored) {
            }

        } else {
            Util_Loggers.LogE("\u5df2\u4e0a\u62a5\u6216\u672a\u914d\u7f6eAB\u65e0\u9700\u91cd\u590d\u4e0a\u62a5" + ltvBean.getAbFlag());
        }


    }

    /**
     * Adds one to the matching counter, writes it to the record as "ad_count" and persists it.
     * Example: rewardCount 4 becomes 5; the record gets 5 and preferences store 5. Unknown types
     * change nothing.
     */
    private void saveAdCount(String adType, JSONObject jsonObject) {
        try {
            switch (adType) {
                case "banner":
                    bannerCount++;
                    jsonObject.put("ad_count", bannerCount);

                    Util_CommPrefers.setBannerCount(bannerCount);
                    break;
                case "splash":
                    splashCount++;
                    jsonObject.put("ad_count", splashCount);

                    Util_CommPrefers.setSplashCount(splashCount);
                    break;
                case "inter":
                    interCount++;
                    jsonObject.put("ad_count", interCount);

                    Util_CommPrefers.setInterCount(interCount);
                    break;
                case "reward":
                    rewardCount++;
                    jsonObject.put("ad_count", rewardCount);

                    Util_CommPrefers.setRewardCount(rewardCount);
                    break;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Samples events by device: the end number of the distinct id is compared with the remote
     * "sdk_ads_report" threshold. Example: threshold "30" reports an end number of 17 but not 42.
     */
    public void baseReport(String actionType, String eventName, boolean ecpmFlag, String adInfoStr) {

        boolean isReported = false;

        String getVaule = QQSDKInit.instance().getRemoteValue("sdk_ads_report");
        Util_Loggers.LogE("SDK_ADS_REPORT..." + "getVaule===" + getVaule);

        int abDistinctId = Util_GrayRule.getEndNumber(ToolsUtil.getDistinctid());

        try {

            if (TextUtils.isEmpty(getVaule) || getVaule.equals("noinit")) {

                // An absent or "noinit" value falls back to a threshold of 100.
                getVaule = "100";
            }

            if (abDistinctId < Integer.valueOf(getVaule)) {
                isReported = true;
            }
        } catch (Exception e) {
            // A value that fails to parse reports the event rather than dropping it.
            isReported = true;
            Util_Loggers.LogE("getVaule\u8f6cint\u5f02\u5e38" + e.toString());
        }

        if(isReported){
            // ecpmFlag is used only by the "task" type; unknown action types are dropped after the
            // sampling check.
            switch (actionType) {
                case "show":
                    QQSDKAnalytics.instance().logShowEventWithPage("ad", "content", eventName, adInfoStr);
                    break;
                case "click":
                    QQSDKAnalytics.instance().logClickEventWithPage("ad", "content", eventName, adInfoStr);
                    break;
                case "task":
                    QQSDKAnalytics.instance().logTaskEventWithPage("ad", "content", eventName, ecpmFlag, adInfoStr);
                    break;
                default:
                    break;
            }
        }
    }

    // -------------------------------------------统计信息 end----------------------------------------------------------

    @Override
    public void setAdsDefaultLoaded(@NonNull Map<String, Object> eventInfo) {
        // Only keys present in the map change a setting; the rewarded flag goes to the single
        // reward manager only.
        if (eventInfo.containsKey("isRvAutoLoaded")) {
            boolean isRvLooped = (boolean) eventInfo.get("isRvAutoLoaded");
            SingleRvManager.getInstance().setAdAutoLoaded(isRvLooped);
        }

        if (eventInfo.containsKey("isInAutoLoaded")) {
            boolean isInLooped = (boolean) eventInfo.get("isInAutoLoaded");
            // The interstitial flag goes to IsManager.
            IsManager.getInstance().setAdAutoLoaded(isInLooped);
        }
    }

    /**
     * 设置各广告平台的AppId
     */
    @Override
    public void setADNAppId(String ttAppId, String gdtAppId, String ksAppId, String baiDuAppId) {

        // The four network app ids are passed on to InitManager unchanged.
        InitManager.getInstance().setADNAppId(ttAppId, gdtAppId, ksAppId, baiDuAppId);

    }


    public void setmLifetimeRevenueUtil(Util_LifetimeRevenue util_lifetimeRevenue) {
        // Replaces any earlier utility.
        this.mUtilLifetimeRevenue = util_lifetimeRevenue;
    }

    @Override
    public void setAdImpressionListener(AdImpressionListener listener) {
        // Replaces any earlier listener; null turns the external impression callback off.
        this.mAdImpressionListener = listener;
    }

}
