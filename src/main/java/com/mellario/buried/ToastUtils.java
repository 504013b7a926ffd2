/*
 * Shows messages through one shared Toast that is created lazily and reused, so a new message
 * replaces the text of the current one. cancelToast dismisses it and drops the instance, so the
 * next call builds a fresh one.
 */
package com.mellario.buried;

import android.text.TextUtils;
import android.widget.Toast;

import com.mellario.MP_Application;

public class ToastUtils {

	private static Toast toast;
	
	public static void showMessage(String s) {
	      showMessageWithDuration(s, 0);
	    }

	    /**
	     * Null or empty text shows nothing.
	     */
	    public static void showMessageWithDuration(String s, int duration) {
	      if (!TextUtils.isEmpty(s)) {
	        if (toast == null) {
	          toast = Toast.makeText(MP_Application.context, s, duration);
	        }
	        toast.setDuration(duration);
	        showToast(s);
	      }
	    }

	    private static void showToast(String s) {
	        if (toast == null) {
	          toast = Toast.makeText(MP_Application.context, s, 0);
	        } 
	        toast.setText(s);
	        toast.show();
	    }
	    
	    private ToastUtils() {}
	    
	    public static void showMessageResource(int resId){
	    	showMessage(MP_Application.context.getResources().getString(resId));
	    }
	    
	    public static void cancelToast(){
	    	if(toast != null){
	    		toast.cancel();
	    		toast = null;
	    	}
	    }
}
