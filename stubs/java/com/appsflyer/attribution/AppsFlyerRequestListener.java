package com.appsflyer.attribution;

/**
 * Stand-in for the AppsFlyer SDK's start callbacks (see com.appsflyer.AppsFlyerLib).
 */
public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
