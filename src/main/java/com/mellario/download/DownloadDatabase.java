/*
 * Stores download state in an SQLite database file named after the app's package. The appdownlog
 * table keeps one row per download thread with its byte count, and apk_info keeps one record per
 * package, version name and version code with its state and metadata. Both DAOs are lazily created
 * singletons that share the static db handle, which ensureOpen opens on demand, and the context
 * saved by the first getInstance call. That call must come before any database access, because
 * openDatabase builds its helper from that context. At startup restoreAndSync rebuilds the
 * DownloadManager and InstalledManager lists from apk_info, either seeding the table from the
 * package manager or reconciling stored records with the packages currently installed.
 */
package com.mellario.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenneza.appstore.util.PrefsUtil;
import com.mellario.MP_Application;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.InstalledManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DownloadDatabase {

	/**
	 * Shared by both DAOs; openDatabase assigns it when it is null or closed, and close resets it
	 * to null so the next ensureOpen reopens it.
	 */
	private static SQLiteDatabase db;
	/**
	 * Set by DatabaseHelper.onCreate when the tables are created; restoreAndSync reads and clears
	 * it to decide whether to seed apk_info from installed packages.
	 */
	private static boolean dbJustCreated = false;
	/**
	 * Assigned only by a getInstance call that finds it null, so any context passed to later calls
	 * is ignored; openDatabase and restoreAndSync both depend on it.
	 */
	private static Context context;

	/**
	 * Column names for the per-thread download log; each download has one row for every (appid,
	 * threadid) pair.
	 */
	private static final class AppDownlogColumns {

		public static final String TABLE_NAME = "appdownlog";
		public static final String COL_APP_ID = "appid";
		public static final String COL_THREAD_ID = "threadid";
		public static final String COL_DOWN_LENGTH = "downlength";
		public static final String COL_APP_VERSION = "appversion";
		public static final String COL_APP_SIZE = "appsize";
		public static final String COL_DOWN_LOCATION = "downlocation";

	}

	/**
	 * Column names for apk_info; every lookup, update and delete identifies a record by package
	 * name, version name and version code together.
	 */
	private static final class ApkInfoColumns {

		public static final String TABLE_NAME = "apk_info";
		public static final String COL_AID = "aid";
		public static final String COL_PACKAGE_NAME = "packageName";
		public static final String COL_VERSION_NAME = "versionName";
		public static final String COL_VERSION_CODE = "versionCode";
		public static final String COL_FILE_SIZE = "fileSize";
		public static final String COL_APP_LABEL = "appLable";
		public static final String COL_STATE = "state";
		public static final String COL_STARS = "stars";
		public static final String COL_PATH = "path";
		public static final String COL_DOWNLOAD_URL = "downloadurl";
		public static final String COL_APP_SOURCE = "appsource";
		public static final String COL_ICON_URL = "icon_url";
	}

	/**
	 * Read by addInstalledApps and syncInstalledApps; while false, packages flagged FLAG_SYSTEM
	 * are left out, so it must be set before restoreAndSync runs to take effect.
	 */
	public static boolean includeSystemApps = false;

	static final class DownloadLogDao {
		/**
		 * Aggregate built by queryProgress from every log row of one app.
		 */
		public static final class DownloadProgress {
			public int appVersion;
			public int appSize;
			public int downloaded;
			public int threadCount;
			public String location;
			/**
			 * Downloaded byte count keyed by thread id, one entry per distinct thread id.
			 */
			public HashMap<Integer, Integer> threadProgress = new HashMap<Integer, Integer>();
		}

		/**
		 * Placeholder order here must match the argument array built in insertThreads.
		 */
		private final static String SQL_INSERT = "insert into " + AppDownlogColumns.TABLE_NAME + "(" + AppDownlogColumns.COL_APP_ID + ","
				+ AppDownlogColumns.COL_THREAD_ID + "," + AppDownlogColumns.COL_DOWN_LENGTH + "," + AppDownlogColumns.COL_APP_VERSION + ","
				+ AppDownlogColumns.COL_APP_SIZE + "," + AppDownlogColumns.COL_DOWN_LOCATION + ") values(?,?,?,?,?,?)";

		/**
		 * Rewrites the length, version and location of one thread's row; appsize is left
		 * unchanged.
		 */
		private final static String SQL_UPDATE = "update " + AppDownlogColumns.TABLE_NAME + " set " + AppDownlogColumns.COL_DOWN_LENGTH + "=?,"
				+ AppDownlogColumns.COL_APP_VERSION + "=?, " + AppDownlogColumns.COL_DOWN_LOCATION + "=? where " + AppDownlogColumns.COL_APP_ID + "=?"
				+ " and " + AppDownlogColumns.COL_THREAD_ID + "=?";

		private final static String SQL_SELECT_PROGRESS = "select " + AppDownlogColumns.COL_THREAD_ID + "," + AppDownlogColumns.COL_DOWN_LENGTH + ","
				+ AppDownlogColumns.COL_APP_SIZE + "," + AppDownlogColumns.COL_APP_VERSION + "," + AppDownlogColumns.COL_DOWN_LOCATION + " from "
				+ AppDownlogColumns.TABLE_NAME + " where " + AppDownlogColumns.COL_APP_ID + "=?";

		private final static String SQL_SELECT_SUM = "select " + AppDownlogColumns.COL_DOWN_LENGTH + " from " + AppDownlogColumns.TABLE_NAME
				+ " where " + AppDownlogColumns.COL_APP_ID + "=?";

		private static DownloadLogDao instance;

		private DownloadLogDao() {
			ensureOpen();
		}

		/**
		 * Synchronized so concurrent callers share a single instance; the constructor opens the
		 * database through ensureOpen.
		 */
		public static final synchronized DownloadLogDao getInstance(Context context) {
			if (DownloadDatabase.context == null) {
				DownloadDatabase.context = context;
			}
			if (instance == null) {
				instance = new DownloadLogDao();
			}
			return instance;
		}

		/**
		 * Adds up downlength over every row of the app, e.g. thread rows of 1000, 2500 and 500
		 * give 4000. Returns 0 when the app has no rows or the database is not writable.
		 */
		public int sumDownloaded(int appID) {
			int total = 0;
			if (ensureOpen()) {
				Cursor cursor = db.rawQuery(SQL_SELECT_SUM, new String[] { Integer.toString(appID) });
				while (cursor.moveToNext()) {
					total += cursor.getInt(0);
				}
				cursor.close();
			}
			return total;
		}

		/**
		 * Sums downloaded and counts threadCount over all rows, while appSize, appVersion and
		 * location come from the last row read; insertThreads writes the same values to every
		 * thread, so any row serves. Returns an all-zero progress when no rows exist and null when
		 * the database is not writable.
		 */
		public DownloadProgress queryProgress(int appID) {
			if (ensureOpen()) {
				Cursor cursor = db.rawQuery(SQL_SELECT_PROGRESS, new String[] { Integer.toString(appID) });
				DownloadProgress progress = new DownloadProgress();
				while (cursor.moveToNext()) {
					int threadID = cursor.getInt(0);
					int downloaded = cursor.getInt(1);
					progress.downloaded += downloaded;

					progress.threadProgress.put(threadID, downloaded);
					progress.appSize = cursor.getInt(2);
					progress.appVersion = cursor.getInt(3);
					progress.location = cursor.getString(4);
					progress.threadCount++;
				}
				cursor.close();
				return progress;
			}
			return null;
		}

		/**
		 * With several thread rows per app the last row read sets the map value for that app id.
		 * Returns null when the database is not writable.
		 */
		public Map<Integer, String> queryAppVersions() {
			if (ensureOpen()) {
				Cursor cursor = db.rawQuery("select " + AppDownlogColumns.COL_APP_ID + "," + AppDownlogColumns.COL_APP_VERSION + " from "
						+ AppDownlogColumns.TABLE_NAME, new String[] {});
				Map<Integer, String> appVersions = new HashMap<Integer, String>();
				while (cursor.moveToNext()) {
					appVersions.put(cursor.getInt(0), cursor.getString(1));
				}
				cursor.close();
				return appVersions;
			}
			return null;
		}

		/**
		 * Writes one row per map entry, each with the same size, version and location, inside one
		 * transaction, so either all thread rows are stored or none are.
		 */
		public void insertThreads(int appID, Map<Integer, Integer> threadIdsAndProgress, int appSize, String appVersion, String location) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					for (Entry<Integer, Integer> threadRecord : threadIdsAndProgress.entrySet()) {
						db.execSQL(SQL_INSERT, new Object[] { Integer.valueOf(appID), threadRecord.getKey(), threadRecord.getValue(), appVersion,
								Integer.valueOf(appSize), location });
					}
					db.setTransactionSuccessful();
				} finally {
					// Without setTransactionSuccessful having run, endTransaction rolls back every
					// insert made in this call.
					db.endTransaction();
				}
			}
		}

		/**
		 * Only changes rows that insertThreads already created; a thread id with no row matches
		 * nothing and is not inserted.
		 */
		public void updateThreads(int appID, Map<Integer, Integer> downloadLogs, String appVersion, String location) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					for (Entry<Integer, Integer> threadRecord : downloadLogs.entrySet()) {
						db.execSQL(SQL_UPDATE, new Object[] { threadRecord.getValue(), appVersion, location, Integer.valueOf(appID), threadRecord.getKey() });
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		public void deleteByAppId(int appID) {
			if (ensureOpen()) {
				db.execSQL("delete from " + AppDownlogColumns.TABLE_NAME + " where " + AppDownlogColumns.COL_APP_ID + "=?",
						new Object[] { Integer.valueOf(appID) });
			}
		}

		public void deleteAll() {
			if (ensureOpen()) {
				db.execSQL("delete from " + AppDownlogColumns.TABLE_NAME);
			}
		}

	}

	/**
	 * DAO for apk_info records; the public methods open their own transactions and the private
	 * helpers run inside them.
	 */
	public static final class ApkInfoDao {

		/**
		 * Twelve placeholders, bound by doInsert in exactly this column order.
		 */
		private final static String SQL_INSERT = "insert into " + ApkInfoColumns.TABLE_NAME + "(" + ApkInfoColumns.COL_PACKAGE_NAME + ","
				+ ApkInfoColumns.COL_AID + "," + ApkInfoColumns.COL_APP_LABEL + "," + ApkInfoColumns.COL_FILE_SIZE + ","
				+ ApkInfoColumns.COL_VERSION_CODE + "," + ApkInfoColumns.COL_STATE + "," + ApkInfoColumns.COL_STARS + ","
				+ ApkInfoColumns.COL_VERSION_NAME + "," + ApkInfoColumns.COL_PATH + "," + ApkInfoColumns.COL_DOWNLOAD_URL + ","
				+ ApkInfoColumns.COL_APP_SOURCE + "," + ApkInfoColumns.COL_ICON_URL + ") values (?,?,?,?,?,?,?,?,?,?,?,?)";

		/**
		 * Nine set values followed by three key values; doUpdate's argument array must follow this
		 * order.
		 */
		private final static String SQL_UPDATE = "update " + ApkInfoColumns.TABLE_NAME + " set " + ApkInfoColumns.COL_APP_LABEL + " = ?,"
				+ ApkInfoColumns.COL_FILE_SIZE + " = ?," + ApkInfoColumns.COL_STATE + " =?," + ApkInfoColumns.COL_AID + " = ? ,"
				+ ApkInfoColumns.COL_PATH + " = ? ," + ApkInfoColumns.COL_DOWNLOAD_URL + " = ? ," + ApkInfoColumns.COL_APP_SOURCE + " = ? ,"
				+ ApkInfoColumns.COL_ICON_URL + " = ? ," + ApkInfoColumns.COL_STARS + " = ? where " + ApkInfoColumns.COL_VERSION_CODE
				+ " = ? and " + ApkInfoColumns.COL_PACKAGE_NAME + " = ? and " + ApkInfoColumns.COL_VERSION_NAME + " = ?";

		private final static String SQL_SELECT_DETAIL = "select " + ApkInfoColumns.COL_AID + "," + ApkInfoColumns.COL_APP_LABEL + ","
				+ ApkInfoColumns.COL_FILE_SIZE + "," + ApkInfoColumns.COL_STATE + "," + ApkInfoColumns.COL_STARS + "," + ApkInfoColumns.COL_PATH + ","
				+ ApkInfoColumns.COL_DOWNLOAD_URL + "," + ApkInfoColumns.COL_APP_SOURCE + "," + ApkInfoColumns.COL_ICON_URL + " from "
				+ ApkInfoColumns.TABLE_NAME + " where " + ApkInfoColumns.COL_PACKAGE_NAME + " = ? and " + ApkInfoColumns.COL_VERSION_NAME + " = ? and "
				+ ApkInfoColumns.COL_VERSION_CODE + " = ?";

		private final static String SQL_SELECT_AID = "select " + ApkInfoColumns.COL_AID + " from " + ApkInfoColumns.TABLE_NAME + " where "
				+ ApkInfoColumns.COL_PACKAGE_NAME + " = ? and " + ApkInfoColumns.COL_VERSION_NAME + " = ? and " + ApkInfoColumns.COL_VERSION_CODE
				+ " = ?";

		private final static String SQL_SELECT_ALL = "select " + ApkInfoColumns.COL_PACKAGE_NAME + ","
				+ ApkInfoColumns.COL_APP_LABEL + "," + ApkInfoColumns.COL_FILE_SIZE + "," + ApkInfoColumns.COL_VERSION_CODE + " ,"
				+ ApkInfoColumns.COL_VERSION_NAME + "," + ApkInfoColumns.COL_AID + "," + ApkInfoColumns.COL_STATE + "," + ApkInfoColumns.COL_STARS + ","
				+ ApkInfoColumns.COL_PATH + "," + ApkInfoColumns.COL_DOWNLOAD_URL + "," + ApkInfoColumns.COL_APP_SOURCE + ","
				+ ApkInfoColumns.COL_ICON_URL + " from " + ApkInfoColumns.TABLE_NAME;

		private static final String SQL_DELETE = "delete from " + ApkInfoColumns.TABLE_NAME + " where " + ApkInfoColumns.COL_PACKAGE_NAME + " = ? and "
				+ ApkInfoColumns.COL_VERSION_NAME + " = ? and " + ApkInfoColumns.COL_VERSION_CODE + " = ?";

		/**
		 * Removes every record of a package that has the given state, whatever its version.
		 */
		private static final String SQL_DELETE_BY_STATE = "delete from " + ApkInfoColumns.TABLE_NAME + " where " + ApkInfoColumns.COL_PACKAGE_NAME
				+ " = ? and " + ApkInfoColumns.COL_STATE + " = ? ";

		/**
		 * Removes records of all packages whose state compares less than or equal to the bound
		 * value.
		 */
		private static final String SQL_DELETE_BELOW_STATE = "delete from " + ApkInfoColumns.TABLE_NAME + " where " + ApkInfoColumns.COL_STATE
				+ " <= ? ";

		private static ApkInfoDao instance;

		private ApkInfoDao() {
			ensureOpen();
		}

		public static final synchronized ApkInfoDao getInstance(Context context) {
			if (DownloadDatabase.context == null) {
				DownloadDatabase.context = context;
			}
			if (instance == null) {
				instance = new ApkInfoDao();
			}
			return instance;
		}

		/**
		 * Inserts or updates each item in one transaction. queryInfo runs inside that transaction,
		 * so a package version repeated in the list updates the row inserted earlier in the loop
		 * instead of adding a second one.
		 */
		public void saveAll(List<DownloadInfo> downloadInfos) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					for (DownloadInfo downloadInfo : downloadInfos) {
						DownloadInfo info = queryInfo(downloadInfo.mPackageName, downloadInfo.mVersionName, downloadInfo.mVersionCode);
						if (info != null) {
							doUpdate(downloadInfo);
						} else {
							doInsert(downloadInfo);
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		private void doInsert(DownloadInfo downloadInfo) {
			// An empty or null version name is stored as "1.0"; queryInfo, queryAppId, doUpdate
			// and removeVersion apply the same default so their lookups match the stored row.
			String versionName = TextUtils.isEmpty(downloadInfo.mVersionName) ? "1.0" : downloadInfo.mVersionName;
			// Every value is bound as a string; state and versionCode are declared varchar, so
			// they are kept as text and the queries that match on them also bind text.
			db.execSQL(SQL_INSERT, new String[] { downloadInfo.mPackageName, Integer.toString(downloadInfo.mAppID), downloadInfo.mAppName,
					Integer.toString(downloadInfo.mFileSize), Integer.toString(downloadInfo.mVersionCode), Integer.toString(downloadInfo.getState()),
					Integer.toString(downloadInfo.mCommentStars), versionName, downloadInfo.mFilePath, downloadInfo.mDownloadUrl,
					Integer.toString(downloadInfo.mAppSource), downloadInfo.getImageUrl() });
		}

		/**
		 * Single-record form of saveAll: updates the existing row for this package version,
		 * otherwise inserts one.
		 */
		public void save(DownloadInfo downloadInfo) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					DownloadInfo info = queryInfo(downloadInfo.mPackageName, downloadInfo.mVersionName, downloadInfo.mVersionCode);
					if (info != null) {
						doUpdate(downloadInfo);
					} else {
						doInsert(downloadInfo);
					}

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		/**
		 * Deletes the package's rows with state 6, the state addInstalledApps and
		 * syncInstalledApps assign to packages read from the package manager.
		 */
		public void removeInstalled(String packageName) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					deleteInstalledRecord(packageName);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		/**
		 * Neither opens the database nor starts a transaction; callers must already have done
		 * both.
		 */
		private void deleteInstalledRecord(String packageName) {
			db.execSQL(SQL_DELETE_BY_STATE, new String[] { packageName, Integer.toString(6) });
		}

		/**
		 * A null or blank package name is ignored without touching the database.
		 */
		public void removeVersion(String packageName, String versionName, int versionCode) {
			if (packageName != null && packageName.trim().length() != 0 && ensureOpen()) {
				db.beginTransaction();
				try {
					versionName = TextUtils.isEmpty(versionName) ? "1.0" : versionName;
					db.execSQL(SQL_DELETE, new String[] { packageName, versionName, Integer.toString(versionCode) });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		public void removeBelowState(int maxState) {
			if (ensureOpen()) {
				db.beginTransaction();
				try {
					db.execSQL(SQL_DELETE_BELOW_STATE, new String[] { Integer.toString(maxState) });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}

		/**
		 * Unlike save, a record that does not exist yet is not created; the update simply matches
		 * no row.
		 */
		public void update(DownloadInfo downloadInfo) {
			if (downloadInfo != null) {
				if (ensureOpen()) {
					db.beginTransaction();
					try {
						doUpdate(downloadInfo);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			}
		}

		/**
		 * The where clause uses the defaulted version name so records saved with an empty name are
		 * found.
		 */
		private void doUpdate(DownloadInfo downloadInfo) {
			String versionName = TextUtils.isEmpty(downloadInfo.mVersionName) ? "1.0" : downloadInfo.mVersionName;
			db.execSQL(SQL_UPDATE, new String[] { downloadInfo.mAppName, Integer.toString(downloadInfo.mFileSize),
					Integer.toString(downloadInfo.getState()), Integer.toString(downloadInfo.mAppID), downloadInfo.mFilePath,
					downloadInfo.mDownloadUrl, Integer.toString(downloadInfo.mAppSource), downloadInfo.getImageUrl(),
					Integer.toString(downloadInfo.mCommentStars), Integer.toString(downloadInfo.mVersionCode), downloadInfo.mPackageName,
					versionName });
		}

		/**
		 * Seeds apk_info on first run: every non-system package (or every package when
		 * includeSystemApps is set) other than this app whose APK file has a positive length is
		 * added to installedManager and inserted with app id -1 and state 6. Runs inside
		 * restoreAndSync's transaction.
		 */
		private void addInstalledApps(Context context, InstalledManager installedManager) {

			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			String selfPackageName = context.getPackageName();

			for (PackageInfo packageInfo : packages) {

				// System apps are only listed when includeSystemApps is set
				boolean installed = includeSystemApps || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				if (!installed) {
					continue;
				}

				String packageName = packageInfo.packageName;
				if (packageName.equals(selfPackageName)) {
					continue;
				}

				DownloadInfo downloadInfo = new DownloadInfo();

				// File.length returns 0 for a file that cannot be found, so such packages are
				// skipped by the check below.
				downloadInfo.mFileSize = (int) new File(packageInfo.applicationInfo.sourceDir).length();
				if (downloadInfo.mFileSize <= 0) {
					continue;
				}

				downloadInfo.mAppID = -1;
				downloadInfo.mAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
				downloadInfo.mVersionName = packageInfo.versionName;
				downloadInfo.mVersionCode = packageInfo.versionCode;
				downloadInfo.mPackageName = packageInfo.packageName;
				downloadInfo.setState(6);
				installedManager.addDownload(downloadInfo, false);
				doInsert(downloadInfo);
			}
		}

		/**
		 * Reconciles stored installs with the package manager in two passes: packages not yet in
		 * InstalledManager.installedByPackage are added and inserted, then entries whose package
		 * is no longer installed are removed from the manager and the table.
		 */
		private void syncInstalledApps(Context context, InstalledManager installedManager) {

			PackageManager packageManager = context.getPackageManager();
			String selfPackageName = context.getPackageName();

			List<PackageInfo> packages = packageManager.getInstalledPackages(0);
			Map<String, PackageInfo> currentInstalledMap = new HashMap<String, PackageInfo>();

			for (PackageInfo packageInfo : packages) {
				String packageName = packageInfo.packageName;
				boolean installed = includeSystemApps || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
				if (!installed || selfPackageName.equals(packageName)) {
					continue;
				}

				// Recorded before the known-package check so that already listed packages still
				// count as present in the removal pass.
				currentInstalledMap.put(packageName, packageInfo);

				// Packages already known are not re-inserted, so their stored version and size
				// stay as they were.
				if (InstalledManager.installedByPackage.containsKey(packageName)) {
					continue;
				}

				DownloadInfo downloadInfo = new DownloadInfo();

				downloadInfo.mFileSize = (int) new File(packageInfo.applicationInfo.sourceDir).length();
				if (downloadInfo.mFileSize <= 0) {
					continue;
				}

				downloadInfo.mAppID = -1;
				downloadInfo.mAppName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
				downloadInfo.mVersionName = packageInfo.versionName;
				downloadInfo.mVersionCode = packageInfo.versionCode;
				downloadInfo.mPackageName = packageInfo.packageName;
				downloadInfo.setState(6);
				installedManager.addDownload(downloadInfo, false);
				doInsert(downloadInfo);
			}

			// Drop records of apps that are no longer installed
			List<DownloadInfo> installedList = InstalledManager.getInstance().getInstalledList();
			// Names are gathered first so the loop over installedList finishes before
			// removeByPackage is called.
			List<String> uninstalledList = new ArrayList<String>();

			for (DownloadInfo info : installedList) {
				String packageName = info.mPackageName;
				if (!currentInstalledMap.containsKey(packageName)) {
					uninstalledList.add(packageName);
				}
			}

			for (String packageName : uninstalledList) {
				installedManager.removeByPackage(packageName);
				// Only rows with state 6 are deleted, so other records for the same package stay
				// in apk_info.
				deleteInstalledRecord(packageName);
			}

		}

		/**
		 * Clears both managers and refills them inside one transaction; returns true only when the
		 * whole body completes, and any exception is logged, rolls the transaction back and yields
		 * false.
		 */
		public boolean restoreAndSync() {
			Cursor cursor = null;
			try {
				if (ensureOpen()) {
					DownloadManager downloadManager = DownloadManager.getInstance();
					InstalledManager installedManager = InstalledManager.getInstance();
					downloadManager.clearDownloads();
					installedManager.clearDownloads();
					// Begun after the managers are cleared, so the seeding inserts and the sync
					// changes below commit or roll back together.
					db.beginTransaction();

					String packageName = context.getPackageName();
					
					// The "init" flag in the private "INSTALL" preferences records that seeding
					// has been done once for this install.
					SharedPreferences preferences = context.getSharedPreferences("INSTALL", Context.MODE_PRIVATE);
					boolean init = preferences.getBoolean("init", false);
					
					// On first run (or a fresh database) fill the table from the installed packages
					if (dbJustCreated || !init) {
						// Cleared so a later call in the same process takes the restore path.
						dbJustCreated = false;
						addInstalledApps(context, installedManager);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("init", true);
						editor.commit();
						
					} else {
						// The column indices read below must follow the column order of
						// SQL_SELECT_ALL.
						cursor = db.rawQuery(SQL_SELECT_ALL, new String[] {});
						DownloadInfo info;
						while (cursor != null && cursor.moveToNext()) {
							info = new DownloadInfo();
							info.mPackageName = cursor.getString(0);
							info.mAppName = cursor.getString(1);
							info.mFileSize = cursor.getInt(2);
							info.mVersionCode = cursor.getInt(3);
							info.mVersionName = cursor.getString(4);
							info.mAppID = cursor.getInt(5);
							info.setState(cursor.getInt(6), false);
							info.mCommentStars = (byte) cursor.getInt(7);
							info.mFilePath = cursor.getString(8);
							info.mDownloadUrl = cursor.getString(9);
							info.mAppSource = cursor.getInt(10);
							info.setImageUrl(cursor.getString(11));
							// Extra values live in PrefsUtil under keys built from package name
							// and version code, e.g. package p with version code 12 reads
							// "p.12.downEntry".
							info.setEntry(PrefsUtil.getString(info.mPackageName + "." + info.mVersionCode + "." + "downEntry" , null));
							info.setInstallEntry(PrefsUtil.getString(info.mPackageName + "." + info.mVersionCode + "." + "installEntry" , null));
							info.mAppKey =  PrefsUtil.getInt(info.mPackageName + "." + info.mVersionCode + ".appKey" , 0);
							info.mInstCode =  PrefsUtil.getString(info.mPackageName + "." + info.mVersionCode + ".instCode" , null);
							// Records with app id -1 or state 6 go only to installedManager, never
							// to the download manager; only those with a positive app id go
							// through the resolver, and this app's own package is skipped.
							if (info.mAppID == -1 || info.getState() == 6) {
								if (info.mAppID > 0) {
									info = DownloadInfoResolver.getInstance().resolve(info);
								}
								if (!info.mPackageName.equals(packageName)) {
									installedManager.addDownload(info, false);
								}
								continue;
							}

							// States -1, 0, 2 and 3 are all restored as 2 with progress recomputed
							// from the thread log; 4 is set again through setState(4, false); any
							// other state is kept as read.
							switch (info.getState()) {
							case -1:
							case 0:
							case 2:
							case 3:
								info.setState(2);
								// Progress comes from the summed thread rows, e.g. threads at
								// 1000, 2500 and 500 bytes give 4000.
								info.mDownProgress = DownloadLogDao.getInstance(context).sumDownloaded(info.mAppID);
								break;
							case 4:
								info.setState(4, false);
								break;

							default:
								break;
							}
							// A stored record for MP_Application.packageName is dropped unless its
							// version code is newer than the running one, e.g. stored 6 against
							// running 5 is kept, stored 5 is skipped.
							if (info.mPackageName.equals(MP_Application.packageName) && info.mVersionCode <= MP_Application.versionCode) {
								continue;
							}
							downloadManager.addDownloadNoRefresh(DownloadInfoResolver.getInstance().resolve(info), false);
						}
						// Runs after the restore loop so installedByPackage already holds the
						// restored entries and only packages missing from it are inserted.
						syncInstalledApps(context, installedManager);
					}

					// Reached only when nothing above threw; the endTransaction call in finally
					// then commits.
					db.setTransactionSuccessful();
					return true;
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// endTransaction also runs when ensureOpen returned false; any exception from it
				// is logged and, because this return in finally takes precedence, the method
				// reports false even if the body returned true.
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}

		/**
		 * Requires an open database. Each matching row overwrites the fields, so the last one read
		 * wins; returns null when no row matches.
		 */
		private DownloadInfo queryInfo(String packageName, String versionName, int versionCode) {
			DownloadInfo downloadInfo = null;
			Cursor cursor = null;
			try {
				if (TextUtils.isEmpty(versionName)) {
					versionName = "1.0";
				}
				cursor = db.rawQuery(SQL_SELECT_DETAIL, new String[] { packageName, versionName, Integer.toString(versionCode) });
				while (cursor != null && cursor.moveToNext()) {
					if (downloadInfo == null) {
						downloadInfo = new DownloadInfo();
						downloadInfo.mPackageName = packageName;
						downloadInfo.mVersionName = versionName;
						downloadInfo.mVersionCode = versionCode;
					}
					downloadInfo.mAppID = cursor.getInt(0);
					downloadInfo.mAppName = cursor.getString(1);
					downloadInfo.mFileSize = cursor.getInt(2);
					downloadInfo.setState(cursor.getInt(3));
					downloadInfo.mCommentStars = (byte) cursor.getInt(4);
					downloadInfo.mFilePath = cursor.getString(5);
					downloadInfo.mDownloadUrl = cursor.getString(6);
					downloadInfo.mAppSource = cursor.getInt(7);
					downloadInfo.setImageUrl(cursor.getString(8));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return downloadInfo;
		}

		/**
		 * Returns null for a blank package name, a database that is not writable, or a version
		 * with no stored record.
		 */
		public DownloadInfo getInfo(String packageName, String versionName, int versionCode) {
			DownloadInfo downloadInfo = null;
			if (packageName != null && packageName.trim().length() != 0 && ensureOpen()) {
				db.beginTransaction();
				try {
					downloadInfo = queryInfo(packageName, versionName, versionCode);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			return downloadInfo;
		}

		/**
		 * Unlike queryInfo, trims the package name before binding it; the last matching row's aid
		 * is returned, or null when none matches.
		 */
		private Integer queryAppId(String packageName, String versionName, int versionCode) {
			Integer appId = null;
			Cursor cursor = null;
			try {
				versionName = TextUtils.isEmpty(versionName) ? "1.0" : versionName;
				cursor = db.rawQuery(SQL_SELECT_AID, new String[] { packageName.trim(), versionName, Integer.toString(versionCode) });
				while (cursor != null && cursor.moveToNext()) {
					appId = cursor.getInt(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return appId;
		}

		/**
		 * Returns null for a blank package name, a database that is not writable, or no matching
		 * record.
		 */
		public Integer getAppId(String packageName, String versionName, int versionCode) {
			Integer appId = null;
			if (packageName != null && packageName.trim().length() != 0 && ensureOpen()) {
				db.beginTransaction();
				try {
					appId = queryAppId(packageName, versionName, versionCode);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			return appId;
		}
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Raising this number makes onUpgrade drop both tables, losing all stored records and
		 * download progress.
		 */
		private static final int DB_VERSION = 4;

		/**
		 * The autoincrement id is never read by the DAOs; records are found through their key
		 * columns.
		 */
		private static final String CREATE_APPDOWNLOG_SQL = "CREATE TABLE IF NOT EXISTS " + AppDownlogColumns.TABLE_NAME + " ("
				+ "id integer primary key autoincrement," + AppDownlogColumns.COL_APP_ID + " INTEGER,"
				+ AppDownlogColumns.COL_THREAD_ID + " INTEGER," + " " + AppDownlogColumns.COL_DOWN_LENGTH + " INTEGER ,"
				+ AppDownlogColumns.COL_APP_SIZE + " INTEGER ," + AppDownlogColumns.COL_DOWN_LOCATION + " INTEGER ," + AppDownlogColumns.COL_APP_VERSION
				+ " varchar(100) )";

		private static final String DROP_APPDOWNLOG_SQL = "DROP TABLE IF EXISTS " + AppDownlogColumns.TABLE_NAME;

		private static final String CREATE_APK_INFO_SQL = "CREATE TABLE IF NOT EXISTS " + ApkInfoColumns.TABLE_NAME + "("
				+ "id integer primary key autoincrement," + ApkInfoColumns.COL_AID
				+ " INTEGER , " + ApkInfoColumns.COL_PACKAGE_NAME + " varchar(200) , " + ApkInfoColumns.COL_APP_LABEL + " varchar(100), " + ApkInfoColumns.COL_FILE_SIZE
				+ " INTEGER , " + ApkInfoColumns.COL_VERSION_NAME + " varchar(100), " + ApkInfoColumns.COL_STATE + " varchar(100), " + ApkInfoColumns.COL_STARS
				+ " INTEGER ," + ApkInfoColumns.COL_PATH + " varchar(100)," + ApkInfoColumns.COL_DOWNLOAD_URL + " varchar(100),"
				+ ApkInfoColumns.COL_ICON_URL + " varchar(100)," + ApkInfoColumns.COL_APP_SOURCE + " INTEGER , " + ApkInfoColumns.COL_VERSION_CODE + " varchar(100))";

		private static final String DROP_APK_INFO_SQL = "DROP TABLE IF EXISTS " + ApkInfoColumns.TABLE_NAME;

		private DatabaseHelper(Context context) {
			// The file name is the package name plus ".db", the same name openDatabase deletes
			// when opening fails.
			super(context, context.getPackageName() + ".db", null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {

				db.execSQL(CREATE_APPDOWNLOG_SQL);
				db.execSQL(CREATE_APK_INFO_SQL);
				dbJustCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			db.execSQL(DROP_APK_INFO_SQL);
			db.execSQL(DROP_APPDOWNLOG_SQL);
			onCreate(db);
		}

	}

	/**
	 * Synchronized so only one helper opens the file at a time. If the first open throws, the
	 * database file is deleted and a fresh helper opens it again; a second failure propagates to
	 * the caller.
	 */
	private static synchronized void openDatabase() {
		if (db == null || !db.isOpen()) {
			DatabaseHelper helper = new DatabaseHelper(context);
			try {
				helper.getWritableDatabase();
			} catch (Exception e) {
				// Recreate the database file when it cannot be opened
				context.deleteDatabase(context.getPackageName() + ".db");
				helper = new DatabaseHelper(context);
			}
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * Clearing db makes the next ensureOpen open a new handle.
	 */
	public static void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Reopens the database when needed and returns false when it is read-only, so every DAO method
	 * that checks it skips both reads and writes in that case.
	 */
	private static boolean ensureOpen() {
		if (db == null || !db.isOpen()) {
			openDatabase();
		}

		return db.isReadOnly() ? false : db.isOpen();
	}

	/**
	 * Private so the class serves only as a holder of static members and nested DAOs.
	 */
	private DownloadDatabase() {
	}
}
