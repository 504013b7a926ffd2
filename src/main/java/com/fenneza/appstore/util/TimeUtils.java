/*
 * Checks the current clock time against HH:mm ranges by turning both into HHmm integers, and
 * formats the current timestamp.
 */
package com.fenneza.appstore.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 不同业务下的时间处理类
 *
 */
public class TimeUtils {
	
	private static int parseTime(String timeStr) {
		// "08:30" becomes 830. Text that is not numeric throws NumberFormatException.
		String hhmmStr = timeStr.replace(":", "");
		int hhmm = Integer.parseInt(hhmmStr);
		return hhmm;
	}
	
	private static int currentHhmm() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
		String hhmmStr = sdf.format(date);
		return Integer.parseInt(hhmmStr);
	}
	
	/**
	 * 判断当前是否处于某个时间段内
	 * @param start - String时间，起始时间 格式为HH:MM
	 * @param end - String时间，结束时间 格式为HH:MM
	 * @return boolean
	 */
	public static boolean isInTimeRange(String start, String end) {
		int currentTime = currentHhmm();
		int startTime = parseTime(start);
		int endTime = parseTime(end);
		// Both ends are inclusive. If start is later than end, for example 2200 and 600, no time
		// of day matches.
		return currentTime >= startTime && currentTime <= endTime;
	}

	/**
	 * 格式化当前时间为yyyy-MM-dd HH:mm:ss
	 * @return String date
	 */
	public static String formatNow() {
		Date now = new Date();
		// This gives the same output as formatCurrentDateTime in the other helper class.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(now);
		return dateStr;
	}
}
