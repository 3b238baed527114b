/*
 * Reads the build's distribution channel from the CHANNEL meta-data entry of the app manifest and
 * answers questions about it: whether it equals one of several fixed channel names, whether it is
 * restricted, and which app-store package belongs to it. A static insertion-ordered map links five
 * channel keys to store package names. The store lookups and installed-store searches walk this
 * map, or split a comma list of keys and look each one up in it. For three channels the
 * restriction is lifted by flags kept in PaintPrefs.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Set;

public class ChannelUtils {

    /**
     * Insertion order matters: getInstalledMarket returns the first installed store in the order
     * the entries are put below.
     */
    private static LinkedHashMap<String, String> channelMarkets = new LinkedHashMap<>();
    public static final boolean ENABLED = true;

    static {
        channelMarkets.put("vivo", "com.bbk.appstore"); // vivo
        channelMarkets.put("yingyongbao", "com.tencent.android.qqdownloader"); // 腾讯应用宝
        channelMarkets.put("oppo", "com.oppo.market"); // oppo
        channelMarkets.put("huawei", "com.huawei.appmarket"); // 华为
        channelMarkets.put("xiaomi", "com.xiaomi.market"); // 小米
    }

    public static boolean isToufang(Context context) {
        return "toufang".equalsIgnoreCase(ChannelUtils.getChannel(context));
    }

    public static boolean isHuawei(Context context) {
        return "huawei".equalsIgnoreCase(ChannelUtils.getChannel(context));
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    /**
     * Accepts one channel key or a comma-separated list such as "k1,k2" and is true when the store
     * package of any listed key is installed. Keys are not trimmed, so a space after a comma
     * becomes part of the key. An unknown key maps to an empty package name, which is still passed
     * to AppUtils.isAppInstalled.
     */
    public static boolean isMarketInstalled(Context context, String input){
        if(!TextUtils.isEmpty(input)){
            if(input.contains(",")){
                String[] all = input.split(",");
                for (String a: all){
                    String value = getMarketPackageFor(a);
                    if(AppUtils.isAppInstalled(context, value)){
                        return true;
                    }
                }
            }else{
                String value = getMarketPackageFor(input);
                return AppUtils.isAppInstalled(context, value);
            }
        }

        return false;
    }

    public static boolean isSanxing(Context context) {
        return "sanxing".equalsIgnoreCase(ChannelUtils.getChannel(context));
    }

    public static boolean isVivo(Context context) {
        return "vivo".equalsIgnoreCase(getChannel(context));
    }

    public static boolean isDouyin(Context context) {
        return "douyin".equalsIgnoreCase(getChannel(context));
    }

    /**
     * True for any channel other than the three short-video channel names, including an empty or
     * null channel.
     */
    public static boolean isNotShortVideoChannel(Context context){
        String channel = ChannelUtils.getChannel(context);
        return !"douyin".equalsIgnoreCase(channel) && !"kuaishou".equalsIgnoreCase(channel) && !"qudao_233".equalsIgnoreCase(channel);
    }

    /**
     * Only three channels can be restricted, and each stays restricted until its PaintPrefs flag
     * reads true; every other channel is unrestricted.
     */
    public static boolean isRestrictedChannel(Context context) {
        // 渠道包是否需要开启限制 , true-限制 false-不限制
        String channel = ChannelUtils.getChannel(context);
        if ("huawei".equalsIgnoreCase(channel)) {
            return !checkHuaweiFlag(context);
        } else if ("sanxing".equalsIgnoreCase(channel)) {
            return !checkSanxingFlag(context);
        } else if ("vivo".equalsIgnoreCase(channel)) {
            return !checkVivoFlag(context);
        } else {
            return false;
        }
    }

    public static boolean isToufangChannel(Context context) {
        return "toufang".equalsIgnoreCase(ChannelUtils.getChannel(context));
    }

    /**
     * Returns "" for a null context or when the lookup throws. If meta-data exists but has no
     * CHANNEL string, Bundle.getString yields null, so callers may receive null. The
     * equalsIgnoreCase checks above tolerate null because they are called on the literal.
     */
    public static String getChannel(Context context) {
        if (context == null) return "";
        String channel = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                Bundle metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (metaData != null) {
                    channel = metaData.getString("CHANNEL");
                }
            }
        } catch (Exception e) {
        }
        return channel;
    }

    /**
     * Ignores the app's own channel and returns the first store package from the map that is
     * installed, or "" when none is.
     */
    public static String getInstalledMarket(Context context) {
        Set<String> set = channelMarkets.keySet();
        for (String key : set) {
            if (channelMarkets.containsKey(key)) {
                String pkg = channelMarkets.get(key);
                if(!TextUtils.isEmpty(pkg) && AppUtils.isAppInstalled(context, pkg)){
                    return pkg;
                }
            }
        }
        return "";
    }

    /**
     * Splits its input the same way as isMarketInstalled, but returns the matched package name
     * instead of a boolean, or "" when nothing matches.
     */
    public static String findInstalledMarket(Context context, String input) {

        if(!TextUtils.isEmpty(input)){
            if(input.contains(",")){
                String[] all = input.split(",");
                for (String a: all){
                    String value = getMarketPackageFor(a);
                    if(AppUtils.isAppInstalled(context, value)){
                        return value;
                    }
                }
            }else{
                String value = getMarketPackageFor(input);
                if(AppUtils.isAppInstalled(context, value)){
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Channel keys are matched case-sensitively here, unlike in the equalsIgnoreCase checks above;
     * a null channel finds no entry and yields "".
     */
    public static String getMarketPackage(Context context) {
        String channel = getChannel(context);
        if (channelMarkets.containsKey(channel)) {
            return channelMarkets.get(channel);
        }

        return "";
    }

    public static String getMarketPackageFor(String channel) {
        if (channelMarkets.containsKey(channel)) {
            return channelMarkets.get(channel);
        }

        return "";
    }

    /**
     * Gives the same result as getMarketPackage.
     */
    public static String getChannelMarket(Context context) {
        String channel = getChannel(context);
        if (channelMarkets.containsKey(channel)) {
            return channelMarkets.get(channel);
        }

        return "";
    }

    /**
     * True only when the channel exactly matches one of the five map keys, including case.
     */
    public static boolean isMarketChannel(Context context) {
        String channel = getChannel(context);
        return channelMarkets.containsKey(channel);
    }

    public static boolean checkHuaweiFlag(Context context) {
        return PaintPrefs.getHuaweiFlag(context);
    }

    public static boolean checkSanxingFlag(Context context) {
        return PaintPrefs.getSanxingFlag(context);
    }

    public static boolean checkVivoFlag(Context context) {
        return PaintPrefs.getVivoFlag(context);
    }
}
