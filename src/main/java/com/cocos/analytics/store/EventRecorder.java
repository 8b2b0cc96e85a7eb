/*
 * Buffers analytics events in memory as JSON and moves them into a database, submitting an upload
 * when records are waiting. addEvent appends to a shared JSON array under a static lock and queues
 * a FlushTask on a single-thread scheduler. flushPendingEvents writes every buffered entry as a
 * "userEvent" record and then swaps in an empty array. The constructor schedules a HeartbeatTask
 * every 30 seconds and an UploadCheckTask every 60 seconds. checkAndUploadLog submits an
 * UploadTask only when no earlier one is still pending, and destroy flushes the buffer before
 * shutting both executors down.
 */
package com.cocos.analytics.store;

import android.content.Context;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.AnalyticsEvent;
import com.cocos.analytics.event.HeartbeatEvent;
import com.cocos.analytics.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事件记录
 */
public final class EventRecorder
{
    /**
     * Static, so it guards pendingEvents across every EventRecorder instance; addEvent and
     * flushPendingEvents both hold it while touching the array.
     */
    private static final Object lock = new Object();
    private ScheduledExecutorService scheduler = null;
    ExecutorService uploadExecutor = null;
    /**
     * Last submitted upload, kept so checkAndUploadLog can skip submitting another while this one
     * has not finished.
     */
    Future uploadFuture = null;
     
    private JSONArray pendingEvents = new JSONArray();

    /**
     * Off by default, so sendHeartbeat adds nothing until enableHeartbeat is called.
     */
    boolean heartbeatEnabled = false;
 
    /**
     * 事件记录
     */
    public EventRecorder() {
        // The periodic tasks and each FlushTask share this single scheduler thread, so they run
        // one at a time; each periodic task first runs after its own delay, 30 s or 60 s.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 30L, 30L, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new UploadCheckTask(this), 60L, 60L, TimeUnit.SECONDS);
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    // 将缓存事件写入数据库，有待上传记录且没有正在进行的上传时提交上传任务
    static void checkAndUploadLog(EventRecorder recorder) {
        Logger.info("checkAndUploadLog");
        // Before the agent reports it is initialised nothing happens, and events stay buffered in
        // memory.
        if (CAAgent.isInited()) {
            if (!DbHelper.isOpen()) {
                DbHelper.open();
            }
            // The second check catches a failed open, returning before the buffer is touched.
            if (!DbHelper.isOpen()) {
                Logger.warn("checkAndUploadLog, database is not open!");
                return;
            }
            // Flushing first means events added since the last run are counted by getRecordCount
            // below.
            recorder.flushPendingEvents();
            if (DbHelper.getRecordCount() != 0 && (recorder.uploadFuture == null || recorder.uploadFuture.isDone())) {
                recorder.uploadFuture = recorder.uploadExecutor.submit(new UploadTask(recorder));
            }
        }
    }
     
    /**
     * Synchronized on this instance; when the database is closed the record is not written and
     * only a warning is logged.
     */
    private synchronized void addRecordToDatabase(String type, String info) {
        if(!DbHelper.isOpen())
        {
            Logger.warn("addRecordToDataBase, database init failed!");
            return;
        }

        byte[] infoStream = toUtf8Bytes(info);
        DbHelper.addRecord(type, infoStream);
    }

    /**
     * Returns null for null input; otherwise the string's UTF-8 bytes.
     */
    private static byte[] toUtf8Bytes(String s) {
        if (s != null) {
            try {
                return s.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only acts when heartbeat is enabled and the agent has a context; the heartbeat then goes
     * through addEvent like any other event.
     */
    static void sendHeartbeat(EventRecorder recorder) {
        if (recorder.heartbeatEnabled) {
            Logger.info("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                recorder.addEvent(new HeartbeatEvent(context));
            }
        }
    }
     
    final void flushPendingEvents() {
        if(pendingEvents != null)
        {
            synchronized (lock) {
                for (int i= 0; i < pendingEvents.length(); i++) {
                    try {
                        // Every entry is stored under the type "userEvent", whatever kind of event
                        // it was built from.
                        addRecordToDatabase("userEvent", pendingEvents.get(i).toString());
                    } catch (JSONException exception) {
                        Logger.logException(exception);
                    }
                }
                //clean cached event from memory
                pendingEvents = new JSONArray();
            }
        }
    }
     
    /**
     * Flushes on the caller's thread before shutdown so buffered events still reach the database;
     * after shutdown neither executor accepts new tasks.
     */
    public final void destroy() {
        Logger.info("destroy...");
        flushPendingEvents();
        scheduler.shutdown();
        uploadExecutor.shutdown();
    }
     
    public final void disableHeartbeat() {
        this.heartbeatEnabled = false;
    }
     
    public final void enableHeartbeat() {
        this.heartbeatEnabled = true;
    }
 
    /**
     * add cached event into event record list
     * @param event cached event. {@link com.cocos.analytics.event.AnalyticsEvent}
     */
    public final void addEvent(AnalyticsEvent event) {
        if(pendingEvents != null)
        {
            synchronized (lock) {
                pendingEvents.put(event.toJson());
                // The put and the queued FlushTask happen under the same lock, so each added event
                // is followed by a flush on the scheduler thread.
                scheduler.execute(new FlushTask(this));
            }
        }
    }
}
