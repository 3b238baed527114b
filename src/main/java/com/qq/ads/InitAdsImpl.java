/*
 * Starts the WindMill mediation SDK and builds revenue records for shown ads. initAds derives
 * channel tags from the app's channel name, sometimes waiting three seconds for a sub-channel,
 * then runInit adds optional per-network app IDs and starts the SDK. setADNAppId must run before
 * initialization for those IDs to be applied. setInitResult must run first, because runInit
 * reports success through mInitResult.
 */
package com.qq.ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.control.adsmanager.IInitAd;
import com.qq.control.adsmanager.InitResult;
import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;
import com.qq.tools.obtainconfig.configBean.LtvBean;
import com.qq.tools.savedata.Util_CommPrefers;
import com.windmill.sdk.WMAdnInitConfig;
import com.windmill.sdk.WMNetworkConfig;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.models.AdInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InitAdsImpl implements IInitAd {
    private InitResult mInitResult;
    private String mTouTAppId, mGdtAppId, mKsAppId, mBaiduAppId;
    private boolean hasADN;

    /**
     * Fills an LtvBean for "sigmob" in CNY; with a null adInfo only the ad type and scene are set.
     * The SDK's eCPM string is divided by 100, passed through Util_Time.div to give eCPM, and
     * revenue is that eCPM divided by 1000. For example "1500" gives dkEcpm 15.0. A non-numeric
     * eCPM string makes parseDouble throw NumberFormatException.
     */
    public static LtvBean onAssembleData(AdInfo adInfo, String adtType, String scenes) {
        LtvBean ltvBean = new LtvBean("sigmob", adtType, "CNY");
        ltvBean.setScene(scenes);
        if(adInfo != null) {
            int mediationId = adInfo.getNetworkId();
            String networkName = ToolsUtil.getNetworkNameFromId(mediationId);
            String adUnitId = adInfo.getNetworkPlacementId();
            // Network ID 22 is the one runInit pairs with mTouTAppId; for it, the unit ID comes
            // from the network options instead of the placement ID.
            if (mediationId == 22) {
                adUnitId = ToolsUtil.getCsjAdUnitId(adInfo.getNetWorkOptions());
            }
            double dkEcpm = BigDecimal.valueOf(Double.parseDouble(adInfo.geteCPM())).doubleValue() / 100;
            double eCPM = Util_Time.div(dkEcpm);
            double revenue = eCPM / 1000;

            ltvBean.setPlacementId(adInfo.getPlacementId());
            ltvBean.setAdUnitId(adUnitId);
            ltvBean.setAbFlag(ToolsUtil.getAbFlag(adInfo.getAbFlag()));
            ltvBean.setNetworkName(networkName);
            ltvBean.setEcpm(eCPM);
            ltvBean.setDkECpm(dkEcpm);
            ltvBean.setRevenue(revenue);
            // The header-bidding flag is recorded only for "reward" ads.
            if(adtType.equals("reward")) {
                ltvBean.setIsBid(adInfo.isHeaderBidding()?"1":"0");
            }

            Util_Loggers.LogE(adtType+"广告价值 " + "networkName = " + networkName + "adUnitId  = " + adUnitId
                    + "ecpm = " + eCPM+ " revenue = " + revenue);
        }
        return ltvBean;
    }

    @Override
    public void initAds(Activity mContext, String appId) {
        // 聚合初始化
        WindMillAd windMillAd = WindMillAd.sharedAds();
        String channelName = ToolsUtil.getChannelName();
        if (!TextUtils.isEmpty(channelName)) {
            Util_Loggers.LogE("channelName不为空");
            final Map<String, String> customMap = new HashMap<>();
            customMap.put("channel", channelName);

            // This is a substring match, so any channel name containing one of these four strings
            // goes down the sub-channel path.
            if(channelName.contains("huawei") || channelName.contains("xiaomi") || channelName.contains("vivo") || channelName.contains("oppo")) {
                Util_Loggers.LogE("在huawei小米vivo oppo渠道下");
                final String subChannelName = Util_CommPrefers.getSubChannelName();
                if(!TextUtils.isEmpty(subChannelName)) {
                    Util_Loggers.LogE("subChannelName======不为空"+subChannelName);
                    // Lower-casing with Locale.ROOT keeps the tag independent of the device
                    // language.
                    customMap.put("sub_channel", subChannelName.toLowerCase(Locale.ROOT));
                    windMillAd.initCustomMap(customMap);
                    runInit(mContext, appId, windMillAd);
                } else{
                    Util_Loggers.LogE("subChannelName======为空");
                    // With no sub-channel yet, it retries once after 3000 ms on a Handler bound to
                    // the calling thread's looper and falls back to "organic". The SDK is not
                    // started before that retry.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String subWait = Util_CommPrefers.getSubChannelName();
                            if(TextUtils.isEmpty(subWait)) {
                                Util_Loggers.LogE("3s后subWait还是为空，给默认值organic");
                                subWait = "organic";
                            }
                            Util_Loggers.LogE("SUB_CHANNEL_NAME======"+subWait);
                            customMap.put("sub_channel", subWait.toLowerCase(Locale.ROOT));
                            windMillAd.initCustomMap(customMap);
                            runInit(mContext, appId, windMillAd);
                        }
                    }, 3000);
                }

            } else {
                Util_Loggers.LogE("不在huawei小米vivo oppo渠道下");
                windMillAd.initCustomMap(customMap);
                runInit(mContext, appId, windMillAd);
            }
        } else {
            Util_Loggers.LogE("chanelName为空，直接初始化广告");
            // With no channel, no custom map is passed to the SDK.
            runInit(mContext, appId, windMillAd);
        }

    }

    private void runInit(Activity mContext, String appId, WindMillAd windMillAd) {
        // Per-network configs are added only after setADNAppId has run. IDs 16, 22, 19 and 21 are
        // paired with mGdtAppId, mTouTAppId, mKsAppId and mBaiduAppId.
        if (hasADN) {
            WMNetworkConfig adLoaderConfig = new WMNetworkConfig.Builder()
                    .addInitConfig(new WMAdnInitConfig(16, mGdtAppId))
                    .addInitConfig(new WMAdnInitConfig(22, mTouTAppId))
                    .addInitConfig(new WMAdnInitConfig(19, mKsAppId))
                    .addInitConfig(new WMAdnInitConfig(21, mBaiduAppId))
                    .build();
            windMillAd.setInitNetworkConfig(adLoaderConfig);
        }

    //初始化方法
        windMillAd.startWithAppId(mContext, appId);
        // Success is reported as soon as startWithAppId returns, without waiting on any SDK
        // callback.
        Util_Loggers.LogE("sigmob聚合初始化成功");
        mInitResult.initSuccess();

    }

    @Override
    public void setADNAppId(String touTiao, String gdt, String ks, String baiDu) {
        mTouTAppId = touTiao;
        mGdtAppId = gdt;
        mKsAppId = ks;
        mBaiduAppId = baiDu;
        // Tells runInit to add the per-network configs, whatever values the four IDs hold.
        hasADN = true;
        Util_Loggers.LogE(" GdtAppId = " + mGdtAppId +" TouTAppId = "+ mTouTAppId + " KsAppId = " + mKsAppId + " BaiduAppId = "+ mBaiduAppId);
    }

    @Override
    public void setInitResult(InitResult initResult) {
        mInitResult = initResult;
    }




}
