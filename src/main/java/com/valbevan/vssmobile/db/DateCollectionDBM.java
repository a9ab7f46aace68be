package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.entity.EnumFuctionID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics uploaded over Wi-Fi: the places where the app was used (getDCP, geo.csv) and
 * how often each feature was used (getDCF, click.csv).
 */
public class DateCollectionDBM {
    private static final String DB_NAME = "datecollection.db";
    private static final String TABLE_PLACE = "place";
    private static final String TABLE_FUNCTION = "functioncount";
    private static final int VERSION = 1;

    private static TableOpenHelper mHelper;
    private static DateCollectionDBM pdb;
    private static String m_Lock = new String();

    public static DateCollectionDBM getInstance(Context context) {
        if (pdb == null) {
            pdb = new DateCollectionDBM(context);
        }
        return pdb;
    }

    /**
     * @return the instance made by getInstance(Context), or null before that
     */
    public static DateCollectionDBM getInstance() {
        return pdb;
    }

    private DateCollectionDBM(Context context) {
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, "create table if not exists " + TABLE_PLACE
                + "(code integer, latitude double, longitude double, time varchar(20))",
                "create table if not exists " + TABLE_FUNCTION + "(function varchar(40) primary key, count integer)");
    }

    /** Counts one use of a feature. */
    public void addFunctionCount(EnumFuctionID id) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                db.execSQL("insert or ignore into " + TABLE_FUNCTION + "(function, count) values (?, 0)",
                        new Object[]{id.name()});
                db.execSQL("update " + TABLE_FUNCTION + " set count = count + 1 where function = ?",
                        new Object[]{id.name()});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Every row of table as a map of column name to text; an empty list on error. */
    private List<Map<String, String>> query(String table, String orderBy) {
        synchronized (m_Lock) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                Cursor cr = db.query(table, null, null, null, null, null, orderBy);
                while (cr.moveToNext()) {
                    Map<String, String> row = new HashMap<String, String>();
                    for (int i = 0; i < cr.getColumnCount(); i++) {
                        row.put(cr.getColumnName(i), cr.getString(i));
                    }
                    list.add(row);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /** The places, oldest first; keys "code", "latitude", "longitude", "time". */
    public List<Map<String, String>> getDCP() {
        return query(TABLE_PLACE, "time");
    }

    /** The feature counts; keys "function" (an EnumFuctionID name) and "count". */
    public List<Map<String, String>> getDCF() {
        return query(TABLE_FUNCTION, "function");
    }

    /** Clears both after an upload. */
    public void deleteDataCollection() {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                db.delete(TABLE_PLACE, null, null);
                db.delete(TABLE_FUNCTION, null, null);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
