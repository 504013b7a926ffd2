/*
 * Receives the nearby-halls response for the location screen. On success it sorts the halls by
 * distance from the captured point and then refreshes the list. Otherwise it toasts the server
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.HallInfos;
import com.velnenia.utils.ToastUtil2;

class HallInfosCallback extends NetworkActivity.RequestCallback<HallInfos> {
	final LocationActivity activity;
	final double lat;
	final double lng;
	final boolean flag;
	HallInfosCallback(LocationActivity activity,double lat,double lng,boolean flag){
		activity.super();
		this.activity=activity;
		this.lat=lat;
		this.lng=lng;
		this.flag=flag;
	}
	@Override
	public void onResult(HallInfos hallInfos, boolean hasResult)
			throws Exception {
		if(hasResult){
			// Sorting runs before the refresh, and the refresh receives the same hallInfos object.
			activity.sortHallInfosByDistance(hallInfos, lat, lng);
			activity.refreshHallInfoList(hallInfos, lat, lng,flag);
		}else{
			if(hallInfos.getRemindType()!=null&&"1".equals(hallInfos.getRemindType())){
			}else{
				ToastUtil2.showToast(activity, hallInfos.getMsg()+"");
			}
		}
		
	}

}
