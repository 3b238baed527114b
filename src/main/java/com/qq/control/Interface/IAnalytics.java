/*
 * Declares the analytics contract. It covers click, task, show, page-view, launch, subscription,
 * purchase, ad-location and ad-error logging, plus user properties, initThinkingData setup,
 * flushing, identifiers and app foreground/background notices. Most log methods pair a required
 * event or page name with an optional info string.
 */
package com.qq.control.Interface;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface IAnalytics {

    void logSplashLocation(@NonNull String page);

    void logClickEvent(@NonNull String eventName, @Nullable String page);

    /**
     * The WithPage variants make page and position required and keep info optional.
     */
    void logClickEventWithPage(@NonNull String eventName, @NonNull String page, @NonNull String position, @Nullable String info);

    void logTaskEvent(@NonNull String eventName, @Nullable String info);

    /**
     * state is a primitive boolean, so it always carries a value.
     */
    void logTaskEventWithPage(@NonNull String eventName, @NonNull String page, @NonNull String position, @NonNull boolean state, @Nullable String info);

    void logShowEvent(@NonNull String eventName, @Nullable String info);

    void logShowEventWithPage(@NonNull String eventName, @NonNull String page, @NonNull String position, @Nullable String info);

    void logPageViewBeginEvent(@NonNull String pageName, @Nullable String pageType);

    /**
     * Takes a position where logPageViewBeginEvent takes a page name.
     */
    void logPageViewBeginEventWithPage(@NonNull String position, @Nullable String pageType);

    void logPvBeginHomeEvent();

    /**
     * Counterpart of logPageViewBeginEvent with the same name and type pair.
     */
    void logPageViewEndEvent(@NonNull String pageName, @Nullable String pageType);

    void logPageViewEndEventWithPage(@NonNull String position, @Nullable String pageType);

    void logLaunchEventWithType(@NonNull String event, @NonNull String adType, @Nullable String info);

    /**
     * Revenue is a double, and the currency is a separate string.
     */
    void logClickSubscribe(String event, @NonNull String orderId, double revenue, @NonNull String currency, @NonNull String subId);

    void logPvBeginSubscribe(@NonNull String skuDetails, @NonNull String subId);

    /**
     * quantity is a String and isVip an int, so callers pass them in those forms.
     */
    void logSubscribeSuccess(@NonNull String skuDetails, @NonNull String subId, @NonNull double price, @NonNull double tax, @NonNull String currency, @NonNull String orderId, @NonNull String purchaseType, @NonNull String quantity, @NonNull String description, @NonNull String productName, @NonNull int isVip, @NonNull double realValue);

    void logInterLocation(@NonNull String position); // 插屏广告出现的位置

    void logRewardLocation(@NonNull String position); // 激励广告出现的位置

    /**
     * errorCode is an int, and description is the only unannotated argument.
     */
    void logErrorLocation(@NonNull String adType, @NonNull int errorCode, String description); // 广告错误的位置

    // 添加 / 设置用户属性
    void addUserProperty(@NonNull String key);

    /**
     * Accepts a JSONObject instead of a single key.
     */
    void addUserProperty(@NonNull JSONObject value);

    void setUserProperty(@NonNull String key, @NonNull boolean status);

    void setUserProperty(@NonNull JSONObject value, @NonNull boolean status);

    // 初始化依赖
    void initThinkingData(@NonNull Context context, @NonNull String url, @NonNull String trackUrl, @NonNull String appId);

    void setThinkingDataDebugLog();

    void onFlush();

    String getDistinctId();

    /**
     * Passes six tracker attribution fields together.
     */
    void updateTrackerNetwork(@NonNull String network, @NonNull String campaign, @NonNull String adGroup, @NonNull String creative, @NonNull String sourceType, @NonNull String accountId);

    void purchaseAppContent(@NonNull String contentName, @NonNull double tax, @NonNull String currency, @NonNull String orderId);

    void subscribeAppContent(@NonNull String contentName, @NonNull String subType, @NonNull double tax, @NonNull String currency, @NonNull String orderId);

    //返回首次安装已经的时间
    long getFirstInstallDate();

    //设置版本号
    void setSdkVersion(String version);

    //获取版本号
    String getSdkVersion();

    String getGAdId();

    String getOaId();

    /**
     * Setter paired with getOaId.
     */
    void setOaId(@NonNull String oaId);

    //非活动状态
    void applicationDidEnterBackground();

    //活动状态
    void applicationDidBecomeActive();

}
