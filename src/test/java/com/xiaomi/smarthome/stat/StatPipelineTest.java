/*
 * Drives the stat pipeline from the STAT calls to the server. Records are written as lines in
 * files under files/stat_log, and StatCoreApi.uploadStat sends them to a local CloudServer, which
 * stores each upload's stats array under stat_uploads. Each test resets StatManager's singleton
 * and its sender flag by reflection, so it starts before any log sender exists, and it uses a
 * fresh server. Writing and uploading run off the test thread, so the tests poll with waitUntil.
 * Records are counted both on disk and on the server, which shows that delivered records leave the
 * files.
 */
package com.xiaomi.smarthome.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.xiaomi.smarthome.stat.core.StatCoreApi;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cloudstandin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class StatPipelineTest {
    private Application app;
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        app = MiscTestEnv.setUp();
        // StatManager is process-wide; clearing sInstance and sStatLogSenderCreated gives every
        // test a state with no instance and no sender, which the refusal test depends on.
        MiscTestEnv.setStatic(StatManager.class, "sInstance", null);
        MiscTestEnv.setStatic(StatManager.class, "sStatLogSenderCreated", false);
        // The server starts from an empty data object and gets its upload list only when the first
        // upload arrives.
        cloud = CloudServer.start(new JSONObject());
        CloudServer.pointAppAt(app, cloud);
    }

    @After
    public void tearDown() {
        // Stops whichever server is current, including the one that
        // failedUploadKeepsRecordsForTheNextOne starts a second time.
        cloud.stop();
    }

    private File logDir() {
        return new File(app.getFilesDir(), "stat_log");
    }

    /** Lines waiting in the log files. */
    private int waitingRecords() throws Exception {
        int count = 0;
        // The log folder holds subfolders, each holding log files; a missing folder (null listing)
        // counts as no records.
        File[] days = logDir().listFiles();
        if (days == null) {
            return 0;
        }
        for (File day : days) {
            File[] files = day.listFiles();
            for (File file : files == null ? new File[0] : files) {
                // Each non-empty line counts as one record, so a trailing newline adds nothing.
                for (String line : new String(java.nio.file.Files.readAllBytes(file.toPath())).split("\n")) {
                    if (!line.isEmpty()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** The records the cloud received, in order. */
    private List<JSONObject> received() throws Exception {
        List<JSONObject> records = new ArrayList<>();
        // optJSONArray gives null until some upload has arrived, and the loop condition treats
        // that as zero records.
        JSONArray uploads = cloud.getData().optJSONArray("stat_uploads");
        for (int i = 0; uploads != null && i < uploads.length(); i++) {
            // Each upload's stats array is appended in turn, so the records keep the order in
            // which they were sent.
            JSONArray stats = uploads.getJSONObject(i).getJSONArray("stats");
            for (int j = 0; j < stats.length(); j++) {
                records.add(stats.getJSONObject(j));
            }
        }
        return records;
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds; the AssertionError makes a timeout fail the
        // test, and any exception from the condition passes straight out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void pageAndCameraStatsAreWrittenToLogFilesAndUploaded() throws Exception {
        StatManager.getInstance();
        StatLogSender.startSendStatLogs();

        Object page = new Object();
        long cookie = STAT.page.begin(page, "main");
        // The second argument lies 2500 ms before the cookie, and the page_end record below
        // expects a stay_time of 2 for this gap, that is, whole seconds.
        STAT.page.end(page, cookie - 2500, "main");
        STAT.camera.open("chuangmi.camera.v1", "1001", false, "trace-1");
        // Three lines are expected: page_start, page_end and the camera open.
        waitUntil(() -> waitingRecords() == 3);

        StatCoreApi.getInstance().uploadStat();
        waitUntil(() -> received().size() == 3);

        List<JSONObject> records = received();
        assertEquals("page", records.get(0).getString("type"));
        assertEquals("page_start", records.get(0).getString("key"));
        assertEquals("main", records.get(0).getJSONObject("value").getString("name"));
        assertEquals("page_end", records.get(1).getString("key"));
        assertEquals(2, records.get(1).getJSONObject("value").getLong("stay_time"));
        assertEquals("camera", records.get(2).getString("type"));
        assertEquals("open", records.get(2).getString("key"));
        assertEquals("1001", records.get(2).getJSONObject("value").getString("did"));
        assertEquals("trace-1", records.get(2).getJSONObject("value").getString("trace_id"));
        // The lines leave the files only after the upload has been delivered, so the files are
        // checked to empty at the end.
        waitUntil(() -> waitingRecords() == 0);
    }

    @Test
    public void recordsBeforeTheSenderStartsAreRefused() throws Exception {
        StatManager.getInstance();

        // Before startSendStatLogs, a record is refused (false), and the enter_app call that
        // follows is dropped as well.
        assertFalse(StatCoreApi.getInstance().reportStatRecord("{\"key\":\"early\"}", false));
        STAT.mjtv.enter_app("app_home");
        StatLogSender.startSendStatLogs();
        assertTrue(StatManager.isStatLogSenderCreated());
        STAT.mjtv.enter_app("app_voice");

        // Only the app_voice record, sent after the sender started, reaches the files.
        waitUntil(() -> waitingRecords() == 1);
    }

    @Test
    public void failedUploadKeepsRecordsForTheNextOne() throws Exception {
        StatManager.getInstance();
        StatLogSender.startSendStatLogs();
        STAT.mjtv.enter_app("app_doorbell");
        waitUntil(() -> waitingRecords() == 1);

        // With the server stopped the upload fails, and half a second later the one line is still
        // on disk.
        cloud.stop();
        StatCoreApi.getInstance().uploadStat();
        Thread.sleep(500);
        assertEquals(1, waitingRecords());

        cloud = CloudServer.start(new JSONObject());
        CloudServer.pointAppAt(app, cloud);
        waitUntil(() -> {
            // a new upload starts once the failed one has ended
            StatCoreApi.getInstance().uploadStat();
            return received().size() == 1;
        });
        // enter_app's argument is stored as the record's source value.
        assertEquals("app_doorbell", received().get(0).getJSONObject("value").getString("source"));
    }
}
