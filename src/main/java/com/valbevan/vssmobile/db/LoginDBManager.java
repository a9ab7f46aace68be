/*
 * Keeps one cloud account's user name and password in a one-table SQLite database reached through
 * a helper built by a lazily created singleton. getInstance makes the single instance once, and
 * its constructor sets the static helper, so the Context of the first call is the one kept. Each
 * method takes the class lock, opens the database, runs one statement and closes it, so calls from
 * several threads run one at a time. Exceptions are printed and swallowed.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The stored cloud account. Only account id 1 is used.
 */
public class LoginDBManager {
    private static final String DB_NAME = "login.db";
    private static final String TABLE_NAME = "login";
    private static final int VERSION = 1;
    private static final String CREATE_TABLE = "create table if not exists " + TABLE_NAME
            + "(id integer primary key, username varchar(50), password varchar(50))";

    private static TableOpenHelper mHelper;
    private static LoginDBManager pdb;
    /**
     * Monitor shared by all three methods; it is static, so it orders every call made through the
     * single instance.
     */
    private static String m_Lock = new String();

    /**
     * Later calls return the first instance and ignore their Context.
     */
    public static LoginDBManager getInstance(Context context) {
        if (pdb == null) {
            pdb = new LoginDBManager(context);
        }
        return pdb;
    }

    private LoginDBManager(Context context) {
        mHelper = new TableOpenHelper(context, DB_NAME, VERSION, CREATE_TABLE);
    }

    /**
     * @return {userName, password}, or null when the account is not stored
     */
    public String[] getAccount(int id) {
        synchronized (m_Lock) {
            String[] account = null;
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                Cursor cr = db.query(TABLE_NAME, new String[]{"username", "password"}, "id=?",
                        new String[]{String.valueOf(id)}, null, null, null);
                // The id is the primary key, so the query finds at most one row; with none,
                // account stays null.
                if (cr.moveToFirst()) {
                    // Index 0 and 1 follow the projection above: username, then password.
                    account = new String[]{cr.getString(0), cr.getString(1)};
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed read also returns null, so callers see the same result for no account and
            // for an error.
            return account;
        }
    }

    /**
     * Writes account 1, inserting it when missing.
     */
    public void updateAccount(String user, String pwd) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // The id is fixed, so calling with ("a", "b") and then ("c", "d") leaves one row
                // holding "c" and "d".
                values.put("id", 1);
                values.put("username", user);
                values.put("password", pwd);
                db.replace(TABLE_NAME, null, values);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteAccount(int id) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // An id with no row deletes nothing and raises no error.
                db.delete(TABLE_NAME, "id=?", new String[]{String.valueOf(id)});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
