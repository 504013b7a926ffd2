package com.velnenia.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.velnenia.base.ApplicationEx;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class ImageDiskCache {

	private final static String TAG = ImageDiskCache.class.getName();
	
	public static Bitmap loadCachedBitmap(String url, String dir) {
		if (url == null || ApplicationEx.sdcardPath == null)
			return null;
		String localPath = ApplicationEx.sdcardPath + dir;
		Bitmap b = null;
		// The file name is FileUtils.getFileKey(url), so the same url always maps to the same file
		// under dir.
		localPath += File.separator + FileUtils.getFileKey(url);
		File file = new File(localPath);
		if (file.exists()) {
			b = ImageUtils.loadBitmapFile(file);
			// An unreadable file is deleted so later calls stop retrying it. A good hit has its
			// modified time refreshed, because trimming deletes the oldest-modified files first.
			if (b == null)
				file.delete();
			else
				ImageDiskCache.touchFile(localPath);
		}
		return b;
	}
	
	public static void saveBitmap(Bitmap bitmap, String url, String dir) {
		if (bitmap == null || ApplicationEx.sdcardPath == null)
			return;
	
		String localDir = ApplicationEx.sdcardPath + "/cache/images";
		
		// Trimming always targets sdcardPath + /cache/images, whatever dir is passed.
		trimCache(localDir);
	
		String localDir1 = ApplicationEx.sdcardPath + dir;
		// no SDCard mounted or not enough space to save the image file
		int available = getAvailableSpaceKb();
		// getAvailableSpaceKb divides KB by 1024, so 50 here is 50 MB. An unmounted card gives -1,
		// which also stops the save.
		if ((50) > available) {
			LogUtil.debugWithTag(TAG, "sd空间不足");
			return;
		}
	
		String localPath = FileUtils.getFileKey(url);
		File dir1 = new File(localDir1);
		if (!dir1.exists())
			dir1.mkdirs();
		try {
			ImageUtils.saveBitmap(localDir1+File.separator+localPath, bitmap, 100);
		} catch (IOException e) {
			LogUtil.debugWithTag(TAG, e.getMessage());
			e.printStackTrace();
		}
	}
	
	private static boolean trimCache(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return true;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
	
		int remove = 0;
	
		// get the total size of the folder
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}
	
		// delete if cache size > 50M
		if (((dirSize > 50 * 1024 * 1024) || (50) > getAvailableSpaceKb())) {
			// delete 40% of the total files in the cache folder
			remove = (int) ((files.length * 0.4) + 1);
	
			// sort with the last modified time
			Arrays.sort(files, new FileTimeComparator());
	
			//delete the oldest files;
			for (int i = 0; i < remove; i++) {
				if (files != null && files.length > 0)
					files[i].delete();
			}
		}
	
		return getAvailableSpaceKb() > 50;
	}
	
	public static void touchFile(String path) {
		File file = new File(path);
		file.setLastModified(System.currentTimeMillis());
	}
	
	private static int getAvailableSpaceKb() {
		long result = FileUtils.getAvailableStorageKb();	
		// KB to MB; the -1 for an unmounted card passes through unchanged.
		return result != -1 ? (int) result / 1024 : -1;
	}
	
	public static class FileTimeComparator implements Comparator {
	
		@Override
		public int compare(Object a, Object b) {
			return compareLastModified((File) a, (File) b);
		}
	
		public int compareLastModified(File a, File b) {
			final long x = a.lastModified();
			final long y = b.lastModified();
	
			return (x > y) ? 1 : ((x == y) ? 0 : -1);
		}
	}
}
