/*
 * The kinds of ad that the ad events and callbacks are tagged with.
 */
package com.obtetro.coloringbynumber.KKMediation

enum class AdType {
    INTERSTITIAL,
    REWARD_VIDEO,
    BANNER,
    NATIVE_BANNER
}
