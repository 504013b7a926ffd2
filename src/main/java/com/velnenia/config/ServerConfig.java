package com.velnenia.config;

/**
 * 类ServerConfig：服务器环境全局配置
 */
public class ServerConfig {

    /** 用户切换服务器环境的状态标识 */
    public static int environmentType = 0;
    /**
     * These are plain static fields with no synchronization. When environmentType is 1,
     * FloatWindowManager.showPopup reloads and applies the saved environment.
     */
    public static String cookie = "";
    /** 服务器地址接口 */
    public static String baseUrl = "http://app.portal.example/web/";
    public static String baseUrlHttps="https://app.portal.example/web/";
    /** 安心小号页面地址 */
    public static String baseUrl2 = "http://app.portal.example/web/";
    public static String testUrl = "http://app.portal.example/web/";
    /** 直连IP地址接口 */
    public static String directIpUrl = "http://203.0.113.10:8181/web/";
    public static String traceUrl = "http://trace.example:8080/TRACEProbeService/accept";
    public static boolean traceEnabled = true;
    public static String appId = "YOUR_APP_ID";
    public static String messageUrl="https://msg.portal.example/mci/";

}
