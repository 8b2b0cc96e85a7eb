/*
 * Stand-in for the Cocos Analytics SDK's record store, written for this project: one SQLite table of event
 * records (type, payload) in the agent's context.
 */
package com.cocos.analytics.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.Logger;

import java.util.ArrayList;
import java.util.List;

final class DbHelper {
    private static SQLiteDatabase sDatabase;

    static synchronized boolean isOpen() {
        return sDatabase != null && sDatabase.isOpen();
    }

    static synchronized void open() {
        if (!CAAgent.isInited()) {
            return;
        }
        try {
            sDatabase = new SQLiteOpenHelper(CAAgent.sharedInstance().getContext(), "cocos_analytics.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, info BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (RuntimeException e) {
            Logger.logException(e);
        }
    }

    static synchronized long getRecordCount() {
        return DatabaseUtils.queryNumEntries(sDatabase, "records");
    }

    static synchronized void addRecord(String type, byte[] info) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("info", info);
        sDatabase.insert("records", null, values);
    }

    /** Takes out every record, oldest first. */
    static synchronized List<byte[]> takeRecords() {
        List<byte[]> records = new ArrayList<>();
        Cursor cursor = sDatabase.query("records", new String[]{"info"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getBlob(0));
            }
        } finally {
            cursor.close();
        }
        sDatabase.delete("records", null, null);
        return records;
    }
}
