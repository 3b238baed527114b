package com.windmill.sdk.natives;

/**
 * Stand-in for one loaded WindMill native ad (see com.windmill.sdk.WindMillAd). The app only keeps
 * it, so it carries nothing.
 */
public class WMNativeAdData {
}
