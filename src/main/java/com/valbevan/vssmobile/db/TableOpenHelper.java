/*
 * Gives each database its schema as plain SQL strings, so callers need no helper subclass of their
 * own.
 */
package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens dbName, running createSql on creation; upgrades do nothing. */
class TableOpenHelper extends SQLiteOpenHelper {
    private final String[] m_createSql;

    TableOpenHelper(Context context, String dbName, int version, String... createSql) {
        super(context, dbName, null, version);
        m_createSql = createSql;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in the given order inside SQLiteOpenHelper's creation transaction; if one
        // throws, the version is not recorded and creation runs again on the next open.
        for (String sql : m_createSql) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
