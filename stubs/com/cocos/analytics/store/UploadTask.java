/*
 * Stand-in for the Cocos Analytics SDK's upload task, written for this project. The analytics server can't be
 * reached here: the stored records are taken out of the database and logged as sent.
 */
package com.cocos.analytics.store;

import com.cocos.analytics.util.Logger;

final class UploadTask implements Runnable {
    UploadTask(EventRecorder recorder) {
    }

    @Override
    public void run() {
        Logger.info("upload " + DbHelper.takeRecords().size() + " records");
    }
}
