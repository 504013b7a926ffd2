package com.fenneza.zjydcmcc.statistics.bean;

/** Traffic sampled for one app since the last sample: type 0 and type 1 (e.g. mobile and Wi-Fi) amounts. */
public class TrafficStat {
    public String packageName;
    public String altPackageName;
    public String channelId;
    public String storeId;
    public int resourceId;
    public int appResource;
    public long type0Quantity;
    public long type1Quantity;
}
