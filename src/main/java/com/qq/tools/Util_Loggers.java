/*
 * Gates all android.util.Log output behind one static flag that starts at BuildConfig.DEBUG and
 * can be replaced through enableDebug, as ToolsUtil.initConfig does from the manifest. Untagged
 * calls log under "ads".
 */
package com.qq.tools;

import android.util.Log;

import com.tapque.tools.BuildConfig;

public class Util_Loggers {
    private static boolean debug = BuildConfig.DEBUG;
    private static final String TAG = "ads";

    public static void LogD(String message) {
        if (!debug) {
            return;
        }
        Log.d(TAG, message);
    }

    public static void LogE(String message) {
        if (!debug) {
            return;
        }
        Log.e(TAG, message);
    }

    public static void enableDebug(boolean debug) {
        Util_Loggers.debug = debug;
    }

    /**
     * Tagged overloads prefix the tag, so the tag "ToolsUtil" logs under "ads:ToolsUtil".
     */
    public static void LogD(String tag, String message) {
        if (!debug) {
            return;
        }
        Log.d(TAG + ":" + tag, message);
    }

    public static void LogE(String tag, String message) {
        if (!debug) {
            return;
        }
        Log.e(TAG + ":" + tag, message);
    }

    public static void LogD(String message, Throwable ex) {
        if (!debug) {
            return;
        }
        Log.d(TAG, message, ex);
    }

    public static void LogE(String message, Throwable ex) {
        if (!debug) {
            return;
        }
        Log.e(TAG, message, ex);
    }
}
