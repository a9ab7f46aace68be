package com.valbevan.vssmobile.db;

import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;

/**
 * The devices in device-favourite groups (group names are FavorDevDBManager's, same file). nType
 * 0 (cloud) rows are matched by uuid, any other view by dev_id. The table is created when the
 * file is opened.
 */
public class FavoriteDBManager {
    private static String m_lock = new String();
    static final String DB_NAME = "favoritedev.db";
    private static final String TABLE_NAME = "favoritedev";

    private static void delete(String where, String[] args) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                        Common.getInstance().getDBPath() + "/" + DB_NAME, null);
                db.execSQL("CREATE TABLE if not exists " + TABLE_NAME
                        + " (scj_id integer, dev_id integer, uuid varchar(32), ntype integer)");
                db.delete(TABLE_NAME, where, args);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteAll(int nType) {
        delete("ntype=?", new String[]{String.valueOf(nType)});
    }

    /** Removes one device from every group. */
    public static void deleteChnFromFavoriteGroup(int nType, int devId, String uuid) {
        delete(nType == 0 ? "ntype=? and uuid=?" : "ntype=? and dev_id=?",
                new String[]{String.valueOf(nType), nType == 0 ? uuid : String.valueOf(devId)});
    }
}
