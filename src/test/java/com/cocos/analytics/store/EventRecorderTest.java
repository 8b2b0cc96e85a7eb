/*
 * Walks EventRecorder through one ordered lifecycle under Robolectric. Before CAAgent.init, upload
 * checks leave the database closed. After init they open it, heartbeats are stored only once
 * enabled, and an upload empties the table. Each step depends on the state the previous one left
 * behind, so the order of calls cannot be changed.
 */
package com.cocos.analytics.store;

import com.cocos.analytics.CAAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventRecorderTest {
    /**
     * Polls every 10 ms and fails after 500 misses, about five seconds. A condition that is
     * already true returns at once.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
        }
    }

    @Test
    public void heartbeatIsQueuedFlushedAndUploaded() throws Exception {
        final EventRecorder recorder = new EventRecorder();
        // Before the agent is initialised nothing is opened or written.
        EventRecorder.checkAndUploadLog(recorder);
        assertFalse(DbHelper.isOpen());

        CAAgent.init(RuntimeEnvironment.getApplication());
        EventRecorder.checkAndUploadLog(recorder);
        assertTrue(DbHelper.isOpen());
        assertEquals(0, DbHelper.getRecordCount());

        // A disabled heartbeat sends nothing; an enabled one is queued and flushed into the database.
        EventRecorder.sendHeartbeat(recorder);
        recorder.enableHeartbeat();
        EventRecorder.sendHeartbeat(recorder);
        // The write happens asynchronously, so the test polls. A count of exactly one also shows
        // that the heartbeat sent while disabled stored nothing.
        waitFor(() -> DbHelper.getRecordCount() == 1);

        EventRecorder.checkAndUploadLog(recorder);
        // Once the upload future finishes, the uploaded record is expected to be gone from the
        // table.
        waitFor(() -> recorder.uploadFuture.isDone());
        assertEquals(0, DbHelper.getRecordCount());
    }
}
