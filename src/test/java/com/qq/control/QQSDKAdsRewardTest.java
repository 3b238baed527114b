package com.qq.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.control.reward.RewardVideoStateListener;
import com.windmill.sdk.StandInAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reward path from the app's start (config.json, QQSDKInit) through QQSDKAds and the WindMill
 * stand-in to the listener's reward.
 */
@RunWith(RobolectricTestRunner.class)
public class QQSDKAdsRewardTest {

    private final List<String> events = new ArrayList<>();

    private final RewardVideoStateListener listener = new RewardVideoStateListener() {
        @Override
        public void onOpen() {
            events.add("open");
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onPlayFailed(String msg) {
            events.add("playFailed");
        }

        @Override
        public void onUserRewarded(String transIdInfo) {
            events.add("rewarded");
        }

        @Override
        public void onComplete(String data) {
            events.add("complete");
        }
    };

    /** Runs what the ad stand-in posted to the main thread. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the ad stand-in posted, loads included: they answer LOAD_MILLIS later. */
    private static void loaded() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAd.LOAD_MILLIS));
    }

    /** SingleRvManager refuses (3199) a show within a second of the last one. */
    private int showAfterASecond(Activity activity) throws InterruptedException {
        Thread.sleep(1100);
        return QQSDKAds.instance().showRewardVideo(activity, "pic", listener);
    }

    @Test
    public void aRewardVideoPlaysToItsRewardAndWithNoneReadyNothingIsGrantedUntilTheNextPlays() throws Exception {
        // a screen opens, which starts the ads; the reward video loads for it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQSDKAds.instance().loadRewardVideo(activity);
        loaded();
        assertTrue(QQSDKAds.instance().getRvLoadStates());

        assertEquals(1, showAfterASecond(activity));
        assertTrue(events.isEmpty());
        idle();
        assertEquals(Arrays.asList("open", "rewarded", "close"), events);

        // that ad is used up: no reward, and the failed show asks for the next ad
        events.clear();
        assertNotEquals(1, showAfterASecond(activity));
        assertTrue(events.isEmpty());
        loaded();
        assertTrue(events.isEmpty());

        // the next ad has loaded (what the waiting dialog polls for) and plays to its reward
        assertTrue(QQSDKAds.instance().getRvLoadStates());
        assertEquals(1, showAfterASecond(activity));
        idle();
        assertEquals(Arrays.asList("open", "rewarded", "close"), events);
    }
}
