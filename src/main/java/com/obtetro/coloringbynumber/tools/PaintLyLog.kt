/*
 * Debug and error log entry points, callable statically from Java, with the tag defaulting to TAG.
 */
package com.obtetro.coloringbynumber.tools

import kotlin.jvm.JvmStatic

object PaintLyLog {
    private val TAG = "PaintLy"

    @JvmStatic
    fun logDebug(tag: String? = TAG, msg: String) {
        // Logging is disabled.
    }

    @JvmStatic
    fun logError(tag: String? = TAG, msg: String) {
        // Logging is disabled.
    }

}
