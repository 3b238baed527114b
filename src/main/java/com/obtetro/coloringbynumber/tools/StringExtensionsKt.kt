package com.obtetro.coloringbynumber.tools

/**
 * The receiver and the tag are ignored, so calls have no effect.
 */
fun String.logWithTag(tag: String = "") {
    // Logging is disabled.
}
