/*
 * Keeps one push flag per device uuid in a one-table SQLite database reached through a lazily
 * created singleton and its helper. updatePush writes a flag, getPush reads it with a fallback,
 * and deleteDevice forgets the device. Each of the three takes the static lock, opens the
 * database, runs one statement and closes it; exceptions are printed and swallowed.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The push state per device uuid: 0 means registered (push on), 1 unregistered (off).
 */
public class PushDBManager {
    private static final String DB_NAME = "push.db";
    private static final String TABLE_NAME = "push";
    private static final int VERSION = 1;
    /**
     * uuid is the primary key, so each device has at most one row and replace can act as
     * insert-or-update.
     */
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME
            + "(uuid varchar(32) primary key, pushstate integer)";

    private static TableOpenHelper mHelper;
    private static PushDBManager pdb;
    private static String m_Lock = new String();

    public static PushDBManager getInstance(Context context) {
        // Created once; later calls reuse the first Context's helper.
        if (pdb == null) {
            pdb = new PushDBManager(context);
        }
        return pdb;
    }

    private PushDBManager(Context context) {
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, CREATE_TABLE);
    }

    /**
     * Inserts the uuid when it is new.
     */
    public void updatePush(String uuid, int state) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("uuid", uuid);
                values.put("pushstate", state);
                // On a uuid that already has a row, replace removes it and inserts the new one, so
                // writing 0 and then 1 leaves one row holding 1.
                db.replace(TABLE_NAME, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return the stored state; 1 (not registered) for an unknown uuid or on error
     */
    public int getPush(String uuid) {
        synchronized (m_Lock) {
            // Starts at 1, so both an unknown uuid and a failed query report push as off.
            int state = 1;
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                Cursor cr = db.query(TABLE_NAME, new String[]{"pushstate"}, "uuid=?",
                        new String[]{uuid}, null, null, null);
                // The primary key means at most one row can match.
                if (cr.moveToFirst()) {
                    state = cr.getInt(0);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return state;
        }
    }

    public void deleteDevice(String uuid) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // Deleting an unknown uuid does nothing; afterwards getPush reports 1 for it.
                db.delete(TABLE_NAME, "uuid=?", new String[]{uuid});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
