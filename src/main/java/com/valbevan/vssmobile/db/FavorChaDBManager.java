/*
 * Keeps favorite-folder names, each row an scj_id and a favorname, in one of two SQLite tables
 * with the same columns, chosen per call by nType through SwitchTable. One shared instance wraps
 * an SQLiteOpenHelper. Each public instance method takes the static m_Lock, points the shared
 * TABLE_NAME at the chosen table, runs its query or change, and closes the database. The static
 * upVersion path works on the file under Common's database path instead: it first moves old rows
 * keyed by _id into the scj_id layout, then passes both tables to
 * SystemUtils.checkAndAddNewColumn. Exceptions are printed and swallowed, so callers get default
 * results rather than errors.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的收藏数据库
 *
 */
public class FavorChaDBManager {
    // 数据库名
    private static final String DB_NAME = "favorchalist.db";
    // 表名
    private static String TABLE_NAME = "favorchalist";
    /**
     * SwitchTable selects this table for nType 1 and the cloud table below for nType 0.
     */
    private static String TABLE_NAME_LOCAL = "favorchalist";
    private static String TABLE_NAME_CLOUD = "favorchalistCloud";
    // 当前数据库版本
    private static final int VERSION = 1;
    //序号
    public static final int DefaultFavSCJID = 0;//默认收藏夹id

    //静态Helper对象
    private static MyOpenHelper mHelper;
    /**
     * Holds the instance that getInstance builds on its first call; mHelper is static and is set
     * by that same construction.
     */
    private static FavorChaDBManager pdb;

    /**
     * Both create statements give the same two-column layout; upVersion passes them to
     * SystemUtils.checkAndAddNewColumn, and isTableHaveId runs the local one again after dropping
     * an old-layout table.
     */
    private static final String CREATE_TABLE_LOCAL = "create table if not exists "
            + TABLE_NAME_LOCAL
            + "(scj_id integer,favorname varchar(20))";

    private static final String CREATE_TABLE_CLOUD = "create table if not exists "
            + TABLE_NAME_CLOUD
            + "(scj_id integer, favorname varchar(20))";
    /**
     * Name written into the default folder row by completeDevDefaultFavname; every getInstance
     * call overwrites it, even when the instance already exists.
     */
    private static String DefaultFavName="";
    /**
     * Shared by all instance and static methods, so setting TABLE_NAME and then using it cannot be
     * split by another call switching tables. Java monitors are reentrant, so insertfavDevname can
     * call getThisScj_id while holding the lock.
     */
    private static String m_Lock = new String();
    /**
     * Cached full path; when Common has no database path, getDBPath returns the previously cached
     * value, which is null if none was ever built.
     */
    private static String _DBPATH=null;
    private static String getDBPath() {
        if (Common.getInstance().getDBPath() != null)
            _DBPATH = Common.getInstance().getDBPath() + "/" + DB_NAME;
        return _DBPATH;
    }
    /**
     * 工厂方法
     *
     * @param context
     * @return 当前DBManager操作的实例
     */
    public static FavorChaDBManager getInstance(Context context,String favdevDefault) {
        // The default name is taken on every call, not only when the instance is created.
        DefaultFavName= favdevDefault;
        // Only the first call builds the helper; later calls reuse it with the Context passed at
        // that first call.
        if (pdb == null) {
            pdb = new FavorChaDBManager(context,favdevDefault);
        }

        return pdb;
    }

    /**
     * 构造方法
     *
     * @param context
     */
    private FavorChaDBManager(Context context,String favdevDefault) {
        mHelper = new MyOpenHelper(context,favdevDefault);
    }

    //自定义SQLiteOpenHelper
    private class MyOpenHelper extends SQLiteOpenHelper {
        String favdevDefault;
        public MyOpenHelper(Context context,String favdevDefault) {
            // 第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
            super(context, DB_NAME, null, VERSION);
            this.favdevDefault = favdevDefault;
        }

        /**
         * Runs when the helper's database file is first created; it creates no tables here and
         * only resets TABLE_NAME to the local table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            TABLE_NAME = TABLE_NAME_LOCAL;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Renames the local table aside, calls onCreate, and then drops the renamed copy.
            // Because onCreate creates nothing, the helper's database has no favorchalist table
            // afterwards until something creates it again. A failure is printed, and the upgrade
            // proceeds.
            synchronized (m_Lock) {
                try {
                    String sql = "ALTER TABLE favorchalist RENAME TO _favorchalist";
                    db.execSQL(sql);
                    onCreate(db);
                    db.execSQL("drop table if exists _favorchalist");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * 删除指定收藏夹通道
     * @param nType ：本地或云
     * @param scj_id
     */
    public void deleteChaFavor(int nType, int scj_id) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                // Must run before TABLE_NAME is read; an nType other than 0 or 1 keeps whatever
                // table the previous call selected.
                SwitchTable(nType);
                // scj_id is an int, so the statement is exact. For example, nType 0 with scj_id 3
                // gives delete from favorchalistCloud where scj_id= 3.
                String sqlString = "delete from " + TABLE_NAME + " where scj_id= " + scj_id;
                db.execSQL(sqlString);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入收藏夹名字
     * @param nType ：本地或云
     */
    public int insertfavDevname(int nType, int scj_id, String favchaname, String position) {
        synchronized (m_Lock) {
            // Stays 1 after an insert and also when an exception is caught; it becomes -1 only
            // when a row with the same favorname already exists.
            int result = 1;
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                SwitchTable(nType);
                ContentValues values = new ContentValues();
                // Names are kept unique within a table by this lookup, not by the schema.
                Cursor cr = db.query(TABLE_NAME, new String[]{"favorname"}, "favorname=?",
                        new String[]{favchaname}, null, null, null);
                if (cr == null && !position.equals("down")) {
                    values.put("scj_id", getThisScj_id());
                    values.put("favorname", R.string.home_favdev_default);

                    db.insert(TABLE_NAME, null, values);
                } else if (!cr.moveToFirst()) {
                    values.put("scj_id", scj_id);
                    values.put("favorname", favchaname);

                    db.insert(TABLE_NAME, null, values);
                } else {
                    result = -1;
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * 正确的补完默认收藏夹名字
     * @param nType
     */
    public void completeDevDefaultFavname(int nType) {
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = mHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                SwitchTable(nType);
                // Looks for the default folder row, scj_id 0 (DefaultFavSCJID), and inserts it
                // with DefaultFavName only when the cursor finds none. Repeated calls therefore
                // add at most one such row.
                Cursor cr = db.query(TABLE_NAME, new String[]{"favorname"}, "scj_id=?",
                        new String[]{"0"}, null, null, null);
                if (cr != null) {
                    if (!cr.moveToFirst()) {
                        values.put("scj_id", DefaultFavSCJID);
                        values.put("favorname", DefaultFavName);//默认收藏夹
                        db.insert(TABLE_NAME, null, values);
                    }
                } else {
                    values.put("scj_id", DefaultFavSCJID);
                    values.put("favorname", DefaultFavName);//默认收藏夹
                    db.insert(TABLE_NAME, null, values);
                }
                cr.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 通过收藏夹名查找
     * @param nType
     * @param name
     * @return
     */
    public ChaFavorNameInfo find(int nType, String name) {
        // Stays null when no row has this name or the query throws; if names repeat, only the
        // first row the cursor yields is used.
        ChaFavorNameInfo dfni = null;
        synchronized (m_Lock) {

            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                SwitchTable(nType);
                Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where favorname=?", new String[]{name});
                if (cursor.moveToNext()) {
                    String favorname = cursor.getString(cursor.getColumnIndex("favorname"));
                    int favorid = cursor.getInt(cursor.getColumnIndex("scj_id"));
                    dfni = new ChaFavorNameInfo(favorname);
                    dfni.setId(favorid);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dfni;//查到了返回
        }
    }

    /**
     * 查询收藏夹列表
     * @param nType
     * @return
     */
    public List<ChaFavorNameInfo> getChaFavorNameInfoList(int nType) {
        synchronized (m_Lock) {

            // 收藏夹信息对象列表
            List<ChaFavorNameInfo> list = new ArrayList<>();
            List<ChaFavorNameInfo> listTemp = new ArrayList<>();

            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                SwitchTable(nType);
                // Rows arrive ordered by scj_id and are then sorted by name. The bubble sort below
                // swaps only on a strict greater-than, so scj_id order still decides the order
                // among equal names.
                Cursor cr = db.query(TABLE_NAME, null, null, null, null, null, "scj_id", null);
                while (cr != null && cr.moveToNext()) {
                    ChaFavorNameInfo favchainfo = new ChaFavorNameInfo();
                    favchainfo.setFavorname(cr.getString(cr.getColumnIndex("favorname")));
                    favchainfo.setId(cr.getInt(cr.getColumnIndex("scj_id")));
                    listTemp.add(favchainfo);
                }
                if (listTemp != null) {
                    /*按字母排序插入*/
                    for (int i = 0; i < listTemp.size() - 1; i++) {
                        // Bubble sort on favorname using String.compareTo, which compares UTF-16
                        // code units, so uppercase letters sort before lowercase. For example, b,
                        // a, C ends as C, a, b.
                        for (int j = 0; j < listTemp.size() - 1 - i; j++) {
                            String favnameA = listTemp.get(j).getFavorname();
                            ChaFavorNameInfo info = listTemp.get(i);
                            String favnameB = listTemp.get(j + 1).getFavorname();
                            if (favnameA.compareTo(favnameB) > 0) {
                                ChaFavorNameInfo tmp = listTemp.get(j);
                                listTemp.set(j, listTemp.get(j + 1));
                                listTemp.set(j + 1, tmp);
                            }
                        }
                    }
                }
                if (list != null) {
                    list.clear();
                    list.addAll(listTemp);
                }

                cr.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If anything throws before the copy into list, an empty list is returned.
            return list;
        }
    }

    /**
     * 修改收藏夹名
     * @param nType
     * @param scj_id
     * @param name
     * @return
     */
    public boolean alterChaFavorName(int nType, int scj_id, String name) {
        synchronized (m_Lock) {
            // Becomes false only when an exception is thrown; an scj_id that matches no row still
            // returns true.
            boolean result = true;
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                SwitchTable(nType);
                // 要修改的项
                ContentValues values = new ContentValues();
                values.put("favorname", name);
				/*Execute on Table with ContentValues for specific Key*/
                db.update(TABLE_NAME, values, "scj_id = ?",
                        new String[]{String.valueOf(scj_id)});
                db.close();
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     *  删除收藏夹
     * @param nType
     * @param favorname
     */
    public void deleteFavorChaName(int nType, String favorname) {
        synchronized (m_Lock) {
            try {
                // Removes every row whose favorname equals the argument exactly, in the table
                // chosen by nType.
                SQLiteDatabase db = mHelper.getWritableDatabase();
                SwitchTable(nType);
				/*Delete on Table with WhereArgs for specific Key*/
                db.delete(TABLE_NAME, "favorname=?", new String[]{favorname});
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除所有收藏夹号
     * @param nType
     */
    public void deleteFavorCha(int nType) {
        synchronized (m_Lock) {
            try {
                // Empties the chosen table, including the default row with scj_id 0;
                // completeDevDefaultFavname can insert that row again.
                SQLiteDatabase db = mHelper.getWritableDatabase();
                SwitchTable(nType);
				/*Delete All on Table*/
                db.delete(TABLE_NAME, null, null);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The choice is stored in the static TABLE_NAME and lasts into later calls, including
     * getThisScj_id, which reads TABLE_NAME without switching.
     */
    private void SwitchTable(int nType) {
        if (nType == 1)
            TABLE_NAME = TABLE_NAME_LOCAL;
        else if (nType == 0)
            TABLE_NAME = TABLE_NAME_CLOUD;
    }


    /**
     * 获得当前表中最大scj_id值，以此为基准产生新的scj_id
     *
     * @return 新收藏夹序号
     */
    public int getThisScj_id() {
        // Returns MAX(scj_id) plus one from whichever table TABLE_NAME last pointed to; for
        // example, a current maximum of 4 gives 5. If rawQuery throws, the increment is skipped
        // and 0 is returned.
        synchronized (m_Lock) {
            int scj_id = 0;
            try {
                SQLiteDatabase db = mHelper.getReadableDatabase();
                String sqlString = "select MAX(scj_id) from " + TABLE_NAME;
                Cursor cr = db.rawQuery(sqlString, null);
                if (cr != null && cr.moveToNext())
                    scj_id = cr.getInt(0);
                scj_id++;//获得新scj_id
                cr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scj_id;
        }
    }

    /**
     * Works on the file under Common's path rather than through mHelper. isTableHaveId runs first
     * so that an old _id table is rebuilt before SystemUtils checks each table against its column
     * list and create statement.
     */
    public static void upVersion() {
        synchronized (m_Lock) {
            try {
                String DB_PATH = getDBPath();
                isTableHaveId(DB_PATH);
                SystemUtils.checkAndAddNewColumn(DB_PATH, TABLE_NAME_CLOUD
                        , "scj_id:integer;favorname:varchar(20)", CREATE_TABLE_CLOUD);
                SystemUtils.checkAndAddNewColumn(DB_PATH, TABLE_NAME_LOCAL
                        , "scj_id:integer;favorname:varchar(20)", CREATE_TABLE_LOCAL);
            } catch (Exception e) {
                LogUtil.i("jhk", "打开数据库出现异常  FavorChaDBManager upVersion:"+e.toString());
                e.printStackTrace();
            }
            // Logged whether or not the checks above threw.
            LogUtil.i("jhk", "FavorChaDBManager数据库检测字段");
        }
    }

    /**
     *  检查是否有无ID字段的数据 有的话复制数据到另一个表中；
     * @param strDBPath
     * @return
     */
    public static boolean isTableHaveId(String strDBPath) {
        // Opens the file directly and reads the local table. If that table still has an _id
        // column, it copies the name and _id pairs into memory, drops the table, recreates it in
        // the scj_id layout and inserts the copied rows. The caller checks the cloud table
        // separately.
        synchronized (m_Lock) {
            try {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(strDBPath, null);
                Cursor lcr;
                try {

                    // A missing table makes query throw, so lcr becomes null and nothing is
                    // migrated.
                    lcr = db.query(TABLE_NAME_LOCAL, null, null, null, null, null, null, null);
                } catch (Exception ex) {
                    lcr = null;
                }
                List<ChaFavorNameInfo> list = new ArrayList<>();
                if (lcr != null) {
                    // Only a local table that still has an _id column counts as the old layout;
                    // the DataCenter flag records that a migration ran.
                    if (lcr.getColumnIndex("_id") != -1) {
                        DataCenter.upDateChaFavoritVersion = true;
                        while (lcr != null && lcr.moveToNext()) {
                            ChaFavorNameInfo favchainfo = new ChaFavorNameInfo();
                            favchainfo.setFavorname(lcr.getString(lcr.getColumnIndex("favorname")));
                            favchainfo.setId(lcr.getInt(lcr.getColumnIndex("_id")));
                            list.add(favchainfo);
                        }
                        try {
                            db.execSQL("DROP TABLE " + TABLE_NAME_LOCAL);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reopens the file before recreating the table from CREATE_TABLE_LOCAL.
                        db = SQLiteDatabase.openOrCreateDatabase(strDBPath, null);
                        try {
                            db.execSQL(CREATE_TABLE_LOCAL);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            lcr = db.query(TABLE_NAME_LOCAL, null, null, null, null, null, null, null);
                        } catch (Exception ex) {
                            lcr = null;
                        }
                        ContentValues values = new ContentValues();
                        if (lcr != null) {
                            for (ChaFavorNameInfo info : list) {
                                // A row is inserted only when moveToFirst on the cursor over the
                                // newly created table finds no row. An old _id of 1 becomes the
                                // default scj_id 0, and other ids are kept, so _id values 1 and 3
                                // become scj_id 0 and 3.
                                if (!lcr.moveToFirst()) {
                                    if (info.getId() == 1) {
                                        values.put("scj_id", DefaultFavSCJID);
                                        values.put("favorname", info.getFavorname());//默认收藏夹
                                        db.insert(TABLE_NAME_LOCAL, null, values);
                                    } else {
                                        values.put("scj_id", info.getId());
                                        values.put("favorname", info.getFavorname());
                                        db.insert(TABLE_NAME_LOCAL, null, values);
                                    }

                                }
                            }

                        }
                    }
                }
                lcr.close();
                db.close();
                // True once the method runs through, whether or not anything was migrated; false
                // when an exception reaches the outer catch.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

}
