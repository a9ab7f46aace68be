package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels in channel-favourite folders (folder names are in FavorChaDBManager). nType 0
 * (cloud) rows are matched by uuid, any other view by dev_id (the djLsh). The table is created
 * when the file is opened.
 */
public class FavoriteChannelInfoDBManager {
    private static String m_lock = new String();
    private static final String DB_NAME = "favoritechannel.db";
    private static final String TABLE_NAME = "favoritechannel";

    private static SQLiteDatabase open() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                Common.getInstance().getDBPath() + "/" + DB_NAME, null);
        db.execSQL("CREATE TABLE if not exists " + TABLE_NAME
                + " (scj_id integer, dev_id integer, chn_num integer, uuid varchar(32), ntype integer)");
        return db;
    }

    /** The device condition of a view: uuid for the cloud view, dev_id otherwise. */
    private static String deviceWhere(int nType) {
        return nType == 0 ? " and uuid=?" : " and dev_id=?";
    }

    private static String deviceArg(int nType, int devId, String uuid) {
        return nType == 0 ? uuid : String.valueOf(devId);
    }

    private static void delete(String where, String[] args) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                db.delete(TABLE_NAME, where, args);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the channel in folder info.getScjid(). A row of the same channel in that folder or in
     * folder scjId is replaced, so the start-up migration (scjId 1, info moved to folder 0) moves
     * the channel instead of copying it.
     */
    public static void addFavoriteChannelInfo(int nType, FavorChaInfo info, int scjId) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                db.delete(TABLE_NAME, "ntype=? and chn_num=? and scj_id in (?,?)" + deviceWhere(nType),
                        new String[]{String.valueOf(nType), String.valueOf(info.getChnNum()), String.valueOf(scjId),
                                String.valueOf(info.getScjid()), deviceArg(nType, info.getDevID(), info.getUuid())});
                ContentValues values = new ContentValues();
                values.put("scj_id", info.getScjid());
                values.put("dev_id", info.getDevID());
                values.put("chn_num", info.getChnNum());
                values.put("uuid", info.getUuid());
                values.put("ntype", nType);
                db.insert(TABLE_NAME, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The channels of one folder in the order added; an empty list on error. */
    public static List<FavorChaInfo> getFavoriteList(int nType, int scjId) {
        synchronized (m_lock) {
            List<FavorChaInfo> list = new ArrayList<FavorChaInfo>();
            try {
                SQLiteDatabase db = open();
                Cursor cr = db.query(TABLE_NAME, null, "ntype=? and scj_id=?",
                        new String[]{String.valueOf(nType), String.valueOf(scjId)}, null, null, "rowid");
                while (cr.moveToNext()) {
                    FavorChaInfo info = new FavorChaInfo();
                    info.setScjid(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "scj_id"), -1));
                    info.setDevID(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "dev_id"), -1));
                    info.setChnNum(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "chn_num"), -1));
                    info.setUuid(SystemUtils.GetCursorStringValue(cr, "uuid"));
                    list.add(info);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /** Deletes every channel of one folder. */
    public static void deletefavorItem(int nType, int scjId) {
        delete("ntype=? and scj_id=?", new String[]{String.valueOf(nType), String.valueOf(scjId)});
    }

    /** Deletes one channel from one folder. */
    public static void deletefavorcha(int nType, int devId, String uuid, int chnNum, int scjId) {
        delete("ntype=? and chn_num=? and scj_id=?" + deviceWhere(nType), new String[]{String.valueOf(nType),
                String.valueOf(chnNum), String.valueOf(scjId), deviceArg(nType, devId, uuid)});
    }

    /** Deletes one device's channels from every folder. */
    public static void deleteItem(int nType, int devId, String uuid) {
        delete("ntype=?" + deviceWhere(nType), new String[]{String.valueOf(nType), deviceArg(nType, devId, uuid)});
    }
}
