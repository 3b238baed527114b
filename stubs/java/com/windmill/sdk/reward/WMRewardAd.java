package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.StandInAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the WindMill SDK's rewarded video (see com.windmill.sdk.WindMillAd). Showing a
 * loaded ad plays it through to its reward: play start, rewarded, play end, closed.
 */
public class WMRewardAd extends StandInAd {
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(request.getPlacementId());
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo adInfo = new AdInfo(placementId);
        play(() -> {
                    if (listener != null) listener.onVideoAdPlayError(notReadyError(), placementId);
                },
                () -> {
                    if (listener != null) listener.onVideoAdPlayStart(adInfo);
                },
                () -> {
                    if (listener != null) listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
                },
                () -> {
                    if (listener != null) listener.onVideoAdPlayEnd(adInfo);
                },
                () -> {
                    if (listener != null) listener.onVideoAdClosed(adInfo);
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }

    @Override
    protected void onLoadSuccess() {
        if (listener != null) listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindMillError error) {
        if (listener != null) listener.onVideoAdLoadError(error, placementId);
    }
}
