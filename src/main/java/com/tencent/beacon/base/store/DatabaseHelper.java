/*
 * Opens a SQLite database named after this class plus the given process name, so each process gets
 * its own file, at schema version 1. The context comes from BeaconContext, so it must be set
 * before construction.
 */
package com.tencent.beacon.base.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.beacon.appinfo.BeaconContext;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] TABLES = {"realtime_event", "normal_event"};

    public DatabaseHelper(String processName) {
        super(BeaconContext.getInstance().getContext(), DatabaseHelper.class.getSimpleName() + "_" + processName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // Both tables get the same schema, and IF NOT EXISTS makes a repeat run harmless;
            // since onCreate only runs for a fresh database, a name added to TABLES appears only
            // in newly created files.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, version INTEGER, timestamp INTEGER, payload BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
