/*
 * Shares text through the system share sheet or straight to one app. Every path ends by sending
 * the engine callback objectName/callBack its result. shareNative and shareInstagram both build a
 * plain-text send intent through createTextIntent. share then starts that intent from the
 * application context and reports the result, which makes share the single place that answers the
 * callback.
 */
package com.qq.tools.documentfile;

import android.content.Context;
import android.content.Intent;

import com.qq.tools.ToolsUtil;
import com.qq.tools.Util_Loggers;
import com.qq.tools.internal.Util_Time;

/**
 * 系统分享。结果通过引擎回调返回："1"已打开分享，"0"失败
 */
public class ShareToBaseAction {

    private static final String INSTAGRAM_PACKAGE = "com.instagram.android";

    /**
     * Shares the message as text; extra, when given, is the subject.
     */
    public static void shareNative(String objectName, String callBack, String message, String extra) {
        Intent intent = createTextIntent(message);
        if (extra != null && !extra.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, extra);
        }
        // A chooser with no title lets the user pick the target app on each share.
        share(objectName, callBack, Intent.createChooser(intent, null));
    }

    public static void shareInstagram(String objectName, String callBack, String message) {
        // If the target app is not installed, the callback gets "0" at once and nothing is
        // started.
        if (!ToolsUtil.isAppInstall(INSTAGRAM_PACKAGE)) {
            Util_Time.sendUnityMessage(objectName, callBack, "0");
            return;
        }
        Intent intent = createTextIntent(message);
        // Setting the package skips the chooser and sends straight to that app.
        intent.setPackage(INSTAGRAM_PACKAGE);
        share(objectName, callBack, intent);
    }

    private static Intent createTextIntent(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        return intent;
    }

    private static void share(String objectName, String callBack, Intent intent) {
        String result = "0";
        Context context = ToolsUtil.getApplication();
        try {
            // Without an application context nothing is started, and the result stays "0".
            if (context != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // "1" only means the share screen was started, not that the user finished sharing.
                result = "1";
            }
        } catch (Exception e) {
            Util_Loggers.LogE("share error = " + e);
        }
        Util_Time.sendUnityMessage(objectName, callBack, result);
    }
}
