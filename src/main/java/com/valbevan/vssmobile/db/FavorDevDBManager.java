package com.valbevan.vssmobile.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

/**
 * The device-favourite group names, in FavoriteDBManager's file.
 */
public class FavorDevDBManager {
    private static String m_lock = new String();
    private static final String TABLE_NAME = "favordevlist";
    private static final String COLUMNS = "scj_id:integer;favorname:varchar(20);ntype:integer";
    private static final String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NAME
            + " (" + COLUMNS.replace(':', ' ').replace(';', ',') + ")";

    /**
     * A names table of the old layout (with an "_id" column) is dropped and
     * DataCenter.upDateDevFavoritVersion is set, so start-up drops the device favourites too.
     * Then the table is created or given the columns it lacks.
     */
    public static void upVersion() {
        synchronized (m_lock) {
            try {
                String path = Common.getInstance().getDBPath() + "/" + FavoriteDBManager.DB_NAME;
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
                Cursor cr = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
                boolean old = false;
                while (cr.moveToNext()) {
                    old |= "_id".equals(cr.getString(cr.getColumnIndex("name")));
                }
                cr.close();
                if (old) {
                    DataCenter.upDateDevFavoritVersion = true;
                    db.execSQL("DROP TABLE " + TABLE_NAME);
                }
                db.close();
                SystemUtils.checkAndAddNewColumn(path, TABLE_NAME, COLUMNS, CREATE_TABLE);
            } catch (Exception e) {
                LogUtil.i("jhk", "FavorDevDBManager upVersion failed: " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
