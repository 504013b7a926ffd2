/*
 * Fetches, decodes, downsamples and saves Android bitmaps. downloadBitmap chains openUrlStream and
 * readStreamBytes to get raw bytes, decodes only the image bounds, picks a sample size through
 * computeSampleSize and calcSampleRatio so the decoded pixel count stays near a limit, then
 * decodes for real. Failures in the download path are printed and become null results rather than
 * exceptions.
 */
package com.velnenia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {
	
	public static InputStream openUrlStream(String url) {
		InputStream is = null;
		try {
			// This is a JVM-wide system property, so it turns off keep-alive for every later
			// HttpURLConnection in the process, not only this one.
			System.setProperty("http.keepAlive", "false");
			// connect
			URL u = new URL(url);
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setDoInput(true);
			c.connect();

			is = c.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the URL is malformed or the connection fails; readStreamBytes then returns
		// null as well.
		return is;
	}

	public static byte[] readStreamBytes(InputStream is) {
		byte[] data = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int l = 0;
			while ((l = is.read(buf)) != -1) {
				baos.write(buf, 0, l);
			}
			baos.close();
			is.close();
			data = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != is) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null if anything threw, including a null stream from a failed download.
		return data;
	}

	public static byte[] downloadBytes(String strUrlPath) {
		InputStream is = openUrlStream(strUrlPath);
		return readStreamBytes(is);
	}

	public static Bitmap downloadBitmap(String strUrlPath, int dpi) {
		Bitmap bitmap = null;
		byte[] data = downloadBytes(strUrlPath);

		if (null != data && data.length > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// First pass fills only outWidth and outHeight without allocating pixels, so the
			// sample size can be chosen before the real decode.
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);

			// The dpi argument is used as the maximum pixel count, and -1 means no minimum side
			// length.
			int inSampleSize = computeSampleSize(opts, -1, dpi);
			opts.inSampleSize = inSampleSize;

			opts.inJustDecodeBounds = false;

			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}

		return bitmap;
	}
	
	public static void saveBitmap(String filePath, Bitmap bitmap, int quality) throws IOException {
		if(null != bitmap) {
			FileOutputStream os = new FileOutputStream(filePath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			
			// Only a png or jpg extension, compared in lower case, picks the format; anything
			// else, including jpeg, falls back to PNG.
			String ext = FileUtils.getFileExtension(filePath).toLowerCase();
			if("png".equals(ext)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
				
			} else if("jpg".equals(ext)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
			}
			try {
				os.write(bos.toByteArray());
			} finally {
				os.close();
			}
		}
	}
	
	public static Bitmap loadBitmapFile(final File file){
	    Bitmap bitmap=null;
	        FileInputStream fis = null;
	        try {    
	            fis = new FileInputStream(file);
	            bitmap = BitmapFactory.decodeStream(fis);
	        } catch (FileNotFoundException e){
	            e.printStackTrace();
	        } catch (OutOfMemoryError e){
	            e.printStackTrace();
	        } finally{
	            try {
	                fis.close();
	            } catch (Exception ee){
	                ee.printStackTrace();
	            }
	        }
	    return bitmap;
	}

	/**
	 * Rounds the raw ratio up to a power of two when it is 8 or less and to a multiple of 8 above
	 * that. For an initial size of 3 the loop goes 1, 2, 4 and returns 4; for 10 it returns (10 +
	 * 7) / 8 * 8 = 16.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calcSampleRatio(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int calcSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double width = options.outWidth;
		double height = options.outHeight;
		// Smallest ratio that brings the pixel count under the limit: a 1000 x 800 image with a
		// limit of 100000 gives ceil(sqrt(8)) = 3. A limit of -1 gives 1, and a minimum side of -1
		// fixes the upper bound at 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

}
