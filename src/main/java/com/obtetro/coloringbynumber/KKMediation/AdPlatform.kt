package com.obtetro.coloringbynumber.KKMediation

/**
 * The ad source reported with each ad event; every ad comes through the one mediation SDK.
 */
enum class AdPlatform {
    TT
}
