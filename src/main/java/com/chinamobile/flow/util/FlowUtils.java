/*
 * Static helpers for flow-usage screens: they start an activity, format data sizes given in
 * kilobytes, build month keys in yyyyMM form, and copy a FlowRecommend into a FlowProduct. None of
 * the methods keeps state, so they can be called in any order.
 */
package com.chinamobile.flow.util;

import android.app.Activity;
import android.content.Intent;

import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowRecommend;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FlowUtils {

    /**
     * Always starts activityCls from startActivity. Only a flag of 1 also finishes the calling
     * activity, so the new screen replaces it. Any other flag leaves the caller on the back stack.
     */
    public static void startActivityAndFinish(Activity startActivity,
                                              Class<?> activityCls, int flag, int requestcode) {
        Intent intent = new Intent(startActivity, activityCls);
        startActivity.startActivity(intent);
        switch (flag) {
            case 1:
                Logger.log("test", "finish activity");
                startActivity.finish();

                break;

            default:
                break;

        }
    }

    /**
     * The input is in KB, and each 1024 step moves up one unit. The pattern keeps at most two
     * decimals and drops trailing zeros. For example, 512 gives "512KB", 1536 gives 1536/1024 =
     * 1.5 and so "1.5MB", and 3221225.5 gives about "3.07GB".
     */
    public static String formatSizeKb(float size) {
        String fullSize = "";
        DecimalFormat format = new DecimalFormat("###.##");
        if (size < 1024) {
            fullSize = format.format(new Float(size).doubleValue()) + "KB";
        } else if (size < 1024 * 1024) {
            fullSize = format.format(new Float(size / 1024).doubleValue())
                    + "MB";
        } else {
            fullSize = format.format(new Float(size / (1024 * 1024))
                    .doubleValue()) + "GB";
        }
        return fullSize;
    }

    /**
     * Uses the same KB/MB/GB thresholds as formatSizeKb, but the pattern rounds to a whole number.
     * For example, 1843.2 KB is 1.8 MB, which prints as "2MB".
     */
    public static String formatSizeKbInt(float size) {
        String fullSize = "";
        DecimalFormat format = new DecimalFormat("####");
        if (size < 1024) {
            fullSize = format.format(new Float(size).doubleValue()) + "KB";
        } else if (size < 1024 * 1024) {
            fullSize = format.format(new Float(size / 1024).doubleValue())
                    + "MB";
        } else {
            fullSize = format.format(new Float(size / (1024 * 1024))
                    .doubleValue()) + "GB";
        }
        return fullSize;
    }

    /**
     * Returns six yyyyMM strings, for the months 1 to 6 before the base month, newest first. The
     * base is currentTime plus one day. On the last day of a month, that shift moves the base into
     * the next month, so the list then starts with the current month. For a time in mid-March, the
     * list starts with February, then January, then December of the previous year.
     */
    public static ArrayList<String> getRecentMonths(long currentTime) {
        ArrayList<String> recentMonths = new ArrayList<String>();
        Date date;
        Calendar calendar;
        int programMonth;
        int year;
        int sum = 1;
        int currentMonth = 0;
        while (sum <= 6) {
            date = new Date(currentTime);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            currentMonth = -sum;
            calendar.add(Calendar.MONTH, currentMonth);
            year = calendar.get(Calendar.YEAR);
            programMonth = calendar.get(Calendar.MONTH) + 1;
            String yearMonth;
            // Pads single-digit months so every key is six characters, for example year + "0" + 3.
            if (programMonth < 10)
                yearMonth = year + "0" + programMonth;
            else
                yearMonth = year + "" + programMonth;
            recentMonths.add(yearMonth);
            sum++;
        }
        return recentMonths;
    }

    /**
     * Copies fields one to one, with some renaming: freesource becomes unit, productshortid
     * becomes productId, and desc1 becomes desc.
     */
    public static FlowProduct toFlowProduct(FlowRecommend productsData) {
        FlowProduct flowProduct = new FlowProduct();
        flowProduct.setUnit(productsData.getFreesource());
        flowProduct.setFee(productsData.getFee());
        flowProduct.setProductName(productsData.getProductname());
        flowProduct.setProductId(productsData.getProductshortid());
        flowProduct.setMarketId(productsData.getMarketid());
        flowProduct.setDesc(productsData.getDesc1());
        flowProduct.setIscheck(productsData.isIscheck());
        flowProduct.setSucesstime(productsData.getSucesstime());
        flowProduct.setMarketlongid(productsData.getMarketlongid());
        return flowProduct;
    }

    /**
     * Formats the current month in the same yyyyMM form that getRecentMonths produces, using the
     * default time zone.
     */
    public static String getCurrentYearMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String qryTime = sdf.format(new Date(System.currentTimeMillis()));
        return qryTime;
    }
}
