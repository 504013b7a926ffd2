package com.velnenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	public static String format2(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
