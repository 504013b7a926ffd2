/*
 * Keeps app start records, suit and wow download data, and per-day traffic counters in one SQLite
 * database, and reads them back as beans or summed totals. The save methods for suits, downloads
 * and starts open the writable database themselves and wrap their writes in a transaction. The
 * start-table loaders and clear methods, the traffic loader and clearTraffic take the database
 * from the caller, so a caller can read and then clear a table on one handle. Traffic flows from
 * saveTraffic through updateTraffic, which uses buildTrafficWhere to find an existing row for the
 * same key and day and either adds to it or calls insertTraffic. The reporting queries sum
 * QUANTITY, putting TRAFFIC_TYPE 1 in one total and other types in another.
 */
package com.fenneza.zjydcmcc.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.ConfigReader;
import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.bean.AppLogItem;
import com.fenneza.zjydcmcc.statistics.bean.AppLogRecord;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.bean.TrafficStat;
import com.fenneza.zjydcmcc.statistics.traffic.DailyTraffic;
import com.fenneza.zjydcmcc.statistics.traffic.StatTime;
import com.fenneza.zjydcmcc.statistics.traffic.TrafficRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQLiteOpenHelper calls onCreate or onUpgrade the first time getWritableDatabase or
 * getReadableDatabase opens the file, depending on the version stored in it.
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {

	/**
	 * STATUS value for a wow download row that saveWowDownload removes on the next save of the
	 * same package; loadActiveWowDownloads never returns these rows.
	 */
	private static final int STATUS_FLAG_CLEAR = 0;

	/**
	 * STATUS value counted as active; loadActiveWowDownloads and deleteStartsByStatus also count
	 * STATUS_FLAG_SET+1, that is 2, so rows with 1 or 2 are kept when saveWowDownload runs.
	 */
	private static final int STATUS_FLAG_SET = 1;
	
	// wow 激活记录表
	protected static final String wowStartTab = "wow_start_tab";

	// ty 激活记录表
	protected static final String tyStartTab = "ty_start_tab";

	// 普通激活记录表
	protected static final String startTab = "start_tab";

	// 定制套装数据表
	protected static final String suitTab = "suit_tab";

	// 流量统计数据表
	protected static final String trafficTab = "traffic_tab";

	// wow 套装下载记录表
	protected static final String wowDownloadTab = "wow_download_tab";

	
	/**
	 * Column names used as ContentValues keys, projections and where clauses below; they must
	 * match the names spelled out in the CREATE TABLE statements in onCreate.
	 */
	private static final String PACKAGE_NAME_COLUMN = "PACKAGE_NAME";

	private static final String CHANNEL_ID_COLUMN = "CHANNEL_ID";

	private static final String STORE_ID_COLUMN = "STORE_ID";

	private static final String RESOURCE_ID_COLUMN = "RESOURCE_ID";

	private static final String WO_ASSID_COLUMN = "WO_ASSID";

	private static final String PROVINCE_CODE_COLUMN = "WO_PROVINCE_CODE";

	private static final String PRODUCT_ID_COLUMN = "WO_PRODUCTID";

	private static final String PKG_NAME_COLUMN = "WO_PKGNAME";

	private static final String APP_RESOURCE_COLUMN = "APP_RESOURCE";

	private static final String IS_BOOT_COLUMN = "IS_BOOT";

	private static final String START_TIME_COLUMN = "START_TIME";

	private static final String IS_NET_COLUMN = "IS_NET";

	private static final String TRAFFIC_TYPE_COLUMN = "TRAFFIC_TYPE";

	private static final String CONNECT_TYPE_COLUMN = "CONNECT_TYPE";

	private static final String QUANTITY_COLUMN = "QUANTITY";

	private static final String UPDATE_TIME_COLUMN = "UPDATE_TIME";

	private static final String FLAG_COLUMN = "FLAG";

	private static final String CLILARGEVER_COLUMN = "CLILARGEVER";

	private static final String IMSI_COLUMN = "IMSI";

	private static final String WO_JSON_COLUMN = "WO_JSON";
	
	private static final String VERSION_CODE_COLUMN = "VERSION_CODE";
	
	private static final String STATUS_COLUMN = "STATUS";
	
	private static final String APP_ID_COLUMN = "APP_ID";
	
	
	/**
	 * Passes every argument to SQLiteOpenHelper; a version higher than the one stored on the
	 * device makes the framework run onUpgrade on first open.
	 */
	public StatisticsDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Each statement uses IF NOT EXISTS, which lets onUpgrade call this again after dropping only
	 * some of the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The ty and wow start tables repeat the start_tab columns and add province and product
		// columns; the wow table also has WO_ASSID and WO_PKGNAME.
		db.execSQL("CREATE TABLE IF NOT EXISTS ty_start_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"PACKAGE_NAME varchar NOT NULL, START_TIME NUMERIC NOT NULL,"
				+"CHANNEL_ID varchar,STORE_ID varchar,RESOURCE_ID varchar,IS_BOOT NUMERIC,IS_NET NUMERIC,"
				+"WO_PROVINCE_CODE varchar,WO_PRODUCTID varchar,APP_RESOURCE varchar);");

		db.execSQL("CREATE TABLE IF NOT EXISTS wow_start_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"PACKAGE_NAME varchar NOT NULL, START_TIME NUMERIC NOT NULL,"
				+"CHANNEL_ID varchar,STORE_ID varchar,RESOURCE_ID varchar,IS_BOOT NUMERIC,IS_NET NUMERIC,"
				+"WO_ASSID varchar,WO_PROVINCE_CODE varchar,WO_PRODUCTID varchar,WO_PKGNAME varchar,APP_RESOURCE varchar);");

		db.execSQL("CREATE TABLE IF NOT EXISTS start_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"PACKAGE_NAME varchar NOT NULL, START_TIME NUMERIC NOT NULL,"
				+"CHANNEL_ID varchar,STORE_ID varchar,RESOURCE_ID varchar,IS_BOOT NUMERIC,IS_NET NUMERIC, APP_RESOURCE varchar);");

		db.execSQL("CREATE TABLE IF NOT EXISTS suit_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "PACKAGE_NAME VARCHAR NOT NULL,CHANNEL_ID VARCHAR,STORE_ID VARCHAR,RESOURCE_ID VARCHAR,"
				+ "WO_ASSID varchar,WO_JSON varchar,WO_PROVINCE_CODE varchar,"
				+ "WO_PRODUCTID varchar,WO_PKGNAME varchar,APP_RESOURCE varchar,CLILARGEVER varchar);");

		// TRAFFIC_TYPE, CONNECT_TYPE, QUANTITY and FLAG have no declared type, so SQLite keeps
		// whatever type is written; START_TIME holds the day stamp from StatTime and UPDATE_TIME
		// the last write time from System.currentTimeMillis.
		db.execSQL("CREATE TABLE IF NOT EXISTS traffic_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"PACKAGE_NAME VARCHAR NOT NULL, STORE_ID VARCHAR,CHANNEL_ID VARCHAR,"
				+"RESOURCE_ID varchar,TRAFFIC_TYPE NOT NULL,CONNECT_TYPE NOT NULL,QUANTITY NOT NULL,"
				+"FLAG NOT NULL,START_TIME NUMERIC NOT NULL,UPDATE_TIME NUMERIC NOT NULL,IMSI varchar,APP_RESOURCE VARCHAR)");

		// Same columns as suit_tab plus STATUS, VERSION_CODE and APP_ID.
		db.execSQL("CREATE TABLE IF NOT EXISTS wow_download_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "PACKAGE_NAME VARCHAR NOT NULL,CHANNEL_ID VARCHAR,STORE_ID VARCHAR,RESOURCE_ID VARCHAR,"
				+ "WO_ASSID varchar,WO_JSON varchar,WO_PROVINCE_CODE varchar,"
				+ "WO_PRODUCTID varchar,WO_PKGNAME varchar,APP_RESOURCE varchar,CLILARGEVER varchar,STATUS varchar,"
				+ "VERSION_CODE varchar,APP_ID varchar);");
	}

	/**
	 * Drops start_tab, suit_tab, traffic_tab and wow_start_tab on any version change and recreates
	 * them, so their rows are lost; ty_start_tab and wow_download_tab are not dropped, so
	 * onCreate's IF NOT EXISTS leaves them with their rows and existing columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS start_tab");

		db.execSQL("DROP TABLE IF EXISTS suit_tab");

		db.execSQL("DROP TABLE IF EXISTS traffic_tab");
		
		db.execSQL("DROP TABLE IF EXISTS wow_start_tab");

		onCreate(db);
	}

	/**
	 * Projection for loadSuits; the cursor indexes there follow this order, so index 4 is
	 * WO_ASSID, 5 is WO_JSON and 6 is WO_PROVINCE_CODE.
	 */
	private static final String[] SUIT_COLUMNS = { PACKAGE_NAME_COLUMN,
			CHANNEL_ID_COLUMN, STORE_ID_COLUMN, RESOURCE_ID_COLUMN,
			WO_ASSID_COLUMN, WO_JSON_COLUMN, PROVINCE_CODE_COLUMN,
			PRODUCT_ID_COLUMN, PKG_NAME_COLUMN, APP_RESOURCE_COLUMN,
			CLILARGEVER_COLUMN };

	/**
	 * Projection for loadWowDownload and loadActiveWowDownloads: the SUIT_COLUMNS order followed
	 * by STATUS at 11, WO_JSON again at 12, VERSION_CODE at 13 and APP_ID at 14. Reordering it
	 * means changing the getX indexes in both readers.
	 */
	private static final String[] WOW_DOWNLOAD_COLUMNS = { PACKAGE_NAME_COLUMN,
		CHANNEL_ID_COLUMN, STORE_ID_COLUMN, RESOURCE_ID_COLUMN,
		WO_ASSID_COLUMN, WO_JSON_COLUMN, PROVINCE_CODE_COLUMN,
		PRODUCT_ID_COLUMN, PKG_NAME_COLUMN, APP_RESOURCE_COLUMN,
		CLILARGEVER_COLUMN, STATUS_COLUMN, WO_JSON_COLUMN,VERSION_CODE_COLUMN,APP_ID_COLUMN };
	
	
	
	/**
	 * Replaces the suit row for suit.packageName: the delete and the insert run in one
	 * transaction, so an exception in either step ends it without setTransactionSuccessful and the
	 * old row stays. RESOURCE_ID, CLILARGEVER and APP_RESOURCE are written from netType, flag and
	 * appSource on every call.
	 */
	void saveSuit(StartBean suit) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {

			// insert the suit data
			ContentValues suitCv = new ContentValues();

			// TextUtils.isEmpty is true for both null and empty strings, so either leaves the
			// column NULL.
			if (!TextUtils.isEmpty(suit.channelId)) {
				suitCv.put(CHANNEL_ID_COLUMN, suit.channelId);
			}
			if (!TextUtils.isEmpty(suit.storeId)) {
				suitCv.put(STORE_ID_COLUMN, suit.storeId);
			}
			suitCv.put(RESOURCE_ID_COLUMN, suit.netType);
			suitCv.put(PACKAGE_NAME_COLUMN, suit.packageName);
			if (!TextUtils.isEmpty(suit.extraInfo)) {
				suitCv.put(WO_ASSID_COLUMN, suit.extraInfo);
			}
			if (!TextUtils.isEmpty(suit.provinceCode)) {
				suitCv.put(PROVINCE_CODE_COLUMN, suit.provinceCode);
			}
			if (!TextUtils.isEmpty(suit.productId)) {
				suitCv.put(PRODUCT_ID_COLUMN, suit.productId);
			}
			if (!TextUtils.isEmpty(suit.pkname)) {
				suitCv.put(PKG_NAME_COLUMN, suit.pkname);
			}
			if (!TextUtils.isEmpty(suit.productInfo)) {
				suitCv.put(WO_JSON_COLUMN, suit.productInfo);
			}
			
			suitCv.put(CLILARGEVER_COLUMN, suit.flag);
			suitCv.put(APP_RESOURCE_COLUMN, suit.appSource);

			// when insert suit, first remove old suit
			db.delete(suitTab, PACKAGE_NAME_COLUMN + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(suit.packageName)),
					null);
			// The delete above passes the name through String.valueOf, which turns a null
			// packageName into the text null, and sqlEscapeString quotes it so the where clause
			// stays valid SQL.
			db.insert(suitTab, null, suitCv);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads every suit row, newest _id first. Any exception is printed and the rows read so far
	 * are returned, so callers get a partial or empty list instead of an error; the cursor is
	 * closed either way.
	 */
	List<StartBean> loadSuits() {
		List<StartBean> suits = new ArrayList<StartBean>();
		
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().query(suitTab, SUIT_COLUMNS, null,
					null, null, null, "_id desc");

			// isAfterLast is true on an empty cursor, so the loop is skipped and the empty list is
			// returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				StartBean suit = new StartBean();
				suit.packageName = cursor.getString(0);
				suit.channelId = cursor.getString(1);
				suit.storeId = cursor.getString(2);
				// RESOURCE_ID was written from the numeric netType, so it is read back with
				// getInt.
				suit.netType = cursor.getInt(3);
				suit.extraInfo = cursor.getString(4);
				suit.productInfo = cursor.getString(5);
				suit.provinceCode = cursor.getString(6);
				suit.productId = cursor.getString(7);
				suit.pkname = cursor.getString(8);
				suit.appSource = cursor.getInt(9);
				suit.flag = cursor.getInt(10);
				suits.add(suit);
				cursor.moveToNext();
			}

		} 
		catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return suits;
	}

	/**
	 * Removes every suit row with this package name as a single statement outside any transaction.
	 */
	void deleteSuit(String packageName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(suitTab, PACKAGE_NAME_COLUMN + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(packageName)),
				null);
	}
	
	/**
	 * Within one transaction, first deletes the package's rows whose STATUS is STATUS_FLAG_CLEAR,
	 * then inserts the new row with the given status. A package is left with at most one status-0
	 * row, and rows in status 1 or 2 are kept. Example: with rows (pkg, 0) and (pkg, 1), saving
	 * (pkg, 2) leaves (pkg, 1) and (pkg, 2).
	 */
	void saveWowDownload(StartBean suit,int status){
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		
		try{
			
			ContentValues suitCv = new ContentValues();
			if (!TextUtils.isEmpty(suit.channelId)) {
				suitCv.put(CHANNEL_ID_COLUMN, suit.channelId);
			}
			if (!TextUtils.isEmpty(suit.storeId)) {
				suitCv.put(STORE_ID_COLUMN, suit.storeId);
			}
			suitCv.put(RESOURCE_ID_COLUMN, suit.netType);
			suitCv.put(PACKAGE_NAME_COLUMN, suit.packageName);
			if (!TextUtils.isEmpty(suit.extraInfo)) {
				suitCv.put(WO_ASSID_COLUMN, suit.extraInfo);
			}
			if (!TextUtils.isEmpty(suit.provinceCode)) {
				suitCv.put(PROVINCE_CODE_COLUMN, suit.provinceCode);
			}
			if (!TextUtils.isEmpty(suit.productId)) {
				suitCv.put(PRODUCT_ID_COLUMN, suit.productId);
			}
			if (!TextUtils.isEmpty(suit.pkname)) {
				suitCv.put(PKG_NAME_COLUMN, suit.pkname);
			}
			if (!TextUtils.isEmpty(suit.productInfo)) {
				suitCv.put(WO_JSON_COLUMN, suit.productInfo);
			}
			
			suitCv.put(CLILARGEVER_COLUMN, suit.flag);
			suitCv.put(APP_RESOURCE_COLUMN, suit.appSource);
			// VERSION_CODE, APP_ID and STATUS are written on every call, even when zero, unlike
			// the optional string columns above.
			suitCv.put(VERSION_CODE_COLUMN, suit.versionCode);
			suitCv.put(APP_ID_COLUMN, suit.appId);
			suitCv.put(STATUS_COLUMN, status);
			
			// 每个包名只保留一条 STATUS=0 的记录，新记录覆盖旧记录
			db.delete(wowDownloadTab, PACKAGE_NAME_COLUMN + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(suit.packageName)) + " and "+STATUS_COLUMN+"="+STATUS_FLAG_CLEAR,
					null);
			db.insert(wowDownloadTab, null, suitCv);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}

	}
	
	/**
	 * Returns the newest row for pkg by _id, whatever its STATUS, or null when there is none.
	 * There is no catch, so query errors reach the caller; the finally still closes the cursor,
	 * including on the early null return.
	 */
	StartBean loadWowDownload(String pkg){
		StartBean suit = null;
		Cursor cursor = null;
		try{
			cursor = getReadableDatabase().query(wowDownloadTab, WOW_DOWNLOAD_COLUMNS, PACKAGE_NAME_COLUMN + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(pkg)),
					null, null, null, "_id desc");
			if(cursor.getCount()==0){
				return null;
			}
			
			cursor.moveToFirst();
			suit = new StartBean();
			suit.packageName = cursor.getString(0);
			suit.channelId = cursor.getString(1);
			suit.storeId = cursor.getString(2);
			suit.netType = cursor.getInt(3);
			suit.extraInfo = cursor.getString(4);
			suit.productInfo = cursor.getString(5);
			suit.provinceCode = cursor.getString(6);
			suit.productId = cursor.getString(7);
			suit.pkname = cursor.getString(8);
			suit.appSource = cursor.getInt(9);
			suit.flag = cursor.getInt(10);
			suit.status = cursor.getInt(11);
			// Index 12 is WO_JSON again, so productInfo gets the same value it was given from
			// index 5.
			suit.productInfo = cursor.getString(12);
			suit.versionCode = cursor.getInt(13);
			suit.appId = cursor.getInt(14);
			
			return suit;
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Lists every wow download whose STATUS is 1 or 2, newest first, mapping columns by the same
	 * indexes as loadWowDownload; no match gives an empty list.
	 */
	List<StartBean> loadActiveWowDownloads(){
		List<StartBean> suits = new ArrayList<StartBean>();
		Cursor cursor = null;
		try{
			cursor = getReadableDatabase().query(wowDownloadTab, WOW_DOWNLOAD_COLUMNS, STATUS_COLUMN + "="+STATUS_FLAG_SET+" or "+STATUS_COLUMN+"="+(STATUS_FLAG_SET+1),
					null, null, null, "_id desc");
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				StartBean suit = new StartBean();
				suit.packageName = cursor.getString(0);
				suit.channelId = cursor.getString(1);
				suit.storeId = cursor.getString(2);
				suit.netType = cursor.getInt(3);
				suit.extraInfo = cursor.getString(4);
				suit.productInfo = cursor.getString(5);
				suit.provinceCode = cursor.getString(6);
				suit.productId = cursor.getString(7);
				suit.pkname = cursor.getString(8);
				suit.appSource = cursor.getInt(9);
				suit.flag = cursor.getInt(10);
				suit.status = cursor.getInt(11);
				suit.productInfo = cursor.getString(12);
				suit.versionCode = cursor.getInt(13);
				suit.appId = cursor.getInt(14);
				suits.add(suit);
				cursor.moveToNext();
			}
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		return suits;
	}
	
	/**
	 * Removes the same status 1 and 2 rows that loadActiveWowDownloads returns, on the caller's
	 * database so it can run inside the caller's transaction; status-0 rows stay.
	 */
	void deleteStartsByStatus(SQLiteDatabase db) {
		db.delete(wowDownloadTab, STATUS_COLUMN + "="+STATUS_FLAG_SET+" or "+STATUS_COLUMN+"="+(STATUS_FLAG_SET+1), null);
	}
	
	/**
	 * Appends one row per call; nothing is replaced, so repeated starts of a package add rows.
	 * channelId and storeId are only tested for null, so an empty string is stored as an empty
	 * string rather than NULL.
	 */
	void saveStart(StartBean start) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues startCv = new ContentValues();
			startCv.put(PACKAGE_NAME_COLUMN, start.packageName);
			startCv.put(START_TIME_COLUMN, start.startTime);
			if (start.channelId != null) {
				startCv.put(CHANNEL_ID_COLUMN, start.channelId);
			}
			if (start.storeId != null) {
				startCv.put(STORE_ID_COLUMN, start.storeId);
			}

			startCv.put(RESOURCE_ID_COLUMN, start.netType);
			// IS_BOOT holds appType and IS_NET holds netKind; loadStarts reads them back into the
			// same fields.
			startCv.put(IS_BOOT_COLUMN, start.appType);
			startCv.put(IS_NET_COLUMN, start.netKind);
			startCv.put(APP_RESOURCE_COLUMN, start.appSource);

			db.insert(startTab, null, startCv);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads every start_tab row newest first through the caller's database. The projection order
	 * fixes the indexes below: IS_BOOT at 4 goes to appType, IS_NET at 5 to netKind and
	 * RESOURCE_ID at 6 to netType.
	 */
	List<StartBean> loadStarts(SQLiteDatabase db) {
		List<StartBean> starts = new ArrayList<StartBean>();
		Cursor cursor = null;
		try {
			cursor = db.query(startTab, new String[] { PACKAGE_NAME_COLUMN,
					START_TIME_COLUMN, CHANNEL_ID_COLUMN, STORE_ID_COLUMN,
					IS_BOOT_COLUMN, IS_NET_COLUMN, RESOURCE_ID_COLUMN,
					APP_RESOURCE_COLUMN }, null, null, null, null, "_id desc");
			int startCount = cursor.getCount();
			// Both returns hand back the same list; an empty table returns it with no elements.
			if (startCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					StartBean start = new StartBean();
					start.packageName = cursor.getString(0);
					start.startTime = cursor.getLong(1);
					start.channelId = cursor.getString(2);
					start.storeId = cursor.getString(3);
					start.appType = cursor.getInt(4);
					start.netKind = cursor.getInt(5);
					start.netType = cursor.getInt(6);
					start.appSource = cursor.getInt(7);
					starts.add(start);
					cursor.moveToNext();
				}
				return starts;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return starts;
	}
	
	

	

	/**
	 * Deletes every start_tab row, whether or not it has been read.
	 */
	void clearStarts(SQLiteDatabase db) {
		db.delete(startTab, null, null);
	}

	/**
	 * Appends a ty start row with the saveStart fields plus WO_PROVINCE_CODE and WO_PRODUCTID,
	 * which stay NULL when empty.
	 */
	void saveTyStart(StartBean ty) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues startCv = new ContentValues();
			startCv.put(PACKAGE_NAME_COLUMN, ty.packageName);
			startCv.put(START_TIME_COLUMN, ty.startTime);
			if (ty.channelId != null) {
				startCv.put(CHANNEL_ID_COLUMN, ty.channelId);
			}
			if (ty.storeId != null) {
				startCv.put(STORE_ID_COLUMN, ty.storeId);
			}

			startCv.put(RESOURCE_ID_COLUMN, ty.netType);
			startCv.put(IS_BOOT_COLUMN, ty.appType);
			startCv.put(IS_NET_COLUMN, ty.netKind);
			
			if (!TextUtils.isEmpty(ty.provinceCode)) {
				startCv.put(PROVINCE_CODE_COLUMN, ty.provinceCode);
			}
			if (!TextUtils.isEmpty(ty.productId)) {
				startCv.put(PRODUCT_ID_COLUMN, ty.productId);
			}
			
			startCv.put(APP_RESOURCE_COLUMN, ty.appSource);

			db.insert(tyStartTab, null, startCv);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Reads ty_start_tab newest first; province and product come from indexes 7 and 8 and
	 * APP_RESOURCE from 9.
	 */
	List<StartBean> loadTyStarts(SQLiteDatabase db) {
		List<StartBean> tyStarts = new ArrayList<StartBean>();
		Cursor cursor = null;
		try {
			cursor = db.query(tyStartTab, new String[] { PACKAGE_NAME_COLUMN,
					START_TIME_COLUMN, CHANNEL_ID_COLUMN, STORE_ID_COLUMN,
					IS_BOOT_COLUMN, IS_NET_COLUMN, RESOURCE_ID_COLUMN,
					PROVINCE_CODE_COLUMN, PRODUCT_ID_COLUMN,
					APP_RESOURCE_COLUMN 
				}, null, null, null, null, "_id desc");
			int startCount = cursor.getCount();
			if (startCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					StartBean tyStart = new StartBean();
					tyStart.packageName = cursor.getString(0);
					tyStart.startTime = cursor.getLong(1);
					tyStart.channelId = cursor.getString(2);
					tyStart.storeId = cursor.getString(3);
					tyStart.appType = cursor.getInt(4);
					tyStart.netKind = cursor.getInt(5);
					tyStart.netType = cursor.getInt(6);
					tyStart.provinceCode = cursor.getString(7);
					tyStart.productId = cursor.getString(8);
					tyStart.appSource = cursor.getInt(9);
					tyStarts.add(tyStart);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return tyStarts;
	}

	/**
	 * Deletes all rows of ty_start_tab on the caller's database.
	 */
	void clearTyStarts(SQLiteDatabase db) {
		db.delete(tyStartTab, null, null);

	}
	
	/** 保存 wow 激活记录 */
	void saveWowStart(StartBean wowStart) {
		// Fields are handled as in saveTyStart, and extraInfo and pkname are also stored as
		// WO_ASSID and WO_PKGNAME when non-empty; each call inserts a new row.
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues startCv = new ContentValues();
			startCv.put(PACKAGE_NAME_COLUMN, wowStart.packageName);
			startCv.put(START_TIME_COLUMN, wowStart.startTime);
			if (wowStart.channelId != null) {
				startCv.put(CHANNEL_ID_COLUMN, wowStart.channelId);
			}
			if (wowStart.storeId != null) {
				startCv.put(STORE_ID_COLUMN, wowStart.storeId);
			}

			startCv.put(RESOURCE_ID_COLUMN, wowStart.netType);
			startCv.put(IS_BOOT_COLUMN, wowStart.appType);
			startCv.put(IS_NET_COLUMN, wowStart.netKind);
			
			if(!TextUtils.isEmpty(wowStart.extraInfo)){
				startCv.put(WO_ASSID_COLUMN, wowStart.extraInfo);
			}
			if (!TextUtils.isEmpty(wowStart.provinceCode)) {
				startCv.put(PROVINCE_CODE_COLUMN, wowStart.provinceCode);
			}
			if (!TextUtils.isEmpty(wowStart.productId)) {
				startCv.put(PRODUCT_ID_COLUMN, wowStart.productId);
			}
			if (!TextUtils.isEmpty(wowStart.pkname)) {
				startCv.put(PKG_NAME_COLUMN, wowStart.pkname);
			}
			
			startCv.put(APP_RESOURCE_COLUMN, wowStart.appSource);

			db.insert(wowStartTab, null, startCv);
			
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Mirrors saveWowStart: the twelve projected columns map by position, with WO_ASSID at 7 going
	 * to extraInfo and WO_PKGNAME at 10 to pkname, newest row first.
	 */
	List<StartBean> loadWowStarts(SQLiteDatabase db) {
		List<StartBean> wowStarts = new ArrayList<StartBean>();
		Cursor cursor = null;
		try {
			cursor = db.query(wowStartTab, new String[] { 
					PACKAGE_NAME_COLUMN,START_TIME_COLUMN, CHANNEL_ID_COLUMN, STORE_ID_COLUMN, IS_BOOT_COLUMN, IS_NET_COLUMN, 
					RESOURCE_ID_COLUMN,WO_ASSID_COLUMN,PROVINCE_CODE_COLUMN, PRODUCT_ID_COLUMN,PKG_NAME_COLUMN,APP_RESOURCE_COLUMN 
				}, null, null, null, null, "_id desc");
			int startCount = cursor.getCount();
			if (startCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					StartBean wowStart = new StartBean();
					wowStart.packageName = cursor.getString(0);
					wowStart.startTime = cursor.getLong(1);
					wowStart.channelId = cursor.getString(2);
					wowStart.storeId = cursor.getString(3);
					wowStart.appType = cursor.getInt(4);
					wowStart.netKind = cursor.getInt(5);
					wowStart.netType = cursor.getInt(6);
					wowStart.extraInfo = cursor.getString(7);
					wowStart.provinceCode = cursor.getString(8);
					wowStart.productId = cursor.getString(9);
					wowStart.pkname = cursor.getString(10);
					wowStart.appSource = cursor.getInt(11);
					wowStarts.add(wowStart);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return wowStarts;
	}
	
	/**
	 * Deletes all rows of wow_start_tab on the caller's database.
	 */
	void clearWowStarts(SQLiteDatabase db){
		db.delete(wowStartTab, null, null);
	}

	/**
	 * Builds the where clause for one traffic row: package, FLAG equal to id, channel,
	 * RESOURCE_ID, APP_RESOURCE, store, day stamp, traffic type, connect type and IMSI. It must
	 * stay in step with insertTraffic: altPackageName wins over packageName when non-empty, and an
	 * empty channel, store or IMSI becomes an is null test because insertTraffic leaves those
	 * columns unset. Example: empty channelId and a set imsi give CHANNEL_ID is null together with
	 * IMSI equal to the quoted imsi.
	 */
	private static final String buildTrafficWhere(TrafficStat trafficStat,
			long todayStamp, int trafficType, int flag, String imsi, long id) {
		StringBuilder sb = new StringBuilder();
		// String values go through sqlEscapeString, which wraps them in single quotes and doubles
		// any inner quote; numbers are appended as they are.
		sb.append(PACKAGE_NAME_COLUMN + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(TextUtils.isEmpty(trafficStat.altPackageName)?trafficStat.packageName:trafficStat.altPackageName)) + " and ");
		// FLAG holds the id argument, so rows saved with different ids stay separate even when
		// every other field matches.
		sb.append(FLAG_COLUMN + "=" + id + " and ");
		sb.append(CHANNEL_ID_COLUMN
				+ (TextUtils.isEmpty(trafficStat.channelId)?" is null ":"=" + DatabaseUtils.sqlEscapeString(trafficStat.channelId))+" and ");
		sb.append(RESOURCE_ID_COLUMN + "=" + trafficStat.resourceId + " and ");
		sb.append(APP_RESOURCE_COLUMN + "=" + trafficStat.appResource + " and ");
		sb.append(STORE_ID_COLUMN
				+ (TextUtils.isEmpty(trafficStat.storeId)?" is null ":"=" + DatabaseUtils.sqlEscapeString(trafficStat.storeId))+" and ");
		sb.append(START_TIME_COLUMN + "=" + todayStamp + " and ");
		sb.append(TRAFFIC_TYPE_COLUMN + "=" + trafficType + " and ");
		sb.append(CONNECT_TYPE_COLUMN + "=" + flag + " and ");
		sb.append(IMSI_COLUMN
				+ (TextUtils.isEmpty(imsi) ? " is null " : "=" + DatabaseUtils.sqlEscapeString(imsi)));
		return sb.toString();
	}

	/**
	 * Adds one stat's counts to today's rows. Each traffic type is handled only when its quantity
	 * is positive: a matching row gets QUANTITY raised and UPDATE_TIME set to now, otherwise
	 * insertTraffic adds a row. Example: an existing type-0 row with QUANTITY 300 and
	 * type0Quantity 200 becomes 500, while a type1Quantity of 0 writes nothing for type 1.
	 */
	private void updateTraffic(SQLiteDatabase db, TrafficStat trafficStat,
			long todayStamp, long now, int connType, String imsi, long id) {
		if (trafficStat.type0Quantity > 0) {
			Cursor cursor = null;
			try {
				// Judge if there is the same traffic of your packageName
				// Update it if true, Insert it if false
				cursor = db.query(trafficTab, new String[] { PACKAGE_NAME_COLUMN,
						TRAFFIC_TYPE_COLUMN, CONNECT_TYPE_COLUMN,
						STORE_ID_COLUMN, QUANTITY_COLUMN,APP_RESOURCE_COLUMN }, buildTrafficWhere(
						trafficStat, todayStamp, 0,
						connType, imsi, id), null, null, null, "_id desc");
				// The read and the update use buildTrafficWhere with the same arguments, so every
				// matching row is set to the first row's QUANTITY plus the new amount.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					ContentValues cv = new ContentValues();
					cv.put(UPDATE_TIME_COLUMN, now);
					// QUANTITY is index 4 of the projection above; changing the projection order
					// changes the column read here.
					cv.put(QUANTITY_COLUMN, cursor.getLong(4)
							+ trafficStat.type0Quantity);
					// update data
					db.update(trafficTab, cv, buildTrafficWhere(trafficStat,
							todayStamp, 0, connType,
							imsi, id), null);
				} else {
					insertTraffic(db, trafficStat, todayStamp,
							0, now, connType, imsi, id);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Same steps for traffic type 1, using type1Quantity.
		if (trafficStat.type1Quantity > 0) {
			// judge if there is the same traffic of your packageName
			Cursor cursor = null;
			try {
				cursor = db.query(trafficTab, new String[] { PACKAGE_NAME_COLUMN,
						TRAFFIC_TYPE_COLUMN, CONNECT_TYPE_COLUMN,
						STORE_ID_COLUMN, QUANTITY_COLUMN }, buildTrafficWhere(
						trafficStat, todayStamp, 1,
						connType, imsi, id), null, null, null, "_id desc");
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					ContentValues cv = new ContentValues();
					cv.put(UPDATE_TIME_COLUMN, now);
					cv.put(QUANTITY_COLUMN, cursor.getLong(4)
							+ trafficStat.type1Quantity);
					// update data
					db.update(trafficTab, cv, buildTrafficWhere(trafficStat,
							todayStamp, 1, connType,
							imsi, id), null);
				} else {
					insertTraffic(db, trafficStat, todayStamp,
							1, now, connType, imsi, id);

				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Fills the shared columns, then inserts a row for trafficType only when that type's quantity
	 * is positive, so a zero count inserts nothing. Empty storeId, channelId and imsi are left out
	 * so they stay NULL and match the is null tests in buildTrafficWhere.
	 */
	private void insertTraffic(SQLiteDatabase db, TrafficStat trafficStat,
			long todayStamp, int trafficType, long now, int connType,
			String imsi, long id) {
		ContentValues cv = new ContentValues();
		cv.put(START_TIME_COLUMN, todayStamp);
		cv.put(UPDATE_TIME_COLUMN, now);
		if(!TextUtils.isEmpty(trafficStat.altPackageName)){
			cv.put(PACKAGE_NAME_COLUMN, trafficStat.altPackageName);
		}
		else{
			cv.put(PACKAGE_NAME_COLUMN, trafficStat.packageName);
		}
		if (!TextUtils.isEmpty(trafficStat.storeId)) {
			cv.put(STORE_ID_COLUMN, trafficStat.storeId);
		}
		if (!TextUtils.isEmpty(trafficStat.channelId)) {
			cv.put(CHANNEL_ID_COLUMN, trafficStat.channelId);
		}
		cv.put(APP_RESOURCE_COLUMN, trafficStat.appResource);
		cv.put(RESOURCE_ID_COLUMN, trafficStat.resourceId);
		cv.put(CONNECT_TYPE_COLUMN, connType);
		cv.put(TRAFFIC_TYPE_COLUMN, trafficType);
		cv.put(APP_RESOURCE_COLUMN, trafficStat.appResource);
		cv.put(FLAG_COLUMN, id);
		if (!TextUtils.isEmpty(imsi)) {
			cv.put(IMSI_COLUMN, imsi);
		}
		// The two call sites in updateTraffic pass only 0 or 1, so at most one of these blocks
		// inserts; any other value inserts nothing.
		if (trafficType == 0
				&& trafficStat.type0Quantity > 0) {
			cv.put(QUANTITY_COLUMN, trafficStat.type0Quantity);
			// insert data
			db.insert(trafficTab, null, cv);
		}
		if (trafficType == 1
				&& trafficStat.type1Quantity > 0) {
			cv.put(QUANTITY_COLUMN, trafficStat.type1Quantity);

			db.insert(trafficTab, null, cv);
		}
	}

	/**
	 * Merges a batch of stats into traffic_tab in one transaction, with one day stamp and one now
	 * value for the whole batch, then adds rxQuantity and txQuantity to the RX_SHADOW and
	 * TX_SHADOW counters read and written through ConfigReader. A null or empty set returns before
	 * the database is opened, and the counters are not changed.
	 */
	protected void saveTraffic(Set<TrafficStat> stats, int connType,
			String imsi, long txQuantity, long rxQuantity, long id) {
		if (null == stats) {
			return;
		}
		if (null != stats && stats.size() <= 0) {
			return;
		}

		// The day stamp is taken once, so every stat in a batch lands on the same day's rows even
		// if the loop crosses midnight.
		long todayStamp = StatTime.getTodayStamp();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			long now = System.currentTimeMillis();

			for (TrafficStat trafficStat : stats) {
				updateTraffic(db, trafficStat, todayStamp, now, connType, imsi,
						id);
			}

			// 累计收发流量计数
			long rx = ConfigReader.readLong("RX_SHADOW", 0L);
			long tx = ConfigReader.readLong("TX_SHADOW", 0L);

			// These writes come after every stat is merged and before setTransactionSuccessful, so
			// an exception from updateTraffic skips them. Example: RX_SHADOW 1000 and rxQuantity
			// 250 store 1250.
			ConfigReader.writeLong("RX_SHADOW", Long.valueOf(rx + rxQuantity));
			ConfigReader.writeLong("TX_SHADOW", Long.valueOf(tx + txQuantity));
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Groups all traffic rows into AppLogRecords, one per distinct package, channel, store,
	 * resource, IMSI and app resource, with each row added as an AppLogItem. Rows are read newest
	 * _id first, so a record's startTime comes from its newest row. The list order follows HashMap
	 * iteration, not the query order.
	 */
	protected List<AppLogRecord> loadTraffic(SQLiteDatabase db) {
		Cursor cursor = null;
		List<AppLogRecord> records = new ArrayList<AppLogRecord>();
		try {
			cursor = db.query(
					trafficTab,
					new String[] { PACKAGE_NAME_COLUMN, TRAFFIC_TYPE_COLUMN,
							CONNECT_TYPE_COLUMN, QUANTITY_COLUMN,
							CHANNEL_ID_COLUMN, STORE_ID_COLUMN,
							START_TIME_COLUMN, UPDATE_TIME_COLUMN,
							IMSI_COLUMN, RESOURCE_ID_COLUMN, APP_RESOURCE_COLUMN },
					null, null, null, null, "_id desc");
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				Map<String, AppLogRecord> map = new HashMap<String, AppLogRecord>();

				while (!cursor.isAfterLast()) {
					String packageName = cursor.getString(0);
					String channelId = cursor.getString(4);
					String storeId = cursor.getString(5);
					long startTime = cursor.getLong(6);
					long updateTime = cursor.getLong(7);
					String imsi = cursor.getString(8);
					int resId = cursor.getInt(9);
					int appResource = cursor.getInt(10);
					int trafficType = cursor.getInt(1);
					short connType = cursor.getShort(2);
					long quantity = cursor.getLong(3);

					// 按包名、渠道、商店、资源、IMSI 和来源合并记录
					AppLogRecord tempRecord = map.get(packageName + channelId
							+ storeId + resId+ imsi + appResource);
					if (tempRecord == null) {
						tempRecord = new AppLogRecord(startTime, storeId,
								channelId, packageName, resId, imsi, appResource);
						map.put(packageName + channelId + storeId + resId + imsi + appResource,
								tempRecord);
					}
					// TRAFFIC_TYPE is narrowed to a byte and CONNECT_TYPE is read as a short for
					// the AppLogItem.
					AppLogItem tempItem = new AppLogItem(connType,
							(byte) trafficType, quantity, startTime, updateTime);
					tempRecord.items.add(tempItem);
					cursor.moveToNext();
				}
				for (AppLogRecord record : map.values()) {
					records.add(record);
				}
				return records;
			} else {
				return records;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes every traffic row, so later sums start from zero until saveTraffic writes again.
	 */
	protected void clearTraffic(SQLiteDatabase db) {
		db.delete(trafficTab, null, null);
	}

	/**
	 * Sums today's rows for packages whose name ends with packageName and returns them as type1
	 * total, a colon, then the total of all other types. The pattern has only a leading %, so
	 * com.a and media:com.a both match, and any percent sign or underscore in packageName acts as
	 * a wildcard. Example: rows (100, type 1) and (40, type 0) give 100:40; no rows give 0:0.
	 */
	protected String getTodayTraffic(String packageName) {
		long todayStamp = StatTime.getTodayStamp();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		long todayGprs = 0;
		long todayWifi = 0;
		try {
			cursor = db.rawQuery(
					"select QUANTITY, TRAFFIC_TYPE, START_TIME from "
							+ trafficTab
							+ " where START_TIME =? and PACKAGE_NAME like ?",
					new String[] { Long.toString(todayStamp),
							"%" + packageName });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int type = cursor.getInt(1);
					// Type 1 goes to the first number; every other type, not only 0, goes to the
					// second.
					if (type == 1) {
						todayWifi += cursor.getLong(0);
					} else {
						todayGprs += cursor.getLong(0);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		StringBuilder building = new StringBuilder();
		building.append(todayWifi).append(":").append(todayGprs);
		return building.toString();
	}

	/**
	 * Same sum and output format as getTodayTraffic, over day stamps in [getPeriodStart,
	 * getPeriodEnd), so a row stamped exactly at the end is left out.
	 */
	protected String getCurrentPeriodTraffic(String packageName) {
		long start = StatTime.getPeriodStart();
		long end = StatTime.getPeriodEnd();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		long gprsTotal = 0;
		long wifiTotal = 0;
		try {
			cursor = db.rawQuery(
					"select QUANTITY, TRAFFIC_TYPE from " + trafficTab
							+ " where START_TIME >= ? and START_TIME < ? and PACKAGE_NAME like ?",
					new String[] { start + "", end + "", "%" + packageName });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int type = cursor.getInt(1);
					if (type == 1) {
						wifiTotal += cursor.getLong(0);
					} else {
						gprsTotal += cursor.getLong(0);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		StringBuilder building = new StringBuilder();
		building.append(wifiTotal).append(":").append(gprsTotal);
		return building.toString();
	}

	/**
	 * START_TIME in [getPreviousPeriodStart, getPeriodStart). A row whose START_TIME equals
	 * getPreviousPeriodStart is counted, like the inclusive start in getCurrentPeriodTraffic.
	 */
	protected String getPreviousPeriodTraffic(String packageName) {
		long curStart = StatTime.getPeriodStart();
		long start = StatTime.getPreviousPeriodStart();

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		long gprsTotal = 0;
		long wifiTotal = 0;
		try {
			// The current period's start is the exclusive upper bound here and the inclusive lower
			// bound in getCurrentPeriodTraffic, so the two queries never count the same row.
			cursor = db.rawQuery(
					"select QUANTITY, TRAFFIC_TYPE from "
							+ trafficTab
							+ " where START_TIME >= ? and START_TIME < ? and PACKAGE_NAME like ? ",
					new String[] { start + "", curStart + "",
							"%" + packageName });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int type = cursor.getInt(1);
					if (type == 1) {
						wifiTotal += cursor.getLong(0);
					} else {
						gprsTotal += cursor.getLong(0);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		StringBuilder building = new StringBuilder();
		building.append(wifiTotal).append(":").append(gprsTotal);
		return building.toString();
	}

	/**
	 * Totals all rows per package and traffic type, then strips the media: prefix so media:com.a
	 * and com.a share one TrafficRecord. Example: groups (com.a, 1, 50), (media:com.a, 1, 30) and
	 * (com.a, 0, 20) give com.a with type1Total 80 and type0Total 20. A type other than 0 or 1
	 * adds to neither total, but its package still gets an entry.
	 */
	protected Map<String, TrafficRecord> sumTrafficByPackage() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select sum(QUANTITY),PACKAGE_NAME , TRAFFIC_TYPE from "
									+ trafficTab
									+ " group by PACKAGE_NAME , TRAFFIC_TYPE",
							null);
			Map<String, TrafficRecord> totalMap = new HashMap<String,TrafficRecord>();
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String packageName = cursor.getString(1);
					// 去掉 media: 前缀
					if(packageName.startsWith("media:")){
						packageName = packageName.substring("media:".length(),packageName.length());
					}
					TrafficRecord trafficRecord = totalMap.get(packageName);
					if(trafficRecord == null){
						trafficRecord = new TrafficRecord();
					}
					if(cursor.getInt(2) == 1){
						trafficRecord.type1Total += cursor.getLong(0);
					}else if(cursor.getInt(2) == 0){
						trafficRecord.type0Total += cursor.getLong(0);
					}
					cursor.moveToNext();
					// The record is put back after every row, which is how a package seen for the
					// first time gets its entry.
					totalMap.put(packageName, trafficRecord);
				}
				return totalMap;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached when the query returns no groups; callers get a new empty map.
		return new HashMap<String, TrafficRecord>();
	}
	
	/**
	 * Same per-package totals as sumTrafficByPackage, limited to day stamps in [parseDate(start),
	 * parseDate(end)); the parsed values are joined into the SQL text instead of being bound as
	 * arguments.
	 */
	protected Map<String, TrafficRecord> sumTrafficByPackageBetween(String start, String end) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select sum(QUANTITY),PACKAGE_NAME , TRAFFIC_TYPE from "
									+ trafficTab
									+ " where "+START_TIME_COLUMN +" >= "+StatTime.parseDate(start) + " and "+START_TIME_COLUMN+" < "+StatTime.parseDate(end)
									+ " group by PACKAGE_NAME , TRAFFIC_TYPE",null);
			Map<String, TrafficRecord> totalMap = new HashMap<String,TrafficRecord>();
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String packageName = cursor.getString(1);
					// 去掉 media: 前缀
					if(packageName.startsWith("media:")){
						packageName = packageName.substring("media:".length(),packageName.length());
					}
					TrafficRecord trafficRecord = totalMap.get(packageName);
					if(trafficRecord == null){
						trafficRecord = new TrafficRecord();
					}
					if(cursor.getInt(2) == 1){
						trafficRecord.type1Total += cursor.getLong(0);
					}else if(cursor.getInt(2) == 0){
						trafficRecord.type0Total += cursor.getLong(0);
					}
					cursor.moveToNext();
					totalMap.put(packageName, trafficRecord);
				}
				return totalMap;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new HashMap<String, TrafficRecord>();
	}

	/**
	 * Returns one DailyTraffic per distinct day stamp in the current period, with all packages and
	 * both traffic types summed together. Since the grouping is by START_TIME, the HAVING filter
	 * keeps the same groups a WHERE on START_TIME would. No ORDER BY is given, so list order is
	 * whatever SQLite returns.
	 */
	protected List<DailyTraffic> sumTrafficByDay() {
		long start = StatTime.getPeriodStart();
		long end = StatTime.getPeriodEnd();

		SQLiteDatabase db = getReadableDatabase();
		List<DailyTraffic> trafficList = new ArrayList<DailyTraffic>();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select sum(QUANTITY),START_TIME from "
					+ trafficTab
					+ " group by START_TIME having START_TIME >=? and START_TIME<?",
					new String[] { start + "", end + "" });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DailyTraffic traffic = new DailyTraffic();
					traffic.total = cursor.getLong(0);
					traffic.setDay(cursor.getLong(1));
					trafficList.add(traffic);
					cursor.moveToNext();
				}
				return trafficList;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return trafficList;
	}

	/**
	 * Sums today's rows of every package stored under the IMSI from DeviceInfo2, both traffic
	 * types added. A NULL IMSI never satisfies IMSI = ?, so rows saved without an IMSI are not
	 * counted.
	 */
	protected long getTodayImsiTraffic() {
		String imsi = DeviceInfo2.getImsi();
		long todayStamp = StatTime.getTodayStamp();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		long todayGprs = 0;
		long todayWifi = 0;
		try {
			cursor = db.rawQuery(
					"select QUANTITY, TRAFFIC_TYPE, START_TIME from "
							+ trafficTab
							+ " where START_TIME =? and IMSI =?",
					new String[] { Long.toString(todayStamp), imsi });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int type = cursor.getInt(1);
					if (type == 1) {
						todayWifi += cursor.getLong(0);
					} else {
						todayGprs += cursor.getLong(0);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return todayWifi + todayGprs;
	}

	/**
	 * Total of both traffic types for all packages in [getPeriodStart, getPeriodEnd); unlike
	 * getCurrentPeriodTraffic there is no package filter, and one long is returned instead of two
	 * numbers.
	 */
	protected long getCurrentPeriodTotal() {
		long start = StatTime.getPeriodStart();
		long end = StatTime.getPeriodEnd();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		long gprsTotal = 0;
		long wifiTotal = 0;
		try {
			cursor = db.rawQuery(
					"select QUANTITY, TRAFFIC_TYPE from " + trafficTab
							+ " where START_TIME >= ? and START_TIME < ? ",
					new String[] { start + "", end + "" });
			int cursorCount = cursor.getCount();
			if (cursorCount > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int type = cursor.getInt(1);
					if (type == 1) {
						wifiTotal += cursor.getLong(0);
					} else {
						gprsTotal += cursor.getLong(0);
					}
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return wifiTotal + gprsTotal;
	}
}
