package com.fenneza.zjydcmcc.statistics.traffic;

/** Traffic of one day. */
public class DailyTraffic {
    public long total;
    public long day;

    public void setDay(long day) {
        this.day = day;
    }
}
