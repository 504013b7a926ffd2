package com.fenneza.zjydcmcc.statistics;

import com.fenneza.zjydcmcc.statistics.bean.StartBean;

import java.util.concurrent.ConcurrentHashMap;

/** Values sent with every statistics packet, and the cache of the apps whose starts are counted. */
public final class ReportConfig {

    /** Client type (tag 82): 1 Android phone. */
    public static int clientType = 1;

    /** Source of the reporting app (tag 4536). */
    public static int appSource = 0;

    /** Apps whose starts are counted, by package name. */
    public static final ConcurrentHashMap<String, StartBean> startCache = new ConcurrentHashMap<String, StartBean>();

    private ReportConfig() {
    }
}
