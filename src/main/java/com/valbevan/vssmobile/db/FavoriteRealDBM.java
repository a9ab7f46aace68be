package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Favourites linked to live play: rows found by dev_id (local view) or uuid (cloud view) and the
 * view type. Only deletion is used.
 */
public class FavoriteRealDBM {
    private static final String DB_NAME = "favoritereal.db";
    private static final String TABLE_NAME = "favoritereal";
    private static final int VERSION = 1;

    private static TableOpenHelper mHelper;
    private static FavoriteRealDBM pdb;
    private static String m_Lock = new String();

    public static FavoriteRealDBM getInstance(Context context) {
        if (pdb == null) {
            pdb = new FavoriteRealDBM(context);
        }
        return pdb;
    }

    private FavoriteRealDBM(Context context) {
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, "create table if not exists " + TABLE_NAME
                + "(dev_id integer, uuid varchar(32), chn_num integer, ntype integer)");
    }

    private void delete(String where, String[] args) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                db.delete(TABLE_NAME, where, args);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Deletes a local device's rows. */
    public void deleteItem(int djLsh, int nType) {
        delete("dev_id=? and ntype=?", new String[]{String.valueOf(djLsh), String.valueOf(nType)});
    }

    /** Deletes a cloud device's rows. */
    public void deleteItem(String uuid, int nType) {
        delete("uuid=? and ntype=?", new String[]{uuid, String.valueOf(nType)});
    }
}
