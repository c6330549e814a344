package com.zalvotia.kidbook.statistics;

import com.lzy.okgo.OkGo;
import com.zalvotia.kidbook.AppRun;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.discern.MataTo;
import com.zalvotia.kidbook.server.KidbookServer;
import com.zalvotia.kidbook.server.ReadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import oujia.sdk.contentprovider.Statistic;
import oujia.sdk.contentprovider.Statistician;

import static org.junit.Assert.assertEquals;

/**
 * Stored statistics groups are uploaded when the reading history is handled: a group is
 * deleted when the server answers 1 (stored) or 40003 (already stored), kept when the upload fails.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    private KidbookServer server;
    private Statistician statistician;
    private CollectManager collect;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        // Rows are read and written through the statistics content provider, using this authority.
        statistician = new Statistician(MainApp.instances, "com.zalvotia.kidbook.statistics");
        collect = new CollectManager(MainApp.instances, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void store(String group, String detail) {
        // Every row shares type "1002" and the times 1000 and 5000. Only the group and the detail
        // vary, and the detail may be null.
        statistician.insert(new Statistic("1002", group, 1000, 5000, detail), "test");
    }

    private int rows(String group) {
        // This counts the stored rows of a group, reading at most 100 of them.
        return statistician.getGroupIdMatchArray(group, 100, "test").size();
    }

    /** Handles the history and waits until every upload has been answered. */
    private void upload() {
        collect.handleHistory(false);
        AppRun.waitFor(() -> OkGo.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // This second wait has a condition that is already true. It adds one more pass through
        // AppRun.waitFor after the calls finish.
        AppRun.waitFor(() -> true);
    }

    @Test
    public void groupsAreDeletedOnceStoredOrAlreadyStoredAndKeptOnError() {
        // The row with null detail is dropped. Both rows of g-1 reach the server and are then
        // deleted.
        store("g-empty", null);
        store("g-1", "12,0,P0_0");
        store("g-1", "12,1,0,P1_0");
        upload();
        // The group without detail is dropped and the next one is still sent.
        assertEquals(0, rows("g-empty"));
        assertEquals(2, ReadApi.statistics(server).get("g-1").size());
        assertEquals(0, rows("g-1"));

        // The server still lists two entries for g-1 after a third upload, yet the new row is
        // deleted. This is the already-stored answer.
        store("g-1", "12,2,0,P2_0");
        upload();
        assertEquals(0, rows("g-1"));
        assertEquals(2, ReadApi.statistics(server).get("g-1").size());

        // With the server stopped the upload fails, so the g-2 row stays stored.
        server.stop();
        store("g-2", "12,3,0,P3_0");
        upload();
        assertEquals(1, rows("g-2"));
    }

    @Test
    public void aSegmentWithoutAPageIsCollectedAsAnUnknownBook() {
        MataTo segment = new MataTo();
        segment.mata = "12,0,P0_0";
        collect.launchStat(true, segment);
        AppRun.waitFor(() -> !ReadApi.logs(server).isEmpty());
        assertEquals(15, ReadApi.logs(server).get(0).getAsJsonObject("errJson").get("eId").getAsInt());
    }
}
