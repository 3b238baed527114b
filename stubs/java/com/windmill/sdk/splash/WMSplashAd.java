package com.windmill.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.StandInAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill SDK's splash ad (see com.windmill.sdk.WindMillAd). Showing a loaded ad
 * puts a plain placeholder in the container, then reports it presented and closed.
 */
public class WMSplashAd extends StandInAd {
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        super(request.getPlacementId());
        this.listener = listener;
    }

    public void loadAdOnly() {
        load();
    }

    public void showAd(ViewGroup container) {
        AdInfo adInfo = new AdInfo(placementId);
        if (isReady() && container != null) {
            TextView placeholder = new TextView(container.getContext());
            placeholder.setText("AD");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        play(() -> listener.onSplashAdFailToLoad(notReadyError(), placementId),
                () -> listener.onSplashAdSuccessPresent(adInfo),
                () -> listener.onSplashClosed(adInfo, null));
    }

    @Override
    protected void onLoadSuccess() {
        listener.onSplashAdSuccessLoad(placementId);
    }

    @Override
    protected void onLoadError(WindMillError error) {
        listener.onSplashAdFailToLoad(error, placementId);
    }
}
