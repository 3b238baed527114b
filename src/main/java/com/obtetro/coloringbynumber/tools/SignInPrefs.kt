/*
 * Holds sign-in settings as SPFDelegate-backed properties in the "spf_signIn" preferences. Morning
 * and night each have a gift type, gift number and status, while the dates are kept as strings.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.logIn.SPFDelegate

object SignInPrefs : SPFDelegate() {
    override val preferenceName: String
        get() = "spf_signIn"

    @JvmStatic
    var morningSignInGiftType by intPref(0)

    @JvmStatic
    var morningSignInGiftNum by intPref(3)

    @JvmStatic
    var nightSignInGiftType by intPref(1)

    @JvmStatic
    var nightSignInGiftNum by intPref(1)

    @JvmStatic
    var morningSignInStatus by intPref()

    @JvmStatic
    var nightSignInStatus by intPref()

    //上次签到日期
    @JvmStatic
    var signInDate by stringPref()

    //当天第一次弹出签到窗口的日期
    @JvmStatic
    var signWindowShowDate by stringPref()

    @JvmStatic
    var windowShowStatus by intPref()
}
