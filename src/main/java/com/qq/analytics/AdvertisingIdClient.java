package com.qq.analytics;

import android.content.Context;

/**
 * The Google advertising id, read through Google Play services. On a device without them the
 * call throws, and ThinkingManager keeps the last stored id. Must not run on the main thread.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
