/*
 * Checks MmkvStore's ad-adjustment values: the defaults (reward count 1, interstitial eCPM 5)
 * before any remote config, then the four values set from config, which must still read back after
 * MMKV is initialised again.
 */
package com.obtetro.coloringbynumber.tools;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {

    @Test
    public void adAdjustmentFromRemoteConfigIsKeptForLaterStarts() {
        // before the remote config gives one, the defaults apply
        assertEquals(1, MmkvStore.getAdjustRewardNum());
        assertEquals(5f, MmkvStore.getAdjustInterstitialEcpm(), 0f);

        // In the order the assertions read them, the arguments are reward count, reward eCPM,
        // interstitial count and interstitial eCPM.
        MmkvStore.setAdjustRewardConfig(3, 12.5f, 2, 7f);
        // Initialising after the values are stored stands in for a later app start, which must not
        // lose them.
        MMKV.initialize(RuntimeEnvironment.getApplication());

        assertEquals(3, MmkvStore.getAdjustRewardNum());
        assertEquals(12.5f, MmkvStore.getAdjustRewardEcpm(), 0f);
        assertEquals(2, MmkvStore.getAdjustInterstitialNum());
        assertEquals(7f, MmkvStore.getAdjustInterstitialEcpm(), 0f);
    }
}
