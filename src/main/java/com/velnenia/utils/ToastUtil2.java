/*
 * Shows toasts through one shared Toast. Each call replaces its text and duration, so a new
 * message takes over the current one instead of queuing behind it. The class also exposes two
 * string resources.
 */
package com.velnenia.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.businesshall.R;

public class ToastUtil2 {
    /**
     * The Toast is created from the Context of the first call and kept in this static field. Later
     * calls reuse it whatever context they pass.
     */
    private static Toast toast;
    public static void showToast(Context context, String str, boolean longShow) {
        int mode = longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if(null == toast) {
            toast = Toast.makeText(context, str, mode);
        } else {
            toast.setText(str);
            toast.setDuration(mode);
        }
        toast.show();
    }
    
    public static void showToastRes(Context context, int strId) {
        showToastRes(context, strId, false);
    }
    
    public static void showToast(Context context, String str) {
        showToast(context, str, false);
    }
    
    /**
     * The resource id is resolved against the passed context, but the toast itself stays tied to
     * the first context.
     */
    public static void showToastRes(Context context, int strId, boolean longShow) {
        int mode = longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if(null == toast) {
            toast = Toast.makeText(context, context.getString(strId), mode);
        } else {
            toast.setText(context.getString(strId));
            toast.setDuration(mode);
        }
        toast.show();
    }
    
    public static String getPublicKey(Context context) {
        return context.getResources().getString(R.string.publickey001);
    }
    
    public static String getPrivateKey(Context context) {
        return context.getResources().getString(R.string.privatekey001);
    }
}
