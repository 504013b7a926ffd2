/*
 * Runs a prepared HttpRequestResultUtil through PhoneAppPayUtil.HttpPostHelper in the background
 * while a progress dialog is shown. On the UI thread it decides between showing an error dialog
 * and handing the raw JSON to the caller's Handler. A reply only reaches the Handler when
 * checkstatus is true and AdvPay.PubInfo.ReturnCode contains "0000". Every other outcome shows a
 * one-button dialog, with either a fixed text or the server's ReturnMsg.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

public class ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask extends AsyncTask<HttpRequestResultUtil, Void,HttpRequestResultUtil> {
    Activity context;
    /**
     * Starts as a fresh holder, so a failed call can still return an object whose rusultdata is
     * null.
     */
    private HttpRequestResultUtil httprequestresult;
    private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
    private Handler handler;
    ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;
	public ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(Activity context,Handler handler) {
		 this.context=context;
		 this.handler=handler;
		 httprequestresult=new HttpRequestResultUtil();
	}
    protected void onPreExecute() {
    	super.onPreExecute();
    	dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
    	dialog.setTitle("签约关系查询...            ");
    }

    @Override
    protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
        try {
	   	       // The caller's params[0] is sent as the request, and the helper's return value
	   	       // replaces the local holder.
	   	       httprequestresult=PhoneAppPayUtil.HttpPostHelper(params[0],context);
	   } catch (Exception e) {
			// If the call throws, the assignment never ran. The constructor's empty holder is
			// marked with a null rusultdata, which onPostExecute treats as a server error.
			httprequestresult.rusultdata=null;
	   } 
		return httprequestresult;
    }
    protected void onPostExecute(HttpRequestResultUtil result){
    	if(dialog!=null){
        dialog.dismiss();
    	}
    	if(result.rusultdata==null){
        	ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
        	ad.setTitle("服务器异常");
        	ad.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ad.dismiss();
				}
			});
        }else{
        	// With checkstatus false, the ReturnMsg is shown directly, without looking at
        	// ReturnCode.
        	if(result.checkstatus){
        		String retrunCode=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode");
           		 // contains rather than equals means any code that includes "0000" counts as
           		 // success.
           		 if(!retrunCode.contains("0000")){
           			    ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
           			 	ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
           	        	ad.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ad.dismiss();
							}
						});						
           		 }else{
           			    // Unlike the card check task, this message carries only ResultJson and has
           			    // no State key.
           			    Message msg=handler.obtainMessage();
           			 	Bundle b=new Bundle();
           			 	b.putString("ResultJson", result.rusultdata);
           			 	msg.setData(b);
           			 	msg.sendToTarget();
           		 }
        	}else{
        		ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
       			ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
      	        	ad.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					   ad.dismiss();
				    }
			    });	
        	}
        }
    }
}
