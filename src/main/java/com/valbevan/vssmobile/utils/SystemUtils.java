package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SystemUtils {

    /** Parses a decimal int; def for null, empty or not a number. */
    public static int ConvertStringToInt(String s, int def) {
        if (s == null) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Numbers through intValue, anything else through its text; def for null or failure. */
    public static int ConvertObjectToInt(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        return o == null ? def : ConvertStringToInt(o.toString(), def);
    }

    public static String ConvertObjectToString(Object o, String def) {
        return o == null ? def : o.toString();
    }

    // Most callers are worker threads and some pass a handler that was never set.
    public static void safeSendEmptyMessage(Handler h, int what) {
        if (h != null) h.sendEmptyMessage(what);
    }

    public static void safeSendMessage(Handler h, Message m) {
        if (h != null) h.sendMessage(m);
    }

    /** The column as text; "" when the column is absent or NULL. */
    public static String GetCursorStringValue(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        if (idx < 0 || c.isNull(idx)) return "";
        return c.getString(idx);
    }

    /** The string attribute of a DynamoDB item; "" when missing. */
    public static String getMapItemS(String key, Map<String, AttributeValue> item) {
        AttributeValue v = item.get(key);
        return v == null || v.getS() == null ? "" : v.getS();
    }

    /** The number attribute of a DynamoDB item, as text; "" when missing. */
    public static String getMapItemN(String key, Map<String, AttributeValue> item) {
        AttributeValue v = item.get(key);
        return v == null || v.getN() == null ? "" : v.getN();
    }

    public static String getMapItem(String key, Map<String, Object> map) {
        Object v = map.get(key);
        return v == null ? "" : v.toString();
    }

    /**
     * Opens dbPath, runs createSql (CREATE TABLE IF NOT EXISTS), then adds each column of
     * "name:type;name:type" that the table lacks.
     */
    public static void checkAndAddNewColumn(String dbPath, String table, String columns, String createSql) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        try {
            db.execSQL(createSql);
            Set<String> have = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            while (c.moveToNext()) have.add(c.getString(c.getColumnIndex("name")).toLowerCase());
            c.close();
            for (String col : columns.split(";")) {
                String[] nt = col.split(":");
                if (nt[0].trim().length() > 0 && !have.contains(nt[0].trim().toLowerCase()))
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + nt[0].trim()
                            + (nt.length > 1 ? " " + nt[1].trim() : ""));
            }
        } finally {
            db.close();
        }
    }

    /** The file path behind a content:// Uri (its DATA column), or null. */
    public static String getFilePathByContentResolver(Context c, Uri u) {
        Cursor cr = c.getContentResolver().query(u, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cr == null) return null;
        try {
            return cr.moveToFirst() ? cr.getString(0) : null;
        } finally {
            cr.close();
        }
    }

    public static void scanFile(String path, Context c) {
        if (path == null) return;
        MediaScannerConnection.scanFile(c, new String[]{path}, null, null);
    }

    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Free bytes on internal storage. */
    public static long getAvailableInternalMemorySize() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
