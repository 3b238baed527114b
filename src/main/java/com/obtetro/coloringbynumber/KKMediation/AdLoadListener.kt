/*
 * Callbacks a screen gets about its ads: loading, banner views, showing, closing and completion,
 * each tagged with the ad platform and, except for banners, the ad type.
 */
package com.obtetro.coloringbynumber.KKMediation

import android.view.View
import android.widget.FrameLayout

/**
 * A screen's ad callbacks, registered through AdsManager2.init / setUserListener.
 */
interface AdLoadListener {
    fun onAdLoadSuccess(adType: AdType, adPlatform: AdPlatform)

    /**
     * A failure carries an error code and a message along with the type and platform.
     */
    fun onAdLoadFailed(adType: AdType, adPlatform: AdPlatform, errorCode: Int, errorMessage: String)

    /**
     * The banner comes either wrapped in a FrameLayout or, below, as a bare View.
     */
    fun onBannerLoaded(adPlatform: AdPlatform, frameLayout: FrameLayout)

    fun onNewBannerLoaded(adPlatform: AdPlatform, view: View)

    fun onAdShow(adType: AdType, adPlatform: AdPlatform)

    fun onAdClose(adType: AdType, adPlatform: AdPlatform)

    fun onComplete(adType: AdType, adPlatform: AdPlatform)
}
