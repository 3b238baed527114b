/*
 * Keeps an install time and a retention-check status in a preference file; checkUserRetain sends
 * one event when the app is opened on a later calendar day but less than two full days after
 * install.
 */
package com.obtetro.coloringbynumber.prefs

import android.util.Log
import com.obtetro.coloringbynumber.logIn.SPFDelegate
import com.obtetro.coloringbynumber.tools.AppUtils
import java.text.SimpleDateFormat
import java.util.Locale

object AdjustRetainPrefs : SPFDelegate() {
    override val preferenceName: String get() {
        return "paintly_adjust_spf"
    }

    @JvmStatic
    var userInstallMillis: Long by longPref()
    private var userRetainCheckStatus: Int by intPref()

    @JvmStatic
    fun checkUserRetain() {
        if (userInstallMillis == 0L) return
        if (userRetainCheckStatus != 0) return

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val timeNow = System.currentTimeMillis()
        val timeStampDateToday = simpleDateFormat.format(timeNow)
        val timeStampDateInstall =
            simpleDateFormat.format(userInstallMillis)

        // Dates are compared as yyyy-MM-dd strings in the device's default time zone, so any
        // launch on the install day returns early.
        if (timeStampDateInstall.equals(timeStampDateToday, true)) return
        // Integer division counts whole days; for example, install at 23:00 and a check at 01:00
        // the next day gives 0, so the event still fires.
        val days = (timeNow - userInstallMillis) / (24 * 60 * 60 * 1000)
        Log.e("adjust retain", "diff days==$days")
        userRetainCheckStatus = if (days < 2) {
            Log.e("adjust retain", "user==yes")
            AppUtils.logThinkAdjust("wken1v")
            1
        } else Log.e("adjust retain", "user==no")
    }
}
