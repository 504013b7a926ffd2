package com.fenneza.zjydcmcc.statistics.bean;

/** Traffic of an app in one connection type: amount, traffic type and the time span it covers. */
public class AppLogItem {
    public long timeStamp;
    public int logLevel;
    public long content;
    public long tag;
    public long count;

    public AppLogItem(short connType, byte trafficType, long quantity, long startTime, long updateTime) {
        this.logLevel = connType;
        this.tag = trafficType;
        this.content = quantity;
        this.timeStamp = startTime;
        this.count = updateTime;
    }
}
