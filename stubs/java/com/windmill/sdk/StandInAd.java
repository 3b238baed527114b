package com.windmill.sdk;

import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.List;

/**
 * Part of the WindMill stand-in (see WindMillAd): the load and show rules its full-screen ads
 * share. A load posts its result to the main thread after LOAD_MILLIS, as a network load takes a
 * while; a loaded ad is ready until it is shown or destroyed, and showing it posts the ad's
 * callbacks to the main thread in order.
 */
public abstract class StandInAd {

    /** How long a load takes: longer than the second that the app's reward layer leaves between two tries. */
    public static final long LOAD_MILLIS = 1500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final String placementId;
    private boolean ready;

    protected StandInAd(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void onLoadSuccess();

    protected abstract void onLoadError(WindMillError error);

    protected void load() {
        mainHandler.postDelayed(() -> {
            WindMillError error = WindMillAd.sharedAds().checkLoad(placementId);
            if (error != null) {
                onLoadError(error);
            } else {
                ready = true;
                onLoadSuccess();
            }
        }, LOAD_MILLIS);
    }

    public boolean isReady() {
        return ready;
    }

    public List<AdInfo> checkValidAdCaches() {
        return ready ? Collections.singletonList(new AdInfo(placementId)) : Collections.emptyList();
    }

    public void destroy() {
        ready = false;
    }

    /**
     * Uses up the loaded ad and posts its callbacks; without a loaded ad, posts notReady instead.
     */
    protected void play(Runnable notReady, Runnable... callbacks) {
        if (!ready) {
            mainHandler.post(notReady);
            return;
        }
        ready = false;
        for (Runnable callback : callbacks) {
            mainHandler.post(callback);
        }
    }

    protected WindMillError notReadyError() {
        return new WindMillError(WindMillError.ERROR_NOT_READY, "ad is not ready");
    }
}
