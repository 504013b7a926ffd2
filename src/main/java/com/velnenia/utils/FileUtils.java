package com.velnenia.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtils {
	
	public static String getFileKey(String url) {
		// The cache file name is derived from the whole url, so equal urls share one file.
		return CryptoUtils.encrypt(url);
	}
	
	public static String getFileExtension(String fullname) {
		if (StringUtils.isEmpty(fullname))
			return "";
		int pos = fullname.lastIndexOf('.');
		// With no dot, lastIndexOf gives -1 and the whole name comes back; "a.tar.gz" gives "gz".
		return fullname.substring(pos + 1);
	}	
	
	public static long getAvailableStorageKb() {
		long result = 0;
	
		String stage = Environment.getExternalStorageState();
		if (stage.equals(Environment.MEDIA_MOUNTED)) {
			try {				
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// The result is in KB. It is -1 when external storage is not mounted, and stays 0
				// if StatFs fails.
				result = availableBlocks * blockSize / 1024;
			} catch (Exception e) {			
				e.printStackTrace();
			}
		} else {
			result = -1;
		}
		
		return result;
	}
}
