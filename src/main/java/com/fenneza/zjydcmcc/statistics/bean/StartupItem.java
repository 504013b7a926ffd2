package com.fenneza.zjydcmcc.statistics.bean;

/** One start of an app: start and end time and the network type. */
public class StartupItem {
    public long startTime;
    public long endTime;
    public int type;

    public StartupItem(long startTime, long endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }
}
