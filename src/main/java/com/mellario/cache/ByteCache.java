/*
 * Byte-array cache built on ObjectCache, keyed by strings. Before a key is used as a file name,
 * the characters . : / , % ? & = and space become '+' and runs of '+' collapse into one. Both
 * getInstance overloads share one lazily built instance, so the first call decides its hold time.
 * touch refreshes a cached file's modification time. removeEntries deletes every file whose name
 * starts with the sanitized key.
 */
package com.mellario.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class ByteCache extends ObjectCache<String,byte[]>
{
	

	private static ByteCache instance = null;

	private static final String typeKey = "byte";
	
	public boolean enabled = false;

	protected byte[] readFromFile(File file) throws IOException {
		return readBytes(file);
	}

	private ByteCache(int maxSize)
	{
		// Hold time is fixed at 30 here; the other overload passes the caller's value.
		super(10, 10080L, 30L, 1, ReferenceStrength.SOFT);
	}

	private ByteCache(int maxSize, long holdTime) {
		super(10, 10080L, holdTime, 1, ReferenceStrength.SOFT);
	}

	private ByteCache(int maxSize, ObjectCache.ReferenceStrength refStrength) {
		super(maxSize, refStrength);
	}

	public static synchronized ByteCache getInstance(Context context,
			long holdTime) {
		if (instance == null) {
			// Only the first caller's holdTime is used; later calls get the existing instance
			// whatever they pass.
			instance = new ByteCache(2, holdTime);
			if (getStorageRoot() != null)
				instance.initStorage(context, 1, typeKey);
			else {
				instance.initStorage(context, 0, typeKey);
			}
		}

		return instance;
	}

	public static synchronized ByteCache getInstance(Context context) {
		if (instance == null) {
			instance = new ByteCache(2);
			if (getStorageRoot() != null)
				instance.initStorage(context, 1, typeKey);
			else {
				instance.initStorage(context, 0, typeKey);
			}
		}

		return instance;
	}

	public static void setConnected(Context context,
			boolean connected) {
		if (instance == null)
			return;

		if (connected)
			instance.changeStorage(context, 1, typeKey,
					false);
		else
			instance.changeStorage(context, 0, typeKey,
					false);
	}

	public String getFileName(String key) {
		return sanitizeKey(key);
	}

	// Replaces characters that are unsafe in file names with '+'
	protected static String sanitizeKey(String key) {
		return TextUtils.isEmpty(key)?key:key.replaceAll("[.:/,%?&= ]", "+").replaceAll("[+]+", "+");
	}

	protected byte[] readBytes(File file) throws IOException {
		if (file == null) return null;

		return readFile(file);
	}

	protected void writeToFile(File file, byte[] data) {
		// Null or empty data writes nothing, so no zero-length file is created.
		if ((data == null) || (data.length == 0))
			return;

		writeFile(file, data, 0, data.length);
	}

	public synchronized void touch(String key) {
		File cacheFile = getCacheFile(key);
		if (cacheFile != null)
			cacheFile.setLastModified(System.currentTimeMillis());
	}

	public synchronized void removeEntries(String key) {
		// listFiles returns null when the directory is missing or unreadable, which ends the
		// method early.
		File cacheDir = new File(cachePath);

		File[] cacheFiles = cacheDir.listFiles();
		if (cacheFiles == null)
			return;

		for (File cacheFile : cacheFiles)
		{
			// Names on disk are already sanitized, and sanitizing them again leaves them
			// unchanged, since '+' is not replaced and its runs are already collapsed.
			String hashedKey = getFileName(cacheFile.getName());

			// This is a prefix match, so the key "img" also deletes "img+2" and "imgs".
			if (hashedKey.startsWith(getFileName(key)))
				cacheFile.delete();
		}
	}
}
