package com.fenneza.zjydcmcc.statistics.bean;

import java.util.ArrayList;
import java.util.List;

/** The starts of one app (package, channel, store) gathered for a startup-log packet. */
public class LogEntry {

    /** What the packet says about the app. */
    public static class Info {
        public String packageName;
        public String channelId;
        public String storeId;
        public String appId;
        public int apkSource;
        public int reportType;
        public String mac;
        public String ip;
        public String deviceToken;
    }

    public final Info info = new Info();
    public final List<StartupItem> items = new ArrayList<StartupItem>();
}
