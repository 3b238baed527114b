package com.qq.tools.obtainconfig.configBean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.documentfile.Util_File;
import com.qq.tools.savedata.Util_CommPrefers;

/**
 * The SDK configuration read from assets/config.json. checkAds stores the chosen ads entry's app key
 * and ad unit ids in Util_CommPrefers, where InitManager and the ad managers read them.
 */
public class ConfigurationList {

    private static final String CONFIG_FILE = "config.json";

    private static JsonRootBean jsonRootBean = new JsonRootBean();

    public static JsonRootBean getJsonRootBean() {
        return jsonRootBean;
    }

    /**
     * A missing or unreadable file keeps the previous configuration.
     */
    public static void readConfigJsonAssets() {
        String json = Util_File.getJson(CONFIG_FILE, ToolsUtil.getApplication());
        try {
            JsonRootBean bean = new Gson().fromJson(json, JsonRootBean.class);
            if (bean != null) {
                jsonRootBean = bean;
            }
        } catch (Exception e) {
            Util_Loggers.LogE("readConfigJsonAssets error = " + e);
        }
    }

    /**
     * An entry needs its app key. The key goes under ADS_APP_KEY and every ad unit id under its
     * Util_CommPrefers key, so an id left out of the entry clears the one stored before.
     */
    public static boolean checkAds(AdsList ads) {
        if (ads == null || TextUtils.isEmpty(ads.getAppKey())) {
            return false;
        }
        Util_CommPrefers.setStringByKey("ADS_APP_KEY", ads.getAppKey().trim());
        Util_CommPrefers.setAdRewardId(ads.getRewardId());
        Util_CommPrefers.setAdRewardId1(ads.getRewardId1());
        Util_CommPrefers.setAdRewardId2(ads.getRewardId2());
        Util_CommPrefers.setAdRewardId3(ads.getRewardId3());
        Util_CommPrefers.setAdInterstitialId(ads.getInterstitialId());
        Util_CommPrefers.setAdInterstitialId1(ads.getInterstitialId1());
        Util_CommPrefers.setAdBannerId(ads.getBannerId());
        Util_CommPrefers.setAdSplashId(ads.getSplashId());
        Util_CommPrefers.setAdNativeId(ads.getNativeId());
        return true;
    }

    public static boolean checkAttribution(Attribution attribution) {
        return attribution != null && attribution.getList() != null;
    }

    /**
     * Analytics needs a project name and app id.
     */
    public static boolean checkEventTracking(Thinking thinking) {
        return thinking != null && !TextUtils.isEmpty(thinking.getAppName()) && !TextUtils.isEmpty(thinking.getAppId())
                && thinking.getUrl() != null;
    }
}
