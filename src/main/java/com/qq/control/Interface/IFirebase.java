/*
 * Contract for analytics reporting: ad revenue with its platform, network, format and unit, named
 * events with optional params as one string, user properties, and purchase revenue.
 */
package com.qq.control.Interface;

/**
 * Firebase模块接口，QQSDKAttribution通过反射加载(com.qq.firebase.FireBaseManager)
 */
public interface IFirebase {
    void logAdsRevenue(double revenue, String platform, String networkName, String format, String adUnitId);

    void logFirebaseEvent(String eventName);

    void logFirebaseEvent(String eventName, String params);

    void logFirebaseProperty(String key, String value);

    void logPurchaseRevenue(double price, String currency, String productId, String transactionId);
}
