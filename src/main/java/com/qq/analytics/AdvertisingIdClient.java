package com.qq.analytics;

import android.content.Context;

/**
 * The Google advertising id, which only Google Play services can give; this build has no Play
 * services, so there is no id, as on a device without them. ThinkingManager then keeps the last
 * stored id.
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) {
        return "";
    }
}
