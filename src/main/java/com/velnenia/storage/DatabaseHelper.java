package com.velnenia.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velnenia.utils.LogUtil;

/**
 * Wraps one writable SQLiteDatabase opened at construction; after close() the instance is not
 * reopened.
 */
public class DatabaseHelper {

	private DatabaseOpenHelper helper = null;
	private SQLiteDatabase database = null;

	/**
	 * Set only when onCreate runs every CREATE without error, and stays false when the file
	 * already existed. Static, so it covers every instance in the process.
	 */
	public static boolean tablesCreated = false;

	public DatabaseHelper(Context context) {

		if (helper == null) {
			helper = new DatabaseOpenHelper(context);
		}
		// Opening here creates or upgrades the file on first use, so construction may run onCreate
		// or onUpgrade.
		database = helper.getWritableDatabase();

	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy) {

		Cursor cursor = null;
		// Returns null for an empty table name or column list, and also when the query throws;
		// callers must check for null.
		if (table.length() == 0 || columns.length == 0) {
			return cursor;
		}

		// An empty orderBy becomes null so no ORDER BY clause is emitted.
		if (TextUtils.isEmpty(orderBy)) {
			orderBy = null;
		}

		try {
			cursor = database.query(table, columns, selection, selectionArgs,
					null, null, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;

	}

	public long insert(String table, ContentValues initialValues) {

		if (table.length() > 0) {
			return database.insert(table, "", initialValues);
		}

		// -1 matches the value SQLiteDatabase.insert returns on failure.
		return -1;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}

	public int deleteByType(int type, String whereClause, String[] whereArgs) {

		String table = "";
		// Types 2 and 3 both clear tab_balance; any other type deletes nothing and returns 0.
		switch (type) {
		case 0:
			table = "tab_local_flow";
			break;
		case 1:
			table = "tab_message";
			break;
		case 2:
			table = "tab_balance";
			break;
		case 3:
			table = "tab_balance";
			break;
		case 4:
			table = "tab_pull_push_message";
			break;
		case 5:
			table = "tab_pull_push_message_old";
			break;
		default:
			break;
		}

		if (table.length() > 0) {
			try {
				return database.delete(table, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;

	}

	public void clearTable(String table) {
		database.delete(table, null, null);
	}

	public void close() {
		database.close();
		// database is not reopened, so any later call works on a closed database and throws.
		helper = null;
	}

	private static class DatabaseOpenHelper extends SQLiteOpenHelper {

		/**
		 * Changing the version needs a matching case in onUpgrade.
		 */
		private static final String DATABASE_NAME = "BUSINESSSHALL_122.db";
		private static final int DATABASE_VERSION = 5;
		
		// 表名
		public static final String TABLE_NAME_LOCALFLOW = "tab_local_flow";
		public static final String TABLE_NAME_MESSAGE = "tab_message";
		public static final String TABLE_NAME_BALANCE = "tab_balance";
		public static final String TABLE_NAME_FAMILY = "tab_family";
		public static final String TABLE_NAME_PUSHMSG = "tab_push_message";
		public static final String TABLE_NAME_SIM_CONTACTS = "tab_sim_contacts";
		public static final String TABLE_NAME_PULL_PUSH_MESSAGE = "tab_pull_push_message";
		public static final String TABLE_NAME_PULL_PUSH_MESSAGE_OLD = "tab_pull_push_message_old";
		
		DatabaseOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Builds the version-5 schema directly; onUpgrade never runs for a fresh install.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			LogUtil.infoWithTag("yxx", "db:" + "oncreate:已调用");
			// A failing CREATE skips the remaining ones and leaves tablesCreated false; the
			// exception is swallowed, so the version is still recorded.
			try {
				// LONG is not a SQLite type name; it gets NUMERIC affinity, which still stores
				// whole numbers as integers.
				db.execSQL("CREATE TABLE "
						+ TABLE_NAME_LOCALFLOW
						+ " ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "uid INTEGER,"
						+ "appName TEXT,"
						+ "packageName TEXT,"
						+ "recordType INTEGER,"
						+ "flowType INTEGER,"
						+ "day TEXT,"
						+ "totalFlow LONG," 
						+ "totalInFlow LONG," 
						+ "totalOutFlow LONG," 
						+ "mobileFlow LONG," 
						+ "mobileInFlow LONG," 
						+ "mobileOutFlow LONG," 
						+ "wifiFlow LONG," 
						+ "wifiInFlow LONG," 
						+ "wifiOutFlow LONG," 
						+ "mobileInFlowNight LONG," // 夜间
						+ "mobileOutFlowNight LONG," 
						+ "wifiInFlowNight LONG," 
						+ "wifiOutFlowNight LONG);");

				db.execSQL("CREATE TABLE " 
								+ TABLE_NAME_MESSAGE 
								+ " ("
								+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "account TEXT," 
								+ "title TEXT," 
								+ "body TEXT," 
								+ "type INTEGER," 
								+ "messageIcon TEXT," 
								+ "timestamp LONG,"
								+ "receiveTimeStamp LONG,"
								+ "msgid INTEGER,"
								+ "serialno INTEGER," 
								+ "readed INTEGER);");

				db
						.execSQL("CREATE TABLE "
								+ TABLE_NAME_BALANCE
								+ " ("
								+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "account TEXT," 
								+ "amount TEXT," 
								+ "name TEXT," 
								+ "subjectId INTEGER," 
								+ "total LONG," 
								+ "unit TEXT);");

				db.execSQL("CREATE TABLE " 
						+ TABLE_NAME_FAMILY 
						+ " ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "account TEXT," 
						+ "phonenum TEXT," 
						+ "shortnum TEXT,"
						+ "flag TEXT," 
						+ "name TEXT);");

				db.execSQL("CREATE TABLE " 
						+ TABLE_NAME_PUSHMSG
						+ " ("
						+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "mobile TEXT,"
						+ "timestamp LONG,"
						+ "title TEXT,"
						+ "description TEXT,"
						+ "market_id TEXT,"
						+ "product_id TEXT,"
						+ "iw INTEGER," 
						+ "iv TEXT," 
						+ "name TEXT," 
						+ "url TEXT," 
						+ "args TEXT,"
						+ "nl INTEGER,"
						+ "readed INTEGER );");
				
				// SIM contacts and both pull push tables have no primary key, so nothing stops
				// duplicate rows.
				db.execSQL("CREATE TABLE "
						+ TABLE_NAME_SIM_CONTACTS 
						+ " ("
						+ "name TEXT,"
						+ "phonenum TEXT);");

				db.execSQL("CREATE TABLE " + TABLE_NAME_PULL_PUSH_MESSAGE
						+ " ("
						+ "msgId INTEGER,"
						+ "mobile TEXT,"
						+ "msgType TEXT,"
						+ "showType TEXT,"
						+ "pubMsg TEXT,"
						+ "module TEXT,"
						+ "timeBegin LONG,"
						+ "timeEnd LONG,"
						+ "title TEXT,"
						+ "desc TEXT,"
						+ "img TEXT,"
						+ "btnText TEXT," 
						+ "btnText2 TEXT,"
						+ "target TEXT,"
						+ "activeId TEXT,"
						+ "url TEXT,"
						+ "param TEXT,"
						+ "readed INTEGER,"
						+ "need_login TEXT,"
						+ "redPoint TEXT,"
						+ "timestamp LONG,"
						+ "isAOE TEXT);");

				db.execSQL("CREATE TABLE " 
						+ TABLE_NAME_PULL_PUSH_MESSAGE_OLD
						+ " ("
						+ "msgId INTEGER,"
						+ "mobile TEXT,"
						+ "msgType TEXT,"
						+ "showType TEXT,"
						+ "pubMsg TEXT,"
						+ "module TEXT,"
						+ "timeBegin LONG,"
						+ "timeEnd LONG,"
						+ "title TEXT,"
						+ "desc TEXT,"
						+ "img TEXT,"
						+ "btnText TEXT," 
						+ "btnText2 TEXT," 
						+ "target TEXT,"
						+ "activeId TEXT," 
						+ "url TEXT," 
						+ "param TEXT,"
						+ "readed INTEGER,"
						+ "need_login TEXT,"
						+ "redPoint TEXT,"
						+ "timestamp LONG,"
						+ "isAOE TEXT);");
				tablesCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtil.infoWithTag("yxx", "db:" + "onupgrade:" + oldVersion +";"+newVersion);
			// Each pass increments first, so an upgrade from 3 to 5 runs cases 4 and 5; the final
			// pass, 6, matches no case.
			for (int i = oldVersion; i <= newVersion;) {
				switch (++i) {
				case 2:
					// Databases upgraded through here keep type and sub_type, which onCreate's
					// version of this table lacks; the columns added later come from case 4.
					db.execSQL("CREATE TABLE "
							+ TABLE_NAME_PUSHMSG
							+ " ("
							+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "mobile TEXT,"
							+ "timestamp LONG,"
							+ "title TEXT,"
							+ "description TEXT,"
							+ "type INTEGER,"
							+ "sub_type INTEGER,"
							+ "market_id TEXT,"
							+ "product_id TEXT,"
							+ "url TEXT,"
							+ "readed INTEGER );");
					break;
				case 3:
					db.execSQL("CREATE TABLE "
							+ TABLE_NAME_SIM_CONTACTS 
							+ " ("
							+ "name TEXT,"
							+ "phonenum TEXT);");
					break;
				case 4:
					// Without setTransactionSuccessful, endTransaction rolls this step back, but
					// the loop still goes on to the next case.
					db.beginTransaction();
					try{
					// Existing push messages are deleted before the new columns are added.
					db.execSQL("delete from "+TABLE_NAME_PUSHMSG);
					db.execSQL("ALTER TABLE "+TABLE_NAME_PUSHMSG+" ADD COLUMN iw INTEGER");
					db.execSQL("ALTER TABLE "+TABLE_NAME_PUSHMSG+" ADD COLUMN iv TEXT");
					db.execSQL("ALTER TABLE "+TABLE_NAME_PUSHMSG+" ADD COLUMN name TEXT");
					db.execSQL("ALTER TABLE "+TABLE_NAME_PUSHMSG+" ADD COLUMN args TEXT");
					db.execSQL("ALTER TABLE "+TABLE_NAME_PUSHMSG+" ADD COLUMN nl INTEGER");
					db.setTransactionSuccessful();
					}catch (Exception e) {
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
					break;
				case 5://版本4->5
					LogUtil.infoWithTag("yxx", "db:" + "版本4升级到版本5");

					db.beginTransaction();
					try{
						// Dropping first discards stored pull push messages and lets this step run
						// whether or not the tables existed.
						db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PULL_PUSH_MESSAGE);
						db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PULL_PUSH_MESSAGE_OLD);
						
						db.execSQL("CREATE TABLE " + TABLE_NAME_PULL_PUSH_MESSAGE
								+ " ("
								+ "msgId INTEGER,"
								+ "mobile TEXT,"
								+ "msgType TEXT,"
								+ "showType TEXT,"
								+ "pubMsg TEXT,"
								+ "module TEXT,"
								+ "timeBegin LONG,"
								+ "timeEnd LONG,"
								+ "title TEXT,"
								+ "desc TEXT,"
								+ "img TEXT,"
								+ "btnText TEXT," 
								+ "btnText2 TEXT,"
								+ "target TEXT,"
								+ "activeId TEXT,"
								+ "url TEXT,"
								+ "param TEXT,"
								+ "readed INTEGER,"
								+ "need_login TEXT,"
								+ "redPoint TEXT,"
								+ "timestamp LONG,"
								+ "isAOE TEXT);");

						db.execSQL("CREATE TABLE " 
								+ TABLE_NAME_PULL_PUSH_MESSAGE_OLD
								+ " ("
								+ "msgId INTEGER,"
								+ "mobile TEXT,"
								+ "msgType TEXT,"
								+ "showType TEXT,"
								+ "pubMsg TEXT,"
								+ "module TEXT,"
								+ "timeBegin LONG,"
								+ "timeEnd LONG,"
								+ "title TEXT,"
								+ "desc TEXT,"
								+ "img TEXT,"
								+ "btnText TEXT," 
								+ "btnText2 TEXT," 
								+ "target TEXT,"
								+ "activeId TEXT," 
								+ "url TEXT,"
								+ "param TEXT,"
								+ "readed INTEGER,"
								+ "need_login TEXT,"
								+ "redPoint TEXT,"
								+ "timestamp LONG,"
								+ "isAOE TEXT);");
						LogUtil.infoWithTag("yxx", "db:" + "新建表成功");
						db.setTransactionSuccessful();
					}catch (Exception e) {
						e.printStackTrace();
					}finally{
						db.endTransaction();
					}
					break;
			}
			}
		}

	}

}
