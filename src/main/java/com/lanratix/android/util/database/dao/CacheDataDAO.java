/*
 * Stores named text values per user id in an SQLite table keyed by (user_id, name), behind a
 * lazily made singleton. Sync reads run on the caller's thread, while async reads and writes go to
 * one worker thread in submission order. Writes take the user id from preferences, and a repeated
 * (user, name) pair replaces the older row.
 */
package com.lanratix.android.util.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;

import com.lanratix.android.R;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.database.entity.CacheDataEntity;

import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named JSON values kept per user in SQLite. The async read tells the observers with a Message
 * (what = 1, obj = the CacheDataEntity) from a worker thread, and only when a value is found;
 * writes tell nobody.
 */
public class CacheDataDAO extends Observable {

    /**
     * The Message.what given to observers for an async read's result.
     */
    public static final int MSG_CACHE_DATA_LOADED = 1;

    private static final String DB_NAME = "cache_data.db";

    private static final String TABLE = "cache_data";

    private static CacheDataDAO instance;

    private final Context appContext;

    private final SQLiteOpenHelper helper;

    /**
     * One worker thread runs queued reads and writes one at a time in submission order, so an
     * async read queued after an async write sees that write.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CacheDataDAO(Context context) {
        appContext = context;
        // Version 1 with an empty onUpgrade: the schema is made only by onCreate, when the
        // database file is first created.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key lets insertWithOnConflict replace the row for the same
                // user and name instead of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT NOT NULL, name TEXT NOT NULL, data TEXT,"
                        + " PRIMARY KEY (user_id, name))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The one instance of the application; the context is needed only on the first call, later
     * calls may pass null.
     */
    public static synchronized CacheDataDAO getInstance(Context context) {
        // A new instance is built when none exists, or when a non-null context belongs to another
        // application context; the old helper is closed first so its database connection does not
        // stay open.
        if (instance == null || context != null && instance.appContext != context.getApplicationContext()) {
            if (instance != null) {
                instance.helper.close();
            }
            // The singleton keeps the application context rather than the passed one, so it never
            // holds on to an activity.
            instance = new CacheDataDAO(context.getApplicationContext());
        }
        return instance;
    }

    /** The value stored under the name for the user, or null. */
    public CacheDataEntity getCacheData(String userId, String name) {
        // String.valueOf turns a null user id into the text "null", the same key that insert
        // writes, so reads and writes match for that case.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"},
                "user_id = ? AND name = ?", new String[]{String.valueOf(userId), name}, null, null, null);
        try {
            // Only the first row is read; the primary key allows at most one.
            return cursor.moveToFirst() ? new CacheDataEntity(name, cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Reads on a worker thread and notifies the observers when the value is found. */
    public void getCacheDataAsync(final String userId, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CacheDataEntity entity = getCacheData(userId, name);
                if (entity != null) {
                    // setChanged must come first, or Observable skips the notification.
                    setChanged();
                    notifyObservers(Message.obtain(null, MSG_CACHE_DATA_LOADED, entity));
                }
            }
        });
    }

    /** Stores the value under the name for the user whose id the preferences hold, replacing an older one. */
    public void insertCacheData(Context context, String name, String data) {
        insert(PreferencesUtils.getString(context, R.string.shared_preference_user_id), name, data);
    }

    /** As insertCacheData, on the worker thread; the user is the one signed in at the call. */
    public void insertCacheDataAsync(Context context, final String name, final String data) {
        // The user id is read here on the calling thread, so a change of user before the task runs
        // does not change whose row is written.
        final String userId = PreferencesUtils.getString(context, R.string.shared_preference_user_id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                insert(userId, name, data);
            }
        });
    }

    private void insert(String userId, String name, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", String.valueOf(userId));
        values.put("name", name);
        values.put("data", data);
        // CONFLICT_REPLACE deletes the existing row with the same key and then inserts the new
        // one.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
