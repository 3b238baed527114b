package com.obtetro.coloringbynumber.tools;

import android.util.Log;

public class LogUtil {
    /**
     * Only logInfo passes text on; logWithTag, logMessage and logDebug discard their arguments.
     */
    public static void logWithTag(String tag, Object any) {
    }
    public static void logInfo(String any) {
            Log.i("LogUtil", String.valueOf(any));
    }
    public static void logMessage(String message) {
    }
    public static void logDebug(String tag, String message) {
    }

}
