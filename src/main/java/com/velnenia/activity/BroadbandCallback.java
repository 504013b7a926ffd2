/*
 * Receives the broadband-info response for the location screen. A success is passed on to
 * refreshBroadbandInfo with the point, keyword and flag captured here. A failure shows the server
 * message as a toast.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.BroadbandInfo;
import com.velnenia.utils.ToastUtil2;

class BroadbandCallback extends NetworkActivity.RequestCallback<BroadbandInfo> {
	final LocationActivity activity;
	final double lat;
	final double lng;
	final String keyword;
	final boolean flag;
	BroadbandCallback(LocationActivity activity,double lat,double lng,String keyword,boolean flag){
		// activity.super() makes the given activity the enclosing instance of this inner
		// RequestCallback subclass.
		activity.super();
		this.activity=activity;
		this.lat=lat;
		this.lng=lng;
		this.keyword=keyword;
		this.flag=flag;
	}
	@Override
	public void onResult(BroadbandInfo broadbandInfo, boolean hasResult)
			throws Exception {
		if(hasResult){
			activity.refreshBroadbandInfo(broadbandInfo, lat, lng, keyword,flag);
		}else{
			// When remindType is "1" nothing is shown. Any other value, including null, toasts
			// getMsg(), and +"" turns a null message into the text "null".
			if(broadbandInfo.getRemindType()!=null&&"1".equals(broadbandInfo.getRemindType())){
			}else{
				ToastUtil2.showToast(activity, broadbandInfo.getMsg()+"");
			}
		}
		
	}

}
