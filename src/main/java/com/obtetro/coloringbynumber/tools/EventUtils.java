/*
 * Turns app activity, ad revenue reports and purchases into analytics events, builds their
 * key/value property lists, and keeps the stored counters and one-shot flags that decide when
 * milestone events fire. Most entry points build an alternating key, value argument list and pass
 * it to track, which packs the pairs into a JSONObject and hands it to logEvent for the analytics
 * SDK. Static fields carry context between calls: setClickSource picks which painting an
 * interstitial event describes, the trigger methods store the ad location used by later play and
 * impression events, and the purchase source and ids select what trackPurchase reports. Revenue
 * values from trackEcpm are added to persisted totals, and trackKeyEvents later compares those
 * totals against a stored JSON rule list.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.bean.BeanResourceContentInfo;
import com.obtetro.coloringbynumber.bean.BeanResourceRelationTemplateInfo;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.jsonBean.EcpmBean;
import com.obtetro.coloringbynumber.jsonBean.KeyEventBean;
import com.obtetro.coloringbynumber.logIn.ServerConfig;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.prefs.AdjustRetainPrefs;
import com.qq.control.QQSDKAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventUtils {

    /**
     * Computed once, when the class is first loaded, from the application context, and attached as
     * the SHA1 property of every purchase event.
     */
    static String signatureSha1 = AppUtils.getSha1Signature(AppUtils.getApplication());

    /**
     * tab
     */
    public static final String HOME_TAB = "home";
    public static final String DAY_TAB = "day";
    public static final String THEME_TAB = "theme";
    public static final String MY_TAB = "my";



    public static final String BANNER_TAB = "banner";

    public static boolean isTracking = false;

    // type 1: reward, type 2: interstitial
    public static void checkNumAndEcpm(int type) {
        // The watched count must still be at or under the configured number while the summed eCPM
        // has reached its threshold. For example, a limit of 5, 3 rewards watched and a total of
        // 40 against a threshold of 30 sets the flag. Once set, the early return keeps it from
        // being checked again.
        if (type == 1) {
            if (MmkvStore.getRewardNumAndEcpm()) {
                return;
            }
            if (MmkvStats.getRewardWatchedCount() <= MmkvStore.getAdjustRewardNum() && MmkvStore.getRewardEcpmCount() >= MmkvStore.getAdjustRewardEcpm()) {
                MmkvStore.setRewardNumAndEcpm(true);
                LogUtil.logWithTag("keyEvent=", "=============rewardNumAndEcpm");
            }
        } else if (type == 2) {
            if (MmkvStore.getInterstitialNumAndEcpm()) {
                return;
            }
            // Same test for interstitials, using the interstitial watch count and the interstitial
            // eCPM total.
            if (MmkvStats.getCpWatchedCount() <= MmkvStore.getAdjustInterstitialNum()
                    && MmkvStore.getInterEcpmCount() >= MmkvStore.getAdjustInterstitialEcpm()) {
                MmkvStore.setInterstitialNumAndEcpm(true);
                LogUtil.logWithTag("keyEvent=", "=============interstitialNumAndEcpm");
            }
        }
    }

    /**
     * Sends one ads_ecpm event for a parsed revenue report and then, for values inside the
     * accepted range, adds the value to the overall and per-type totals that checkNumAndEcpm and
     * trackKeyEvents read later.
     */
    private static void trackEcpmEvent(EcpmBean ecpmBean) {
        List<Object> array = new ArrayList<>();
        array.add("cid");
        array.add(ServerConfig.getCid());
        array.add("stype");
        array.add(ecpmBean.adtype);
        array.add("networkname");
        array.add(ecpmBean.networkName);
        // The reason pair is added only when the report names a scene, so the property list stays
        // even-length either way.
        if (!TextUtils.isEmpty(ecpmBean.scenes)) {
            array.add("reason");
            array.add(ecpmBean.scenes);
        }
        array.add("ecpm");
        array.add(ecpmBean.ecpm);
        track(AppUtils.getApplication(), "ads_ecpm", array.toArray());
        // Only values strictly between 0 and 100 are added to the totals; the event above is still
        // sent for any value.
        if (ecpmBean.ecpm > 0 && ecpmBean.ecpm < 100) {
            float previousTotal = MmkvStore.getTotalEcpm();
            // Example: a stored total of 10 plus a report of 2.5 stores 12.5, and the log line
            // below shows (12.5 / 1000) * 6.36 * 100 = 7.95.
            float newEcpm = previousTotal + ecpmBean.ecpm;
            MmkvStore.setTotalEcpm(newEcpm);
            accumulateEcpm(ecpmBean.adtype, ecpmBean.ecpm);
            // 1000 * 60 * 60 * 24 is 86,400,000 ms, so the value is logged only during the first
            // 24 hours after install.
            if (System.currentTimeMillis() - MmkvStats.getUserInstallTime() < 1000 * 60 * 60 * 24) {
                LogUtil.logWithTag("keyEvent=", "event_9 = " + "ecpm累加数值=" + ((newEcpm / 1000) * 6.36f * 100));
            }
        }
    }

    /**
     * Chosen by the caller before a purchase starts; trackPurchase switches on it to pick the
     * source label and the id field it reports.
     */
    public enum PurchaseSource {
        BANNER, PIC, STORE, DAILY_GIFT, SHARE_HINT_REPLENISH, THEME,THEME_WINDOW, SKIN
    }

    public enum ClickPosition {
        TEMPLATE, USER_WORK
    }

    /**
     * Stays null until a purchase flow sets it; while it is null trackPurchase sends nothing.
     */
    public static PurchaseSource purchaseSource;

    /**
     * Ids of the banner, picture or store entry that opened the purchase flow, read by the
     * matching branch of trackPurchase.
     */
    public static String picId = "";
    public static String bannerId = "";
    public static String storeId = "";

    /**
     * Stored by the trigger methods and read back by the later play or impression event for the
     * same ad.
     */
    private static String rewardLocation = "";
    private static String interstitialLocation = "";

    /**
     * Set together by setClickSource; the interstitial trigger and impression events read
     * clickPosition to pick which of the two stored items they describe.
     */
    public static ClickPosition clickPosition;
    public static UserWork lastUserWork;
    public static ImgInfo lastImgInfo;

    /**
     * Every event goes to the debug log, but it reaches the SDK only when a context is given and
     * the SDK instance exists. The SDK receives the properties wrapped as a single-element JSON
     * array string.
     */
    private static void logEvent(Context context, String eventName, @Nullable JSONObject eventDate) {
        if (eventDate != null) {
            LogUtil.logWithTag("DEV==think==event==", eventName + "==" + eventDate.toString());
        } else {
            LogUtil.logWithTag("DEV==think==event==", eventName);
        }
        if (context != null && QQSDKAnalytics.instance() != null) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(eventDate);
            QQSDKAnalytics.instance().logTaskEvent(eventName, jsonArray.toString());
        }
    }

    public static void setClickSource(Object data, ClickPosition item) {
        // Only the field that matches the type is replaced; the other keeps its earlier value, and
        // clickPosition decides which one is read later.
        if (data instanceof UserWork) {
            lastUserWork = (UserWork) data;
        } else if (data instanceof ImgInfo) {
            lastImgInfo = (ImgInfo) data;
        } else if (data instanceof BeanResourceRelationTemplateInfo) {
        }
        clickPosition = item;
    }


    /**
     * Sets user-level properties from alternating key, value arguments. An odd or null list
     * returns silently, and any exception, such as a null key, is logged and dropped.
     */
    public static void setUserProperties(Context context, Object... args) {
        try {
            if (args == null || args.length % 2 != 0) {
                return;
            }
            JSONObject params = new JSONObject();
            // Pair i is taken from indexes 2i and 2i+1; keys go through toString, so any object
            // may be passed as a key.
            for (int i = 0; i < args.length / 2; i++) {
                params.put(args[i * 2].toString(), args[i * 2 + 1]);
            }

            LogUtil.logWithTag("DEV==think==user==", params.toString());
            if (context != null && QQSDKAnalytics.instance() != null) {
                QQSDKAnalytics.instance().setUserProperty(params, false);
            }

        } catch (Exception e) {
            LogUtil.logWithTag("DEV==think==user==exception==", e.getMessage());
        }
    }

    /**
     * Central sender used by almost every method here; an empty or null list sends the bare event
     * name.
     */
    public static void track(Context context, @NotNull String eventName, Object... args) {
        try {
            if (args == null || args.length == 0) {
                logEvent(context, eventName, null);
                return;
            }
            if (args.length % 2 != 0) {
                // This throw is caught by the catch below, so an odd list, for example ("a", 1,
                // "b"), only logs the message and sends no event.
                throw new RuntimeException("property length must to be even");
            }
            JSONObject params = new JSONObject();
            for (int i = 0; i < args.length / 2; i++) {
                params.put(args[i * 2].toString(), args[i * 2 + 1]);
            }

            logEvent(context, eventName, params);
        } catch (Exception e) {
            LogUtil.logWithTag("DEV==think==exception==", eventName + "==" + e.getMessage());
        }
    }

    /**
     * Returns the caller's pairs first, followed by the standard picture properties. imgInfo must
     * be non-null, since nothing here catches a null.
     */
    public static Object[] assemblePicProperties(ImgInfo imgInfo, Object... properties) {
        List<Object> amendedParams = new ArrayList<>();

        // An odd-length caller list is dropped entirely rather than partly copied.
        if (properties != null && properties.length % 2 == 0) {
            for (int i = 0; i < properties.length / 2; i++) {
                amendedParams.add(properties[i * 2]);
                amendedParams.add(properties[i * 2 + 1]);
            }
        }

        amendedParams.add("pic_id");
        amendedParams.add(imgInfo.getName());

        amendedParams.add("pic_category");

        // Theme pictures report the category followed directly by the theme id, so pictures from
        // different themes get different category values.
        if ("type_theme".equalsIgnoreCase(imgInfo.getTypeId())) {
            amendedParams.add(getPicCategory(imgInfo) + imgInfo.getThemeId());
        } else {
            amendedParams.add(getPicCategory(imgInfo));
        }

        amendedParams.add("pic_new");
        amendedParams.add(getPicNewFlag(imgInfo));

        amendedParams.add("pic_lock");
        amendedParams.add(getPicLockType(imgInfo));

        amendedParams.add("pic_time");
        // A missing active time is replaced by a fixed timestamp string, so pic_time is never
        // empty.
        amendedParams.add(TextUtils.isEmpty(imgInfo.getActiveTime()) ? "2000-01-01 00:00:00" : imgInfo.getActiveTime());

        // 增加入口位置参数
        if (!TextUtils.isEmpty(imgInfo.getEnterLocation())) {
            amendedParams.add("location");
            amendedParams.add(imgInfo.getEnterLocation());
        }

        amendedParams.add("newbie_pic");
        amendedParams.add(imgInfo.getIsNewbiePic());

        return amendedParams.toArray();
    }

    /**
     * Builds the pair list for a template resource; if the snapshot is null or any call throws,
     * the exception is logged and the list built so far is returned.
     */
    public static Object[] assembleTemplateProperties(BeanResourceContentInfo beanResourceContentInfo, Object... properties) {
        List<Object> amendedParams = new ArrayList<>();

        try {
            if (properties != null && properties.length % 2 == 0) {
                for (int i = 0; i < properties.length / 2; i++) {
                    amendedParams.add(properties[i * 2]);
                    amendedParams.add(properties[i * 2 + 1]);
                }
            }

            amendedParams.add("pic_id");
            amendedParams.add(Objects.requireNonNull(beanResourceContentInfo.getContentSnapshot()).getCode());

            amendedParams.add("pic_lock");
            amendedParams.add(beanResourceContentInfo.getPayTypeCode());
        } catch (Exception e) {
            LogUtil.logWithTag("EventUtils", "assembleTemplatePropertyNewData  e = " + e.getMessage());
        }

        return amendedParams.toArray();
    }

    /**
     * Properties for a saved work; category is always empty, and pic_new and pic_lock are fixed to
     * "no" and "free".
     */
    public static Object[] assembleUserWorkProperties(UserWork userWork, boolean isPainting) {
        List<Object> amendedParams = new ArrayList<>();

        amendedParams.add("pic_id");
        amendedParams.add(userWork.getSvgFileName());

        amendedParams.add("pic_category");
        amendedParams.add(getUserWorkCategory(userWork));

        amendedParams.add("pic_new");
        amendedParams.add("no");

        amendedParams.add("pic_lock");
        amendedParams.add("free");

        amendedParams.add("status");
        amendedParams.add(isPainting);

        amendedParams.add("pic_time");
        amendedParams.add(userWork.activeTime);

        return amendedParams.toArray();
    }


    /**
     * Concatenates two pair lists into a new array. An odd afterProperties, or a null input, logs
     * the error and returns null; track then receives a null array and sends the bare event name.
     */
    public static Object[] appendProperties(Object[] originProperties, String... afterProperties) {
        try {
            if (afterProperties.length % 2 != 0) throw new RuntimeException("property length must to be even");
            Object[] ret = new Object[originProperties.length + afterProperties.length];
            System.arraycopy(originProperties, 0, ret, 0, originProperties.length);
            System.arraycopy(afterProperties, 0, ret, originProperties.length, afterProperties.length);
            return ret;
        } catch (Exception e) {
            LogUtil.logWithTag("DEV==think==exception==", e.getMessage());
            return null;
        }
    }

    /**
     * Sends the purchase event with a source label, the id from the static field for that source,
     * the SKU, the price and the app signature.
     */
    public static void trackPurchase(Context context, String eventName, PurchaseBean info) {
        if (purchaseSource != null) {
            switch (purchaseSource) {
                case SKIN: {
                    // The settings purchase is the only branch without an id pair.
                    track(context, eventName, "source", "setting", "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case BANNER: {
                    track(context, eventName, "source", "banner", "id", bannerId, "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(), "SHA1", signatureSha1);
                }
                break;
                case PIC: {
                    track(context, eventName, "source", "pic", "id", picId, "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case STORE: {
                    track(context, eventName, "source", "store", "id", storeId, "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case DAILY_GIFT: {
                    // Daily gift and replenish purchases report storeId as their id.
                    track(context, eventName, "source", "daily_gift", "id", storeId, "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case SHARE_HINT_REPLENISH: {
                    track(context, eventName, "source", "share_hint_replenish", "id", storeId, "item_id", info.getPurchaseSku(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case THEME: {
                    // Theme purchases report the theme name as both the id and the item id, taken
                    // from the purchase itself rather than a static field.
                    track(context, eventName, "source", "theme", "id", info.getThemeName(),   "item_id", info.getThemeName(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
                case THEME_WINDOW: {
                    track(context, eventName, "source", "theme_window", "id", info.getThemeName(), "item_id", info.getThemeName(), "pirce", info.getPurchaseRealPrice(),
                            "SHA1", signatureSha1);
                }
                break;
            }
        }
    }

    public static void trackRewardImpression(Context context, String placementId) {
        track(context, "reward_impression", "ad_rwd_location", placementId);
    }

    public static void trackRewardPlay(Context context) {
        // Reports the location stored by the most recent trackRewardTrigger, so the trigger must
        // come first in the same ad flow.
        track(context, "reward_play", "ad_rwd_location", rewardLocation);
    }

    public static void trackRewardRequest(Context context) {
        track(context, "reward_request");
    }

    public static void trackRewardFailed(Context context, String reason) {
        track(context, "reward_rq_failed", "ad_failed_why", reason);
    }

    public static void trackRewardSuccess(Context context) {
        track(context, "reward_rq_success");
    }

    public static void trackRewardTrigger(Context context, String location) {
        // Stored before sending so that trackRewardPlay can report the same location.
        rewardLocation = location;
        track(context, "reward_trigger", "ad_rwd_location", location);
    }

    public static void trackRewardCallback(Context context, String placementId) {
        track(context, "reward_callback", "ad_rwd_location", placementId);
    }

    /**
     * Sends the impression only when clickPosition is set; while it is null nothing is sent. The
     * location comes from the last trackInterstitialTrigger.
     */
    public static void trackInterstitialImpression(Context context) {
        LogUtil.logWithTag("ADS", "trackInterstitialImpression");
        if (clickPosition == ClickPosition.TEMPLATE) {
            ImgInfo imgInfo = lastImgInfo;
            if (imgInfo != null) {
                // With a stored picture, its full property list is sent with the location
                // appended; without one, only the location is sent.
                track(context, "interstitial_impression", appendProperties(assemblePicProperties(imgInfo), "ad_int_location", interstitialLocation));
            } else {
                track(context, "interstitial_impression", "ad_int_location", interstitialLocation);
            }
        } else if (clickPosition == ClickPosition.USER_WORK) {
            UserWork userWork = lastUserWork;
            if (userWork != null) {
                // A work counts as painting when its finished flag is non-zero.
                track(context, "interstitial_impression", appendProperties(assembleUserWorkProperties(userWork, userWork.getIsFinished() != 0), "ad_int_location", interstitialLocation));
            } else {
                track(context, "interstitial_impression", "ad_int_location", interstitialLocation);
            }
        }
    }



    public static void trackInterstitialRequest(Context context) {
        track(context, "interstitial_request");
    }

    public static void trackInterstitialFailed(Context context, String reason) {
        track(context, "interstitial_rq_failed", "ad_failed_why", reason);
    }

    public static void trackInterstitialSuccess(Context context) {
        track(context, "interstitial_rq_success");
    }

    public static void trackInterstitialTrigger(Context context, String location) {
        // Stored first, so a later impression reports this location even when clickPosition is
        // null and no trigger event is sent here.
        interstitialLocation = location;
        if (clickPosition == ClickPosition.TEMPLATE) {
            ImgInfo imgInfo = lastImgInfo;
            if (imgInfo != null) {
                track(context, "interstitial_trigger", appendProperties(assemblePicProperties(imgInfo), "ad_int_location", location));
            } else {
                track(context, "interstitial_trigger", "ad_int_location", location);
            }
        } else if (clickPosition == ClickPosition.USER_WORK) {
            UserWork userWork = lastUserWork;
            if (userWork != null) {
                track(context, "interstitial_trigger", appendProperties(assembleUserWorkProperties(userWork, userWork.getIsFinished() != 0), "ad_int_location", location));
            } else {
                track(context, "interstitial_trigger", "ad_int_location", location);
            }
        }
    }

    /**
     * 按广告类型累加 ecpm，并记录 {"bemcp" / "iemcp" / "remcp" / "semcp" / "demcp", "allemcp"}
     *
     * @param adType 广告位
     * @param ecpm   价格
     */
    private static void accumulateEcpm(String adType, float ecpm) {
        // A null type is treated as empty and ends up in the default branch.
        if (adType == null) {
            adType = "";
        }
        JSONObject accecpm = new JSONObject();
        try {
            // Matching is case-insensitive and each ad kind has two accepted spellings. Reward and
            // interstitial values also feed the one-shot single-value threshold checks.
            switch (adType.toLowerCase()) {
                case "reward":
                case "rewardvideo": {
                    MmkvStore.setRewardEcpmCount(MmkvStore.getRewardEcpmCount() + ecpm);
                    accecpm.put("remcp", ecpm);
                    checkRewardEcpm(ecpm);
                }
                break;
                case "inter":
                case "interstitial": {
                    MmkvStore.setInterEcpmCount(MmkvStore.getInterEcpmCount() + ecpm);
                    accecpm.put("iemcp", ecpm);
                    checkInterstitialEcpm(ecpm);
                }
                break;
                case "banner": {
                    MmkvStore.setBannerEcpmCount(MmkvStore.getBannerEcpmCount() + ecpm);
                    accecpm.put("bemcp", ecpm);
                }
                break;
                case "splash": {
                    MmkvStore.setSplashEcpmCount(MmkvStore.getSplashEcpmCount() + ecpm);
                    accecpm.put("semcp", ecpm);
                }
                break;
                default: {
                    accecpm.put("demcp", ecpm);
                }
            }
            // The JSON object is only written to the log; the stored totals above are the lasting
            // effect.
            accecpm.put("allemcp", ecpm);
            LogUtil.logWithTag("ecpm=", accecpm.toString());
        } catch (Exception ignored) {

        }

    }

    /**
     * Sets the flag once when a single interstitial value is strictly above the configured
     * threshold; unlike checkNumAndEcpm, this compares one report, not the running total.
     */
    private static void checkInterstitialEcpm(float ecpm) {
        if (MmkvStore.getCpecmpkey()){
            return;
        }
        if (ecpm > MmkvStore.getAdjustInterstitialEcpm()) {
            MmkvStore.setCpecmpkey(true);
        }
    }

    private static void checkRewardEcpm(float ecpm) {
        if (MmkvStore.getJlecmpkey()) {
            return;
        }
        if (ecpm > MmkvStore.getAdjustRewardEcpm()) {
            MmkvStore.setJlecmpkey(true);
        }
    }

    /**
     * Evaluates num1 operator num2 for an operator string from the rule list. "=" is exact float
     * equality, and an unknown operator logs a message and counts as false.
     */
    private static boolean compareByOperator(String operator, float num1, float num2) {
        boolean result;
        switch (operator) {
            case ">=":
                result = num1 >= num2;
                break;
            case ">":
                result = num1 > num2;
                break;
            case "=":
                result = num1 == num2;
                break;
            case "<":
                result = num1 < num2;
                break;
            case "<=":
                result = num1 <= num2;
                break;
            default:
                result = false;
                LogUtil.logInfo("[KeyEvents]:出现未知运算符，请检查配表");
        }
        return result;
    }

    /**
     * Runs only for a flagged new user, only until the full rule set has passed once, only with a
     * stored rule list, and only within 8 hours (28,800,000 ms) of install.
     */
    public static void trackKeyEvents() {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        if (MmkvStore.getPackageKeyEvent()) {
            return;
        }
        String keyEventRule = MmkvStore.getKeyEventRule();
        if (TextUtils.isEmpty(keyEventRule)) {
            return;
        }
        if (System.currentTimeMillis() - MmkvStats.getUserInstallTime() >= 1000 * 60 * 60 * 8) {
            return;
        }
        try {
            List<KeyEventBean> list = new ArrayList<>();
            HashMap<String, KeyEventBean> eventMap = new HashMap<>();
            // Each rule entry must have eventname, eventoperators and eventnum strings; a missing
            // key throws and the catch at the end ends the run with nothing sent.
            JSONArray jsonArray = new JSONArray(keyEventRule);
            int size = jsonArray.length();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String eventName = jsonObject.getString("eventname");
                String eventOperators = jsonObject.getString("eventoperators");
                String eventNum = jsonObject.getString("eventnum");
                KeyEventBean bean = new KeyEventBean(eventName, eventOperators, eventNum);

                float num1 = 0;

                // Each supported event name selects a stored counter as the measured value. An
                // unknown name returns at once, so no event is sent for any rule.
                switch (eventName) {
                    case "click_reward_num":
                        num1 = MmkvStats.getRewardClickCount();
                        break;
                    case "reward_num":
                        num1 = MmkvStats.getRewardWatchedCount();
                        break;
                    case "reward_ecpm":
                        num1 = MmkvStore.getRewardEcpmCount();
                        break;
                    case "click_inter_num":
                        num1 = MmkvStats.getCpClickCount();
                        break;
                    case "inter_num":
                        num1 = MmkvStats.getCpWatchedCount();
                        break;
                    case "inter_ecpm":
                        num1 = MmkvStore.getInterEcpmCount();
                        break;
                    case "pic_complete":
                        num1 = MmkvStats.getTemplateFinishedCount();
                        break;
                    case "ltv0": {
                        float totalEcpm = MmkvStore.getTotalEcpm();
                        // Derived from the summed eCPM with the same formula as the log line in
                        // trackEcpmEvent; a total of 12.5 gives 7.95.
                        num1 = (totalEcpm / 1000) * 6.36f * 100;
                    }
                    break;
                    default: {
                        LogUtil.logInfo("[KeyEvents]:出现未知事件名，请检查配表");
                        return;
                    }
                }
                // The measured value is stored on the bean before comparison.
                bean.setEventNum(String.valueOf(num1));
                boolean result = compareByOperator(eventOperators, num1, Float.parseFloat(eventNum));
                if (result) {
                    list.add(bean);
                }

                // The map is keyed by event name, so a repeated name keeps only its last rule,
                // while list and size still count every entry.
                eventMap.put(eventName, bean);
                LogUtil.logWithTag("KeyEvents", "[KeyEvents]：事件名：" + eventName + "  运算符：" + eventOperators + "  num1：" + num1
                        + "  num2：" + eventNum + "  返回值：" + result);
            }
            // True only when every rule passed. Setting the package flag first makes the early
            // check at the top stop all later runs.
            if (list.size() >= size) {
                MmkvStore.setPackageKeyEvent(true);
                LogUtil.logWithTag("KeyEvents", "[KeyEvents]:keyEvents事件打点成功");
                track(AppUtils.getApplication(), "KeyEventTrigger", "event_id", MmkvStore.getKeyEventId());
                for (int i = 0; i < list.size(); i++) {
                    KeyEventBean bean = list.get(i);
                    track(AppUtils.getApplication(), "BaseEventTrigger", "event_name", bean.eventname,
                            "event_operators", bean.eventoperators, "event_num", bean.tempNum);
                }
            } else {
                // If the interstitial or reward count has already gone past its configured number,
                // the run ends without events. Example: rules reward_num >= 3 and inter_ecpm >=
                // 50, with 4 rewards watched and an eCPM total of 20: one rule fails, 4 is above
                // 3, and nothing is sent.
                if (eventMap.containsKey("inter_num")) {
                    KeyEventBean bean = eventMap.get("inter_num");
                    if (bean != null) {
                        // The configured number is parsed as an integer here; a value that does
                        // not parse throws, and the catch discards the run.
                        boolean t3 = MmkvStats.getCpWatchedCount() > Integer.parseInt(bean.eventnum);
                        if (t3) {
                            return;
                        }
                    }
                }
                if (eventMap.containsKey("reward_num")) {
                    KeyEventBean bean = eventMap.get("reward_num");
                    if (bean != null) {
                        boolean t3 = MmkvStats.getRewardWatchedCount() > Integer.parseInt(bean.eventnum);
                        if (t3) {
                            return;
                        }
                    }
                }
                // Otherwise every rule in the map is reported, whether it passed or not, and the
                // package flag stays unset so the rules are checked again next time.
                Collection<KeyEventBean> values = eventMap.values();
                for (KeyEventBean bean : values) {
                    track(AppUtils.getApplication(), "BaseEventTrigger", "event_name", bean.eventname,
                            "event_operators", bean.eventoperators, "event_num", bean.tempNum);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Accepts a raw JSON revenue report and parses it only if the text contains "adtype". Reports
     * with an empty type, or with the fixed type string in the check, are ignored.
     */
    public static void trackEcpm(String ecpm) {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        if (ecpm.contains("adtype")) {
            EcpmBean ecpmBean = new Gson().fromJson(ecpm, EcpmBean.class);
            if (!TextUtils.isEmpty(ecpmBean.adtype) && !"未知".equals(ecpmBean.adtype)) {
                trackEcpmEvent(ecpmBean);
            }
        }
    }

    /**
     * Only writes a log line for reward counts 2 to 5; any other level does nothing.
     */
    public static void trackRewardHotCloud(int level) {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        switch (level) {
            case 2:
                LogUtil.logWithTag("keyEvent=", "热云激励2次打点_Reward_2");
                break;
            case 3:
                LogUtil.logWithTag("keyEvent=", "热云激励3次打点_Reward_3");
                break;
            case 4:
                LogUtil.logWithTag("keyEvent=", "热云激励4次打点_Reward_4");
                break;
            case 5:
                LogUtil.logWithTag("keyEvent=", "热云激励5次打点_Reward_5");
                break;
            default:
                break;
        }
    }

    /**
     * Logs only for interstitial counts 3, 5, 7 and 9.
     */
    public static void trackInterstitialHotCloud(int level) {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        switch (level) {
            case 3:
                LogUtil.logWithTag("keyEvent=", "热云插屏3次打点_Interstitial_3");
                break;
            case 5:
                LogUtil.logWithTag("keyEvent=", "热云插屏5次打点_Interstitial_5");
                break;
            case 7:
                LogUtil.logWithTag("keyEvent=", "热云插屏7次打点_Interstitial_7");
                break;
            case 9:
                LogUtil.logWithTag("keyEvent=", "热云插屏9次打点_Interstitial_9");
                break;
            default:
                break;
        }
    }

    /**
     * Logs only for finished-template counts 3, 5 and 8.
     */
    public static void trackFinishTemplate(int level) {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        switch (level) {
            case 3:
                LogUtil.logWithTag("keyEvent=", "完成模板_FinishTemplate_3");
                break;
            case 5:
                LogUtil.logWithTag("keyEvent=", "完成模板_FinishTemplate_5");
                break;
            case 8:
                LogUtil.logWithTag("keyEvent=", "完成模板_FinishTemplate_8");
                break;
            default:
                break;
        }
    }

    /**
     * A stored install time of 0 means it is unknown, and nothing happens.
     */
    public static void trackRetention() {
        if (!MmkvStore.getNewUserKeyEvent()) {
            return;
        }
        long time = AdjustRetainPrefs.getUserInstallMillis();
        if (time == 0) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long currentTimeMillis = System.currentTimeMillis();
        String currentTime = sdf.format(currentTimeMillis);
        int day;

        // The date check skips install day. The day count is whole 24-hour periods, not calendar
        // days: installed at 10:00 and checked three days later at 11:00 is 73 hours, so day is 3,
        // but at 09:00 it is 71 hours, so day is 2.
        if (!sdf.format(time).equalsIgnoreCase(currentTime)) {
            day = (int) ((currentTimeMillis - time) / (1000 * 60 * 60 * 24));
            if (day == 3) {
                // Each milestone has its own flag, so it is logged at most once however often this
                // runs.
                if (!MmkvStore.getLiuCunThirdDay()) {
                    MmkvStore.setLiuCunThirdDay(true);
                    LogUtil.logWithTag("keyEvent=", "三日留存热云打点_liucun_3");
                }
            } else if (day == 7) {
                if (!MmkvStore.getLiuCunSevenDay()) {
                    MmkvStore.setLiuCunSevenDay(true);
                    LogUtil.logWithTag("keyEvent=", "七日留存热云打点_liucun_7");
                }
            }
        }
    }

    /**
     * A null picture sends nothing.
     */
    public static void trackVoiceButtonClick(Context context, ImgInfo imgInfo, int id, String location) {
        if (imgInfo != null) {
            track(context, "voiceBtn_click", "pic_id", imgInfo.getName(), "voice_id", id, "location", location);
        }
    }

    public static void trackCommunityPaint(Context context, ImgInfo imgInfo) {
        // imgInfo must be non-null: its name is read while building the arguments, outside the try
        // in track.
        track(context, "CommunityDoPaint",
                "user", ServerConfig.getUid(), "mbid", imgInfo.getName(), "mbkinds", getPicCategory(imgInfo));
    }

    public static void trackWithTypeReason(Context context, String eventName, String type, String reason) {
        track(context, eventName, "type", type, "reason", reason);
    }

    public static String getPicCategory(ImgInfo imgInfo) {
        String category = imgInfo.getCategory();
        if (TextUtils.isEmpty(category)) {
            category = "";
        }
        return category;
    }

    private static String getPicNewFlag(ImgInfo imgInfo) {
        // Only the value 1 counts as new; any other value reports "no".
        return imgInfo.getIsNew() == 1? "yes" : "no";
    }


    private static String getPicLockType(ImgInfo imgInfo) {
        // Sale types without a branch here report "free", the same as free pictures.
        String lockType = "free";

        if (imgInfo.getSaleType() == SaleType.FREE) {
            lockType = "free";
        } else if (imgInfo.getSaleType() == SaleType.REWARD || imgInfo.getSaleType() == SaleType.REWARD_SECONDARY) {
            lockType = "reward";
        } else if (imgInfo.getSaleType() == SaleType.SHARE) {
            lockType = "share";
        } else if (imgInfo.getSaleType() == SaleType.THEME_PURCHASE) {
            lockType = "theme_purchase";
        }
        return lockType;
    }

    private static String getUserWorkCategory(UserWork userWork) {
        return "";
    }

    /**
     * Reports a finished activity painting straight to the SDK page event. Any exception,
     * including a missing SDK instance, is discarded.
     */
    public static void trackActivityComplete(int paintTime, String activity) {
        try {
            String activityType = "";
            String source = activity;
            // Only this activity name is reported as source "activity" with its name in
            // activity_type; any other name is passed through as the source itself.
            if ("activity_meizhouzuijia".equals(activity)) {
                source = "activity";
                activityType = "activity_meizhouzuijia";
            }
            JSONObject object = new JSONObject();
            object.put("paint_time", paintTime);
            object.put("source", source);
            if (!TextUtils.isEmpty(activityType)) {
                object.put("activity_type", activityType);
            }
            // Wrapped by hand into a one-element JSON array string, the same shape logEvent sends.
            String jsonArray = "[" + object.toString() + "]";
            QQSDKAnalytics.instance().logTaskEventWithPage("gameindex", "content", "complete", true, jsonArray);
        } catch (Exception e) {

        }
    }
}
