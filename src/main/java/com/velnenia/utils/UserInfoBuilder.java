/*
 * Builds an encrypted user-info string. It reads six values from the "user" preferences and puts
 * them into a JSON object, along with ApplicationEx.debugEnabled under key "is4g". The JSON text
 * is then encrypted with a serial from AppUtil.getSerialByType(20).
 */
package com.velnenia.utils;

import android.content.Context;

import com.velnenia.base.ApplicationEx;

import org.json.JSONObject;

/**
 * 用来统一构建UserInfo参数的工具类
 */
public class UserInfoBuilder {

    public static String build(Context context){
        String userInfo= "";
        try {
            // Each lookup passes "" as the default for a missing key.
            String userName=PreferenceUtils.getString(context, "user", "userName", "");
            String userPwd=PreferenceUtils.getString(context, "user", "userPwd", "");
            String session=PreferenceUtils.getString(context, "user", "session", "");
            String cityid=PreferenceUtils.getString(context, "user", "cityid", "");
            String skey=PreferenceUtils.getString(context, "user", "skey", "");

            String rCode=PreferenceUtils.getString(context, "user", "rondomcode", "");

            JSONObject user = new JSONObject();
            user.put("userName", userName);
            user.put("userPwd", userPwd);
            user.put("session", session);
            user.put("cityid", cityid);
            user.put("skey", skey);
            user.put("rondomcode", rCode);
            user.put("is4g", ApplicationEx.debugEnabled);


            userInfo = user.toString();


            // A null encryption result becomes an empty string, both here and again in finally, so
            // the method never returns null.
            userInfo=AppUtil.encryptNumber(userInfo, AppUtil.getSerialByType(20));
            if(userInfo == null) {
                userInfo = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(userInfo == null) {
                userInfo = "";
            }
        }
        return userInfo;
    }

}
