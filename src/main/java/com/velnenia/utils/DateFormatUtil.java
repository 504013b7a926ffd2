/*
 * Formats a Date with a caller-supplied SimpleDateFormat pattern and returns "" for a null date.
 */
package com.velnenia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String format(final Date date, final String format) {
        if (date == null)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
