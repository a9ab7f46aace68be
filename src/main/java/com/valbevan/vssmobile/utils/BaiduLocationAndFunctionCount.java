package com.valbevan.vssmobile.utils;

import android.content.Context;

import com.valbevan.vssmobile.db.DateCollectionDBM;
import com.valbevan.vssmobile.entity.EnumFuctionID;

/**
 * Usage statistics: feature counts go into DateCollectionDBM. This build has no location
 * service, so isLocation records no place and finishes at once.
 */
public class BaiduLocationAndFunctionCount {
    private volatile boolean m_haveFinish = false;

    /** Stores no location for code (2 login, 4 exit) and marks the request finished at once. */
    public void isLocation(Context c, int code) {
        m_haveFinish = true;
    }

    /** True once the request started by isLocation has ended, with or without a fix. */
    public boolean GetHaveFinish() {
        return m_haveFinish;
    }

    /** Counts one use of a feature, through the DateCollectionDBM made by MainActivity. */
    public static void updataFunctionCount(EnumFuctionID id) {
        DateCollectionDBM db = DateCollectionDBM.getInstance();
        if (db != null) db.addFunctionCount(id);
    }
}
