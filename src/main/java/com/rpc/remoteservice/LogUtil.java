/*
 * Writes messages to the Android log under one tag, splitting any message over 1500 characters
 * into consecutive 1500-character pieces; null or empty messages are dropped.
 */
package com.rpc.remoteservice;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    /**
     * Switches off info output only, since logError never reads it.
     */
    public static boolean enabled = true;
    
    private static final String TAG = "rpclog";

    public static void logInfo(String message)
    {
      if (enabled)
      {
        if (TextUtils.isEmpty(message)) {
            return;
          }
        // Example: a 3200-character message logs characters 0–1499, then 1500–2999, and the last
        // 200 after the loop.
        while(true){
            if(message.length() > 1500)
            {
              String temp = message.substring(0, 1500);
              android.util.Log.i(TAG,temp);
              message = message.substring(1500);
            }else{
              break;
            }
        }
        android.util.Log.i(TAG, message);
      }
    }
    public static void logError(String message)
    {
      if (TextUtils.isEmpty(message)) {
          return;
        }
      while(true){
          if(message.length() > 1500)
          {
              String temp = message.substring(0, 1500);
            android.util.Log.e(TAG,temp);
            message = message.substring(1500);
          }else{
            break;
          }
      }
      android.util.Log.e(TAG,message);
    }
}
