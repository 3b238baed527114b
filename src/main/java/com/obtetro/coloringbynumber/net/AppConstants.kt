/*
 * Compile-time constants for the app id and the platform name.
 */
package com.obtetro.coloringbynumber.net

object AppConstants {
    /**
     * AppId
     * */
    const val appId = "YOUR_APP_ID"

    /**
     * 平台标识
     */
    const val platform = "android"
}
