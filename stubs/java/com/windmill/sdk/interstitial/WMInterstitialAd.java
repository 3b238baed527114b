package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.StandInAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the WindMill SDK's interstitial (see com.windmill.sdk.WindMillAd). Showing a loaded
 * ad plays it through: play start, play end, closed.
 */
public class WMInterstitialAd extends StandInAd {
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(request.getPlacementId());
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo adInfo = new AdInfo(placementId);
        play(() -> {
                    if (listener != null) listener.onInterstitialAdPlayError(notReadyError(), placementId);
                },
                () -> {
                    if (listener != null) listener.onInterstitialAdPlayStart(adInfo);
                },
                () -> {
                    if (listener != null) listener.onInterstitialAdPlayEnd(adInfo);
                },
                () -> {
                    if (listener != null) listener.onInterstitialAdClosed(adInfo);
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }

    @Override
    protected void onLoadSuccess() {
        if (listener != null) listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindMillError error) {
        if (listener != null) listener.onInterstitialAdLoadError(error, placementId);
    }
}
