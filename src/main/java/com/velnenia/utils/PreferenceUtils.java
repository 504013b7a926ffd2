/*
 * Wraps SharedPreferences with typed put and get helpers and builds app settings on top of them.
 * Each typed helper opens the named file in private mode and does its edit or read inside one
 * static lock, writing with commit. The password key is encrypted on write and decrypted on read
 * through AesHelper. Most higher-level helpers build their file name from the saved login account
 * returned by getSavedAccount, so counters, red-point flags and lock data are kept per account;
 * others read entries from the package's manifest meta-data.
 */
package com.velnenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velnenia.base.ApplicationEx;
import com.example.businesshall.R;

/**
 * 软件设置的Preference工具类
 * 
 */
public class PreferenceUtils {
	
	/**
	 * Shared by all eight typed helpers, so edits and reads from different threads on any file are
	 * serialized.
	 */
	private static final Object lock = new Object();
	
	public static void putString(Context context, String saveFile, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			SharedPreferences.Editor editor = preferences.edit();
			// The key match ignores case, so userPwd, USERPWD and similar are all encrypted; null
			// or empty values are stored unchanged.
			if(key != null && "userPwd".equalsIgnoreCase(key) // 密码，要进行加密
					&& value != null && !"".equals(value)) {
				
				try {
					// If encryption throws, value keeps its original contents and is stored as
					// given.
					value = AesHelper.encryptToBase64(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			editor.putString(key, value);
			// commit writes synchronously and returns only after the write has finished, unlike
			// apply.
			editor.commit();
		}

		// 额外保存最后一次登录帐号
		if ("user".equals(saveFile) && "account".equals(key) && !TextUtils.isEmpty(value)) {
			// Recurses once into the same file under lastAccount; the recursion stops because the
			// new key is not account.
			putString(context, saveFile, "lastAccount", value);
		}
	}

	public static void putLong(Context context, String saveFile, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public static void putBoolean(Context context, String saveFile, String key, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static void putInt(Context context, String saveFile, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public static String getString(Context context, String saveFile, String key, String defValue) {
		// Only getString falls back to the application instance on a null context; the other
		// getters need a non-null context.
		if (null == context)
			context = ApplicationEx.instance;

		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			// defValue comes back for a missing key and then goes through the same decryption
			// check as a stored value.
			String value = preferences.getString(key, defValue);
			// Decryption is skipped for an empty string; if it throws, the text is returned as
			// read.
			if(key != null && "userPwd".equalsIgnoreCase(key) // 密码，要进行解密
					&& !"".equals(value)) {
				
				try {
					value = AesHelper.decryptFromBase64(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return value;
		}
	}

	public static long getLong(Context context, String saveFile, String key, long defValue) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			return preferences.getLong(key, defValue);
		}
	}

	public static boolean getBoolean(Context context, String saveFile, String key, boolean defValue) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			return preferences.getBoolean(key, defValue);
		}
	}

	public static int getInt(Context context, String saveFile, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(saveFile, Context.MODE_PRIVATE);
		synchronized (lock) {
			return preferences.getInt(key, defValue);
		}
	}

	public static String getAppVersionName(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Looks up the package named in the code; on failure or a null versionName the result
			// is an empty string.
			PackageInfo pi = pm.getPackageInfo("com.example.businesshall", 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (null == version) ? "" : version;
	}

	public static String getPublicKey(Context context) {
		String publickey = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			// Reads a string entry from the manifest meta-data; null if the package lookup fails
			// or the entry is absent.
			publickey = ai.metaData.getString("publickey010");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return publickey;
	}

	public static String getPrivateKey(Context context) {
		String privatekey = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			privatekey = ai.metaData.getString("privatekey010");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return privatekey;
	}

	public static String getKeyPart2() {
		Context context = ApplicationEx.instance;

		// Returns an empty string before the application instance exists, but null when the
		// package lookup fails.
		if (null == context)
			return "";

		String keyPart2 = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			keyPart2 = ai.metaData.getString("keypart02");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return keyPart2;
	}

	public static String getKeyPart3() {
		Context context = ApplicationEx.instance;

		if (null == context)
			return "";

		String keyPart3 = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			keyPart3 = ai.metaData.getString("keypart03");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return keyPart3;
	}

	public static String getKeyPart4() {
		Context context = ApplicationEx.instance;
		if (null == context)
			return "";

		String keyPart4 = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			keyPart4 = ai.metaData.getString("keypart04");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return keyPart4;
	}

	public static String getChannelId(Context context) {
		String channelId = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo("com.example.businesshall", PackageManager.GET_META_DATA);
			// Bundle.getInt yields 0 for a missing entry, so an absent ChannelId comes back as the
			// string 0.
			channelId = String.valueOf(ai.metaData.getInt("ChannelId"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelId;
	}

	/**
	 * 已保存的登录帐号
	 */
	public static String getSavedAccount(Context context) {
		// Every per-account file name below appends this value; with no account saved it is the
		// empty default, so the red-point file is then just red_point.
		return getString(context, "user", "account", "");
	}

	/**
	 * 获取生效的广告位
	 */
	public static String getAdvChannels(Context context) {
		String channels = "";
		try {
			channels = context.getResources().getString(R.string.adv_channels);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null resource string becomes an empty string, and so does any exception, since
		// channels starts empty.
		return (null == channels) ? "" : channels;
	}

	/**
	 * 设置有升级
	 */
	public static void setHasUpdate(Context context, boolean hasUpdate) {
		// Stored as the int 1 or 0 in the account's red_point file; hasUpdate treats any non-zero
		// value as true.
		putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context),
				"hasUpdate", hasUpdate ? 1 : 0);
	}

	/**
	 * 根据标记判断是否有升级
	 * 
	 * @return 有升级返回true，没有返回false
	 */
	public static boolean hasUpdate(Context context) {
		return PreferenceUtils.getInt(context, "red_point" + PreferenceUtils.getSavedAccount(context),
				"hasUpdate", 0) != 0;
	}

	/**
	 * 设置红点状态
	 */
	public static void setRedPointValue(Context context, String keyName, int hasPoint) {

		// The flag shares the account's red_point file with the total counter, so a keyName of
		// number would overwrite that total.
		putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context), keyName, hasPoint);

	}

	/**
	 * 获取红点状态
	 * 
	 * @return 未保存时返回2
	 */
	public static int getRedPointValue(Context context, String keyName) {

		return PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context), keyName, 2);

	}

	/**
	 * 总红点自增
	 */
	public static int increaseRedPoint(Context context) {
		// Reads and writes the number key in two separate locked calls; ++i makes the returned
		// value the new count, so a stored 4 becomes 5 and 5 is returned.
		int i = PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context), "number", 0);
		PreferenceUtils.putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context),
				"number", ++i);
		return i;
	}

	/**
	 * 总红点自减
	 */
	public static int decreaseRedPoint(Context context) {
		int i = PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context), "number", 0);
		// There is no lower bound: decrementing from 0 stores and returns -1.
		PreferenceUtils.putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context),
				"number", --i);
		return i;
	}

	public static int increaseWeakRedPoint(Context context) {
		// Weak counts use the red_point_weak file name, apart from the main number in red_point.
		int i = PreferenceUtils.getInt(context,
				"red_point_weak" + PreferenceUtils.getSavedAccount(context), "number", 0);

		PreferenceUtils.putInt(context, "red_point_weak" + PreferenceUtils.getSavedAccount(context),
				"number", ++i);
		return i;
	}

	public static int getRedPointNumber(Context context) {

		return PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context), "number", 0);

	}

	public static void setRedPointNumber(Context context, int i) {
		// Overwrites the total directly, for example 0 to clear it, without going through increase
		// or decrease.
		PreferenceUtils.putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context),
				"number", i);
	}

	public static int getWeakRedPointNumber(Context context) {
		return PreferenceUtils.getInt(context,
				"red_point_weak" + PreferenceUtils.getSavedAccount(context), "number", 0);
	}

	public static void setWeakRedPointNumber(Context context, int i) {
		PreferenceUtils.putInt(context, "red_point_weak" + PreferenceUtils.getSavedAccount(context),
				"number", i);
	}

	/**
	 * 设置 M 红点状态
	 */
	public static void setRedPointMValue(Context context, String keyName, int value) {
		// M flags and counts use the red_pointM file, apart from the plain red_point file, so the
		// same keyName can hold different values in each.
		PreferenceUtils.putInt(context, "red_pointM" + PreferenceUtils.getSavedAccount(context), keyName,
				value);

	}

	/**
	 * 获取 M 红点状态
	 * 
	 * @return 未保存时返回2
	 */
	public static int getRedPointMValue(Context context, String keyName) {
		return PreferenceUtils.getInt(context, "red_pointM" + PreferenceUtils.getSavedAccount(context),
				keyName, 2);

	}

	/**
	 * 设置指定key是否第一次显示
	 */
	public static void setFirstShow(Context context, String keyName, boolean flag) {
		// Per-account file; isFirstShow returns the caller's defValue until this has been written.
		PreferenceUtils.putBoolean(context, "first_show" + PreferenceUtils.getSavedAccount(context), keyName,
				flag);

	}

	/**
	 * 获取是否第一次显示
	 */
	public static boolean isFirstShow(Context context, String keyName, boolean defValue) {
		return PreferenceUtils.getBoolean(context, "first_show" + PreferenceUtils.getSavedAccount(context),
				keyName, defValue);

	}

	/**
	 * M 总红点自增
	 */
	public static int increaseRedPointM(Context context) {
		// Same as increaseRedPoint but on the red_pointM file; i + 1 is written and returned while
		// i stays unchanged.
		int i = PreferenceUtils.getInt(context,
				"red_pointM" + PreferenceUtils.getSavedAccount(context), "number", 0);
		PreferenceUtils.putInt(context, "red_pointM" + PreferenceUtils.getSavedAccount(context),
				"number", i + 1);
		return i + 1;
	}

	/**
	 * M 总红点自减
	 */
	public static int decreaseRedPointM(Context context) {
		int i = PreferenceUtils.getInt(context,
				"red_pointM" + PreferenceUtils.getSavedAccount(context), "number", 0);
		PreferenceUtils.putInt(context, "red_pointM" + PreferenceUtils.getSavedAccount(context),
				"number", i - 1);
		// No lower bound here either; 0 becomes -1.
		return i - 1;
	}

	public static int increaseRedPointMWeak(Context context) {
		int i = PreferenceUtils.getInt(context, "red_pointM_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", 0);
		// Weak M counts use the red_pointM_Weak file name.
		PreferenceUtils.putInt(context, "red_pointM_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", i + 1);
		return i + 1;
	}

	public static int getRedPointMNumber(Context context) {

		return PreferenceUtils.getInt(context,
				"red_pointM" + PreferenceUtils.getSavedAccount(context), "number", 0);

	}

	public static void setRedPointMNumber(Context context, int i) {
		PreferenceUtils.putInt(context, "red_pointM" + PreferenceUtils.getSavedAccount(context),
				"number", i);
	}

	public static int getRedPointMWeakNumber(Context context) {
		return PreferenceUtils.getInt(context, "red_pointM_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", 0);
	}

	public static void setRedPointMWeakNumber(Context context, int i) {
		PreferenceUtils.putInt(context, "red_pointM_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", i);
	}

	public static int decreaseRedPointMeWeak(Context context) {
		int i = PreferenceUtils.getInt(context, "red_pointMe_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", 0);
		PreferenceUtils.putInt(context, "red_pointMe_Weak"
				+ PreferenceUtils.getSavedAccount(context), "number", i - 1);
		return i - 1;
	}

	// 保存锁定时间
	public static void setLockTime(Context context, long waitTime) {
		// Lock and reset data go to a user file suffixed by CryptoUtils.getKeySuffix of the saved
		// account, so they follow the current login.
		putLong(context, "user" + CryptoUtils.getKeySuffix(getSavedAccount(context)),
				"lock_time", waitTime);
	}

	// 获取锁定时间
	public static long getLockTime(Context context) {
		// Returns 0 when no lock time has been saved for this account's file.
		return getLong(context, "user" + CryptoUtils.getKeySuffix(getSavedAccount(context)),
				"lock_time", 0);
	}

	// 保存是否已重置
	public static void setHasReset(Context context, boolean has) {
		putBoolean(context, "user" + CryptoUtils.getKeySuffix(getSavedAccount(context)),
				"has_reset", has);
	}

	// 获取是否已重置
	public static boolean hasReset(Context context) {
		// False until setHasReset has written to the current account's file.
		return getBoolean(context, "user" + CryptoUtils.getKeySuffix(getSavedAccount(context)),
				"has_reset", false);
	}

	/**
	 * 手势密码尝试次数
	 */
	public static void setTryGesture(int count) {
		// Takes no context and uses the application instance for both the account lookup and the
		// write, so it needs that instance to be set.
		putInt(ApplicationEx.instance,
				"user" + CryptoUtils.getKeySuffix(getSavedAccount(ApplicationEx.instance)),
				"try_gesture", count);
	}

	public static int getTryGesture() {
		return getInt(ApplicationEx.instance,
				"user" + CryptoUtils.getKeySuffix(getSavedAccount(ApplicationEx.instance)),
				"try_gesture", 0);
	}

	/**
	 * 带后缀的总红点自增
	 */
	public static int increaseRedPointSuffix(Context context, String extra) {
		// The extra string is appended after the account, giving a separate counter file per
		// suffix; for account abc and extra _x the file is red_pointabc_x.
		int i = PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context) + extra, "number", 0);
		PreferenceUtils.putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context) + extra,
				"number", ++i);
		return i;
	}

	/**
	 * 带后缀的总红点自减
	 */
	public static int decreaseRedPointSuffix(Context context, String extra) {
		// Mirrors increaseRedPointSuffix with no lower bound, so 0 becomes -1.
		int i = PreferenceUtils.getInt(context,
				"red_point" + PreferenceUtils.getSavedAccount(context) + extra, "number", 0);
		PreferenceUtils.putInt(context, "red_point" + PreferenceUtils.getSavedAccount(context) + extra,
				"number", --i);
		return i;
	}
}
