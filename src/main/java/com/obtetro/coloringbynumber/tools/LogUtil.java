package com.obtetro.coloringbynumber.tools;

import b.d.a.j;

public class LogUtil {
    /**
     * Only logInfo passes text on; logWithTag and logMessage discard their arguments.
     */
    public static void logWithTag(String tag, Object any) {
    }
    public static void logInfo(String any) {
            j.c(any);
    }
    public static void logMessage(String message) {
    }

}
