/*
 * Stores system messages in a single SQLite table, msg. write inserts one row, and getMap reads a
 * row back by id into a map keyed by column name. Each call opens the database through the helper
 * and closes it before returning, so no connection is kept between calls.
 */
package com.simple.eshutao.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * 本地保存的系统消息. Ids run 1..N in write order (prefs "push"/"push" holds N).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The column order here is also the cursor order in getMap, so c.getString(i) is stored under
     * KEYS[i].
     */
    private static final String[] KEYS = {"content", "type", "time", "uri"};
    /**
     * This is package-visible so that UserUtils.clearAll can delete the database file by name.
     */
    static final String NAME = "system_msg.db";

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so a deleted row's id is never given to a later message.
        db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " content TEXT, type TEXT, time TEXT, uri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void write(String content, String type, String time, String uri) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("type", type);
        values.put("time", time);
        values.put("uri", uri);
        // SQLiteDatabase.insert returns -1 on a failed insert rather than throwing.
        getWritableDatabase().insert("msg", null, values);
        close();
    }

    /**
     * The message with this id, under the keys content, type, time and uri; empty if none.
     */
    public HashMap<String, String> getMap(int id) {
        HashMap<String, String> map = new HashMap<>();
        Cursor c = getReadableDatabase().query("msg", KEYS, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        // moveToFirst returns false when no row has this id, which leaves the map empty.
        if (c.moveToFirst()) {
            for (int i = 0; i < KEYS.length; i++)
                map.put(KEYS[i], c.getString(i));
        }
        c.close();
        close();
        return map;
    }
}
