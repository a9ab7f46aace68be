/*
 * Keeps the app settings as a single row in a SQLite file opened by path from Common. Until
 * upVersion has made the table, getItem returns the defaults and the write in updateItem fails and
 * is only printed. COLUMNS feeds both the create statement and the column check in upVersion, so a
 * new setting needs an entry there, a put in updateItem and a read in getItem.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

/**
 * The application settings: one row, id 1. The table is made by upVersion.
 */
public class SettingDBManager {
    private static String m_lock = new String();
    private static final String DB_NAME = "setting.db";
    private static final String TABLE_NAME = "setting";
    /**
     * Each entry is "name:type", and entries are split by ';'. CREATE_TABLE turns
     * "alarmPush:integer;stream:integer" into "alarmPush integer,stream integer".
     */
    private static final String COLUMNS = "alarmPush:integer;alarmStartTime:varchar(20);alarmEndTime:varchar(20);"
            + "monitorAudio:integer;alarmContent:integer;alarmAudio:integer;remote:integer;stream:integer;saveAlbum:integer";
    private static final String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NAME
            + " (id integer primary key," + COLUMNS.replace(':', ' ').replace(';', ',') + ")";

    private static String getDBPath() {
        return Common.getInstance().getDBPath() + "/" + DB_NAME;
    }

    /**
     * Reads the column as text and converts it, passing def as the fallback.
     */
    private static int getInt(Cursor cr, String column, int def) {
        return SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, column), def);
    }

    /**
     * @return the stored row, or the defaults when none is stored or on error; never null.
     * Defaults: push off, sleep window 00:00:00-23:59:59, sound, alarm, alarm tone and remote
     * vibration on, main stream, snapshots not copied to the album.
     */
    public static SettingInfo getItem() {
        synchronized (m_lock) {
            SettingInfo info = new SettingInfo();
            // Defaults are set before the read, so they survive a missing row or a failed query;
            // alarmPush, stream and saveAlbum are not set here.
            info.setAlarmStartTime("00:00:00");
            info.setAlarmEndTime("23:59:59");
            info.setMonitorAudio(1);
            info.setAlarmContent(1);
            info.setAlarmAudio(1);
            info.setRemote(1);
            SQLiteDatabase db = null;
            Cursor cr = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
                cr = db.query(TABLE_NAME, null, "id=1", null, null, null, null);
                // With no id 1 row, the defaults set above are returned unchanged.
                if (cr.moveToFirst()) {
                    info.setAlarmPush(getInt(cr, "alarmPush", 0));
                    // The times take the stored text with no fallback, unlike the numbers below.
                    info.setAlarmStartTime(SystemUtils.GetCursorStringValue(cr, "alarmStartTime"));
                    info.setAlarmEndTime(SystemUtils.GetCursorStringValue(cr, "alarmEndTime"));
                    // Each fallback matches the default set above, so a value that doesn't convert
                    // reads the same as a missing row.
                    info.setMonitorAudio(getInt(cr, "monitorAudio", 1));
                    info.setAlarmContent(getInt(cr, "alarmContent", 1));
                    info.setAlarmAudio(getInt(cr, "alarmAudio", 1));
                    info.setRemote(getInt(cr, "remote", 1));
                    info.setStream(getInt(cr, "stream", 0));
                    info.setSaveAlbum(getInt(cr, "saveAlbum", 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cr != null) {
                    cr.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return info;
        }
    }

    /** Writes the whole row, inserting it when missing. */
    public static void updateItem(SettingInfo info) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
                ContentValues values = new ContentValues();
                // replace deletes the old id 1 row and inserts the new one, so every column must
                // be put here; a column left out would not keep its old value.
                values.put("id", 1);
                values.put("alarmPush", info.getAlarmPush());
                values.put("alarmStartTime", info.getAlarmStartTime());
                values.put("alarmEndTime", info.getAlarmEndTime());
                values.put("monitorAudio", info.getMonitorAudio());
                values.put("alarmContent", info.getAlarmContent());
                values.put("alarmAudio", info.getAlarmAudio());
                values.put("remote", info.getRemote());
                values.put("stream", info.getStream());
                values.put("saveAlbum", info.getSaveAlbum());
                db.replace(TABLE_NAME, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the table or adds the columns it lacks.
     */
    public static void upVersion() {
        synchronized (m_lock) {
            try {
                // Hands the path, the table name, COLUMNS and the create statement to
                // SystemUtils.checkAndAddNewColumn.
                SystemUtils.checkAndAddNewColumn(getDBPath(), TABLE_NAME, COLUMNS, CREATE_TABLE);
            } catch (Exception e) {
                // The failure is only logged; later reads fall back to defaults.
                LogUtil.i("jhk", "SettingDBManager upVersion failed: " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
