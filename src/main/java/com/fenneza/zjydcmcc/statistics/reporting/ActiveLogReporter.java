/*
 * Caches three user values (phone number, base parameters, login account) both in memory and in
 * the default SharedPreferences, builds date-and-number IDs, encodes the current time as a
 * FILETIME long and POSTs strings to a report URL. The static fields load from preferences once,
 * at class initialisation, and each setter writes preferences before updating its field, so the
 * two stay in step. generateId reads the cached number, so setNumber must have stored an
 * 11-character value first; getCurrentFileTime goes through the nested FileTime type.
 */
package com.fenneza.zjydcmcc.statistics.reporting;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.AppContext;
import com.fenneza.zjydcmcc.statistics.ConfigReader;
import com.mellario.buried.ByteUtils;
import com.mellario.buried.PacketBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 活跃日志上报，并缓存手机号、登录账号和基础参数
 */
public class ActiveLogReporter {
	private static final String numberKey="wo_number_key";
	private static final String baseJsonKey="wo_base_json_key";
	private static final String loginAccountKey="wo_login_account_key";
	/**
	 * Read at class initialisation, so AppContext must already hold a context when this class is
	 * first touched.
	 */
	private static String baseJson=PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString(baseJsonKey,null);
	private static String loginAccount=PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString(loginAccountKey,null);
	private static String number=PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString(numberKey,null);
	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    protected static final DecimalFormat twoDigitFormat = new DecimalFormat("00");
    protected static final DecimalFormat threeDigitFormat = new DecimalFormat("000");
    protected static final Random random = new Random();
    /**
     * Public and mutable, and postData reads it on every call, so reassigning it redirects later
     * posts; the literal is the fallback when ConfigReader has no "path" value.
     */
    public static String reportUrl=ConfigReader.getValue("path","http://test.activelog.example/interface/open/3g/activelog.jsp");
    
    /**
     * @see #setNumber(String)
     * @return 用户手机号
     */
    public static String getNumber() {return number;}
	/**
	 * @see #setBaseJson(String)
	 * @return 基础参数
	 */
    public static String getBaseJson() {
		return baseJson;
	}
	/**
	 * @see #setLoginAccount(String)
	 * @return 用户登录的账号
	 */
	public static String getLoginAccount() {
		return loginAccount;
	}
	/**
	 * 保存基础参数
	 */
	public static void setBaseJson(String baseJson) {
		// commit() writes synchronously before the field changes, so a restarted process reloads
		// the same value the getter returns now.
		PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putString(baseJsonKey, baseJson).commit();
		ActiveLogReporter.baseJson = baseJson;
	}
	/**
	 * 保存用户的登录账号
	 */
	public static void setLoginAccount(String loginAccount) {
		PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putString(loginAccountKey, loginAccount).commit();
		ActiveLogReporter.loginAccount = loginAccount;
	}
	/**
	 * 保存手机号，生成ID时手机号必须是11位
	 */
	public static void setNumber(String number) {
		PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putString(numberKey, number).commit();
        ActiveLogReporter.number = number;
    }
	
	
	 /**
     * Generate an ID in the following format:
     * 8 chars - current date as a string (yyyyMMdd)
     * 2 chars - random number from 8 to 17
     * 2 chars - random number from 0 to 59
     * 3 chars - random number from 0 to 999
     * followed by the phone number; returns null unless the number has 11 digits
     */
    public static String generateId() {
    	// Null, empty or any length other than 11 yields null, so callers must handle a missing
    	// ID.
    	if (TextUtils.isEmpty(number)||number.length()!=11) {
			return null;
		}
        // 8 chars - current date as a string (yyyyMMdd)
        final String time = dateFormat.format(new Date(System.currentTimeMillis()));
        // Example: nextInt results 23, 7 and 5 give 23%10+8=11 → "11", 7%60=7 → "07" and 5%1000=5
        // → "005", so the ID is the 8 date digits, "1107005", then the 11-character number, 26
        // characters in all; the "00" and "000" patterns zero-pad each part to fixed width.
        String currentId = new StringBuilder(time)
        		// 2 chars - random number from 8 to 17
                .append(twoDigitFormat.format((Math.abs(random.nextInt())) % 10+8))
                // 2 chars - random number from 0 to 59
                .append(twoDigitFormat.format((Math.abs(random.nextInt())) % 60))
                // 3 chars - random number from 0 to 999
                .append(threeDigitFormat.format((Math.abs(random.nextInt())) % 1000))
                .append(number)
                .toString();
        return currentId;
    }

	/**
	 * 当前时间的 FILETIME 值（先写高位再写低位）
	 */
	public static long getCurrentFileTime() {
		FileTime ft = FileTime.fromDate(new Date());
        // The high word is written first, so bytes 0–3 of dest hold it and bytes 4–7 the low word
        // before readLong rebuilds one long from offset 0.
        PacketBuffer pb = new PacketBuffer();
        pb.writeInt(ft.getHigh());
        pb.writeInt(ft.getLow());
        byte[] dest = pb.toByteArray();
        return ByteUtils.readLong(dest, 0, true);
    }

	/**
	 * Holds a 64-bit FILETIME tick count split into two 32-bit words; ticks are 100 ns, hence
	 * 10000 per millisecond.
	 */
	static class FileTime {
		public static final long EPOCH_DIFF_MILLIS = 11644473600000L;
        public static final int  TICKS_PER_MILLIS = 10000;
	    private int high; //4
	    private int low; //4
	    
	    public FileTime() {}
	    
	    public FileTime(int low, int high) {
	        this.low = low;
	        this.high = high;
	    }
	    
	    public static Date toDate(FileTime fileTime) {
	        // Inverse of fromDate; integer division drops any sub-millisecond ticks.
	        long millis = fileTime.toLong() / TICKS_PER_MILLIS - EPOCH_DIFF_MILLIS;
	        return new Date(millis);
	    }
	    
	    public static FileTime fromDate(Date date) {
	        // Moves Java epoch milliseconds onto the FILETIME epoch, then scales to ticks; e.g.
	        // getTime()=0 gives 11644473600000*10000.
	        long millis = (EPOCH_DIFF_MILLIS + date.getTime())
	                * TICKS_PER_MILLIS;
	        FileTime result = new ActiveLogReporter.FileTime();
	        result.setHigh((int) ((millis >> 32) & 0xFFFFFFFFL));
	        result.setLow((int) (millis & 0xFFFFFFFFL));
	        return result;
	    }
	    
	    public int getLow() {
	        return low;
	    }
	    
	    public void setLow(int low) {
	        this.low = low;
	    }
	    
	    public int getHigh() {
	        return high;
	    }
	    
	    public void setHigh(int high) {
	        this.high = high;
	    }
	    
	    public long toLong() {
	        // Masking low matters: a negative int such as -1 sign-extends to all ones and would
	        // otherwise overwrite the high word.
	        return (((long) high << 32) & 0xFFFFFFFF00000000L)
	                | ((long) low & 0xFFFFFFFFL);
	    }
	    
	    @Override
	    public String toString() {
	        return "high: " + high + ", low: " + low;
	    }
	}

	/**
	 * Returns the response body with its lines joined and line breaks dropped; any failure is
	 * printed and whatever was read so far is returned, so "" can mean an error or an empty reply.
	 */
	public static String postData(String data) {
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		BufferedReader in;
		StringBuffer returnMsg = new StringBuffer();
		URL url;
		try {
			url = new URL(reportUrl);

			urlConnection = (HttpURLConnection) url.openConnection();
			try {
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				// Uses the platform default charset; closing the writer ends the request body
				// before the response is read.
				OutputStreamWriter out = new OutputStreamWriter(
						urlConnection.getOutputStream());
				out.write(data);
				out.flush();
				out.close();
				is = urlConnection.getInputStream();

				String line = "";
				in = new BufferedReader(new InputStreamReader(is));
				while ((line = in.readLine()) != null) {
					returnMsg.append(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnMsg.toString();
	}
}
