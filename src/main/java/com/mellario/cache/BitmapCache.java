/*
 * Bitmap cache built on ObjectCache that uses each string key unchanged as its file name. It
 * writes entries as PNG, or as JPEG if PNG encoding reports failure, and reads them back with
 * BitmapFactory. getInstance lazily builds one shared soft-reference instance of size 1, while
 * createStrong builds a separate strong-reference cache on every call. Both choose storage mode 1
 * when getStorageRoot is non-null and 0 otherwise, and setConnected later switches the shared
 * instance between these modes.
 */
package com.mellario.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapCache extends ObjectCache
{
	private static BitmapCache instance = null;

	private static final String imageType = "image";

	protected Object readFromFile(File file) throws IOException
	{
		return readBitmap(file);
	}

	protected String getFileName(Object key) {
		return toFileName((String)key);
	}

	protected void writeToFile(File fileCache, Object entry) throws IOException
	{
		writeBitmap(fileCache, (Bitmap)entry); }

	private BitmapCache(int maxSize) {
		super(maxSize, ObjectCache.ReferenceStrength.SOFT);
	}

	private BitmapCache(int maxSize, long time, long holdTime, int timeUnit, ObjectCache.ReferenceStrength refStrength)
	{
		super(maxSize, time, holdTime, timeUnit, refStrength);
	}

	public static BitmapCache createStrong(Context context) {
		// Makes a new cache on each call, not the shared instance.
		BitmapCache bmpCache = new BitmapCache(10, 10080L, -1L, 1, ReferenceStrength.STRONG);

		if (getStorageRoot() != null)
			bmpCache.initStorage(context, 1, "image");
		else {
			bmpCache.initStorage(context, 0, "image");
		}

		return bmpCache;
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache(1);

			if (getStorageRoot() != null)
				instance.initStorage(context, 1, "image");
			else {
				instance.initStorage(context, 0, "image");
			}
		}

		return instance;
	}

	/**
	 * Does nothing until getInstance has created the shared instance; connected picks mode 1,
	 * otherwise mode 0.
	 */
	public static void setConnected(Context context, boolean connected) {
		if (instance == null) {
			return;
		}

		if (connected)
			instance.changeStorage(context, 1, "image", false);
		else
			instance.changeStorage(context, 0, "image", false);
	}

	/**
	 * Works on the cache passed in, not on this object; a null cache does nothing.
	 */
	public void applyConnected(BitmapCache cache, Context ctx, boolean connected)
	{
		if (cache == null) {
			return;
		}

		if (connected)
			cache.changeStorage(ctx, 1, "image", false);
		else
			cache.changeStorage(ctx, 0, "image", false);
	}

	protected void writeBitmap(File fileCache, Bitmap bitmap)
	{
		// A null bitmap or file writes nothing and creates no file.
		if ((bitmap == null) || (fileCache == null)) {
			return;
		}

		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(fileCache);

			bos = new BufferedOutputStream(fos);

			// compress returns false when encoding fails, which triggers the JPEG attempt below.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

			// Fall back to JPEG when PNG encoding fails
			if (!ok)
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}

			bos.flush();
		}
		catch (FileNotFoundException fileNFE)
		{
			fileNFE.printStackTrace();
		}
		catch (IOException ioE)
		{
			ioE.printStackTrace();
		} finally {
			// Closing bos also closes the FileOutputStream it wraps.
			closeQuietly(bos);
		}
	}

	protected String toFileName(String resName) {
		return resName;
	}

	/**
	 * Any exception, including a missing file, is printed and null is returned instead of being
	 * thrown.
	 */
	protected Bitmap readBitmap(File fileCache) throws IOException {
		Bitmap bmp = null;
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(fileCache);

			BitmapFactory.Options options = null;

			// Null options decode with BitmapFactory defaults.
			bmp = BitmapFactory.decodeStream(fis, null, options);
		}
		catch (Exception eE)
		{
			eE.printStackTrace();
		}
		finally {
			closeQuietly(fis);
		}

		return bmp;
	}
}
