/*
 * Keeps device-channel history entries in one SQLite table, with nType splitting the rows into
 * groups that each method filters on. Every static method takes m_lock, opens the file under
 * Common's database path directly, runs its statements and closes the file. addHistoryInfo inserts
 * a row and then trims its group to the newest MAX_HISTORY_NUM distinct time values.
 * getHistoryListByTimeDesc reads a group newest first, and the delete methods remove rows by
 * channel key, uuid, device id or the whole group. upVersion hands the table and its later columns
 * to SystemUtils.
 */
package com.valbevan.vssmobile.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryInfoDBManager {
	private static String m_lock = new String();
	private static final String DB_NAME = "zeno_history_1_0.db";
	/**
	 * A limit on distinct time values kept per nType, not on rows; rows that share a time count
	 * once.
	 */
	private static final int MAX_HISTORY_NUM = 20;
	private static String TABLE_NAME = "historynew";
	private static final String TABLE_NAME_LOCAL = "historynew";
	
	/**
	 * djLsh is the autoincrement key; dev_chn and uuid_chn hold id.channel keys built in
	 * addHistoryInfo.
	 */
	private static final String CREATE_HISTORY_TABLE= "CREATE TABLE if not exists "
			+ TABLE_NAME_LOCAL
			+ " (djLsh integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
			+"dev_id integer,"
			+"chn_num integer,"
			+"time varchar(20),"
			+"dev_chn varchar ,"
			+"uuid varchar(32),"
			+"uuid_chn varchar(40),"
			+"ntype integer);";
	
	/**
	 * Builds and logs the path on every call; nothing is cached.
	 */
	private static String getDBPath() {
		String DB_PATH=Common.getInstance().getDBPath() + "/" + DB_NAME;
		LogUtil.i("jhk_20170114", "数据库路径"+DB_PATH);
		return DB_PATH;
	}

	public static boolean addHistoryInfo(int nType,HistoryInfo item) {
		synchronized (m_lock) {
			boolean result = true;

			if (item == null) {
				result = false;
			} else {
				try {
					SQLiteDatabase db = null;
					db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
					String uuid_chn;
					String dev_chn;
					// For nType 0, both keys are uuid.channel, so uuid ab and channel 2 give ab.2.
					// For other types, dev_chn is devId.channel, for example 7.2.
					if (nType == 0) {
						uuid_chn = item.getuuid() + "." + item.getChnNum();
						dev_chn = uuid_chn;
					} else {
						dev_chn = item.getDevID() + "." + item.getChnNum();
						uuid_chn = item.getuuid() + "." + item.getChnNum();
					}

					String sqlString = "insert into " + TABLE_NAME
							+ " (dev_id,chn_num,time,dev_chn,uuid,uuid_chn,ntype)";

					sqlString += " VALUES (?,?,?,?,?,?,?)";
					db.execSQL(sqlString, new Object[]{item.getDevID(), item.getChnNum(),
							String.valueOf(item.getTime()), dev_chn, String.valueOf(item.getuuid()),
							uuid_chn, nType});
					
					List<HistoryInfo> historyList = new ArrayList<HistoryInfo>();
					// Reads the whole group newest first, including the row just inserted. time is
					// stored as varchar, so this is text order.
					Cursor cr = db.query(TABLE_NAME,
							null,
							"ntype="+nType,
							null,
							null,
							null,
							"time desc",
							null);
					while (cr != null && cr.moveToNext()) {
						HistoryInfo hi = new HistoryInfo();						
						hi.setDjLsh(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "djLsh"), -1));
						hi.setDevID(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "dev_id"), -1));
						hi.setChnNum(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "chn_num"), -1));
						hi.setTime(SystemUtils.GetCursorStringValue(cr, "time"));
						hi.setuuid(SystemUtils.GetCursorStringValue(cr,"uuid"));
						hi.setnType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "ntype"), 0));
						
						historyList.add(hi);
					}
					
					if (cr != null) {
						cr.close();
					}
					
					// Collects distinct times in first-seen order, which is newest first because
					// of the query's ordering.
					List<String> m_historyTimeList = new ArrayList<String>();
					for(HistoryInfo info : historyList)
					{
						String time = info.getTime();
						if(!m_historyTimeList.contains(time))
							m_historyTimeList.add(time);
					}
					
					// 只保留最近MAX_HISTORY_NUM个时间点的记录
					if(m_historyTimeList.size()>MAX_HISTORY_NUM)
					{
						// Walks from the oldest distinct time back to index MAX_HISTORY_NUM and
						// deletes every row in the group with that time. For example, 22 distinct
						// times delete indexes 21 and 20, leaving 20.
						for(int i=m_historyTimeList.size()-1;i>=MAX_HISTORY_NUM;i--)
						{
							String date = m_historyTimeList.get(i);
							
							String sqlString1 = "";
							if(nType==0)
							{
								sqlString1 = "delete from " + TABLE_NAME + " where time = ? and ntype="+nType;
							}
							else
							{
								sqlString1 = "delete from " + TABLE_NAME + " where time = ? and ntype="+nType;
							}
							db.execSQL(sqlString1, new Object[]{date});
						}

					}				

					db.close();
				} catch (Exception e) {

					// Any failure returns false, including one in the trim step after the insert
					// has already succeeded.
					result = false;
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	public static boolean deleteItem(int nType,HistoryInfo item) {
		boolean result = true;
		synchronized (m_lock) {
			if (item == null) {
				result = false;
			} else {
				try {
					
					SQLiteDatabase db = null;
					db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
					// Matches the devId.channel key, for example 7.2, together with nType.
					String dev_chn = item.getDevID() + "." + item.getChnNum();
					String sqlString = "delete from " + TABLE_NAME
							+ " where dev_chn = '" + dev_chn + "' and ntype="+nType;

					db.execSQL(sqlString);
					
					db.close();

				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static boolean deleteItemByUuid(int nType, String Uuid)
	{
		boolean result = true;
		synchronized (m_lock) {
			try {
				// isEmpty is called inside the try, so a null Uuid lands in the catch and returns
				// false, just as an empty one does.
				if (Uuid.isEmpty()) {
					result = false;
				} else {
					SQLiteDatabase db = null;
					db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
					String sqlString = "delete from " + TABLE_NAME
							+ " where uuid = ? and ntype="+nType;

					db.execSQL(sqlString, new Object[]{Uuid});
					
					db.close();
				}
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
		}
		
		return result;
	}

	public static boolean deleteItemByDev_id(int nType, int Dev_id) {
		boolean result = true;
		synchronized (m_lock) {
			// -1 is refused up front; it is also the value the readers assign when dev_id cannot
			// be parsed.
			if (-1==Dev_id) {
				result = false;
			} else {
				try {
					
					SQLiteDatabase db = null;
					db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
					// The int is quoted as text, but the integer affinity of dev_id makes '7'
					// compare equal to a stored 7.
					String sqlString = "delete from " + TABLE_NAME
							+ " where dev_id = '" + Dev_id + "' and ntype="+nType;

					db.execSQL(sqlString);
					
					db.close();

				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Returns true even when the delete throws, because the catch leaves result unchanged.
	 */
	public static boolean deleteAll(int nType) {
		boolean result = true;
		synchronized (m_lock) {
			try {
				
				SQLiteDatabase db = null;
				db = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
				String sqlString = "delete from " + TABLE_NAME+ " where ntype="+nType;
				db.execSQL(sqlString);

				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static List<HistoryInfo> getHistoryListByTimeDesc(int nType) {
		synchronized (m_lock) {
			List<HistoryInfo> historyList = new ArrayList<HistoryInfo>();

			try {
				String DB_PATH = getDBPath();
				LogUtil.i("jhk_20170121", "HistoryInfoDBManager getHistoryListByTimeDesc   打开  DB_PATH="+DB_PATH);
				SQLiteDatabase db = null;
				db = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
				Cursor cr = db.query(TABLE_NAME,
						null,
						"ntype="+nType,
						null,
						null,
						null,
						"time desc",
						null);
				
				// Each column is read as a string and parsed; an unparsable djLsh, dev_id or
				// chn_num becomes -1 and an unparsable ntype becomes 0.
				while (cr != null && cr.moveToNext()) {
					HistoryInfo hi = new HistoryInfo();						
					hi.setDjLsh(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "djLsh"), -1));
					hi.setDevID(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "dev_id"), -1));
					hi.setChnNum(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "chn_num"), -1));					
					hi.setTime(SystemUtils.GetCursorStringValue(cr, "time"));
					hi.setuuid(SystemUtils.GetCursorStringValue(cr,"uuid"));
					hi.setnType(SystemUtils.ConvertStringToInt(SystemUtils.GetCursorStringValue(cr, "ntype"), 0));
					
					historyList.add(hi);
				}
				
				cr.close();
				db.close();
				LogUtil.i("jhk_20170121", "HistoryInfoDBManager getHistoryListByTimeDesc    database.close();");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Empty when the group has no rows or an exception was caught.
			return historyList;
		}
	}

	public static void upVersion(){
		synchronized (m_lock) {
			try {
				String DB_PATH = getDBPath();
				// Column specs are passed as name:type pairs joined by semicolons, along with the
				// statement that creates the table.
				SystemUtils.checkAndAddNewColumn(DB_PATH, TABLE_NAME
						, "uuid:varchar(32);uuid_chn:varchar(40);ntype:integer", CREATE_HISTORY_TABLE);
			} catch (Exception e) {
				LogUtil.i("jhk", "打开数据库出现异常  HistoryInfoDBManager upVersion:"+e.toString());
				e.printStackTrace();
			}
			// Logged whether or not the check threw.
			LogUtil.i("jhk", "HistoryInfoDBManager数据库检测字段");
		}
	}
}
