/*
 * Combines a resource's content record with its saved template record. From purchase flags and the
 * content's pay type code, it decides the cover source, the guess tip and each interstitial ad
 * point. The cover prefers the template's cover path and otherwise uses the content snapshot
 * thumbnail. Every flag is recomputed from the current fields on each read.
 */
package com.obtetro.coloringbynumber.bean

import com.obtetro.coloringbynumber.constants.PayTypeCode

data class BeanResourceRelationTemplateInfo(
    var beanResourceContents: BeanResourceContentInfo? = null,
    var beanTemplateInfo: BeanTemplateInfoDBM? = null,
    var isLongTouch: Boolean = false,
    var isBoughtCollectPackage: Boolean = false,
    var badgeUrl: String? = null,
    var part: String? = null,

    var categoryId: String? = null,
    var categoryName: String? = null,

    var isBoughtRes: Boolean = false,
    var activeDate: String? = null
) {

    /**
     * While the template has no cover path, this returns the thumbnail string, or "" when there is
     * none; otherwise it returns the template's update time, and with no update time the current
     * clock, so that key differs between calls.
     */
    fun getCoverKey(): Any {
        if (beanTemplateInfo?.coverPath.isNullOrEmpty()) {
            return beanResourceContents?.contentSnapshot?.thumbnail ?: ""
        }
        return beanTemplateInfo?.updateTime ?: System.currentTimeMillis()
    }

    /**
     * Uses the same null-or-empty test as getCoverKey, so path and key switch source together; a
     * null template counts as having no cover path.
     */
    fun getCoverPath(): String? {
        if (beanTemplateInfo?.coverPath.isNullOrEmpty()) {
            return beanResourceContents?.contentSnapshot?.thumbnail
        }
        return beanTemplateInfo?.coverPath
    }

    val showGuessTips: Boolean
        get() {
            // A painted state of 2 hides the tip whatever isGuess holds; otherwise only isGuess ==
            // 1 shows it, and missing contents give false.
            if (beanTemplateInfo?.isPainted == 2) {
                return false
            }
            return beanResourceContents?.isGuess == 1
        }

    /**
     * A bought collect package returns false first; a missing or empty pay type code shows the ad
     * like the listed codes, and any other code hides it.
     */
    val showDoingPicInterstitialAdv: Boolean
        get() {
            if (isBoughtCollectPackage) {
                return false
            }
            return when (beanResourceContents?.payTypeCode) {
                null ->
                    true
                "" ->
                    true
                PayTypeCode.FREE ->
                    true
                PayTypeCode.VIP ->
                    true
                PayTypeCode.SINGLE ->
                    true
                else -> false
            }
        }

    val showResetPicInterstitialAdv: Boolean
        get() {
            if (isBoughtCollectPackage) {
                return false
            }
            return when (beanResourceContents?.payTypeCode) {
                null ->
                    true
                "" ->
                    true
                PayTypeCode.FREE ->
                    true
                PayTypeCode.VIP ->
                    true
                PayTypeCode.SINGLE ->
                    true
                else -> false
            }
        }

    /**
     * Unlike the doing, reset and next flags, this one also returns false when isBoughtRes is set
     * and leaves out PayTypeCode.SINGLE, so that code gives false.
     */
    val showQuitePicInterstitialAdv: Boolean
        get() {
            if (isBoughtCollectPackage) {
                return false
            }
            if (isBoughtRes) {
                return false
            }
            return when (beanResourceContents?.payTypeCode) {
                null ->
                    true
                "" ->
                    true
                PayTypeCode.FREE ->
                    true
                PayTypeCode.VIP ->
                    true
                else -> false
            }
        }

    val showNextPicInterstitialAdv: Boolean
        get() {
            if (isBoughtCollectPackage) {
                return false
            }
            return when (beanResourceContents?.payTypeCode) {
                null ->
                    true
                "" ->
                    true
                PayTypeCode.FREE ->
                    true
                PayTypeCode.VIP ->
                    true
                PayTypeCode.SINGLE ->
                    true
                else -> false
            }
        }

    /**
     * Same rules as showQuitePicInterstitialAdv: either purchase flag or a SINGLE pay type gives
     * false.
     */
    val showEnterPicInterstitialAdv: Boolean
        get() {
            if (isBoughtCollectPackage) {
                return false
            }
            if (isBoughtRes) {
                return false
            }
            return when (beanResourceContents?.payTypeCode) {
                null ->
                    true
                "" ->
                    true
                PayTypeCode.FREE ->
                    true
                PayTypeCode.VIP ->
                    true
                else -> false
            }
        }
}
