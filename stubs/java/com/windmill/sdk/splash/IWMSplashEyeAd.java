package com.windmill.sdk.splash;

/**
 * Stand-in for the WindMill SDK's splash "eye" follow-up ad (see com.windmill.sdk.WindMillAd);
 * the stand-in has none and hands null.
 */
public interface IWMSplashEyeAd {
}
