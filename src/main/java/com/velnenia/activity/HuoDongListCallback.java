/*
 * Handles the activity-list response for HuoDongActivity. On success it logs the content of the
 * request that produced the response and passes the list to showList. On failure it toasts the
 * server message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class HuoDongListCallback extends NetworkActivity.RequestCallback<NewHuoDongList>{
	final DataRequest request;
	final HuoDongActivity activity;
	HuoDongListCallback(HuoDongActivity activity,DataRequest request){
		activity.super();
		this.activity=activity;
		this.request=request;
	}
	@Override
	public void onResult(NewHuoDongList list,boolean hasResult)
			throws Exception {
		if(hasResult){
			// request is kept only for this debug log of its content.
			LogUtil.debugWithTag("客户端", request.content);
			activity.showList(list);
		}else{
			if(list.getRemindType()!=null&&"1".equals(list.getRemindType())){
			}else{
				ToastUtil2.showToast(activity, list.getMsg()+"");
			}
		}
		
	}
	

}
