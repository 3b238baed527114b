package com.windmill.sdk.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WindMill SDK's native ads (see com.windmill.sdk.WindMillAd). A load posts its
 * result to the main thread; a successful one holds as many ads as the request asks for.
 */
public class WMNativeAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> adDataList = new ArrayList<>();

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.request = request;
    }

    public void loadAd(NativeAdLoadListener listener) {
        String placementId = request.getPlacementId();
        mainHandler.post(() -> {
            WindMillError error = WindMillAd.sharedAds().checkLoad(placementId);
            if (error != null) {
                listener.onError(error, placementId);
                return;
            }
            adDataList.clear();
            for (int i = 0; i < request.getAdCount(); i++) {
                adDataList.add(new WMNativeAdData());
            }
            listener.onFeedAdLoad(placementId);
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return adDataList;
    }
}
