/*
 * Every method body is empty, so info, debug, error and print produce no output and have no
 * effect, whatever arguments they get.
 */
package com.fenneza.appstore.util;

public class Logger {
    
    private static final String TAG = "MLog";
    
    private static final boolean debugEnabled = false;
    
    public static void info(String tag, String message) {
    }
    
    public static void debug(String tag, String message) {
    }
    
    public static void error(String tag, String message) {
    }
    
    public static void print(String message) {
    }
}
