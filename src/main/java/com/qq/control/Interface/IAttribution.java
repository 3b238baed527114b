/*
 * Declares attribution hooks: initialising with a developer key and result callback, starting on
 * an Activity, logging events, revenue, and reading an id and conversion data.
 */
package com.qq.control.Interface;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

public interface IAttribution {
    void initAttribution(@NonNull Context context, @NonNull String appsFlyerDevKey, initAttributionResult initAttributionResult);
    void startAttribution(@NonNull Activity activity); //非活动－》活动状态，如创建
    void logAppFlyerEvent(@NonNull String types);
    void logAppFlyerEvent(@NonNull String types,@NonNull String value);
    /**
     * Event overloads carry no value, one string, or a map.
     */
    void logAppFlyerEvent(@NonNull String types,@NonNull Map<String, Object> value);

    void setAFActiveEvent(String types);

    String getAfId();

    void logPurchaseRevenue(double value, String ad, String cur, String id);

    void logAdsRevenue(double value);


  String getAfConversionData();
}
