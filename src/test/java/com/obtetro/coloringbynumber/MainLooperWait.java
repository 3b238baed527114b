package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waits in a test for what the app does on its own threads (RxJava, OkHttp, coroutines): polls the
 * condition, idling the main looper between polls, and fails after 15 s.
 */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 0);
    }

    /** As waitFor, with the main looper's clock moved on by clockStepMs at each poll (delayed posts run). */
    public static void waitFor(BooleanSupplier condition, long clockStepMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            if (clockStepMs > 0) {
                ShadowLooper.idleMainLooper(clockStepMs, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /**
     * As waitFor, with the main looper's clock kept up with the real one, as on a device: the ad
     * stand-in's loads take StandInAd.LOAD_MILLIS on that clock, while the reward layer's limit of one
     * show a second and the ad-loading dialog's polls count real time.
     */
    public static void waitInRealTime(BooleanSupplier condition) throws InterruptedException {
        long last = System.currentTimeMillis();
        for (long end = last + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            long now = System.currentTimeMillis();
            assertTrue(now < end);
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
    }
}
