package com.obtetro.coloringbynumber.KKMediation

/**
 * AdsManager2's own ad events, which it records and forwards to the screen's AdLoadListener.
 */
interface AdEventListener {
    fun onAdStart(adType: AdType)

    fun onAdFailed(adType: AdType, msg: String)

    fun onAdLoadSuccess(adType: AdType, adPlatform: AdPlatform)

    fun onAdShow(adType: AdType, adPlatform: AdPlatform)

    fun onAdClose(adType: AdType, adPlatform: AdPlatform)

    fun onComplete(adType: AdType, adPlatform: AdPlatform)
}
