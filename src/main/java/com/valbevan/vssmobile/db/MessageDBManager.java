/*
 * Reads stored messages from a SQLite table through a lazily created singleton and its helper.
 * queryMsg takes the class lock, opens the database, turns every row into a map keyed by column
 * name and closes the database, so callers look values up by name rather than by cursor index.
 */
package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stored push messages. Nothing in the app writes them yet.
 */
public class MessageDBManager {
    private static final String DB_NAME = "message.db";
    private static final String TABLE_NAME = "message";
    private static final int VERSION = 1;

    private static TableOpenHelper mHelper;
    private static MessageDBManager pdb;
    private static String m_Lock = new String();

    public static MessageDBManager getInstance(Context context) {
        if (pdb == null) {
            pdb = new MessageDBManager(context);
        }
        return pdb;
    }

    /**
     * Only the helper is set here; later getInstance calls reuse it with the first Context.
     */
    private MessageDBManager(Context context) {
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, "create table if not exists " + TABLE_NAME
                + "(_id integer primary key autoincrement, title varchar, content varchar, time varchar(20))");
    }

    /**
     * @return the messages, newest first, each a map of column name ("_id", "title", "content",
     * "time") to text; an empty list on error
     */
    public List<Map<String, String>> queryMsg() {
        synchronized (m_Lock) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                // The time column is text, so "newest first" holds only when stored times sort as
                // strings in date order.
                Cursor cr = db.query(TABLE_NAME, null, null, null, null, null, "time desc");
                while (cr.moveToNext()) {
                    Map<String, String> row = new HashMap<String, String>();
                    // Every column is copied, so a column added to the table shows up in the maps
                    // with no change here; the integer _id comes back as text.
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
}
