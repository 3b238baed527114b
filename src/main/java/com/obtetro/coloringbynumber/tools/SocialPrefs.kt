/*
 * Stores community feature flags in the "paint_social_spf" preferences and, through applyConfig,
 * gives each user a sticky community type derived from a SocialConfig.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.database.SocialConfig
import com.obtetro.coloringbynumber.logIn.SPFDelegate

import java.util.Random

/**
 * 社区功能相关偏好。
 */
object SocialPrefs : SPFDelegate() {
    override val preferenceName: String
        get() = "paint_social_spf"

    @JvmStatic
    var showSocialBanner by booleanPref()

    @JvmStatic
    var showShareBtn by booleanPref()

    @JvmStatic
    var userCommunityType by intPref()

    /**
     * userCommunityType 0 means not yet assigned, and once it is set to 1 or -1 it is kept across
     * calls. The exception is resumeAllUser == 1, which forces -1 on each call without sending a
     * user property. A null config changes nothing.
     */
    @JvmStatic
    fun applyConfig(config: SocialConfig?) {
        if (config == null) return
        showSocialBanner = config.showSocialBanner
        showShareBtn = config.showShareBtn

        val ratio = config.ratio
        val resumeAllUser = config.resumeAllUser
        val cacheType = userCommunityType

        if (resumeAllUser == 1) {
            userCommunityType = -1
        } else {
            if (ratio != 0) {
                if (cacheType == 0) {
                    val random = Random()
                    // nextInt(100) gives 0..99, so ratio acts as a percentage: with ratio 30,
                    // about 30 in 100 users get 1. A ratio of 100 or more always gives 1, and a
                    // negative ratio always gives -1. The chosen value is also sent as the
                    // "communityUserType" user property.
                    val newType = if (random.nextInt(100) < ratio) {
                        EventUtils.setUserProperties(AppUtils.getApplication(), "communityUserType", 1)
                        1
                    } else {
                        EventUtils.setUserProperties(AppUtils.getApplication(), "communityUserType", -1)
                        -1
                    }
                    userCommunityType = newType
                }
            } else {
                if (cacheType == 0) {
                    EventUtils.setUserProperties(AppUtils.getApplication(), "communityUserType", -1)
                    userCommunityType = -1
                }
            }
        }
    }
}
