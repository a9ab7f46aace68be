/*
 * Stores the cloud view's devices in a SQLite file holding two tables: the device table, whose
 * schema and row conversion come from DeviceInfoDBManager, and a one-row table for the
 * default-name counter. Instance methods use the helper built by getInstance(Context); the static
 * counter methods and upVersion open the file by path instead. One static lock serves both routes,
 * so they never overlap. Errors are printed, and results fall back to an empty list, null, 0 or
 * "-1".
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The device table of the cloud view (user mode), MN devices included (P2PType 1). Same columns
 * as DeviceInfoDBManager. The static members work on the file at Common's path, which must be the
 * folder the helper uses; they also keep the counter behind the default name "Device %02d".
 */
public class P2PDBManger {
    private static final String DB_NAME = "p2pdevice.db";
    private static final String TABLE_NAME = "p2pdevice";
    private static final String TABLE_INDEX = "defaultindex";
    private static final int VERSION = 1;
    /**
     * Built by DeviceInfoDBManager.createSql, so this table's columns match the local device
     * table's.
     */
    private static final String CREATE_TABLE = DeviceInfoDBManager.createSql(TABLE_NAME);
    /**
     * The counter lives in row id 1 only; the primary key lets replace overwrite it in place.
     */
    private static final String CREATE_TABLE_INDEX = "create table if not exists " + TABLE_INDEX
            + "(id integer primary key, maxindex integer)";

    private static TableOpenHelper mHelper;
    private static P2PDBManger pdb;
    private static String m_Lock = new String();
    private List<DeviceInfo> m_deviceInfoList = new ArrayList<DeviceInfo>();

    private static String getDBPath() {
        return Common.getInstance().getDBPath() + "/" + DB_NAME;
    }

    public static P2PDBManger getInstance(Context context) {
        if (pdb == null) {
            pdb = new P2PDBManger(context);
        }
        return pdb;
    }

    /**
     * @return the instance made by getInstance(Context), or null before that
     */
    public static P2PDBManger getInstance() {
        return pdb;
    }

    private P2PDBManger(Context context) {
        // Both create statements go to the helper, so opening through the instance also makes the
        // counter table.
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, CREATE_TABLE, CREATE_TABLE_INDEX);
    }

    /**
     * @return the new djLsh as text, "-1" when the insert fails
     */
    public String insertDevice(DeviceInfo dev) {
        synchronized (m_Lock) {
            // Stays -1 when an exception comes before the insert, and SQLiteDatabase.insert itself
            // returns -1 when the row can't be written, so "-1" covers both cases.
            long id = -1;
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                id = db.insert(TABLE_NAME, null, DeviceInfoDBManager.toValues(dev));
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return String.valueOf(id);
        }
    }

    public void insertDeviceList(List<DeviceInfo> list) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // All rows commit together; an insert that returns -1 rather than throwing skips
                // only its own row.
                db.beginTransaction();
                for (DeviceInfo dev : list) {
                    db.insert(TABLE_NAME, null, DeviceInfoDBManager.toValues(dev));
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Updates the row whose key is dev.getDjLsh(). */
    public void updateDevice(DeviceInfo dev) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // Only an existing row with that djLsh is changed; with no match nothing is
                // written, and no row is inserted.
                db.update(TABLE_NAME, DeviceInfoDBManager.toValues(dev), "djLsh=?", new String[]{dev.getDjLsh()});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    public void deleteDevice(int djLsh) {
        delete("djLsh=?", new String[]{String.valueOf(djLsh)});
    }

    public void deleteDeviceByUUID(String uuid) {
        delete("uuid=?", new String[]{uuid});
    }

    /** Deletes the MN devices only. */
    public void deleteAllMNDeviceInfo() {
        // A fixed condition with no arguments: only rows whose P2PType is 1 go, and other devices
        // stay.
        delete("P2PType=1", null);
    }

    private List<DeviceInfo> query(String where, String[] args) {
        synchronized (m_Lock) {
            List<DeviceInfo> list = new ArrayList<DeviceInfo>();
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                // Rows come back ordered by djLsh; when an exception is thrown, list keeps the
                // empty list made above.
                list = DeviceInfoDBManager.readRows(db.query(TABLE_NAME, null, where, args, null, null, "djLsh"));
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /** Every row in key order; never null. */
    public List<DeviceInfo> getP2PDeviceList() {
        return query(null, null);
    }

    /** @return the row, or null */
    public DeviceInfo getDeviceInfoByUUID(String uuid) {
        List<DeviceInfo> list = query("uuid=?", new String[]{uuid});
        // When several rows share a uuid, the one with the lowest djLsh is returned, because query
        // orders by djLsh.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Reloads the in-memory copy of the rows. */
    public void InitDeviceInfoList() {
        // Replaces the list object instead of clearing it, so a list handed out earlier keeps the
        // old rows.
        m_deviceInfoList = getP2PDeviceList();
    }

    /**
     * @return the default-name counter; 0 when none is stored
     */
    public static int getDefaultMaxIndex() {
        synchronized (m_Lock) {
            int index = 0;
            try {
                // Opens by path and creates the counter table first, so on a file the helper has
                // not touched the select finds an empty table instead of failing.
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
                db.execSQL(CREATE_TABLE_INDEX);
                Cursor cr = db.rawQuery("select maxindex from " + TABLE_INDEX + " where id=1", null);
                if (cr.moveToFirst()) {
                    index = cr.getInt(0);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return index;
        }
    }

    public static void setDefaultMaxIndex(int index) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
                db.execSQL(CREATE_TABLE_INDEX);
                ContentValues values = new ContentValues();
                values.put("id", 1);
                values.put("maxindex", index);
                // Replace on id 1 keeps a single row: setting 4 and then 5 leaves one row holding
                // 5.
                db.replace(TABLE_INDEX, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the device table or adds the columns it lacks.
     */
    public static void upVersion() {
        synchronized (m_Lock) {
            try {
                // Checks only the device table against DeviceInfoDBManager.COLUMNS; the counter
                // table is made by the helper or by the counter methods.
                SystemUtils.checkAndAddNewColumn(getDBPath(), TABLE_NAME, DeviceInfoDBManager.COLUMNS, CREATE_TABLE);
            } catch (Exception e) {
                // The failure is only logged, so the caller goes on as if the upgrade had run.
                LogUtil.i("jhk", "P2PDBManger upVersion failed: " + e.toString());
                e.printStackTrace();
            }
        }
    }
}
