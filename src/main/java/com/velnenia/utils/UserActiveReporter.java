/*
 * Reports the device as active by posting a form to the UserActive endpoint. The form holds the
 * device identifier and name, the stored account, a fixed channel of 1, the app version name and
 * the advertising channels. The call is queued on OkHttp and answered in ActiveReportCallback. Any
 * exception while building it is printed, so callers never see a failure.
 */
package com.velnenia.utils;

import android.content.Context;

import com.velnenia.config.ServerConfig;
import com.velnenia.model.DeviceInfo;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class UserActiveReporter {

    public static void reportActive(Context context){
        try {

            // All later lookups use the application context instead of the caller's.
            context = context.getApplicationContext();
            DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(context);
            OkHttpClient client = new OkHttpClient();
            // A connection not made within 15 seconds fails without retry and ends in
            // ActiveReportCallback.onFailure.
            client.setConnectTimeout(15L, TimeUnit.SECONDS);
            client.setRetryOnConnectionFailure(false);
            RequestBody body = new FormEncodingBuilder()
                    .add("imei", deviceInfo.getImei())
                    .add("deviceName", deviceInfo.getDeviceName())
                    .add("mobilePhone", PreferenceUtils.getString(context, "user", "account", ""))
                    .add("channel", "1")
                    .add("version", AppUtils.getVersionName(context))
                    .add("adv_channels", PreferenceUtils.getAdvChannels(context))
                    .build();
            String url = ServerConfig.baseUrlHttps + "UserActive.do";
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            LogUtil.info("user active="+request.urlString()+"?imei="+deviceInfo.getImei()+"&deviceName="+deviceInfo.getDeviceName()+"&mobilePhone="+PreferenceUtils.getString(context, "user", "account", "")
            		+"&channel=1"+"&version="+AppUtils.getVersionName(context)+"&adv_channels="+PreferenceUtils.getAdvChannels(context));
            // enqueue returns at once, and the response is handled on an OkHttp worker thread.
            client.newCall(request).enqueue(new ActiveReportCallback());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
