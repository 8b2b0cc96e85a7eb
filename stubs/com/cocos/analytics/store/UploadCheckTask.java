/* Stand-in for the Cocos Analytics SDK's uploadcheck task, written for this project: calls back into the recorder. */
package com.cocos.analytics.store;

final class UploadCheckTask implements Runnable {
    private final EventRecorder mRecorder;

    UploadCheckTask(EventRecorder recorder) {
        mRecorder = recorder;
    }

    @Override
    public void run() {
        EventRecorder.checkAndUploadLog(mRecorder);
    }
}
