/*
 * Static helpers that store DeviceInfo rows in deviceinfo.db, in the folder Common.getDBPath
 * gives. Every call opens the file, creates the table if needed, and closes it afterwards. All
 * reads and writes hold one shared lock, so calls from different threads run one at a time.
 * createSql, toValues, readRow and readRows define how a DeviceInfo maps to columns, so a new
 * field needs COLUMNS, toValues and readRow changed together. Failures are printed and turned into
 * -1, null or an empty list instead of being thrown.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device table of the local view. djLsh is the row key; did is not stored. The column set and
 * the row conversion are shared with P2PDBManger. The table is created when the file is opened.
 */
public class DeviceInfoDBManager {
    /**
     * A fresh String object rather than the interned literal, so unrelated code cannot synchronize
     * on the same monitor.
     */
    private static String m_lock = new String();
    private static final String DB_NAME = "deviceinfo.db";
    private static final String TABLE_NAME = "deviceinfo";

    /** "name:type" pairs of every column but djLsh, as SystemUtils.checkAndAddNewColumn takes them. */
    static final String COLUMNS = "devname:varchar(50);deviceType:integer;uuid:varchar(32);"
            + "ipaddr:varchar(50);domain:varchar(100);nPort:varchar(10);userName:varchar(50);"
            + "passwd:varchar(50);nChnNum:varchar(10);online:varchar(2);P2PType:integer;"
            + "pushType:integer;pushstate:integer";

    static String createSql(String table) {
        // Each ':' becomes a space and each ';' a comma, so
        // "devname:varchar(50);deviceType:integer" becomes "devname varchar(50),deviceType
        // integer", placed after the key column.
        return "CREATE TABLE if not exists " + table + " (djLsh integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + COLUMNS.replace(':', ' ').replace(';', ',') + ")";
    }

    /** Every stored field except djLsh, which the table assigns. */
    static ContentValues toValues(DeviceInfo dev) {
        ContentValues values = new ContentValues();
        values.put("devname", dev.getDevname());
        values.put("deviceType", dev.getDeviceType());
        values.put("uuid", dev.getUuid());
        values.put("ipaddr", dev.getIpaddr());
        values.put("domain", dev.getDomain());
        values.put("nPort", dev.getnPort());
        values.put("userName", dev.getUserName());
        values.put("passwd", dev.getPasswd());
        values.put("nChnNum", dev.getnChnNum());
        values.put("online", dev.getOnline());
        values.put("P2PType", dev.getP2PType());
        values.put("pushType", dev.getPushType());
        values.put("pushstate", dev.getPushstate());
        return values;
    }

    /**
     * Reads only the cursor's current row, since the caller moves the cursor. Numeric columns are
     * read as text and passed to ConvertStringToInt with 0 as its second argument.
     */
    static DeviceInfo readRow(Cursor cr) {
        DeviceInfo dev = new DeviceInfo();
        dev.setDjLsh(SystemUtils.GetCursorStringValue(cr, "djLsh"));
        dev.setDevname(SystemUtils.GetCursorStringValue(cr, "devname"));
        dev.setDeviceType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "deviceType"), 0));
        dev.setUuid(SystemUtils.GetCursorStringValue(cr, "uuid"));
        dev.setIpaddr(SystemUtils.GetCursorStringValue(cr, "ipaddr"));
        dev.setDomain(SystemUtils.GetCursorStringValue(cr, "domain"));
        dev.setnPort(SystemUtils.GetCursorStringValue(cr, "nPort"));
        dev.setUserName(SystemUtils.GetCursorStringValue(cr, "userName"));
        dev.setPasswd(SystemUtils.GetCursorStringValue(cr, "passwd"));
        dev.setnChnNum(SystemUtils.GetCursorStringValue(cr, "nChnNum"));
        dev.setOnline(SystemUtils.GetCursorStringValue(cr, "online"));
        dev.setP2PType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "P2PType"), 0));
        dev.setPushType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "pushType"), 0));
        dev.setPushstate(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "pushstate"), 0));
        return dev;
    }

    /**
     * Consumes the cursor from its current position to the end and closes it, so the caller must
     * not use it afterwards.
     */
    static List<DeviceInfo> readRows(Cursor cr) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        while (cr.moveToNext()) {
            list.add(readRow(cr));
        }
        cr.close();
        return list;
    }

    /**
     * Running create-if-not-exists on every open means the first call on a fresh install makes the
     * table. The path is only right once setDBPath has run.
     */
    private static SQLiteDatabase open() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                Common.getInstance().getDBPath() + "/" + DB_NAME, null);
        db.execSQL(createSql(TABLE_NAME));
        return db;
    }

    /**
     * @return the new djLsh as text, "-1" when the insert fails
     */
    public static String addItem(DeviceInfo dev) {
        synchronized (m_lock) {
            // Stays -1 when an exception is thrown, and insert itself also returns -1 when the row
            // is rejected.
            long id = -1;
            try {
                SQLiteDatabase db = open();
                id = db.insert(TABLE_NAME, null, toValues(dev));
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(id);
        }
    }

    /** Updates the row whose key is dev.getDjLsh(). */
    public static void updateItem(DeviceInfo dev) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                // When no row has that key, nothing changes and no error is printed.
                db.update(TABLE_NAME, toValues(dev), "djLsh=?", new String[]{dev.getDjLsh()});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteItem(int djLsh) {
        synchronized (m_lock) {
            try {
                SQLiteDatabase db = open();
                db.delete(TABLE_NAME, "djLsh=?", new String[]{String.valueOf(djLsh)});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The rows matching where, in key order; an empty list on error. */
    private static List<DeviceInfo> query(String where, String[] args) {
        synchronized (m_lock) {
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();
            try {
                SQLiteDatabase db = open();
                // AUTOINCREMENT keys only grow, so ordering by djLsh gives insertion order and the
                // first match has the lowest key.
                list = readRows(db.query(TABLE_NAME, null, where, args, null, null, "djLsh"));
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /** @return the row, or null */
    public static DeviceInfo getItem(int djLsh) {
        List<DeviceInfo> list = query("djLsh=?", new String[]{String.valueOf(djLsh)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** @return the row, or null */
    public static DeviceInfo getItemByUUID(String uuid) {
        // When several rows share a uuid, the one with the lowest djLsh is returned.
        List<DeviceInfo> list = query("uuid=?", new String[]{uuid});
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<DeviceInfo> getDeivceInfoList() {
        return query(null, null);
    }

    /** The P2P devices (deviceType 1). */
    public static List<DeviceInfo> getP2PDeivceInfoList() {
        // Only deviceType 1 counts, and the filter is a fixed literal, so no arguments are bound.
        return query("deviceType=1", null);
    }
}
