/*
 * Checks that TemplateMainModelImpl.syncAll writes the server's lists into the Room database and
 * then posts a single MessageEvent. An Events subscriber is registered on the default EventBus for
 * the length of each test to catch that event. syncAllAndWait starts a sync and pumps the main
 * looper until a new event code arrives. query runs DAO reads on a worker thread.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtetro.coloringbynumber.bean.BeanCategoryInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.dbroom.DBPaintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateMainModelImplTest {

    private GameServer server;
    private final Events events = new Events();

    public static class Events {
        /**
         * A copy-on-write list lets the test thread read the size while events are added from
         * whichever thread posts them.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent<?> event) {
            codes.add(event.getCode());
        }
    }

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // Registering in setup and unregistering in teardown keeps this subscriber from collecting
        // events from other tests.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(events);
        server.stop();
    }

    @Test
    public void theThreeV2ListsLandInRoomThenTellTheHomeOnceAndALaterDeletedCategoryGoes() throws Exception {
        syncAllAndWait();
        // Only categories of type "1" are read.
        List<BeanCategoryInfo> categories = query(() -> DBPaintManager.Companion.getINSTANCE().daoCategory().queryCategories("1"));
        assertEquals(1, categories.size());
        // a category without an end date runs seven days from its start
        assertEquals(604800000L, categories.get(0).getEndDateTimeStamp() - categories.get(0).getStartDateTimeStamp());
        // a package's contents take its status
        assertEquals("1", query(() -> DBPaintManager.Companion.getINSTANCE().daoResource()
                .queryResourcesByIds(Collections.singletonList("r1"))).get(0).getStatus());
        // After the first sync, exactly one event has arrived, and its code is 2000.
        assertEquals(Collections.singletonList(2000), events.codes);

        // The new answer marks category c1 with deleted set to 1. The second sync must then remove
        // it from the table.
        server.answer("/content.colorapp.example/kkrapi/category/open/list", "{\"code\": 200, \"records\": {\"timestamp\": \"1714636800000\","
                + " \"data\": {\"category\": [{\"id\": \"c1\", \"deleted\": 1, \"type\": \"1\", \"status\": \"1\"}]}}}");
        syncAllAndWait();
        assertTrue(query(() -> DBPaintManager.Companion.getINSTANCE().daoCategory().queryCategories("1")).isEmpty());
    }

    private void syncAllAndWait() throws InterruptedException {
        // The count is taken before the sync starts, so a second call waits for its own event
        // rather than returning on the first one.
        int before = events.codes.size();
        new TemplateMainModelImpl().syncAll();
        // Gives up after ten seconds. The assertions that follow then fail on the database
        // contents.
        for (long end = System.currentTimeMillis() + 10000; events.codes.size() == before && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Room allows no queries on the main thread. */
    private static <T> T query(Callable<T> query) throws Exception {
        // Uses a new single-thread executor for each call. get() blocks until the query is done
        // and rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }
}
