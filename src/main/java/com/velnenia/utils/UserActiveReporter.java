package com.velnenia.utils;

import android.content.Context;

import com.velnenia.config.ServerConfig;
import com.velnenia.model.DeviceInfo;
import com.e.a.ac;
import com.e.a.ae;
import com.e.a.t;
import com.e.a.z;

import java.util.concurrent.TimeUnit;

public class UserActiveReporter {

    public static void reportActive(Context context){
        try {

            // The application context keeps the report from holding an activity.
            context = context.getApplicationContext();
            DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(context);
            z client = new z();
            client.a(15L, TimeUnit.SECONDS);
            client.a(false);
            ae body = new t()
                    .a("imei", deviceInfo.getImei())
                    .a("deviceName", deviceInfo.getDeviceName())
                    .a("mobilePhone", PreferenceUtils.getString2(context, "user", "account", ""))
                    .a("channel", "1")
                    .a("version", AppUtils.getVersionName(context))
                    .a("adv_channels", PreferenceUtils.getAdvChannels(context))
                    .a();
            String url = ServerConfig.baseUrlHttps + "UserActive.do";
            ac request = new ac.a_2()
                    .a(url)
                    .a(body)
                    .a();
            // The log line re-reads every value for display only.
            LogUtil.info("user active="+request.c()+"?imei="+deviceInfo.getImei()+"&deviceName="+deviceInfo.getDeviceName()+"&mobilePhone="+PreferenceUtils.getString2(context, "user", "account", "")
            		+"&channel=1"+"&version="+AppUtils.getVersionName(context)+"&adv_channels="+PreferenceUtils.getAdvChannels(context));
            client.a(request).a(new ActiveReportCallback());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
