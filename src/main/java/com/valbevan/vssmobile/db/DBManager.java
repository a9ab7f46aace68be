package com.valbevan.vssmobile.db;

import android.content.Context;

import com.valbevan.vssmobile.common.Common;

/**
 * The first database call of both start paths: it sets the folder of the database files
 * (Common.getDBPath) before any upVersion runs or any static manager opens its file.
 */
public class DBManager {
    private static DBManager pdb;

    public static DBManager getInstance(Context context) {
        if (pdb == null) {
            pdb = new DBManager();
        }
        Common.getInstance().setDBPath(context);
        return pdb;
    }
}
