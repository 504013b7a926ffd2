package com.fenneza.zjydcmcc.statistics.traffic;

/** Traffic totals of one package. */
public class TrafficRecord {
    public long type0Total;
    public long type1Total;
}
