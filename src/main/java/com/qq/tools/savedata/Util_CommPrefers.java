/*
 * Stores and reads small app values in one private SharedPreferences file: analytics identifiers,
 * ad unit IDs, ad display counts, OAID details, install flags and dates, and cached data strings.
 * Most named accessors wrap the generic get and put methods, which reach the file through
 * getSharedPreferences. When that returns null, reads return the caller's default and writes are
 * dropped without error. Every write uses apply, so the in-memory value changes at once and the
 * disk write follows in the background. setParam, getParam and clear instead open the same file
 * through a Context passed in by the caller.
 */
package com.qq.tools.savedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qq.tools.ToolsUtil;

/**
 * 类介绍：轻松获得数据存储的方法
 */
public class  Util_CommPrefers {

    /**
     * Every accessor here, including the Context-based ones, uses this one file name. All keys
     * therefore share a single namespace, and clear wipes them all.
     */
    private static final String USER_PROPERTY_FILE = "Thinking_user_property";
    /**
     * The ad ID keys are public, so other code can also reach the same entries through
     * getStringByKey and setStringByKey.
     */
    public static final String AD_BANNER_ID = "AD_BANNER_ID";
    public static final String AD_INTERSTITIAL_ID = "AD_INTERSTITIAL_ID";
    public static final String AD_REWARD_ID = "AD_REWARD_ID";
    public static final String AD_NATIVE_ID = "AD_NATIVE_ID";

    public static final String AD_SPLASH_ID = "AD_SPLASH_ID";
    public static final String AD_REWARD_ID1 = "AD_REWARD_ID1";
    public static final String AD_REWARD_ID2 = "AD_REWARD_ID2";
    public static final String AD_REWARD_ID3 = "AD_REWARD_ID3";

    public static final String AD_INTERSTITIAL_ID1 = "AD_INTERSTITIAL_ID1";
    private static final String THINK_DISTINCTID = "think_distinctid";
    private static final String THINK_USER_ID = "think_user_id";

    private static final String SUB_CHANNEL_NAME = "sub_channel_name";



    /**
     * @desc:保存用户的自定义属性值
     */
    public static void saveUserProperty(String key, String value) {
        // The caller's key goes straight into the shared file. A custom property whose name equals
        // one of the key constants overwrites that entry.
        putString(key, value);
    }

    /**
     * @desc:获取用户的自定义属性值
     */
    public static String getUserProperty(String key) {
        return Util_CommPrefers.getString(key, "");
    }




    /**
     * @desc: 标记首次安装事件已处理
     */
    public static void saveFirstInstall(){
        // Writes false under the key that getFirstInstall reads with a default of true.
        // getFirstInstall therefore answers true until this runs and false afterwards, unless the
        // key is cleared or rewritten.
        putBoolean("THINK_EVENT_INSTALL_APP",false);
    }

    /**
     * 获取是否首次安装
     */
    public static  boolean getFirstInstall(){
        return Util_CommPrefers.getBoolean("THINK_EVENT_INSTALL_APP",true);
    }
    /**
     * @desc:保存 distinct id，为空时不保存
     */
    public static void setDistinctId(String distinctId) {
        // TextUtils.isEmpty is true for both null and "", so either one leaves any earlier stored
        // distinct ID in place.
        if (TextUtils.isEmpty(distinctId)) {
            return;
        }
        Util_CommPrefers.putString(THINK_DISTINCTID, distinctId);
    }

    /**
     * @desc:获取 distinct id
     */
    public static String getDistinctid() {
        return Util_CommPrefers.getString(THINK_DISTINCTID, "");
    }

    /**
     * @desc:保存用户 id
     */
    public static void setThinkUserId(String userId) {
        // There is no empty check here. "" is stored as is, and a null is passed to putString,
        // where SharedPreferences treats a null string as removing the key. getThinkUserId then
        // returns "".
        Util_CommPrefers.putString(THINK_USER_ID, userId);
    }

    /**
     * @desc:获取用户 id
     */
    public static String getThinkUserId() {
        return Util_CommPrefers.getString(THINK_USER_ID, "");
    }

    public static void setSubChannelName(String subChannelName) {
        Util_CommPrefers.putString(SUB_CHANNEL_NAME, subChannelName);
    }

    public static String getSubChannelName() {
        return Util_CommPrefers.getString(SUB_CHANNEL_NAME, "");
    }

    private static final String GPS_ADID_NETWORK = "KK_GPS_ADID_NETWORK";

    /**
     * @desc: 保存 Google 广告 ID，为空时不保存
     */
    public static void setGpsAdId(String gpsAdId) {
        // Uses the same empty check as setDistinctId, so passing null or "" never erases a stored
        // advertising ID.
        if (TextUtils.isEmpty(gpsAdId)) {
            return;
        }
        Util_CommPrefers.putString(GPS_ADID_NETWORK, gpsAdId);
    }

    /**
     * @desc: 获取 Google 广告 ID
     */
    public static String getGpsAdId() {
        return Util_CommPrefers.getString(GPS_ADID_NETWORK, "");
    }



    /**
     * @desc:设置用户的广告ID
     * @params:String bannerID 设置用户的广告ID
     * @return:none
     */
    public static void setAdBannerId(String bannerID) {
        putString(AD_BANNER_ID, bannerID);
    }

    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdBannerId() {
        return Util_CommPrefers.getString(AD_BANNER_ID, "");
    }

    /**
     * @desc:设置用户的广告ID
     * @params:String interstitialID 设置用户的广告ID
     * @return:none
     */
    public static void setAdInterstitialId(String interstitialId) {
        Util_CommPrefers.putString(AD_INTERSTITIAL_ID, interstitialId);
    }

    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdInterstitialId() {
        return Util_CommPrefers.getString(AD_INTERSTITIAL_ID, "");
    }

    /**
     * @desc:设置用户的备用插屏广告ID
     * @params:String interstitialID 设置用户的备用广告ID
     * @return:none
     */
    public static void setAdInterstitialId1(String interstitialId) {
        Util_CommPrefers.putString(AD_INTERSTITIAL_ID1, interstitialId);
    }

    /**
     * @desc:获取用户的备用插屏广告ID
     * @params:none
     * @return:String
     */
    public static String getAdInterstitialId1() {
        return Util_CommPrefers.getString(AD_INTERSTITIAL_ID1, "");
    }



    /**
     * @desc:设置 Banner 广告展示次数
     * @params:int bannerCount
     * @return:none
     */
    public static void setBannerCount(int bannerCount) {
        // The count setters overwrite the stored value rather than adding to it. To count one more
        // show, a caller reads with the matching getter, adds one and writes the result back.
        Util_CommPrefers.putInt("ad_count_banner", bannerCount);
    }

    /**
     * @desc:设置插屏广告展示次数
     * @params:int interstitialCount
     * @return:none
     */
    public static void setInterCount(int interstitialCount) {
        Util_CommPrefers.putInt("ad_count_inter", interstitialCount);
    }

    /**
     * 设置激励视频展示次数
     *
     * @param rewardCount
     */
    public static void setRewardCount(int rewardCount) {
        Util_CommPrefers.putInt("ad_count_reward", rewardCount);
    }

    /**
     * 设置开屏广告展示次数
     *
     * @param splashCount
     */
    public static void setSplashCount(int splashCount) {
        Util_CommPrefers.putInt("ad_count_splash", splashCount);
    }


    /**
     * @desc:获取用户的Banner次数
     * @params:none
     * @return:int
     */
    public static int getBannerCount() {
        // Returns 0 both when no count has been written and when the preferences are unreachable.
        return Util_CommPrefers.getInt("ad_count_banner", 0);
    }

    /**
     * @desc:获取用户的插屏次数
     * @params:none
     * @return:int
     */
    public static int getInterCount() {
        return Util_CommPrefers.getInt("ad_count_inter", 0);
    }

    /**
     * @desc:获取用户的激励视频展示次数
     * @params:none
     * @return:int
     */
    public static int getRewardCount() {
        return Util_CommPrefers.getInt("ad_count_reward", 0);
    }

    /**
     * @desc:获取用户的开屏广告次数
     * @params:none
     * @return:int
     */
    public static int getSplashCount() {
        return Util_CommPrefers.getInt("ad_count_splash", 0);
    }
    /**
     * @desc:设置用户的广告ID
     * @params:String rewardID 激励视频广告 ID
     * @return:none
     */
    public static void setAdRewardId(String rewardID) {
        Util_CommPrefers.putString(AD_REWARD_ID, rewardID);
    }

    /**
     * @desc:设置用户的广告ID
     * @params:String rewardID 激励视频广告 ID
     * @return:none
     */
    public static void setAdRewardId1(String rewardID) {
        // This setter calls getSharedPreferences directly, without the null check in putString, so
        // it requires the application to be available. Otherwise the call throws
        // NullPointerException.
        Util_CommPrefers.getSharedPreferences().edit().putString(AD_REWARD_ID1, rewardID).apply();
    }
    /**
     * @desc:设置用户的广告ID
     * @params:String rewardID 激励视频广告 ID
     * @return:none
     */
    public static void setAdRewardId2(String rewardID) {
        Util_CommPrefers.putString(AD_REWARD_ID2, rewardID);
    }
    /**
     * @desc:设置用户的广告ID
     * @params:String rewardID 激励视频广告 ID
     * @return:none
     */
    public static void setAdRewardId3(String rewardID) {
        Util_CommPrefers.putString(AD_REWARD_ID3, rewardID);
    }

    /**
     * @desc:设置用户的广告ID
     * @params:String rewardID 原生广告ID
     * @return:none
     */
    public static void setAdNativeId(String rewardID) {
        Util_CommPrefers.putString(AD_NATIVE_ID, rewardID);
    }


    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdNativeId() {
        return Util_CommPrefers.getString(AD_NATIVE_ID, "");
    }


    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdRewardId() {
        return Util_CommPrefers.getString(AD_REWARD_ID, "");
    }

    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdRewardId1() {
        // This getter also skips the null check in getString, so the same precondition as
        // setAdRewardId1 applies.
        return Util_CommPrefers.getSharedPreferences().getString(AD_REWARD_ID1, "");
    }
    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdRewardId2() {
        return Util_CommPrefers.getString(AD_REWARD_ID2, "");
    }
    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdRewardId3() {
        return Util_CommPrefers.getString(AD_REWARD_ID3, "");
    }

    /**
     * @desc:设置用户的广告ID
     * @params:String adSplashID 开屏广告id
     * @return:none
     */
    public static void setAdSplashId(String adSplashID) {
        Util_CommPrefers.putString(AD_SPLASH_ID, adSplashID);
    }

    /**
     * @desc:获取用户的ID
     * @params:none
     * @return:String
     */
    public static String getAdSplashId() {
        return Util_CommPrefers.getString(AD_SPLASH_ID, "");
    }


    /**
     * The OAID keys live in the same file as everything else, so clear removes them too.
     */
    private static final String DK_USER_OAID = "dk_user_oaid";
    private static final String DK_USER_OAID_ERROR = "dk_user_oaid_error";
    private static final String DK_OAID_ISLIMITED = "dk_oaid_isLimited";
    private static final String DK_OAID_FIRST_INSTALL_TIME = "dk_oaid_first_install_time";

    /**
     * @desc:获取oaid
     * @params:none
     * @return:String
     */
    public static String getUserOaId() {
        return Util_CommPrefers.getString(DK_USER_OAID, "");
    }

    /**
     * @desc: 设置oaid
     * @params: oaId 用户的oaid
     * @return:none
     */
    public static void setUserOaId(String oaId) {
        Util_CommPrefers.putString(DK_USER_OAID, oaId);
    }

    /**
     * @desc:获取OAID获取错误的原因
     * @params:none
     * @return:String
     */
    public static String getUserOaIdError() {
        return Util_CommPrefers.getString(DK_USER_OAID_ERROR, "");
    }

    /**
     * @desc:保存OAID获取错误的原因
     * @return:none
     */
    public static void setUserOaIdError(String oaId) {
        Util_CommPrefers.putString(DK_USER_OAID_ERROR, oaId);
    }

    /**
     * @desc:获取 OAID 是否受限
     * @params:none
     * @return:boolean
     */
    public static boolean getOaIdLimited() {
        return Util_CommPrefers.getBoolean(DK_OAID_ISLIMITED, false);
    }

    /**
     * @desc:保存 OAID 是否受限
     * @return:none
     */
    public static void setOaIdLimited(boolean isLimited) {
        Util_CommPrefers.putBoolean(DK_OAID_ISLIMITED, isLimited);
    }

    /**
     * @desc:保存 OAID 相关的首次安装时间
     * @return:none
     */
    public static void setOaIdFirstInstallTime(long aFirstInstallTime) {
        // The primitive long autoboxes to the Long that putLong expects.
        Util_CommPrefers.putLong(DK_OAID_FIRST_INSTALL_TIME, aFirstInstallTime);
    }

    /**
     * @desc:获取 OAID 相关的首次安装时间
     * @params:none
     * @return:long
     */
    public static long getOaIdFirstInstallTime() {
        // Passes 0L as the default, so a result of 0 means no time has been saved.
        return Util_CommPrefers.getLong(DK_OAID_FIRST_INSTALL_TIME, 0L);
    }


    /**
     * 读取字符串配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue) {
        // A missing key and an unavailable application both return defValue, so the result alone
        // cannot tell the two cases apart.
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 读取长整型配置
     *
     * @param key
     * @return
     */
    public static Long getLong(String key, Long defValue) {
        // defValue is a Long that is unboxed for SharedPreferences.getLong, so it must not be
        // null. The long result is boxed again on return.
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 按 key 读取字符串配置
     *
     * @param key
     * @return
     */
    public static String getStringByKey(String key) {
        return Util_CommPrefers.getString(key, "");
    }

    /**
     * 读取整型配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static int getInt(String key, int defValue) {
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 读取布尔配置
     *
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(String key, boolean defValue) {
        if (getSharedPreferences() != null) {
            return getSharedPreferences().getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * 设置用户的配置参数
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        // With no application available, the value is silently not saved. apply returns no result
        // to check either way.
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * 设置用户的配置参数
     *
     * @param key
     * @param value
     */
    public static void putLong(String key, Long value) {
        // value is unboxed for Editor.putLong, so a null Long throws NullPointerException rather
        // than removing the key.
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putLong(key, value).apply();
        }
    }

    /**
     * 设置用户的配置参数
     *
     * @param key
     * @param value
     */
    public static void setStringByKey(String key, String value) {
        Util_CommPrefers.putString(key, value);
    }

    /**
     * 设置用户的配置参数
     *
     * @param key
     * @param value
     */
    public static void putInt(String key, int value) {
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putInt(key, value).apply();
        }
    }

    /**
     * 设置用户的配置参数
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value) {
        if (getSharedPreferences() != null) {
            getSharedPreferences().edit().putBoolean(key, value).apply();
        }
    }


    /**
     * 清理数据
     *
     * @param context
     */
    public static void clear(Context context) {

        // Uses the caller's Context rather than ToolsUtil, so it works even when
        // getSharedPreferences would return null. It empties every key in the file, including ad
        // IDs, counts and install flags, so getFirstInstall reads true again afterwards.
        context.getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Looks up the application on every call rather than keeping the SharedPreferences object. It
     * returns null whenever ToolsUtil.getApplication() does, which is the case every null check in
     * the accessors handles.
     */
    public static SharedPreferences getSharedPreferences() {
        if (ToolsUtil.getApplication() == null) {
            return null;
        } else {
            return ToolsUtil.getApplication().getApplicationContext().getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE);
        }
    }

    /**
     * Writes only true, so getConversiondataSuccess gives false until this has run, and again
     * after clear.
     */
    public static void saveConversiondataSuccess() {
        Util_CommPrefers.putBoolean("CONVERSIONDATA_SUCCESS", true);
    }

    public static boolean getConversiondataSuccess() {
        return Util_CommPrefers.getBoolean("CONVERSIONDATA_SUCCESS", false);
    }

    /**
     * Writes only when the preferences are reachable. Otherwise the status is dropped and
     * getAfDataStatus keeps returning false.
     */
    public static void saveAfDataStatus(boolean b) {
        if (getSharedPreferences() != null) {
            Util_CommPrefers.putBoolean("af_conversion_data_status", b);
        }
    }

    public static boolean getAfDataStatus() {
        if (getSharedPreferences() != null) {
            return Util_CommPrefers.getBoolean("af_conversion_data_status", false);
        }else {
            return false;
        }
    }

    /**
     * Stores the time under a caller-chosen key and is read back by getFirstInstallDate(String).
     * saveFirstInstallDate instead uses the fixed key "af_first_install_date", read by the
     * no-argument getFirstInstallDate.
     */
    public static void setFirstInstallDate(String fileKey, long installTime) {
        Util_CommPrefers.putLong(fileKey, installTime);
    }

    public static long getFirstInstallDate(String fileKey) {
        // The 0l literal autoboxes to Long for getLong, and the Long result unboxes to the long
        // return type. A result of 0 means nothing is stored.
        return Util_CommPrefers.getLong(fileKey, 0l);
    }

    public static void saveFirstInstallDate(long installTime) {
        if (getSharedPreferences() != null) {
            Util_CommPrefers.putLong("af_first_install_date", installTime);
        }
    }

    public static long getFirstInstallDate() {
        if (getSharedPreferences() != null) {
            // Reads the fixed key directly. The int 0 default widens to long.
            return Util_CommPrefers.getSharedPreferences().getLong("af_first_install_date", 0);
        }else {
            return 0;
        }
    }
    /**
     * object must not be null, because its runtime class chooses the editor method. For example,
     * setParam(ctx, "k", 5) boxes 5 to Integer, whose simple name "Integer" selects putInt. Any
     * type other than String, Integer, Boolean, Float or Long matches no case, so apply commits an
     * empty edit and nothing is stored.
     */
    public static void setParam(Context context, String key, Object object) {

        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences
                = context.getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (type) {

            case "String":

                editor.putString(key, (String) object);

                break;

            case "Integer":

                editor.putInt(key, (Integer) object);

                break;

            case "Boolean":

                editor.putBoolean(key, (Boolean) object);

                break;

            case "Float":

                editor.putFloat(key, (Float) object);

                break;

            case "Long":

                editor.putLong(key, (Long) object);

                break;

        }

        editor.apply();

    }

    /**
     * Chooses the getter from defaultObject's runtime class, so defaultObject must not be null and
     * should match the stored type. For example, getParam(ctx, "k", 0L) reads a long and returns
     * it boxed as a Long.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {

        String type = defaultObject.getClass().getSimpleName();

        try {
            SharedPreferences sharedPreferences
                    = context.getSharedPreferences(USER_PROPERTY_FILE, Context.MODE_PRIVATE);

            switch (type) {

                case "String":

                    return sharedPreferences.getString(key, (String) defaultObject);

                case "Integer":

                    return sharedPreferences.getInt(key, (Integer) defaultObject);

                case "Boolean":

                    return sharedPreferences.getBoolean(key, (Boolean) defaultObject);

                case "Float":

                    return sharedPreferences.getFloat(key, (Float) defaultObject);

                case "Long":

                    return sharedPreferences.getLong(key, (Long) defaultObject);

            }
        }catch (Exception e){

            // An exception while reading, such as the stored type differing from defaultObject's
            // type, returns defaultObject.
            return defaultObject;
        }
        // Reached only when defaultObject's type matches none of the five cases. The result is
        // then a Float zero, not defaultObject.
        return 0f;
    }

    /**
     * The cached strings are stored and returned as given. An empty result means nothing has been
     * cached or the preferences were unreachable.
     */
    public static String getAbNetworkData() {
        return getString("ab_cache_network_data", "");
    }

    public static void saveAbNetworkData(String networkData) {
        putString("ab_cache_network_data", networkData);
    }

    public static String getAbPicData() {
        return getString("ab_cache_pic_data", "");
    }
    public static void saveAbPicData(String picData) {
        putString("ab_cache_pic_data", picData);
    }

}
