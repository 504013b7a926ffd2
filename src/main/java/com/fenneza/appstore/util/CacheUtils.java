/*
 * Measures and empties two cache locations: a cache folder under a package-named directory in the
 * storage dir, and a cache child of the app's cache dir. getCacheSize and clearCache walk the same
 * two paths with recursive helpers. Each directory is wrapped in its own try/catch, so a failure
 * on one path still lets the other path be handled.
 */
package com.fenneza.appstore.util;

import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;

import java.io.File;

public class CacheUtils {
	
	/**
	 * 清理手机中应用程序相关的缓存
	 */
	public static void clearCache() {
		File dir = AppIconUtil.getStorageDir();
		if(dir != null) {
			// This path must stay identical to the one in getCacheSize, or the reported size and
			// the cleared files will differ.
			File fileDir = new File(dir, MP_Application.packageName + "/cache");
			try {
				deleteRecursive(fileDir);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		File cacheDir = MP_Application.context.getCacheDir();
		if(cacheDir != null) {
			// The leading slash is ignored by the File(parent, child) constructor, so this
			// resolves to a child named cache inside cacheDir.
			File fileDir = new File(cacheDir, "/cache");
			try {
				deleteRecursive(fileDir);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 获得手机中应用程序相关缓存大小
	 */
	public static String getCacheSize() {
		long fileSize = 0l;
		File dir = AppIconUtil.getStorageDir();
		if(dir != null) {
			File fileDir = new File(dir, MP_Application.packageName + "/cache");
			try {
				fileSize += getFileSizeRecursive(fileDir);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		File cacheDir = MP_Application.context.getCacheDir();
		if(cacheDir != null) {
			File fileDir = new File(cacheDir, "/cache");
			try {
				fileSize += getFileSizeRecursive(fileDir);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// A total of zero gets a fixed label. Other totals go to formatFileSize with two decimals;
		// for example, 512 bytes gives "0.50KB".
		if(fileSize == 0) {
			return "0KB";
		} else {
			String fileSizeStr = CommonUtils.formatFileSize(fileSize, "0.00");
			return fileSizeStr;
		}
	}
	
	/**
	 * 删除目录下所有文件，与clearCache配合使用
	 */
	public static boolean deleteRecursive(File file) throws Exception {	
		// Deletes only files. Every directory, including file itself, is left in place but
		// emptied. A missing path or a plain file makes listFiles return null, which counts as
		// done. The method returns true whatever each delete reports.
		File [] files = file.listFiles();
		if(files == null) {
			return true;
		}
		for (File f: files) {
			if(f.isDirectory()) {
				deleteRecursive(f);
			} else {
				f.delete();
			}
		}
		return true;
	}
	
	/**
	 * 遍历目录下所有文件，与getCacheSize配合使用
	 */
	public static long getFileSizeRecursive(File file) throws Exception {
		long fileSize = 0l;
		File [] files = file.listFiles();
		// A missing path or a plain file gives 0. Only the lengths of regular files are summed.
		if(files == null) {
			return fileSize;
		}
		for (File f: files) {
			if(f.isDirectory()) {
				fileSize += getFileSizeRecursive(f);
			} else {
				fileSize += f.length();
			}
		}
		return fileSize;
	}
	
	/**
	 * 删除文件工具
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// Deletes only when the path exists. A null path throws from the File constructor.
		if (file.exists()) {
			file.delete();
		}
	}
}
