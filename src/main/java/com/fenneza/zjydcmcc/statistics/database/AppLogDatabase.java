/*
 * Stores app install and uninstall statistics in a local SQLite file with two tables of the same
 * shape: a log table and an upload cache table. The save methods write rows keyed by package, and
 * the update methods later fill in times, names and source fields by row id. loadPendingLogs
 * selects rows that are ready to send. cacheLogs, loadCachedLogs and clearCache move rows through
 * the cache table, and deleteLog removes log rows by id. The methods that take a SQLiteDatabase
 * argument use the caller's handle and open no transaction of their own.
 */
package com.fenneza.zjydcmcc.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.bean.InstallUninstallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass whose read and write methods all work on the same two tables created
 * in onCreate.
 */
public class AppLogDatabase extends SQLiteOpenHelper {

    /**
     * Passed to the helper's constructor; raising it makes the framework call onUpgrade on an
     * existing file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Holds the live log rows that the save, find, update, pending and delete methods read and
     * write.
     */
    private static final String LOG_TABLE = "applist_log_tab";
    /**
     * Has the same columns as the log table, so cacheLogs can copy a log row's fields across
     * without mapping them.
     */
    private static final String UPLOAD_CACHE_TABLE = "applist_upload_cache_tab";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String COLUMN_APP_NAME = "APP_NAME";
    private static final String COLUMN_VERSION_CODE = "VERSION_CODE";
    private static final String COLUMN_VERSION_NAME = "VERSION_NAME";
    private static final String COLUMN_APP_SOURCE = "APP_SOURCE";
    private static final String COLUMN_CHANNEL_ID = "CHANNEL_ID";
    private static final String COLUMN_LOG_TIME = "LOG_TIME";
    private static final String COLUMN_LOG_TYPE = "LOG_TYPE";
    /**
     * Column names are used exactly as the SQL names, so renaming a constant changes the schema
     * and needs a version bump.
     */
    private static final String COLUMN_IS_REPLACE = "ISREPLACE";
    private static final String COLUMN_ACTION_TYPE = "ACTION_TYPE";
    private static final String COLUMN_STORE_ID = "STORE_ID";
    private static final String COLUMN_APP_ID = "APP_ID";
    private static final String COLUMN_APK_SOURCE = "APK_SOURCE";
    /**
     * Holds the bean's net type value; every write and read maps getNetType and setNetType to this
     * column.
     */
    private static final String COLUMN_CLI_LARGE_VER = "CLILARGEVER";
    /**
     * Holds the bean's extra info string, mapped through getExtraInfo and setExtraInfo.
     */
    private static final String COLUMN_ASSID = "ASSID";
    private static final String COLUMN_PROVINCE_CODE = "PROVINCE_CODE";
    private static final String COLUMN_PRODUCT_ID = "PRODUCT_ID";
    private static final String COLUMN_PKGNAME = "PKGNAME";

    /**
     * Projection used by the three full loaders, which read each cursor column by its position
     * here rather than by name, so reordering this array means changing their index-based getters
     * too. The order differs from the CREATE TABLE order, which is fine because the projection
     * sets cursor positions.
     */
    private static final String[] ALL_COLUMNS = new String[] {
            COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_APP_NAME, COLUMN_VERSION_CODE,
            COLUMN_VERSION_NAME, COLUMN_APP_SOURCE, COLUMN_CHANNEL_ID, COLUMN_LOG_TIME,
            COLUMN_LOG_TYPE, COLUMN_IS_REPLACE, COLUMN_ACTION_TYPE, COLUMN_STORE_ID,
            COLUMN_APP_ID, COLUMN_APK_SOURCE, COLUMN_CLI_LARGE_VER, COLUMN_ASSID,
            COLUMN_PROVINCE_CODE, COLUMN_PRODUCT_ID, COLUMN_PKGNAME
    };

    /**
     * The caller picks the file name. The null factory gives the framework's default cursors.
     */
    public AppLogDatabase(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file has no schema yet. IF NOT EXISTS also makes it safe to call again
     * from onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建 applist_log_tab 数据库表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LOG_TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PACKAGE_NAME + " VARCHAR NOT NULL,"
                + COLUMN_APP_NAME + " VARCHAR,"
                + COLUMN_VERSION_CODE + " VARCHAR,"
                + COLUMN_VERSION_NAME + " VARCHAR,"
                + COLUMN_APP_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_STORE_ID + " VARCHAR,"
                + COLUMN_CHANNEL_ID + " VARCHAR,"
                + COLUMN_LOG_TIME + " NUMERIC DEFAULT 0,"
                + COLUMN_LOG_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_IS_REPLACE + " INTEGER DEFAULT 0,"
                + COLUMN_ACTION_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_APP_ID + " VARCHAR,"
                + COLUMN_APK_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_CLI_LARGE_VER + " INTEGER DEFAULT 0,"
                + COLUMN_ASSID + " VARCHAR,"
                + COLUMN_PROVINCE_CODE + " VARCHAR,"
                + COLUMN_PRODUCT_ID + " VARCHAR,"
                + COLUMN_PKGNAME + " VARCHAR);");

        // 创建 applist_upload_cache_tab 数据库表
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + UPLOAD_CACHE_TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PACKAGE_NAME + " VARCHAR NOT NULL,"
                + COLUMN_APP_NAME + " VARCHAR,"
                + COLUMN_VERSION_CODE + " VARCHAR,"
                + COLUMN_VERSION_NAME + " VARCHAR,"
                + COLUMN_APP_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_STORE_ID + " VARCHAR,"
                + COLUMN_CHANNEL_ID + " VARCHAR,"
                + COLUMN_LOG_TIME + " NUMERIC DEFAULT 0,"
                + COLUMN_LOG_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_IS_REPLACE + " INTEGER DEFAULT 0,"
                + COLUMN_ACTION_TYPE + " INTEGER DEFAULT 0,"
                + COLUMN_APP_ID + " VARCHAR,"
                + COLUMN_APK_SOURCE + " INTEGER DEFAULT -1,"
                + COLUMN_CLI_LARGE_VER + " INTEGER DEFAULT 0,"
                + COLUMN_ASSID + " VARCHAR,"
                + COLUMN_PROVINCE_CODE + " VARCHAR,"
                + COLUMN_PRODUCT_ID + " VARCHAR,"
                + COLUMN_PKGNAME + " VARCHAR);");
    }

    /**
     * Drops and rebuilds only the log table, so any pending log rows are lost. The cache table is
     * not dropped and survives with its rows, because onCreate skips tables that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + LOG_TABLE);
        onCreate(sqLiteDatabase);
    }

    /**
     * Writes a pair of rows for one package in a single transaction. Nothing is written when the
     * bean is null or has no package name, because PACKAGE_NAME is NOT NULL.
     */
    public void saveAppLog(InstallUninstallBean bean) {
        if(bean == null || TextUtils.isEmpty(bean.getPackageName())){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PACKAGE_NAME, bean.getPackageName());
        // Optional strings are put only when non-empty, so null and "" both leave the column NULL
        // instead of storing an empty string.
        if(!TextUtils.isEmpty(bean.getAppName())){
            cv.put(COLUMN_APP_NAME, bean.getAppName());
        }
        if(!TextUtils.isEmpty(bean.getVersionCode())){
            cv.put(COLUMN_VERSION_CODE, bean.getVersionCode());
        }
        if(!TextUtils.isEmpty(bean.getVersionName())){
            cv.put(COLUMN_VERSION_NAME, bean.getVersionName());
        }
        // The first row is LOG_TYPE 1 and carries the bean's real log time and replace flag.
        // ACTION_TYPE is set to 0 here.
        cv.put(COLUMN_IS_REPLACE, bean.getIsReplace());
        cv.put(COLUMN_ACTION_TYPE, 0);
        cv.put(COLUMN_LOG_TIME, bean.getLogTime());
        cv.put(COLUMN_LOG_TYPE, 1);
        db.insert(LOG_TABLE, null, cv);

        // The same ContentValues are reused, so the second row inherits package, names, versions
        // and action type. Only these three fields are overridden: LOG_TYPE 2 with log time 0.
        // With time 0, loadPendingLogs skips this row until updateLog sets a time on it.
        cv.put(COLUMN_IS_REPLACE, 0);
        cv.put(COLUMN_LOG_TIME, 0);
        cv.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Also writes a LOG_TYPE 1 and LOG_TYPE 2 pair, but with ACTION_TYPE 3 and both log times 0.
     * Neither row qualifies for loadPendingLogs until a later update sets a nonzero time. Source,
     * channel, store and related fields come from the bean, not the app names or versions.
     */
    public void saveAppAction(InstallUninstallBean bean) {
        if(bean == null || TextUtils.isEmpty(bean.getPackageName())){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        if(!TextUtils.isEmpty(bean.getAppId())){
            cv.put(COLUMN_APP_ID, bean.getAppId());
        }
        cv.put(COLUMN_PACKAGE_NAME, bean.getPackageName());
        cv.put(COLUMN_APP_SOURCE, bean.getAppSource());
        if(!TextUtils.isEmpty(bean.getChannelId())){
            cv.put(COLUMN_CHANNEL_ID, bean.getChannelId());
        }
        if(!TextUtils.isEmpty(bean.getStoreId())){
            cv.put(COLUMN_STORE_ID, bean.getStoreId());
        }
        // Net type goes into CLILARGEVER, and extra info goes into ASSID further down, matching
        // the mapping the loaders read back.
        cv.put(COLUMN_CLI_LARGE_VER, bean.getNetType());
        cv.put(COLUMN_APK_SOURCE, bean.getApkSource());
        if(!TextUtils.isEmpty(bean.getExtraInfo())){
            cv.put(COLUMN_ASSID, bean.getExtraInfo());
        }
        if(!TextUtils.isEmpty(bean.getProvinceCode())){
            cv.put(COLUMN_PROVINCE_CODE, bean.getProvinceCode());
        }
        if(!TextUtils.isEmpty(bean.getProductId())){
            cv.put(COLUMN_PRODUCT_ID, bean.getProductId());
        }
        if(!TextUtils.isEmpty(bean.getPkname())){
            cv.put(COLUMN_PKGNAME, bean.getPkname());
        }
        cv.put(COLUMN_IS_REPLACE, 0);
        cv.put(COLUMN_ACTION_TYPE, 3);
        cv.put(COLUMN_LOG_TIME, 0);
        cv.put(COLUMN_LOG_TYPE, 1);
        db.insert(LOG_TABLE, null, cv);
        // Only LOG_TYPE changes for the second insert, so both rows are otherwise identical.
        cv.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Adds a single LOG_TYPE 2 row with the bean's own log time and replace flag. Unlike
     * saveAppLog, it adds no type 1 row and no app names or versions.
     */
    public void saveCompletedLog(InstallUninstallBean bean) {
        if(bean == null || TextUtils.isEmpty(bean.getPackageName())){
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_PACKAGE_NAME, bean.getPackageName());
        cv.put(COLUMN_APP_SOURCE, bean.getAppSource());
        cv.put(COLUMN_IS_REPLACE, bean.getIsReplace());
        cv.put(COLUMN_ACTION_TYPE, 0);
        cv.put(COLUMN_LOG_TIME, bean.getLogTime());
        cv.put(COLUMN_LOG_TYPE, 2);
        db.insert(LOG_TABLE, null, cv);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the id, package and log time of every row for the package whose LOG_TYPE equals
     * selectType, newest id first. Returns null, not an empty list, for an empty name or no match,
     * so callers must check for null.
     */
    public List<InstallUninstallBean> findLogsByPackage(String packageName, int selectType) {
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The package name is bound as a ? argument. selectType is an int, so it is
            // concatenated straight into the clause.
            c = db.query(LOG_TABLE, new String[] { COLUMN_ID, COLUMN_PACKAGE_NAME,
                    COLUMN_LOG_TIME }, COLUMN_PACKAGE_NAME + "=?"
                    + " AND LOG_TYPE = " + selectType, new String[] { packageName }, null,
                    null, COLUMN_ID + " desc");
            if (c.getCount() == 0) {
                return null;
            }
            List<InstallUninstallBean> logs = new ArrayList<InstallUninstallBean>();
            // Standard forward walk: move to the first row, then advance until the cursor is past
            // the last row. The finally block closes the cursor on every path, including the early
            // null return.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                InstallUninstallBean bean = new InstallUninstallBean();
                bean.setColumnId(c.getInt(0));
                bean.setPackageName(c.getString(1));
                bean.setLogTime(c.getLong(2));
                logs.add(bean);

                c.moveToNext();
            }
            return logs;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns only the LOG_TYPE 1 row with the highest _id for the package, or null when there is
     * none. Only the id, package and time are filled in, so the bean can be passed to updateLog by
     * id.
     */
    public InstallUninstallBean findLatestLog(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query(LOG_TABLE, new String[] { COLUMN_ID, COLUMN_PACKAGE_NAME,
                    COLUMN_LOG_TIME }, COLUMN_PACKAGE_NAME + "=?"
                    + " AND LOG_TYPE = 1 ", new String[] { packageName }, null,
                    null, COLUMN_ID + " desc");
            // Descending id order makes the first cursor row the most recently inserted one.
            if (c.getCount() <= 0) {
                return null;
            }
            c.moveToFirst();
            InstallUninstallBean bean = new InstallUninstallBean();
            bean.setColumnId(c.getInt(0));
            bean.setPackageName(c.getString(1));
            bean.setLogTime(c.getLong(2));
            return bean;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Updates one log row chosen by the bean's column id, so the bean must come from a finder or
     * loader. Log time and replace flag are always overwritten. App name and versions change only
     * when the bean has non-empty values, otherwise the stored ones stay. A null bean is ignored.
     */
    public void updateLog(InstallUninstallBean bean) {
        if (bean == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_LOG_TIME, bean.getLogTime());
        cv.put(COLUMN_IS_REPLACE, bean.getIsReplace());
        if(!TextUtils.isEmpty(bean.getAppName())){
            cv.put(COLUMN_APP_NAME, bean.getAppName());
        }
        if(!TextUtils.isEmpty(bean.getVersionName())){
            cv.put(COLUMN_VERSION_NAME, bean.getVersionName());
        }
        if(!TextUtils.isEmpty(bean.getVersionCode())){
            cv.put(COLUMN_VERSION_CODE, bean.getVersionCode());
        }
        // The int id is concatenated into the clause. An id matching no row updates nothing and
        // raises no error.
        db.update(LOG_TABLE, cv, COLUMN_ID + " = " + bean.getColumnId(), null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes the same source and action fields onto up to two log rows in one transaction. Each id
     * is skipped when it is -1, and the call does nothing when both are -1 or the bean is null.
     * For example, ids 7 and -1 update only row 7.
     */
    public void updateLogsById(int installLogId, int uninstallLogId,
                               InstallUninstallBean bean, int actionType) {
        if (bean == null ||
                (installLogId == -1 && uninstallLogId == -1)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        // App source, action type, net type and apk source are always written. The string fields
        // only overwrite when non-empty, so blank values keep what the row had.
        cv.put(COLUMN_APP_SOURCE, bean.getAppSource());
        cv.put(COLUMN_ACTION_TYPE, actionType);
        if(!TextUtils.isEmpty(bean.getAppId())){
            cv.put(COLUMN_APP_ID, bean.getAppId());
        }
        if(!TextUtils.isEmpty(bean.getChannelId())){
            cv.put(COLUMN_CHANNEL_ID, bean.getChannelId());
        }
        if(!TextUtils.isEmpty(bean.getStoreId())){
            cv.put(COLUMN_STORE_ID, bean.getStoreId());
        }
        cv.put(COLUMN_CLI_LARGE_VER, bean.getNetType());
        cv.put(COLUMN_APK_SOURCE, bean.getApkSource());
        if(!TextUtils.isEmpty(bean.getExtraInfo())){
            cv.put(COLUMN_ASSID, bean.getExtraInfo());
        }
        if(!TextUtils.isEmpty(bean.getProvinceCode())){
            cv.put(COLUMN_PROVINCE_CODE, bean.getProvinceCode());
        }
        if(!TextUtils.isEmpty(bean.getProductId())){
            cv.put(COLUMN_PRODUCT_ID, bean.getProductId());
        }
        if(!TextUtils.isEmpty(bean.getPkname())){
            cv.put(COLUMN_PKGNAME, bean.getPkname());
        }
        if (installLogId > -1) {
            db.update(LOG_TABLE, cv, COLUMN_ID + " = " + installLogId, null);
        }
        if (uninstallLogId > -1) {
            db.update(LOG_TABLE, cv, COLUMN_ID + " = " + uninstallLogId, null);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the log rows ready to upload, oldest id first, or null when none match. A row
     * qualifies only when its LOG_TYPE is nonzero and its LOG_TIME is nonzero. If CHANNEL_ID is
     * NULL, the row must also be more than two minutes old.
     */
    public List<InstallUninstallBean> loadPendingLogs(SQLiteDatabase sqLiteDatabase) {
        Cursor c = null;
        try {
            // Cutoff in epoch milliseconds. With now = 1,000,000 the cutoff is 880,000: a
            // channel-less row timed 900,000 is held back, one timed 850,000 is returned, and a
            // row with a channel is returned at either time.
            long twoMinutesAgo = System.currentTimeMillis() - 2 * 60 * 1000;
            String whereClause = "( (" + COLUMN_CHANNEL_ID + " IS NOT NULL AND "
                    + COLUMN_LOG_TIME + " <>0) OR " + "(" + COLUMN_CHANNEL_ID
                    + " IS NULL AND " + COLUMN_LOG_TIME   + " <>0 AND "
                    + COLUMN_LOG_TIME + " <" + twoMinutesAgo + " ) )"
                    + " AND " + COLUMN_LOG_TYPE + " <> 0 ";
            // Runs on the caller's handle, so reading these rows and later deleting or caching
            // them can share one caller-managed transaction.
            c = sqLiteDatabase.query(LOG_TABLE, ALL_COLUMNS, whereClause,
                    null, null, null, COLUMN_ID + " asc");
            if (c.getCount() == 0) {
                return null;
            }
            List<InstallUninstallBean> logs = new ArrayList<InstallUninstallBean>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Each getter index follows ALL_COLUMNS. Position 14 is CLILARGEVER, read back as
                // net type, and position 15 is ASSID, read back as extra info.
                InstallUninstallBean bean = new InstallUninstallBean();
                bean.setColumnId(c.getInt(0));
                bean.setPackageName(c.getString(1));
                bean.setAppName(c.getString(2));
                bean.setVersionCode(c.getString(3));
                bean.setVersionName(c.getString(4));
                bean.setAppSource(c.getInt(5));
                bean.setChannelId(c.getString(6));
                bean.setLogTime(c.getLong(7));
                bean.setLogType(c.getInt(8));
                bean.setIsReplace(c.getInt(9));
                bean.setActionType(c.getInt(10));
                bean.setStoreId(c.getString(11));
                bean.setAppId(c.getString(12));
                bean.setApkSource(c.getInt(13));
                bean.setNetType(c.getInt(14));
                bean.setExtraInfo(c.getString(15));
                bean.setProvinceCode(c.getString(16));
                bean.setProductId(c.getString(17));
                bean.setPkname(c.getString(18));
                logs.add(bean);

                c.moveToNext();
            }
            return logs;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes at most the one log row with this _id. An unknown id deletes nothing.
     */
    public void deleteLog(SQLiteDatabase sqLiteDatabase, int id) {
        sqLiteDatabase.delete(LOG_TABLE, COLUMN_ID + "=" + id, null);
    }

    /**
     * Reads every log row with no filter, oldest id first, using the same positional mapping as
     * loadPendingLogs. It also returns null, not an empty list, when the table is empty.
     */
    public List<InstallUninstallBean> loadAllLogs(SQLiteDatabase sqLiteDatabase) {
        Cursor c = null;
        try {
            c = sqLiteDatabase.query(LOG_TABLE, ALL_COLUMNS, null, null,
                    null, null, COLUMN_ID + " asc");
            if (c.getCount() == 0) {
                return null;
            }
            List<InstallUninstallBean> logs = new ArrayList<InstallUninstallBean>();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                InstallUninstallBean bean = new InstallUninstallBean();
                bean.setColumnId(c.getInt(0));
                bean.setPackageName(c.getString(1));
                bean.setAppName(c.getString(2));
                bean.setVersionCode(c.getString(3));
                bean.setVersionName(c.getString(4));
                bean.setAppSource(c.getInt(5));
                bean.setChannelId(c.getString(6));
                bean.setLogTime(c.getLong(7));
                bean.setLogType(c.getInt(8));
                bean.setIsReplace(c.getInt(9));
                bean.setActionType(c.getInt(10));
                bean.setStoreId(c.getString(11));
                bean.setAppId(c.getString(12));
                bean.setApkSource(c.getInt(13));
                bean.setNetType(c.getInt(14));
                bean.setExtraInfo(c.getString(15));
                bean.setProvinceCode(c.getString(16));
                bean.setProductId(c.getString(17));
                bean.setPkname(c.getString(18));
                logs.add(bean);

                c.moveToNext();
            }
            return logs;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Copies each bean into the upload cache table, leaving out the column id so the cache table
     * gives each row a fresh _id. A null or empty list writes nothing. There is no transaction
     * here, so the caller decides whether the inserts are atomic.
     */
    public void cacheLogs(SQLiteDatabase sqLiteDatabase, List<InstallUninstallBean> logs) {
        if (logs == null || logs.size() < 1) {
            return;
        }
        ContentValues cv = new ContentValues();
        for (InstallUninstallBean bean : logs) {
            // Clearing per bean stops optional columns put for an earlier bean from leaking into a
            // later row when the later bean's value is empty.
            cv.clear();
            // A bean with a null package name would break the NOT NULL constraint. Insert reports
            // that failure through its return value, which is ignored here, so that row is simply
            // dropped.
            cv.put(COLUMN_PACKAGE_NAME, bean.getPackageName());
            if(!TextUtils.isEmpty(bean.getAppName())){
                cv.put(COLUMN_APP_NAME, bean.getAppName());
            }
            if(!TextUtils.isEmpty(bean.getVersionCode())){
                cv.put(COLUMN_VERSION_CODE, bean.getVersionCode());
            }
            if(!TextUtils.isEmpty(bean.getVersionName())){
                cv.put(COLUMN_VERSION_NAME, bean.getVersionName());
            }
            cv.put(COLUMN_APP_SOURCE, bean.getAppSource());
            if(!TextUtils.isEmpty(bean.getChannelId())){
                cv.put(COLUMN_CHANNEL_ID, bean.getChannelId());
            }
            cv.put(COLUMN_LOG_TIME, bean.getLogTime());
            cv.put(COLUMN_LOG_TYPE, bean.getLogType());
            cv.put(COLUMN_IS_REPLACE, bean.getIsReplace());
            cv.put(COLUMN_ACTION_TYPE, bean.getActionType());
            if(!TextUtils.isEmpty(bean.getStoreId())){
                cv.put(COLUMN_STORE_ID, bean.getStoreId());
            }
            if(!TextUtils.isEmpty(bean.getAppId())){
                cv.put(COLUMN_APP_ID, bean.getAppId());
            }
            cv.put(COLUMN_APK_SOURCE, bean.getApkSource());
            cv.put(COLUMN_CLI_LARGE_VER, bean.getNetType());
            if(!TextUtils.isEmpty(bean.getExtraInfo())){
                cv.put(COLUMN_ASSID, bean.getExtraInfo());
            }
            if(!TextUtils.isEmpty(bean.getProvinceCode())){
                cv.put(COLUMN_PROVINCE_CODE, bean.getProvinceCode());
            }
            if(!TextUtils.isEmpty(bean.getProductId())){
                cv.put(COLUMN_PRODUCT_ID, bean.getProductId());
            }
            if(!TextUtils.isEmpty(bean.getPkname())){
                cv.put(COLUMN_PKGNAME, bean.getPkname());
            }
            sqLiteDatabase.insert(UPLOAD_CACHE_TABLE, null, cv);
        }
    }

    /**
     * Unlike the other loaders, returns an empty list rather than null when the cache table is
     * empty. On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
     * body never runs.
     */
    public List<InstallUninstallBean> loadCachedLogs(SQLiteDatabase sqLiteDatabase) {
        List<InstallUninstallBean> logs = new ArrayList<InstallUninstallBean>();
        Cursor c = null;
        try {
            c = sqLiteDatabase.query(UPLOAD_CACHE_TABLE, ALL_COLUMNS, null,
                    null, null, null, COLUMN_ID + " asc");
            c.moveToFirst();
            while (!c.isAfterLast()) {
                InstallUninstallBean bean = new InstallUninstallBean();
                bean.setColumnId(c.getInt(0));
                bean.setPackageName(c.getString(1));
                bean.setAppName(c.getString(2));
                bean.setVersionCode(c.getString(3));
                bean.setVersionName(c.getString(4));
                bean.setAppSource(c.getInt(5));
                bean.setChannelId(c.getString(6));
                bean.setLogTime(c.getLong(7));
                bean.setLogType(c.getInt(8));
                bean.setIsReplace(c.getInt(9));
                bean.setActionType(c.getInt(10));
                bean.setStoreId(c.getString(11));
                bean.setAppId(c.getString(12));
                bean.setApkSource(c.getInt(13));
                bean.setNetType(c.getInt(14));
                bean.setExtraInfo(c.getString(15));
                bean.setProvinceCode(c.getString(16));
                bean.setProductId(c.getString(17));
                bean.setPkname(c.getString(18));
                logs.add(bean);

                c.moveToNext();
            }
            return logs;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Removes every row from the cache table in one statement. The log table is untouched.
     */
    public void clearCache(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.delete(UPLOAD_CACHE_TABLE, null, null);
    }
}
