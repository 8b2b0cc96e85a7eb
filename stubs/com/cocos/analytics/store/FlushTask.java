/* Stand-in for the Cocos Analytics SDK's flush task, written for this project: calls back into the recorder. */
package com.cocos.analytics.store;

final class FlushTask implements Runnable {
    private final EventRecorder mRecorder;

    FlushTask(EventRecorder recorder) {
        mRecorder = recorder;
    }

    @Override
    public void run() {
        mRecorder.flushPendingEvents();
    }
}
