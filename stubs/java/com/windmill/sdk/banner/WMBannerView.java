package com.windmill.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill SDK's banner view (see com.windmill.sdk.WindMillAd). A load posts its
 * result to the main thread and fills the view with a plain placeholder; the banner counts as shown
 * once the loaded view is on screen (attached to a window), and a tap on it is a click.
 */
public class WMBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WMBannerAdListener listener;
    private AdInfo loadedAd;
    private boolean shown;

    public WMBannerView(Activity activity) {
        super(activity);
        setOnClickListener(v -> {
            if (loadedAd != null && listener != null) listener.onAdClicked(loadedAd);
        });
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.getPlacementId();
        mainHandler.post(() -> {
            WindMillError error = WindMillAd.sharedAds().checkLoad(placementId);
            if (error != null) {
                if (listener != null) listener.onAdLoadError(error, placementId);
                return;
            }
            loadedAd = new AdInfo(placementId);
            shown = false;
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("AD");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onAdLoadSuccess(placementId);
            reportShown();
        });
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShown();
    }

    private void reportShown() {
        if (loadedAd != null && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onAdShown(loadedAd);
        }
    }
}
