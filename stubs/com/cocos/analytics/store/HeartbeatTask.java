/* Stand-in for the Cocos Analytics SDK's heartbeat task, written for this project: calls back into the recorder. */
package com.cocos.analytics.store;

final class HeartbeatTask implements Runnable {
    private final EventRecorder mRecorder;

    HeartbeatTask(EventRecorder recorder) {
        mRecorder = recorder;
    }

    @Override
    public void run() {
        EventRecorder.sendHeartbeat(mRecorder);
    }
}
