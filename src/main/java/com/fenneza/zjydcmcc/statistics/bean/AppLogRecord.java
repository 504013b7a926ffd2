package com.fenneza.zjydcmcc.statistics.bean;

import java.util.ArrayList;
import java.util.List;

/** The traffic items of one app (package, channel, store, resource, IMSI, source) for the app-log upload. */
public class AppLogRecord {
    public long startTime;
    public String storeId;
    public String channelId;
    public String packageName;
    public int resId;
    public String imei;
    public long apkSource;
    public long reportType;
    public final List<AppLogItem> items = new ArrayList<AppLogItem>();

    public AppLogRecord(long startTime, String storeId, String channelId, String packageName, int resId, String imsi, int appResource) {
        this.startTime = startTime;
        this.storeId = storeId;
        this.channelId = channelId;
        this.packageName = packageName;
        this.resId = resId;
        this.imei = imsi;
        this.apkSource = appResource;
        this.reportType = resId;
    }
}
