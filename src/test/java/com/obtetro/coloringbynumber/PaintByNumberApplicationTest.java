/*
 * Checks what the application's start leaves behind, using the start that Robolectric runs before
 * each test and one more onCreate call made by the test itself. The first test reads the install
 * time that start stored in three places, starts the app again and expects the time unchanged and
 * one waiting reminder. The second writes a hint count through greenDAO, lowers the database
 * file's version by one and starts the app again to see the count survive.
 */
package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obtetro.coloringbynumber.database.DaoMaster;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.notificationComponent.NotificationConstants;
import com.obtetro.coloringbynumber.prefs.AppInfoPrefs;
import com.obtetro.coloringbynumber.tools.GameConfig;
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
    public void startRecordsTheInstallTimeAndQueuesTheReminder() throws Exception {
        PaintByNumberApplication app = (PaintByNumberApplication) RuntimeEnvironment.getApplication();
        // Set by the start that ran before the test body, not by anything here.
        assertTrue(PaintByNumberApplication.appInitialized);
        long installed = PaintPrefs.getFirstInstallTime(app);
        // The stored time must be positive and no later than now.
        assertTrue(installed > 0 && installed <= System.currentTimeMillis());
        // The same time is copied to the user record and to GameConfig, so all three must agree.
        assertEquals(installed, AppInfoPrefs.getUserCreativeTime());
        assertEquals(installed, GameConfig.getInstallMillis());
        // A second start that wrongly rewrote the time would then store a later value, which the
        // equality checks below would catch.
        Thread.sleep(5);
        app.onCreate(); // the next start keeps the first one's time
        assertEquals(installed, PaintPrefs.getFirstInstallTime(app));
        assertEquals(installed, GameConfig.getInstallMillis());
        // The future is bounded at 5 s, so a stuck WorkManager query fails the test by timeout
        // instead of hanging.
        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosByTag(NotificationConstants.PUSH_TAG).get(5, TimeUnit.SECONDS);
        // each start replaces the waiting reminder, so exactly one waits
        int waiting = 0;
        for (WorkInfo info : work) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                waiting++;
            }
        }
        assertEquals(1, waiting);
    }

    @Test
    public void anUpdateThatRaisesTheDatabaseVersionKeepsTheUsersData() {
        PaintByNumberApplication app = (PaintByNumberApplication) RuntimeEnvironment.getApplication();
        GreenDaoUtils.queryAppInfoBean().setEditHintCount(7);
        GreenDaoUtils.updateAppInfoBean();
        // the database as an earlier version of the app left it
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("paint_by_number.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // One below the current schema version, so the next open of this file takes the upgrade
        // step.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        // Closed first, so the lowered version is on disk before the app opens the database again.
        db.close();
        app.onCreate(); // the updated app's start
        // Getting 7 back shows the upgrade kept the existing rows.
        assertEquals(7, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }
}
