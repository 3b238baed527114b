/*
 * Takes the hms_token string extra from a received broadcast and stores it under the same name as
 * a user property through EventUtils. A null intent is ignored, and any exception from the lookup
 * or the store is swallowed.
 */
package com.obtetro.coloringbynumber.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtetro.coloringbynumber.tools.EventUtils;

public class HMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            try {
                String huaweiToken = intent.getStringExtra("hms_token");
                EventUtils.setUserProperties(context, "hms_token", huaweiToken);
            } catch (Exception e) {
            }
        }
    }
}
