package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obtetro.coloringbynumber.notificationComponent.NotificationConstants;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.PaintPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaintByNumberApplicationTest {

    @Test
    public void startRecordsInstallTimeAndQueuesTheReminder() throws Exception {
        PaintByNumberApplication app = (PaintByNumberApplication) RuntimeEnvironment.getApplication();
        assertTrue(PaintByNumberApplication.appInitialized);
        long installed = PaintPrefs.getFirstInstallTime(app);
        assertTrue(installed > 0);
        assertEquals(installed, AppInfoPrefs.getUserCreativeTime());
        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosByTag(NotificationConstants.PUSH_TAG).get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
