/*
 * Handles a main-info reply for FloatWindowView, with the sending flag choosing between two uses
 * of the same MainInfo JSON. Without it, result 0 caches the raw body under the stored user name
 * in the floatdata preferences and parses it. Result 9999 marks resultNotFound and starts
 * autoLogin. With it, result 0 and count 0 set the youhui flag and image from the reply's mark,
 * and count 1 clears the stored mark. Any exception, such as a null mainInfo from an empty body,
 * is only logged.
 */
package com.velnenia.widget;

import com.velnenia.model.MainInfo;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

class MainInfoCallback extends ResponseHandler {

	final boolean sending;
	final FloatWindowView view;
	final  int count ;
	MainInfoCallback(FloatWindowView view, boolean b , int count) {
		this.view = view;
		sending = b;
		this.count = count;
	}


	@Override
	public void onSuccess(final String backdata) {
		
		LogUtil.debug("issend="+sending+",count="+count+",GetMaininfoTask.backdata="+backdata);
		try{
			// Cleared before parsing, so a parse exception cannot leave the flag set.
			view.loginInProgress = false;

			if (!sending) {
				com.google.gson.Gson gson = new com.google.gson.Gson();

				MainInfo mainInfo = gson.fromJson(backdata, MainInfo.class);
				if (mainInfo.getResult() == 0) {

					PreferenceUtils.putString(view.getContext(), "floatdata", 
							PreferenceUtils.getString(view.context, "user", "userName", ""), backdata);
					view.parseMainInfo(backdata);

				} else {
					if (mainInfo.getResult() == 9999) {
						//request success but result not found, then login again
						view.resultNotFound = true;
						view.autoLogin();
					}
				}
				
			} else {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				
				MainInfo mainInfo = gson.fromJson(backdata, MainInfo.class);
				//应用红点
				if (mainInfo.getResult() == 0) {
					if (count == 0){
						if(mainInfo.getMark()){
							view.youhuiFlag = true;
							view.youhuiImage.setBackgroundResource(R.drawable.float_youhjui_new);
						}else{
							view.youhuiFlag = false;
							view.youhuiImage.setBackgroundResource(R.drawable.float_youhjui);
						}
						PreferenceUtils.putBoolean(view.context, "ViewAdaptation", "youhuimark", mainInfo.getMark());
					}else if(count == 1){
						PreferenceUtils.putBoolean(view.context, "ViewAdaptation", "youhuimark", false);
					}
					
				}else if(mainInfo.getResult() == 9999){
				}

			}
		}catch (Exception e) {
			LogUtil.debugWithTag("hjk", "error:" + e.toString());
		}
		
	}


}
