/*
 * Saves and restores the live view's window layout in one SQLite file with two tables of the same
 * shape: a cloud table keyed by uuid and a local table keyed by djLsh. Public methods choose a
 * table and pass it to the private update, get and delete, which take the class lock and go
 * through open(). Each window is one row found by its winindex, so writing a window overwrites
 * whatever it showed. Local djLsh values arrive as text and pass through localKey before they are
 * stored or matched.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.RealPlayInfo;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The last live-view layout: one row per window, a cloud set keyed by uuid and a local set keyed
 * by djLsh. The tables are created when the file is opened.
 */
public class RealPlayInfoDBManager {
    private static String m_lock = new String();
    private static final String DB_NAME = "realplayinfo.db";
    private static final String TABLE_CLOUD = "realplaycloud";
    private static final String TABLE_LOCAL = "realplaylocal";

    /**
     * Runs both create statements on every open, so reads and deletes on a fresh file see empty
     * tables instead of failing.
     */
    private static SQLiteDatabase open() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                Common.getInstance().getDBPath() + "/" + DB_NAME, null);
        db.execSQL("CREATE TABLE if not exists " + TABLE_CLOUD
                + " (winCount integer, winindex integer, uuid varchar(32), channelNum integer)");
        db.execSQL("CREATE TABLE if not exists " + TABLE_LOCAL
                + " (winCount integer, winindex integer, djLsh integer, channelNum integer)");
        return db;
    }

    /**
     * A null where clause removes every row of the chosen table.
     */
    private static void delete(String table, String where, String[] args) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                db.delete(table, where, args);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the window's row, inserting it when the window has none. */
    private static void update(String table, int winCount, int winIndex, String keyColumn, String key, int channelNum) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                ContentValues values = new ContentValues();
                values.put("winCount", winCount);
                values.put("winindex", winIndex);
                values.put(keyColumn, key);
                values.put("channelNum", channelNum);
                // The match is on winindex alone, so updateCloud(4, 2, "a", 1) and then
                // updateCloud(4, 2, "b", 3) leave one row for window 2 holding "b" and channel 3;
                // update returns 0 only when the window has no row, and then the row is inserted.
                if (db.update(table, values, "winindex=?", new String[]{String.valueOf(winIndex)}) == 0) {
                    db.insert(table, null, values);
                }
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The rows in window order; an empty list on error. */
    private static List<RealPlayInfo> get(String table) {
        synchronized (m_lock) {
            List<RealPlayInfo> list = new ArrayList<RealPlayInfo>();
            try {
                SQLiteDatabase db = open();
                // Ordered by winindex, so the list follows window order even when windows were
                // written out of order.
                Cursor cr = db.query(table, null, null, null, null, null, "winindex");
                while (cr.moveToNext()) {
                    // One reader serves both tables, so only the table's own key column holds
                    // stored data; -1 is the fallback passed for each number, and winCount is not
                    // passed to RealPlayInfo.
                    list.add(new RealPlayInfo(SystemUtils.GetCursorStringValue(cr, "uuid"),
                            SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "djLsh"), -1),
                            SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "channelNum"), -1),
                            SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "winindex"), -1)));
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Writes and deletes both go through this conversion, so the stored key and the key matched in
     * deleteLocal are in the same form.
     */
    private static String localKey(String djLsh) {
        return String.valueOf(SystemUtils.ConvertStringToInt(djLsh, -1));
    }

    public static void updateCloud(int winCount, int winIndex, String uuid, int channelNum) {
        update(TABLE_CLOUD, winCount, winIndex, "uuid", uuid, channelNum);
    }

    public static void updateLocal(int winCount, int winIndex, String djLsh, int channelNum) {
        update(TABLE_LOCAL, winCount, winIndex, "djLsh", localKey(djLsh), channelNum);
    }

    public static List<RealPlayInfo> getCloud() {
        return get(TABLE_CLOUD);
    }

    public static List<RealPlayInfo> getLocal() {
        return get(TABLE_LOCAL);
    }

    /** @return the number of cloud rows */
    public static int getCursorCloud() {
        // The count is found by loading and building every row.
        return getCloud().size();
    }

    /** @return the number of local rows */
    public static int getCursorLocal() {
        return getLocal().size();
    }

    public static void deleteCloud() {
        delete(TABLE_CLOUD, null, null);
    }

    /** Deletes every channel of one device. */
    public static void deleteCloud(String uuid) {
        delete(TABLE_CLOUD, "uuid=?", new String[]{uuid});
    }

    public static void deleteCloud(String uuid, int channelNum) {
        // Only that channel's window is removed; the other windows keep their winindex, so the
        // numbers can have gaps.
        delete(TABLE_CLOUD, "uuid=? and channelNum=?", new String[]{uuid, String.valueOf(channelNum)});
    }

    public static void deleteLocal() {
        delete(TABLE_LOCAL, null, null);
    }

    /** Deletes every channel of one device. */
    public static void deleteLocal(String djLsh) {
        // localKey is applied here too, so the argument matches the form updateLocal stored.
        delete(TABLE_LOCAL, "djLsh=?", new String[]{localKey(djLsh)});
    }

    public static void deleteLocal(String djLsh, int channelNum) {
        delete(TABLE_LOCAL, "djLsh=? and channelNum=?", new String[]{localKey(djLsh), String.valueOf(channelNum)});
    }
}
