/*
 * Stores Event objects in eventinfo.db, one row per mediakey, with p2ptype as an integer and every
 * other field as text. It works through a TableOpenHelper made by the first getInstance call. Each
 * method takes one static lock, opens the database, does its work and closes it, printing any
 * failure instead of throwing. getEventitem builds its filter from whichever arguments are
 * non-empty, and updataEventitem changes a single column by name.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.entity.Event;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The flagged events kept on the device, keyed by mediakey. Column names equal the Event field
 * names, since callers of updataEventitem name the column ("status", "deviceName").
 */
public class EventInfoDBM {
    private static final String DB_NAME = "eventinfo.db";
    private static final String TABLE_NAME = "eventinfo";
    private static final int VERSION = 1;
    /**
     * The order here must match the texts array in insertEventitem, which pairs values with
     * columns by index. The names must also match the columns getEventitem reads.
     */
    private static final String[] TEXT_COLUMNS = {"devicesn", "alarmtime", "expiretime", "alarmtype",
            "alarmlevel", "medianum", "channel", "mediaext", "alarmdata", "status", "deviceName"};

    private static TableOpenHelper mHelper;
    private static EventInfoDBM pdb;
    private static String m_Lock = new String();

    public static EventInfoDBM getInstance(Context context) {
        if (pdb == null) {
            pdb = new EventInfoDBM(context);
        }
        return pdb;
    }

    /**
     * Builds "create table if not exists eventinfo(mediakey varchar primary key, p2ptype integer,
     * devicesn varchar, ..., deviceName varchar)" from TEXT_COLUMNS.
     */
    private EventInfoDBM(Context context) {
        StringBuilder sql = new StringBuilder("create table if not exists " + TABLE_NAME
                + "(mediakey varchar primary key, p2ptype integer");
        for (String column : TEXT_COLUMNS) {
            sql.append(", ").append(column).append(" varchar");
        }
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, sql.append(")").toString());
    }

    /** Inserts the event, replacing a stored one with the same mediakey. */
    public void insertEventitem(Event event) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("mediakey", event.getMediakey());
                values.put("p2ptype", event.getP2PType());
                String[] texts = {event.getDevicesn(), event.getAlarmtime(), event.getExpiretime(),
                        event.getAlarmtype(), event.getAlarmlevel(), event.getMedianum(), event.getChannel(),
                        event.getMediaext(), event.getAlarmdata(), event.getStatus(), event.getDeviceName()};
                for (int i = 0; i < TEXT_COLUMNS.length; i++) {
                    values.put(TEXT_COLUMNS[i], texts[i]);
                }
                // replace drops any row with the same mediakey primary key and inserts this one,
                // so inserting an event twice leaves one row holding the newer values.
                db.replace(TABLE_NAME, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the stored events to out, newest first. Each non-empty argument filters: device uuid,
     * alarm type, channel, then alarm time from and to ("yyyy-MM-dd HH:mm:ss").
     */
    public void getEventitem(String devicesn, String alarmtype, String channel, String beginTime,
                             String endTime, ArrayList<Event> out) {
        synchronized (m_Lock) {
            try {
                String[] conditions = {"devicesn=?", "alarmtype=?", "channel=?", "alarmtime>=?", "alarmtime<=?"};
                String[] filters = {devicesn, alarmtype, channel, beginTime, endTime};
                // Starting from 1=1 lets each chosen condition be appended with " and " without
                // tracking whether it is the first; with no filters every row matches.
                StringBuilder where = new StringBuilder("1=1");
                List<String> args = new ArrayList<String>();
                // Conditions and args are added in the same order so each ? binds the right value.
                // For example, channel "2" and an endTime alone give "1=1 and channel=? and
                // alarmtime<=?" with args [channel, endTime].
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] != null && !filters[i].isEmpty()) {
                        where.append(" and ").append(conditions[i]);
                        args.add(filters[i]);
                    }
                }
                SQLiteDatabase db = mHelper.getReadableDatabase();
                Cursor cr = db.query(TABLE_NAME, null, where.toString(), args.toArray(new String[0]),
                        null, null, "alarmtime desc");
                while (cr.moveToNext()) {
                    Event event = new Event();
                    event.setMediakey(SystemUtils.GetCursorStringValue(cr, "mediakey"));
                    event.setP2PType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "p2ptype"), 0));
                    event.setDevicesn(SystemUtils.GetCursorStringValue(cr, "devicesn"));
                    event.setAlarmtime(SystemUtils.GetCursorStringValue(cr, "alarmtime"));
                    event.setExpiretime(SystemUtils.GetCursorStringValue(cr, "expiretime"));
                    event.setAlarmtype(SystemUtils.GetCursorStringValue(cr, "alarmtype"));
                    event.setAlarmlevel(SystemUtils.GetCursorStringValue(cr, "alarmlevel"));
                    event.setMedianum(SystemUtils.GetCursorStringValue(cr, "medianum"));
                    event.setChannel(SystemUtils.GetCursorStringValue(cr, "channel"));
                    event.setMediaext(SystemUtils.GetCursorStringValue(cr, "mediaext"));
                    event.setAlarmdata(SystemUtils.GetCursorStringValue(cr, "alarmdata"));
                    event.setStatus(SystemUtils.GetCursorStringValue(cr, "status"));
                    event.setDeviceName(SystemUtils.GetCursorStringValue(cr, "deviceName"));
                    // Results are appended and out is not cleared, so a caller reusing a list must
                    // empty it first.
                    out.add(event);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Sets one column, named by the caller, of the stored event. */
    public void updataEventitem(String mediakey, String column, String value) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The column name goes straight into the update. A name that is not a table column
                // makes the update fail, and the error is only printed.
                values.put(column, value);
                db.update(TABLE_NAME, values, "mediakey=?", new String[]{mediakey});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void delEventitem(String mediakey) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // Deleting a mediakey that is not stored changes nothing and reports nothing.
                db.delete(TABLE_NAME, "mediakey=?", new String[]{mediakey});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
