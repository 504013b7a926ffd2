/*
 * Stores and reads the app's local data through a DatabaseHelper: per-app traffic counters, family
 * members, push messages, SIM contacts and pull-push messages. Traffic is kept in two kinds of
 * rows in tab_local_flow. For each uid there is one note row (recordType 1) that holds the last
 * raw counters reported. There are also day rows (recordType 0), one per uid and day, that hold
 * the traffic added up for that day. saveFlowRecord turns each new raw reading into a delta and
 * adds it to a day row, and the query methods sum or list those day rows. Most public methods
 * first check dbReady, which the constructor sets and close clears, and return an empty or default
 * result when it is false.
 */
package com.velnenia.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Family;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.model.PushMessage;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class DataManager implements FlowDao
{
    /**
     * Context given to the constructor; used for the package manager, drawable resources and
     * preferences. The family and SIM methods use the context passed to them instead.
     */
    private Context context;
    /**
     * Stays null if all three construction attempts in initDatabase throw.
     */
    private DatabaseHelper dbHelper;
    /**
     * Gate for nearly every read and write; true only after a DatabaseHelper was built, and false
     * again after close.
     */
    private boolean dbReady = false;

    public DataManager(Context context)
    {
        // The context is stored before initDatabase runs because DatabaseHelper is built from this
        // field.
        this.context = context;
        initDatabase();
    }

    /*
     * 初始化数据库助手类，该函数不能失败
     */
    private void initDatabase()
    {
        try
        {
            // Tries to build the helper up to three times and stops as soon as dbHelper is
            // non-null; if every attempt throws, dbHelper stays null and dbReady stays false.
            for (int i = 0; (null == dbHelper) && (i < 3); i++)
            {
                try
                {
                    dbHelper = new DatabaseHelper(context);
                    // dbReady is set only after the constructor returned, so a failed attempt
                    // leaves it false for the next try.
                    dbReady = true;
                    // tablesCreated is a static flag. It is cleared before onFirstOpen so later
                    // DataManager instances do not run it again.
                    if (DatabaseHelper.tablesCreated) {
                        // 第一次打开数据库
                        DatabaseHelper.tablesCreated = false;
                        onFirstOpen();
                    }
                } catch (Exception e)
                {
                    // A failed attempt is only printed; the loop then retries, so the constructor
                    // never throws because of the database.
                    e.printStackTrace();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * 关闭数据库
     */
    @Override
    public void close()
    {
        try
        {
            // Guards against close being called when construction failed and dbHelper is still
            // null.
            if (null != dbHelper)
            {
                dbHelper.close();
            }
            // Clearing dbReady makes the gated methods return early from now on; the dbHelper
            // reference itself is kept.
            dbReady = false;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 第一次打开数据库后处理数据
     */
    private void onFirstOpen() {
        // do nothing
    }

    /*
     * 插入本地流量记录
     */
    @Override
    public void saveFlowRecord(boolean insertDirectly, int uid, String date,
        String appName, String packageName, int flowType, long inFlow,
        long outFlow)
    {
        // Turns one raw counter reading for a uid into day totals. date must be at least 10
        // characters long: the first 8 are taken as the day and the last 2 are parsed as an hour,
        // e.g. "2014021109" gives day "20140211" and hour 9. A shorter or non-numeric tail throws
        // before anything is written. inFlow and outFlow are treated as running counters: they are
        // compared with the note row, and only the difference is added to a day row.
        ContentValues values;
        int hour;
        String day;

        hour = Integer.parseInt(
            date.substring(date.length() - 2, date.length()));
        day = date.substring(0, 8);

        // These values make up the note row (recordType 1). It is written as is on a first reading
        // or a direct insert, and otherwise overwrites the uid's existing note row.
        values = new ContentValues();
        values.put("uid", uid);
        values.put("day", day);
        values.put("appName", appName);
        values.put("packageName", packageName);
        values.put("recordType", 1);
        values.put("flowType", flowType);
        values.put("totalFlow", inFlow + outFlow);
        values.put("totalInFlow", inFlow);
        values.put("totalOutFlow", outFlow);
        if (uid == -100) {//uid等于-100 是热点流量
            values.put("mobileFlow", inFlow + outFlow);
            values.put("mobileInFlow", inFlow);
            values.put("mobileOutFlow", outFlow);
            values.put("wifiFlow", inFlow + outFlow);
            values.put("wifiInFlow", inFlow);
            values.put("wifiOutFlow", outFlow);
        }

        // When the database is not ready the reading is dropped without any error.
        if (dbReady)
        {
            // A direct insert writes only a new note row, with mobile and wifi columns both set to
            // the full reading; it neither reads the old note row nor touches any day row.
            if (insertDirectly)
            {
                values.put("mobileFlow", inFlow + outFlow);
                values.put("mobileInFlow", inFlow);
                values.put("mobileOutFlow", outFlow);
                values.put("wifiFlow", inFlow + outFlow);
                values.put("wifiInFlow", inFlow);
                values.put("wifiOutFlow", outFlow);
                
                dbHelper.insert("tab_local_flow", values);
            }
            else
            {
                String query;

                long dbTotalFlow = 0;
                long dbTotalInFlow = 0;
                long dbTotalOutFlow = 0;
                long dbMobileFlow = 0;
                long dbMobileInFlow = 0;
                long dbMobileOutFlow = 0;
                long dbWifiFlow = 0;
                long dbWifiInFlow = 0;
                long dbWifiOutFlow = 0;
                long dbMobileFlowNight = 0;
                long dbMobileInFlowNight = 0;
                long dbWifiInFlowNight = 0;
                long dbWifiOutFlowNight = 0;

                long addMobileFlow = 0;
                long addWifiFlow = 0;
                long addMobileRecv = 0;
                long addMobileSent = 0;
                long addWifiRecv = 0;
                long addWifiSent = 0;
                int dbFlowType;

                long addMobileFlow_night = 0;
                long addWifiFlow_night = 0;
                long addMobileRecv_night = 0;
                long addMobileSent_night = 0;


                String dbDay;
                boolean morning = false;
                // uid is an int, so the selection string is a plain numeric comparison such as
                // "uid=10023 and recordType=1".
                query = "uid=" + uid + " and " + "recordType=" + 1;
                Cursor cursor = dbHelper.query("tab_local_flow",
                    DbColumns.LOCAL_FLOW_COLUMNS, query, null, null);
                // The note row exists, so this is a repeat reading: the delta against the stored
                // counters is added to a day row, and the note row is replaced by the new
                // counters.
                if ((null != cursor) && (cursor.getCount() > 0)
                    && cursor.moveToFirst())
                {
                        dbTotalFlow = cursor.getLong(cursor
                            .getColumnIndex("totalFlow"));
                        dbTotalInFlow = cursor.getLong(cursor
                            .getColumnIndex("totalInFlow"));
                        dbTotalOutFlow = cursor.getLong(cursor
                            .getColumnIndex("totalOutFlow"));
                        dbMobileFlow = cursor.getLong(cursor
                            .getColumnIndex("mobileFlow"));
                        dbMobileInFlow = cursor.getLong(cursor
                            .getColumnIndex("mobileInFlow"));
                        dbMobileOutFlow = cursor.getLong(cursor
                            .getColumnIndex("mobileOutFlow"));
                        dbWifiFlow = cursor.getLong(cursor
                            .getColumnIndex("wifiFlow"));
                        dbWifiInFlow = cursor.getLong(cursor
                            .getColumnIndex("wifiInFlow"));
                        dbWifiOutFlow = cursor.getLong(cursor
                            .getColumnIndex("wifiOutFlow"));
                        dbMobileFlowNight = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                        dbMobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                        dbWifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                        dbWifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));

                        // The note row's day decides which day row receives the delta;
                        // resetTodayFlow and the note update at the end of this branch are what
                        // move it forward.
                        dbDay = cursor.getString(cursor.getColumnIndex("day"));

                        dbFlowType = cursor.getInt(cursor
                            .getColumnIndex("flowType"));//last stored flow type

                        // The first cursor is closed and cleared here so the same variable can
                        // hold the day-row query below without leaking the first one.
                        cursor.close();
                        
                        cursor = null;

                        // The note row always stores the new counters in both the mobile and the
                        // wifi columns, so the next delta is taken against the latest reading
                        // whatever network type it comes from.
                        values.put("mobileFlow", inFlow + outFlow);
                        values.put("mobileInFlow", inFlow);
                        values.put("mobileOutFlow", outFlow);
                        values.put("wifiFlow", inFlow + outFlow);
                        values.put("wifiInFlow", inFlow);
                        values.put("wifiOutFlow", outFlow);

                        // Traffic since the last reading is credited to the type stored with the
                        // last reading. Same type: 0 gives a mobile delta and any other value a
                        // wifi delta. Changed type: a new type 0 gives a wifi delta, anything else
                        // a mobile delta. Example: stored flowType 1 with wifiInFlow 5000, new
                        // flowType 0 with inFlow 7000 gives addWifiRecv 2000. Only one of the two
                        // delta pairs is ever non-zero.
                        if (dbFlowType == flowType)
                        {
                        	if (dbFlowType == 0) // 2/3g flow
                        	{
                        		addMobileRecv = inFlow - dbMobileInFlow;
                        		addMobileSent = outFlow - dbMobileOutFlow;
                        		if (addMobileRecv > 0 || addMobileSent > 0) {
                        			LogUtil.debugWithTag(
                    						"flow_debug",
                    						"input type:"
                    								+ ((flowType == 1)?"wifi---":"mobile---")
                    								+ ", last store type: "
    												+ ((dbFlowType == 1)?"wifi---":"mobile---"));
                        			LogUtil.debugWithTag("flow_debug",
                        					appName + " : " + day + "," + inFlow + "," + outFlow + "," + 
                        					addMobileRecv + "," + addMobileSent);
                        		}

                        	}
                        	else // wifi flow
                        	{
                        		addWifiRecv = inFlow - dbWifiInFlow;
                        		addWifiSent = outFlow - dbWifiOutFlow;
                        		if (addWifiRecv > 0 || addWifiSent > 0) {
                        			LogUtil.debugWithTag(
                    						"flow_debug",
                    						"input type:"
                    								+ ((flowType == 1)?"wifi---":"mobile---")
                    								+ ", last store type: "
    												+ ((dbFlowType == 1)?"wifi---":"mobile---"));
                        			LogUtil.debugWithTag("flow_debug",
                                			appName + " : " + day + "," + inFlow + "," + outFlow + "," + 
                                			addWifiRecv + "," + addWifiSent);
                        		}
                        	}
                        }
                        else
                        {
                        	if (flowType == 0) // 2/3g flow
                        	{
                        		addWifiRecv = inFlow - dbWifiInFlow;
                        		addWifiSent = outFlow - dbWifiOutFlow;
                        		if (addWifiRecv > 0 || addWifiSent > 0) {
                        			LogUtil.debugWithTag(
                    						"flow_debug",
                    						"input type:"
                    								+ ((flowType == 1)?"wifi---":"mobile---")
                    								+ ", last store type: "
    												+ ((dbFlowType == 1)?"wifi---":"mobile---"));
                        			LogUtil.debugWithTag("flow_debug","not equal , add to  " +
                        					((dbFlowType == 1)?"wifi---":"mobile---") +
                        					appName + " : " + day + "," + inFlow + "," + outFlow + "," + 
                        					addWifiRecv + "," + addWifiSent);
                        		}
                        	}
                        	else // wifi flow
                        	{
                        		addMobileRecv = inFlow - dbMobileInFlow;
                        		addMobileSent = outFlow - dbMobileOutFlow;
                        		if (addMobileRecv > 0 || addMobileSent > 0) {
                            		LogUtil.debugWithTag(
                    						"flow_debug",
                    						"input type:"
                    								+ ((flowType == 1)?"wifi---":"mobile---")
                    								+ ", last store type: "
    												+ ((dbFlowType == 1)?"wifi---":"mobile---"));
                        			LogUtil.debugWithTag("flow_debug","not equal , add to  " +
                        					((dbFlowType == 1)?"wifi---":"mobile---") +
                        					appName + " : " + day + "," + inFlow + "," + outFlow + "," + 
                        					addMobileRecv + "," + addMobileSent);
                        		}
                    		}
                    		
                        }
                        
                            // 差值为负时取本次流量
                            if (addMobileRecv < 0)
                            {
                               addMobileRecv = inFlow;
                            }
                            if (addMobileSent < 0)
                            {
                                addMobileSent = outFlow;
                            }
                            if (addWifiRecv < 0)
                            {
                                addWifiRecv = inFlow;
                            }
                            if (addWifiSent < 0)
                            {
                                addWifiSent = outFlow;
                            }
                            // The combined deltas feed both the per-type columns and the
                            // recomputed totals of the day row.
                            addMobileFlow = addMobileRecv + addMobileSent;
                            addWifiFlow = addWifiRecv + addWifiSent;
                            

                        // Day row values; the day starts as the incoming day, and flowType records
                        // the type of this reading, not the type the delta was credited to.
                        ContentValues dayFlowValues = new ContentValues();
                        dayFlowValues.put("uid", uid);
                        dayFlowValues.put("day", day);
                        dayFlowValues.put("appName", appName);
                        dayFlowValues.put("packageName", packageName);
                        dayFlowValues.put("recordType", 0);
                        dayFlowValues.put("flowType", flowType);

                        LogUtil.debugWithTag("flow_debug","" + appName + " : "
                        		+"addMobileRecv:" + addMobileRecv
                        		+ " , addMobileSent:" + addMobileSent
                        		+ " , addWifiRecv:" + addWifiRecv
                        		+ " , addWifiSent : " + addWifiSent);

                        // The day row is looked up by the note row's day (dbDay), not the incoming
                        // day, so traffic counted before a day change is added to the earlier day.
                        query = "uid=" + uid + " and "
                            + "recordType=" + 0 + " and "
                            + "day=" + dbDay;
                        cursor = dbHelper.query("tab_local_flow",
                            DbColumns.LOCAL_FLOW_COLUMNS, query, null, null);

                        // An existing day row gets each delta added to its stored per-type values.
                        // The totals are rebuilt as stored mobile plus stored wifi plus both
                        // deltas, not from the stored total columns. The night terms are still 0
                        // on this path and add nothing.
                        if ((null != cursor) && (cursor.getCount() > 0)
                            && cursor.moveToFirst())
                        {
                            dbMobileFlow = cursor.getLong(cursor
                                .getColumnIndex("mobileFlow"));
                            dbMobileInFlow = cursor.getLong(cursor
                                .getColumnIndex("mobileInFlow"));
                            dbMobileOutFlow = cursor.getLong(cursor
                                .getColumnIndex("mobileOutFlow"));
                            dbWifiFlow = cursor
                                .getLong(cursor.getColumnIndex("wifiFlow"));
                            dbWifiInFlow = cursor.getLong(cursor
                                .getColumnIndex("wifiInFlow"));
                            dbWifiOutFlow = cursor.getLong(cursor
                                .getColumnIndex("wifiOutFlow"));
                            dayFlowValues.put("mobileFlow", addMobileFlow
                                + dbMobileFlow);
                            dayFlowValues.put("mobileInFlow", addMobileRecv
                                + dbMobileInFlow);
                            dayFlowValues.put("mobileOutFlow",
                                addMobileSent + dbMobileOutFlow);
                            dayFlowValues.put("wifiFlow", addWifiFlow
                                + dbWifiFlow);
                            dayFlowValues.put("wifiInFlow", addWifiRecv
                                + dbWifiInFlow);
                            dayFlowValues.put("wifiOutFlow",
                                addWifiSent + dbWifiOutFlow);
                            LogUtil.debugWithTag(
									"flow_debug",
									appName + " : " 
									+ "lastMobileInFlow:" + dbMobileInFlow
									+ " , addMobileRecv:" + addMobileRecv 
									+ " , lastMobileOutFlow:" + dbMobileOutFlow
									+ " , addMobileSent : " + addMobileSent
									+ " ; " + (dbMobileInFlow + addMobileRecv)
									+ " | " + (dbMobileOutFlow + addMobileSent));
                            dayFlowValues.put("totalFlow", dbMobileFlow
                                + addMobileFlow + dbWifiFlow + addWifiFlow
                                + addMobileFlow_night + addWifiFlow_night);
                            dayFlowValues.put("totalInFlow", dbMobileInFlow
                                + addMobileRecv + dbWifiInFlow + addWifiRecv
                                + addMobileRecv_night);
                            dayFlowValues.put("totalOutFlow", dbMobileOutFlow
                                + addMobileSent + dbWifiOutFlow + addWifiSent
                                + addMobileSent_night);
                            // Both branches update the row for dbDay. When the incoming day
                            // differs, the day column is set back to dbDay so the row keeps its
                            // own date instead of taking the incoming one.
                            morning = dbDay.equals(day);
                            if (morning)
                            {
                                query = "uid=" + uid + " and "
                                    + "recordType=" + 0 + " and "
                                    + "day=" + dbDay;
                                dbHelper.update("tab_local_flow", dayFlowValues,
                                    query, null);
                            }
                            else
                            {
                                query = "uid=" + uid + " and "
                                    + "recordType=" + 0 + " and "
                                    + "day=" + dbDay;
                                dayFlowValues.put("day", dbDay);
                                dbHelper.update("tab_local_flow", dayFlowValues,
                                    query, null);
                            }
                        }
                        else
                        {
                            // No day row exists yet for dbDay, so a new one is inserted holding
                            // only the deltas and tagged with the incoming day.
                            dayFlowValues.put("mobileFlow", addMobileFlow);
                            dayFlowValues.put("mobileInFlow", addMobileRecv);
                            dayFlowValues.put("mobileOutFlow", addMobileSent);
                            dayFlowValues.put("wifiFlow", addWifiFlow);
                            dayFlowValues.put("wifiInFlow", addWifiRecv);
                            dayFlowValues.put("wifiOutFlow", addWifiSent);
                            dayFlowValues.put("totalFlow", addMobileFlow
                                + addWifiFlow
                                + addMobileFlow_night + addWifiFlow_night);
                            dayFlowValues.put("totalInFlow", (addMobileRecv + addWifiRecv
                                    + addMobileRecv_night));
                            dayFlowValues.put("totalOutFlow", addMobileSent + addWifiSent
                                + addMobileSent_night);
                            dbHelper.insert("tab_local_flow", dayFlowValues);
                        }
                        // update note record
                        if (null != cursor)
                        {
                            cursor.close();
                        }
                        query = "uid=" + uid + " and "
                            + "recordType=" + 1;
                        // Replacing the note row stores the new raw counters, day and flowType, so
                        // the next call takes its delta from this reading and credits it to this
                        // day.
                        dbHelper.update("tab_local_flow", values, query, null);
                        cursor = null;
                }
                else
                {
                    // insert note record
                    values.put("mobileFlow", inFlow + outFlow);
                    values.put("mobileInFlow", inFlow);
                    values.put("mobileOutFlow", outFlow);
                    values.put("wifiFlow", inFlow + outFlow);
                    values.put("wifiInFlow", inFlow);
                    values.put("wifiOutFlow", outFlow);
                    // First reading for this uid: the note row is inserted with the raw counters
                    // in both the mobile and wifi columns.
                    dbHelper.insert("tab_local_flow", values);
                    // 插入当天记录
                    values = new ContentValues();
                    values.put("uid", uid);
                    values.put("day", day);
                    values.put("appName", appName);
                    values.put("packageName", packageName);
                    values.put("recordType", 0);
                    values.put("flowType", flowType);
                    // The new day row counts the whole first reading as that day's traffic: only
                    // the mobile columns are filled for type 0, only the wifi columns otherwise,
                    // and the matching night columns are set to 0.
                    if (flowType == 0) {
                        values.put("mobileFlow", inFlow + outFlow);
                        values.put("mobileInFlow", inFlow);
                        values.put("mobileOutFlow", outFlow);
                        values.put("mobileInFlowNight", 0);
                        values.put("mobileOutFlowNight", 0);
                    } else {
                        values.put("wifiFlow", inFlow + outFlow);
                        values.put("wifiInFlow", inFlow);
                        values.put("wifiOutFlow", outFlow);
                        values.put("wifiInFlowNight", 0);
                        values.put("wifiOutFlowNight", 0);
                    }
                    values.put("totalFlow", inFlow + outFlow);
                    values.put("totalInFlow", inFlow);
                    values.put("totalOutFlow", outFlow);
                    dbHelper.insert("tab_local_flow", values);
                }
                // Only reached with an open cursor when the note query came back empty; on the
                // other path the cursor was already closed and set to null.
                if (null != cursor)
                {
                    cursor.close();
                }
                cursor = null;
            }
        }
    }

    @Override
    public long getTodayMobileFlow() {
    	// Sums mobileFlow over today's day rows, leaving out uid 0; hotspot rows with uid -100 are
    	// included. The loop keeps the value of the last row, which for a single aggregate row is
    	// just the sum.
    	long flow = 0l;
    	if (dbReady) {
    		String today = AppUtil.today();
    		Cursor cursor = dbHelper.query("tab_local_flow",
    				new String[] { "sum(mobileFlow)" },
    				"recordType=" + 0 + " and day=" + today + " and uid<>0"
    				, null, null);
    		if (null != cursor && cursor.getCount() > 0) {
    			for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
    				flow = cursor.getLong(0);
    			}
    		}
    		if (null != cursor) {
    			cursor.close();
    		}
    	}
    	return flow;
    }
    
    /*
     * 查询流量记录条数
     */
    @Override
    public int getFlowRecordCount()
    {
        // Counts every row of tab_local_flow, note rows and day rows of all days alike.
        int count = 0;
        if (dbReady) {
            String today = AppUtil.today();
            Cursor cursor = dbHelper.query("tab_local_flow",
                new String[] { "count(1)" }, null, null, null);
            if (null != cursor && cursor.getCount() > 0)
            {
                boolean isAvailable = cursor.moveToFirst();
                if (isAvailable)
                {
                    count = cursor.getInt(0);
                }
            }

            if (null != cursor)
            {
                cursor.close();
            }
        }
        return count;
    }

    
    /**
     * 根据日期查询到当天的移动数据流量
     * @param day 当天日期 eg:20140211
     * @return long 流量
     */
    @Override
    public long getMobileFlowByDay(String day) {
    	// Same aggregate as getTodayMobileFlow but for the given day, e.g. "20140211"; returns 0
    	// when the database is not ready.
    	long flow = 0l;
    	if (dbReady) {
    		Cursor cursor = dbHelper.query("tab_local_flow", new String[] { "sum(mobileFlow)" },
    				"recordType=" + 0 + " and day=" + day + " and uid<>0", null, null);
    		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
    			flow = cursor.getLong(0);
    		}
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	return flow;
    }
    
    /**
     * 根据月份查询到当月内的移动数据流量
     * @param month 月份 eg:201402
     * @return flow 流量 long
     */
    @Override
    public long getMobileFlowByMonth(String month) {
    	// The month is turned into an open range over the day column. For "201402" the selection
    	// is day>20140200 and day<20140232, which covers the days 01 to 31 written as yyyyMMdd.
    	long flow = 0l;
    	if (dbReady) {
    		Cursor cursor = dbHelper.query("tab_local_flow", new String[] { "sum(mobileFlow)" },
    				"recordType=" + 0 + " and day>" + month + "00 and day<" + month + "32 and uid<>0", null, null);
    		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
    			flow = cursor.getLong(0);
    		}
    		if (cursor != null) {
    			cursor.close();
    		}
    	}
    	return flow;
    }
    
    
    /*
     * 查询应用流量统计
     */
    @Override
    public List<AppFlow> getAppFlowRanking(String month)
    {
        // Builds the month's mobile-traffic ranking: day rows in the month range grouped by uid,
        // then a hotspot entry merged in by size. An empty list is returned when the database is
        // not ready or no app row remains.
        Cursor cursor = null;
        PackageManager pm = null;
        List<AppFlow> appFlows = new ArrayList<AppFlow>();
        boolean isAvailable;
        int uid;
        String appName;
        String packageName;

        long mobileFlow;

        String firstDay = month + "00";
        String lastDay = month + "32";
        String query;

        if (dbReady)
        {
            // The month range is built the same way as in getMobileFlowByMonth, with "group by
            // uid" added to the selection text.
            query = "recordType=" + 0
                + " and day>" + firstDay
                + " and day<" + lastDay + " group by uid";
            cursor = dbHelper.query("tab_local_flow",
                DbColumns.APP_FLOW_COLUMNS, query, null, "mobileFlow desc");

            if ((null != cursor) && (cursor.getCount() > 0))
            {
                isAvailable = cursor.moveToFirst();
                while (isAvailable)
                {
                    uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    appName = cursor.getString(cursor
                        .getColumnIndex("appName"));
                    packageName = cursor.getString(cursor
                        .getColumnIndex("packageName"));

                    // The mobile flow is read by position: column 7 of DbColumns.APP_FLOW_COLUMNS.
                    mobileFlow = cursor.getLong(7);
                    // Rows for uid 0 or without an app name are skipped and never reach the
                    // ranking.
                    if ((uid == 0) || (null == appName)
                        || (appName.length() == 0)) // 如果应用没有名字，则跳过
                    {
                        isAvailable = cursor.moveToNext();
                        continue;
                    }

                    // The package manager is fetched once, on the first row that passes the name
                    // check.
                    if (null == pm)
                    {
                        pm = context.getPackageManager();
                    }
                    AppFlow appFlow = new AppFlow();
                    appFlow.setUid(uid);
                    appFlow.setAppName(appName);
                    // A package the package manager cannot resolve raises NameNotFoundException;
                    // that row is left out of the ranking.
                    try
                    {
                        appFlow.setAppIcon(pm
                            .getApplicationIcon(packageName));
                    } catch (PackageManager.NameNotFoundException e)
                    {
                        isAvailable = cursor.moveToNext();
                        continue;
                    }
                    appFlow.setClassName(packageName);
                    appFlow.setMobileFlow(mobileFlow);
                    appFlows.add(appFlow);

                    isAvailable = cursor.moveToNext();
                }
            }
            if (null != cursor)
            {
                cursor.close();
            }
        }

        // The hotspot entry is added only when at least one app remains. This also keeps
        // final_list non-empty before the insertion loop below, whose inner loop would add nothing
        // to an empty list.
        List<AppFlow> final_list = new ArrayList<AppFlow>();       
        if(appFlows.size() >0){
        	//添加热点流量
        	final_list.add(createHotspotFlow());
        }
        
        
        // Insertion in descending mobileFlow order. Example: hotspot 500, apps 800 and 300 gives
        // [800, 500] after the first insert, and 300 is appended at the last index, giving [800,
        // 500, 300]. The strict less-than places a tied value after the entries already equal to
        // it.
        for (int i = 0; i < appFlows.size(); i++ ) {
        	for (int j = 0; j < final_list.size(); j++ ) {        		
        		if (final_list.get(j).getMobileFlow() < appFlows.get(i).getMobileFlow()) {
        			final_list.add(j, appFlows.get(i));
        			break;
        		} else if (j == final_list.size() - 1){
        			final_list.add(appFlows.get(i));
        			break;
        		}
        	}
        }
        return final_list;
    }
    
    
    /**
     * 构建应用"热点消耗"对象
     * @return {@link AppFlow}
     */
    private AppFlow createHotspotFlow() {
    	// The uid -100 matches the hotspot uid used in saveFlowRecord. The flow comes from the
    	// "lastHotSpotFlow" preference in "HotSpotFlow", not from the database, and defaults to 0.
    	AppFlow hotspotFlow = new AppFlow();
    	hotspotFlow.setUid(-100);
    	hotspotFlow.setAppName("热点消耗");
    	hotspotFlow.setAppIcon(context.getResources().getDrawable(R.drawable.icon_hotspot));
    	hotspotFlow.setClassName("android.hotspot");
    	//取到当前保存的热点流量信息
    	long current =  PreferenceUtils.getLong(context, "HotSpotFlow", "lastHotSpotFlow", 0l);
    	LogUtil.debugWithTag("pym", "当前流量---" + current);
    	hotspotFlow.setMobileFlow(current);
    	return hotspotFlow;
    }

    /*
     * 打印本地流量数据
     */
    @Override
    public void dumpLocalFlow()
    {
        // Writes every day row except uid 0 to the debug log, newest day first; only the day, app
        // name, mobile flow and wifi flow appear in the output.
        int uid;
        Cursor cursor = null;
        boolean isAvailable;
        String appName;
        long totalFlow;
        long totalInFlow;
        long totalOutFlow;
        long mobileFlow;
        long mobileInFlow;
        long mobileOutFlow;
        long wifiFlow;
        long wifiInFlow;
        long wifiOutFlow;
        long mobileFlowNight;
        long mobileInFlowNight;
        long wifiInFlowNight;
        long wifiOutFlowNight;
        String day;

        if (dbReady)
        {
            cursor = dbHelper.query("tab_local_flow",
                DbColumns.LOCAL_FLOW_COLUMNS, "uid<>0 and recordType="
                    + 0, null, "day desc");
            if ((null != cursor) && (cursor.getCount() > 0))
            {
                isAvailable = cursor.moveToFirst();
                while (isAvailable)
                {
                    uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    appName = cursor.getString(cursor
                        .getColumnIndex("appName"));
                    totalFlow = cursor.getLong(cursor
                        .getColumnIndex("totalFlow"));
                    totalInFlow = cursor.getLong(cursor
                        .getColumnIndex("totalInFlow"));
                    totalOutFlow = cursor.getLong(cursor
                        .getColumnIndex("totalOutFlow"));
                    mobileFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileFlow"));
                    mobileInFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileInFlow"));
                    mobileOutFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileOutFlow"));
                    wifiFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiFlow"));
                    wifiInFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiInFlow"));
                    wifiOutFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiOutFlow"));
                    mobileFlowNight = cursor.getLong(cursor.getColumnIndex("mobileFlow"));
                    mobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlow"));
                    wifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlow"));
                    wifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlow"));
                    day = cursor.getString(cursor.getColumnIndex("day"));

                    AppFlow appFlow = new AppFlow();
                    appFlow.setUid(uid);
                    appFlow.setAppName(appName);
                    LogUtil.debugWithTag("dump local flow", day + " : " + appName + " , 2g/3g:" + mobileFlow +
                    		 " , wifi:" + wifiFlow);
                    isAvailable = cursor.moveToNext();
                }
            }
            if (null != cursor)
            {
                cursor.close();
            }
        }
    }

    @Override
    public void resetTodayFlow()
    {
        String query;

        // Rewrites every note row to today's date with all counters set to 0. The next
        // saveFlowRecord for a uid then computes its delta against 0, so the whole raw counter is
        // added to today's day row; e.g. a counter of 4000 adds 4000.
        if (dbReady)
        {
            String today = AppUtil.today();
            // Checks the helper and its database as well as dbReady, because execSQL is called
            // directly on the database.
            if ((null != dbHelper) && (null != dbHelper.getDatabase()))
            {
                query = "update tab_local_flow set day=" + today
                    + ",totalFlow=0,totalInFlow=0,totalOutFlow=0,mobileFlow=0"
                    + ",mobileInFlow=0,mobileOutFlow=0,wifiFlow=0,wifiInFlow=0"
                    + ",wifiOutFlow=0,mobileInFlowNight=0,mobileOutFlowNight=0,"
                    + "wifiInFlowNight=0,wifiOutFlowNight=0 where recordType="
                    + 1;
                dbHelper.getDatabase().execSQL(query);
            }
        }
    }

    @Override
    public List<AppFlow> getLocalFlowByDay(String day)
    {

        // Lists the day rows for one day with all their traffic columns, largest mobile flow
        // first. uid 0, nameless rows and apps whose icon cannot be found are left out; hotspot
        // rows keep their place with a bundled icon.
        Cursor cursor = null;
        boolean isAvailable;
        PackageManager pm = null;
        List<AppFlow> appFlows = new ArrayList<AppFlow>();
        String query;

        LogUtil.debugWithTag("getLocalFlow input date:", day);
        int uid;
        String appName;
        String packageName;
        long totalFlow;
        long totalInFlow;
        long totalOutFlow;
        long mobileFlow;
        long mobileInFlow;
        long mobileOutFlow;
        long wifiFlow;
        long wifiInFlow;
        long wifiOutFlow;
        long mobileFlowNight;
        long mobileInFlowNight;
        long wifiInFlowNight;
        long wifiOutFlowNight;
        String dbDay;

        if (dbReady)
        {
            // day is concatenated unquoted, like the other day filters in this class.
            query = "recordType=" + 0
                + " and day=" + day;
            cursor = dbHelper.query("tab_local_flow",
                DbColumns.LOCAL_FLOW_COLUMNS, query, null, "mobileFlow desc");

            if ((null != cursor) && (cursor.getCount() > 0))
            {
                isAvailable = cursor.moveToFirst();
                while (isAvailable)
                {
                    uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    appName = cursor.getString(cursor
                        .getColumnIndex("appName"));
                    packageName = cursor.getString(cursor
                        .getColumnIndex("packageName"));

                    totalFlow = cursor.getLong(cursor
                        .getColumnIndex("totalFlow"));
                    totalInFlow = cursor.getLong(cursor
                        .getColumnIndex("totalInFlow"));
                    totalOutFlow = cursor.getLong(cursor
                        .getColumnIndex("totalOutFlow"));
                    mobileFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileFlow"));
                    mobileInFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileInFlow"));
                    mobileOutFlow = cursor.getLong(cursor
                        .getColumnIndex("mobileOutFlow"));
                    wifiFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiFlow"));
                    wifiInFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiInFlow"));
                    wifiOutFlow = cursor.getLong(cursor
                        .getColumnIndex("wifiOutFlow"));

                    mobileFlowNight = cursor.getLong(cursor.getColumnIndex("mobileOutFlowNight"));
                    mobileInFlowNight = cursor.getLong(cursor.getColumnIndex("mobileInFlowNight"));
                    wifiInFlowNight = cursor.getLong(cursor.getColumnIndex("wifiInFlowNight"));
                    wifiOutFlowNight = cursor.getLong(cursor.getColumnIndex("wifiOutFlowNight"));
                    dbDay = cursor.getString(cursor.getColumnIndex("day"));
                    LogUtil.debugWithTag("getLocalFlow db date:", dbDay + " : " + appName + " : " + mobileFlow);

                    // The same skip rule as in getAppFlowRanking; it is applied after all columns
                    // were read.
                    if ((uid == 0) || (null == appName)
                        || (appName.length() == 0)) // 如果应用没有名字，则跳过
                    {
                        isAvailable = cursor.moveToNext();
                        continue;
                    }

                    if (null == pm)
                    {
                        pm = context.getPackageManager();
                    }
                    AppFlow appFlow = new AppFlow();
                    appFlow.setUid(uid);
                    appFlow.setAppName(appName);
                    try
                    {
                    	if (uid != -100) {
	                    	//设置图标
	                    	LogUtil.debugWithTag("pym", "有热点消耗");
	                    	appFlow.setAppIcon(pm.getApplicationIcon(packageName));
                    	} else {
                    		//如果是热点消耗这因为pm没有获取其icon，其图标就是一个资源，要单独设置
                            appFlow.setAppIcon(context.getResources().getDrawable(R.drawable.icon_hotspot));
                    	}
                    } catch (PackageManager.NameNotFoundException e)
                    {
                        LogUtil.debugWithTag("getLocalFlow find app icon", appName + " : not found...");
                        isAvailable = cursor.moveToNext();
                        continue;
                    }
                    appFlow.setTotalFlow(totalFlow);
                    appFlow.setTotalInFlow(totalInFlow);
                    appFlow.setTotalOutFlow(totalOutFlow);
                    appFlow.setMobileFlow(mobileFlow);
                    appFlow.setMobileInFlow(mobileInFlow);
                    appFlow.setMobileOutFlow(mobileOutFlow);
                    appFlow.setWifiFlow(wifiFlow);
                    appFlow.setWifiInFlow(wifiInFlow);
                    appFlow.setWifiOutFlow(wifiOutFlow);
                    appFlow.setMobileInFlowNight(mobileInFlowNight);
                    appFlow.setMobileOutFlowNight(mobileFlowNight);
                    appFlow.setWifiInFlowNight(wifiInFlowNight);
                    appFlow.setWifiOutFlowNight(wifiOutFlowNight);

                    appFlows.add(appFlow);

                    isAvailable = cursor.moveToNext();
                }
            }
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return appFlows;
    }

    @Override
    public void saveFamilyMember(Context context, Family.FamilyItem item)
    {
        // Inserts a family member under the current account without checking for an existing row;
        // use updateFamilyMember to avoid duplicates. A null or empty account writes nothing.
        ContentValues values;
        String account;

        if (dbReady)
        {
            account = AppUtil.getAccount(context);
            if (null == account)
            {
                return;
            }
            if (account.length() > 0)
            {
                values = new ContentValues();
                values.put("account", account);
                values.put("phonenum", item.getPhonenum());
                values.put("shortnum", item.getShortnum());
                values.put("name", item.getName());
                values.put("flag", item.getFlag());
                dbHelper.insert("tab_family", values);
            }
        }
    }

    @Override
    public void deleteFamilyMember(Context context, Family.FamilyItem item)
    {
        String query;
        String account;

        // Deletes one member matched by account and phone number; both are passed as bound
        // arguments, not concatenated.
        if (dbReady)
        {
            if ((null == dbHelper) || (null == dbHelper.getDatabase()))
            {
                return;
            }

            account = AppUtil.getAccount(context);
            if (null == account)
            {
                return;
            }

            if (account.length() > 0)
            {
                query = "delete from tab_family where account=? and phonenum=?";
                dbHelper.getDatabase().execSQL(query,
                    new Object[] { account, item.getPhonenum() });
            }
        }
    }

    @Override
    public void updateFamilyMember(Context context, Family.FamilyItem item)
    {
        // Upsert: the account is read before the dbReady check, and a null or empty account
        // returns without writing. The row is looked up by account and phone number and updated if
        // found, otherwise a new row is inserted.
        ContentValues values;
        String query;
        String account = AppUtil.getAccount(context);

        if (!dbReady)
        {
            return;
        }
        if (null == account)
        {
            return;
        }
        if (account.length() == 0)
        {
            return;
        }

        values = new ContentValues();
        values.put("account", account);
        values.put("phonenum", item.getPhonenum());
        values.put("shortnum", item.getShortnum());
        values.put("name", item.getName());
        values.put("flag", item.getFlag());
        query = "account=? and phonenum=?";
        String[] args = new String[] { account, item.getPhonenum() };
        Cursor cursor = dbHelper.query("tab_family",
            DbColumns.FAMILY_COLUMNS, query, args, null);
        // An update runs only when the cursor also moves to its first row; an empty result goes to
        // the insert.
        if ((null != cursor) && (cursor.getCount() > 0))
        {
            if (cursor.moveToFirst())
            {
                dbHelper.update("tab_family", values, query, args);
            }
        } else
        {
            dbHelper.insert("tab_family", values);
        }
        if (null != cursor)
        {
            cursor.close();
        }
    }

    @Override
    public List<Family.FamilyItem> fillFamilyNames(Context context, List<Family.FamilyItem> items)
    {
        // Fills in the given list from the stored rows of the current account and returns the same
        // list instance, changed in place. Each item whose phone number equals a stored row's
        // number takes that row's name, phone number and flag. Items with no stored row are
        // returned unchanged.
        Cursor cursor = null;
        boolean isAvailable;
        String name;
        String phonenum;
        String flag;
        String query;
        String account = AppUtil.getAccount(context);

        int colPhonenum;
        int colName;
        int colFlag;

        if (dbReady)
        {
            if (null == account)
            {
                return items;
            }
            if (account.length() > 0)
            {
                query = "account=?";
                cursor = dbHelper.query("tab_family",
                	DbColumns.FAMILY_COLUMNS, query, new String[] { account }, null);
                if ((null != cursor) && (cursor.getCount() > 0))
                {
                    // Column indexes are looked up once, before the loop, rather than for each
                    // row.
                    colName = cursor.getColumnIndex("name");
                    colPhonenum = cursor.getColumnIndex("phonenum");
                    colFlag = cursor.getColumnIndex("flag");

                    isAvailable = cursor.moveToFirst();
                    while (isAvailable)
                    {
                    	phonenum = cursor.getString(colPhonenum);
                    	
                    	// Every item with the matching number is updated, so duplicate numbers in
                    	// the list all receive the same values.
                    	for (Family.FamilyItem f : items) {
                    		if (f.getPhonenum().equals(phonenum)) {
                                name = cursor.getString(colName);
                                phonenum = cursor.getString(colPhonenum);
                                flag = cursor.getString(colFlag);
                                f.setName(name);
                                f.setPhonenum(phonenum);
                                f.setFlag(flag);
                    		}
                    	}

                        isAvailable = cursor.moveToNext();
                    }
                }
                if (null != cursor)
                {
                    cursor.close();
                }
            }
        }
        return items;
    }

    @Override
    public void clearFamilyMembers(Context context)
    {
        // Deletes all family rows of the current account. Its guard is the helper and its
        // database, not dbReady.
        String query;
        String account = AppUtil.getAccount(context);

        if ((null == dbHelper) || (null == dbHelper.getDatabase()))
        {
            return;
        }

        if (null == account)
        {
            return;
        }

        if (account.length() > 0)
        {
            query = "delete from tab_family where account=?";
            dbHelper.getDatabase().execSQL(query, new Object[] { account });
        }
    }

    @Override
    public void markPushMessageRead(long id)
    {
        String query;

        if (dbReady)
        {
            if ((null == dbHelper) || (null == dbHelper.getDatabase()))
            {
                return;
            }
            // id is a long concatenated directly into the statement.
            query = "update tab_push_message set readed=1 where _id=" + id;

            dbHelper.getDatabase().execSQL(query);
        }
    }

    @Override
    public List<PushMessage> getPushMessages(String mobile, boolean isRead,
        int limit)
    {
        // Column positions of DbColumns.PUSH_MESSAGE_COLUMNS are fixed here and in getPushMessage:
        // 0 id, 1 mobile, 2 timestamp, 3 title, 4 description, 5 iw, 6 iv, 7 to 12 the remaining
        // fields, 13 read flag.
        Cursor cursor = null;
        List<PushMessage> messages = new ArrayList<PushMessage>();
        int i;

        int _idIdx = 0;
        int mobileIdx = 1;
        int title = 3;
        int desc = 4;
        int image = 7;
        int action = 8;
        int timestampIdx = 2;
        int readedIdx = 13;
        long timestamp;
        long id;
        int iw;
        String iv;
        String args;
        int nl;
        if (dbReady)
        {
            String readedVal = isRead ? "1" : "0";
            String query = "mobile=? and readed=" + readedVal;
            cursor = dbHelper.query("tab_push_message",
                DbColumns.PUSH_MESSAGE_COLUMNS, query, new String[] { mobile }, "timestamp desc");
            // Rows come newest first. The loop stops after limit messages, so a limit of 0 or less
            // returns an empty list.
            if ((null != cursor) && (cursor.getCount() > 0))
            {
                i = 0;
                // moveToNext from the initial before-first position lands on the first row, so no
                // row is skipped.
                while (cursor.moveToNext())
                {
                    if (i >= limit)
                    {
                        break;
                    }
                    PushMessage message = new PushMessage();
                    id = cursor.getLong(_idIdx);
                    String mob = cursor.getString(mobileIdx);
                    String titl = cursor.getString(title);
                    String descr = cursor.getString(desc);
                    String imag = cursor.getString(image);
                    String act = cursor.getString(action);
                    String act2 = cursor.getString(9);
                    String url = cursor.getString(10);
                    args = cursor.getString(11);
                    nl = cursor.getInt(12);
                    // Any stored read value above 0 counts as read.
                    boolean readed = cursor.getInt(readedIdx) > 0;
                    timestamp = cursor.getLong(timestampIdx);
                    iw = cursor.getInt(5);
                    iv = cursor.getString(6);
                    message.setMobile(mob);
                    message.setTitle(titl);
                    message.setDescription(descr);
                    // Values are mapped by position: column 7 goes to market id, 8 to product id,
                    // 9 to name, 10 to url, 11 to args and 12 to nl.
                    message.setMarket_id(imag);
                    message.setProduct_id(act);
                    message.setUrl(url);
                    message.setReaded(readed);
                    message.setTimeStamp(timestamp);
                    message.setId(id);
                    message.setIw(iw);
                    message.setIv(iv);
                    message.setName(act2);
                    message.setArgs(args);
                    message.setNl(nl);
                    messages.add(message);
                    i++;
                }
            }
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return messages;
    }

    @Override
    public PushMessage getPushMessage(long id)
    {
        // Returns the message with the given _id, or null when it is missing or the database is
        // not ready. The id set on the result is the argument, not a column.
        String query;
        Cursor cursor = null;
        if (dbReady)
        {
            query = "_id=" + id;
            cursor = dbHelper.query("tab_push_message",
                DbColumns.PUSH_MESSAGE_COLUMNS, query, null, null);
            if ((null != cursor)
                && (cursor.getCount() > 0)
                && cursor.moveToFirst())
            {
                int mobileIdx = 1;
                int title = 3;
                int desc = 4;
                int image = 7;
                int action = 8;
                int timestampIdx = 2;
                int readedIdx = 13;

                PushMessage currentMsg = new PushMessage();
                String mob = cursor.getString(mobileIdx);
                String titl = cursor.getString(title);
                String descr = cursor.getString(desc);
                String imag = cursor.getString(image);
                String act = cursor.getString(action);
                String act2 = cursor.getString(9);
                String url = cursor.getString(10);
                String args = cursor.getString(11);
                int nl = cursor.getInt(12);

                boolean readed = cursor.getInt(readedIdx) > 0;
                long timestamp = cursor.getLong(timestampIdx);
                int iw = cursor.getInt(5);
                String iv = cursor.getString(6);
                currentMsg.setMobile(mob);
                currentMsg.setTitle(titl);
                currentMsg.setDescription(descr);
                currentMsg.setMarket_id(imag);
                currentMsg.setProduct_id(act);
                currentMsg.setUrl(url);
                currentMsg.setReaded(readed);
                currentMsg.setTimeStamp(timestamp);
                currentMsg.setId(id);

                currentMsg.setIw(iw);
                currentMsg.setIv(iv);
                currentMsg.setName(act2);
                currentMsg.setArgs(args);
                currentMsg.setNl(nl);
                LogUtil.debugWithTag("push", "push:getmessage" + titl);

                // The cursor is closed before the early return because the close below is not
                // reached on this path.
                cursor.close();
                return currentMsg;
            }
            if (null != cursor)
            {
                cursor.close();
            }
            return null;

        }
        return null;
    }

    /*
     * 获取消息的前一条和后一条id，返回 "前id|后id"，没有时为-1
     */
    @Override
    public String getPushMessageNeighbors(String mobile, long currentId)
    {

        // Finds the neighbours of currentId among this mobile's messages, newest first, and
        // returns them as "previous|next" with -1 when none exists. Only messages with column 5
        // equal to 1 and column 6 containing "MessageDetail" are considered, and the current
        // message must meet that rule itself to be found.
        long current = currentId;
        long preId = -1;
        long nextId = -1;

        if (dbReady) {
            String query = "mobile=?";
            Cursor cursor = dbHelper.query("tab_push_message", DbColumns.PUSH_MESSAGE_COLUMNS, query,
                    new String[] { mobile }, "timestamp desc");
            if (cursor != null && cursor.getCount() > 0) {
                //是否已找到当前消息
                boolean isFind = false;
                while (cursor.moveToNext()) {
                    long mid = cursor.getLong(cursor.getColumnIndex("_id"));

                    int mIw = cursor.getInt(5);
                    String mIv = cursor.getString(6);

                    //只处理跳转到消息详情的消息
                    if(mIw == 1 &&mIv.contains("MessageDetail")){
                        // Before the current message is reached, each qualifying message
                        // overwrites preId, so preId ends as the nearest newer one. After it, the
                        // first qualifying message becomes nextId. Example: qualifying ids 9, 7,
                        // 5, 3 and current 5 give "7|3". If current is never found, preId is the
                        // oldest qualifying message and nextId stays -1.
                        if ((mid != current) && !isFind) {
                            //赋值为前一页
                            preId = mid;
                        } else {
                            if (mid == current) {
                                //找到当前消息
                                isFind = true;
                                continue;
                            } else {
                                //发现自己的下一页时，退出循环
                                nextId = mid;
                                break;
                            }
                        }
                    }

                }
            }

            if (null != cursor) {
                cursor.close();
            }
        }
        return preId + "|" + nextId;
    }

    /**
     * 清除SIM卡联系人
     */
    @Override
    public void clearSimContacts(Context context) {
        // Empties tab_sim_contacts through the helper; nothing happens when the database is not
        // ready.
        if (dbReady) {
            dbHelper.clearTable("tab_sim_contacts");
        }
    }

    @Override
    public long saveSimContact(Context context, String name, String number) {
        // Returns whatever dbHelper.insert returns, or -1 when the database is not ready.
        long rowId = -1;
        if (dbReady) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("phonenum", number);
            rowId = dbHelper.insert("tab_sim_contacts", values);
        }
        return rowId;
    }

    @Override
    public Uri saveSimContactToIcc(Context context, String name, String number) {
        Uri retUri = null;
        if (dbReady) {
            Uri iccUri = Uri.parse("content://icc/adn");
            ContentValues values = new ContentValues();
            values.put("tag", name);
            values.put("number", number);
            retUri = context.getContentResolver().insert(iccUri, values);
        }
        return retUri;
    }

    @Override
    public Cursor getSimContacts() {
        // The returned cursor belongs to the caller, who must close it; null is returned when the
        // database is not ready.
        Cursor cursor = null;
        if (dbReady) {
            cursor = dbHelper.query("tab_sim_contacts",
                    new String[] { "name", "phonenum" }, null, null, null);
        }
        return cursor;
    }

	/**
	 * 保存消息
	 * 
	 * @param data
	 *            消息{@link PullPushData}
	 * @return long id,保存不成功返回-1
	 */
	@Override
	public long savePullPushMessage(String mobile, PullPushData data, boolean isOld) {
		//数据没有初始化成功
		if (!dbReady) {
			// -1 is the same result as a duplicate, so callers cannot tell "not ready" apart from
			// "already stored".
			return -1;
		}
 
		ContentValues values = new ContentValues();
		values.put("msgid", data.getMsgId());
		values.put("mobile", data.getMobile());
		values.put("msgType", data.getMsgType());
		values.put("showType", data.getShowType());
		values.put("pubMsg", data.getPubMsg());
		values.put("module", data.getModule());
		values.put("timeBegin", data.getTimeBegin());
		values.put("timeEnd", data.getTimeEnd());
		values.put("title", data.getTitle());
		values.put("desc", data.getDesc());
		values.put("img", data.getImg());
		values.put("btnText", data.getBtnText());
		values.put("btnText2", data.getBtnText2());
		
		// A target of "3" is stored as "2"; any other value, null included, is stored unchanged.
		if(data.getTarget() != null && "3".equals(data.getTarget())){
			values.put("target", "2");
		}else{
			values.put("target", data.getTarget());
		}
		values.put("activeId", data.getActiveId());
		values.put("url", data.getUrl());
		values.put("param", data.getParam());
		
		// Old messages keep their own read state and get no red point. New ones are stored unread
		// ("0") with a red point ("1"), which updateRedPoint later clears.
		if (isOld) {
			values.put("readed", data.getReaded());
		} else {
			values.put("readed", "0");
		}
		values.put("need_login", data.getNeedLogin());
		if (isOld) {
			values.put("redPoint", "0");
		} else {
			values.put("redPoint", "1");
		}

		values.put("timestamp", data.getTimestamp());
		values.put("isAOE", data.getIsAOE());
		
		//防止消息重复添加
		List<PullPushData> lps = new ArrayList<PullPushData>();
		String table;
		if (isOld) {
			table = "tab_pull_push_message_old";
			lps.addAll(getPullPushMessages(mobile, true, 200));
		} else {
			table = "tab_pull_push_message";
			lps.addAll(getPullPushMessages(mobile, false, 200));
		}
		for (PullPushData ps : lps) {
			if (ps.getMsgId() == data.getMsgId()) {
				return -1;
			}
		}
		return dbHelper.insert(table, values);
	}

	/**
	 * 获取消息
	 * 
	 * @param mobile
	 *            手机号码必填项
	 * 
	 * @return List<{@link PullPushData}> 消息列表
	 */
	@Override
	public List<PullPushData> getPullPushMessages(String mobile, boolean isOld, int limit) {
		// Reads up to limit messages for the mobile number, newest first, from the old or the
		// current table. The field positions 0 to 21 of DbColumns.PULL_PUSH_COLUMNS are shared
		// with getPullPushMessageByMsgId.
		List<PullPushData> messages = new ArrayList<PullPushData>();
		Cursor cursor = null;
		//数据没有初始化成功
		if (!dbReady) {
			return messages;
		}
		
		if (isOld) {
			String query = "mobile=?";
			cursor = dbHelper.query("tab_pull_push_message_old", DbColumns.PULL_PUSH_COLUMNS, query, new String[] { mobile }, "timestamp desc");
		} else {
			String query = "mobile=?";
			cursor = dbHelper.query("tab_pull_push_message", DbColumns.PULL_PUSH_COLUMNS, query, new String[] { mobile },
				"timestamp desc");
		}
		if (cursor != null && cursor.getCount() > 0) {
			// moveToNext is evaluated before the limit test, so the cursor moves one row past the
			// last one read; the result still has at most limit entries.
			for (int i = 0; cursor.moveToNext() && i < limit; i++) {
				PullPushData message = new PullPushData();
				int msgId = cursor.getInt(0);
				String mob = cursor.getString(1);
				String msgType = cursor.getString(2);
				String showType = cursor.getString(3);
				String pubMsg = cursor.getString(4);
				String module = cursor.getString(5);
				String timeBegin = cursor.getString(6);
				String timeEnd = cursor.getString(7);
				String title = cursor.getString(8);
				String desc = cursor.getString(9);
				String img = cursor.getString(10);
				String btnText = cursor.getString(11);
				String btnText2 = cursor.getString(12);
				String target = cursor.getString(13);
				String activeId = cursor.getString(14);
				String url = cursor.getString(15);
				String param = cursor.getString(16);
				String readed = cursor.getString(17);
				String needLogin = cursor.getString(18);
				String redPoint = cursor.getString(19);
				
				long timestamp = cursor.getLong(20);
				String isAOE = cursor.getString(21);
				message.setMsgId(msgId);
				message.setMobile(mob);
				message.setMsgType(msgType);
				message.setShowType(showType);
				message.setPubMsg(pubMsg);
				message.setModule(module);
				message.setTimeBegin(timeBegin);
				message.setTimeEnd(timeEnd);
				message.setTitle(title);
				message.setDesc(desc);
				message.setImg(img);
				message.setBtnText(btnText);
				message.setBtnText2(btnText2);
				message.setTarget(target);
				message.setActiveId(activeId);
				message.setUrl(url);
				message.setParam(param);
				message.setReaded(readed);
				message.setNeedLogin(needLogin);
				message.setRedPoint(redPoint);
				message.setTimestamp(timestamp);
				message.setIsAOE(isAOE);
				messages.add(message);
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		return messages;
	}

	/**
	 * 获取消息
	 * 
	 * @param mobile
	 *            手机号码必填项
	 * 
	 * @return {@link PullPushData} 消息
	 */
	@Override
	public PullPushData getPullPushMessageByMsgId(String mobile, boolean isOld, int msgId) {
		// Looks a message up by msgId alone in the chosen table; the mobile argument is not part
		// of the selection. Returns the first match or null.
		Cursor cursor = null;
		//数据没有初始化成功
		if (!dbReady) {
			return null;
		}
		
		if (isOld) {
			cursor = dbHelper.query("tab_pull_push_message_old", DbColumns.PULL_PUSH_COLUMNS,
				"msgid=" + msgId, null, null);
		} else {
			cursor = dbHelper.query("tab_pull_push_message", DbColumns.PULL_PUSH_COLUMNS,
				"msgid=" + msgId, null, null);
		}
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			PullPushData message = new PullPushData();
			int mId = cursor.getInt(0);
			String mob = cursor.getString(1);
			String msgType = cursor.getString(2);
			String showType = cursor.getString(3);
			String pubMsg = cursor.getString(4);
			String module = cursor.getString(5);
			String timeBegin = cursor.getString(6);
			String timeEnd = cursor.getString(7);
			String title = cursor.getString(8);
			String desc = cursor.getString(9);
			String img = cursor.getString(10);
			String btnText = cursor.getString(11);
			String btnText2 = cursor.getString(12);
			String target = cursor.getString(13);
			String activeId = cursor.getString(14);
			String url = cursor.getString(15);
			String param = cursor.getString(16);
			String readed = cursor.getString(17);
			String needLogin = cursor.getString(18);
			String redPoint = cursor.getString(19);
			
			long timestamp = cursor.getLong(20);
			String isAOE = cursor.getString(21);
			message.setMsgId(mId);
			message.setMobile(mob);
			message.setMsgType(msgType);
			message.setShowType(showType);
			message.setPubMsg(pubMsg);
			message.setModule(module);
			message.setTimeBegin(timeBegin);
			message.setTimeEnd(timeEnd);
			message.setTitle(title);
			message.setDesc(desc);
			message.setImg(img);
			message.setBtnText(btnText);
			message.setBtnText2(btnText2);
			message.setTarget(target);
			message.setActiveId(activeId);
			message.setUrl(url);
			message.setParam(param);
			message.setReaded(readed);
			message.setNeedLogin(needLogin);
			message.setRedPoint(redPoint);
			message.setTimestamp(timestamp);
			message.setIsAOE(isAOE);
			// Closed before returning because the close at the end of the method is skipped on
			// this path.
			cursor.close();
			return message;
		}
		if (null != cursor) {
			cursor.close();
		}
		return null;
	}

	/**
	 * 标记消息为已读
	 * @param msgId
	 */
	@Override
	public void markPullPushMessageRead(boolean isOld, int msgId) {

		// The table is chosen from isOld before the ready checks; msgId is concatenated into the
		// update statement.
		String table = isOld ? "tab_pull_push_message_old" : "tab_pull_push_message";
		//数据没有初始化成功
		if (!dbReady) {
			return;
		}
		if ((null == dbHelper) || (null == dbHelper.getDatabase())) {
			return;
		}
		String query = "update " + table + " set readed=1 where msgId=" + msgId;
		dbHelper.getDatabase().execSQL(query);
	}

	/**
	 * 更新红点显示
	 * @param msgId
	 */
	@Override
	public void updateRedPoint(int msgId) {
		//数据没有初始化成功
		if (!dbReady) {
			return;
		}
		if ((null == dbHelper) || (null == dbHelper.getDatabase())) {
			return;
		}
		// Only the current table is updated; old messages are always stored with redPoint "0".
		String query = "update tab_pull_push_message set redPoint=0 where msgId=" + msgId;
		dbHelper.getDatabase().execSQL(query);
	}

	@Override
	public void deletePullPushMessage(int type, int msgId) {
		// 数据没有初始化成功
		if (!dbReady) {
			return;
		}
		String[] wArg = { String.valueOf(msgId) };
		// type is passed to dbHelper.deleteByType unchanged. msgId goes in as a bound argument.
		dbHelper.deleteByType(type, "msgId=?", wArg);
	}

}
