package com.fenneza.zjydcmcc.statistics.traffic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Time stamps of the traffic statistics: today's start and the current and previous month (the billing period). */
public final class StatTime {

    private StatTime() {
    }

    private static Calendar dayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long getTodayStamp() {
        return dayStart().getTimeInMillis();
    }

    public static long getPeriodStart() {
        Calendar c = dayStart();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    public static long getPeriodEnd() {
        Calendar c = dayStart();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis();
    }

    public static long getPreviousPeriodStart() {
        Calendar c = dayStart();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return c.getTimeInMillis();
    }

    /** A "yyyy-MM-dd" date as milliseconds; 0 when it can't be read. */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        } catch (NullPointerException e) {
            return 0L;
        }
    }
}
