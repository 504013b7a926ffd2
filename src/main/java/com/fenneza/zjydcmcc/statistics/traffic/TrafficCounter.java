package com.fenneza.zjydcmcc.statistics.traffic;

/** Received/sent traffic for three spans (today, today by IMSI, current period). */
public class TrafficCounter {
    public long firstRx;
    public long firstTx;
    public long secondRx;
    public long secondTx;
    public long thirdRx;
    public long thirdTx;
}
