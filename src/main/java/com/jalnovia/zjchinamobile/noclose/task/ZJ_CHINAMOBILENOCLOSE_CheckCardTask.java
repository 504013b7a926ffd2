/*
 * Posts a request string on a background thread while a progress dialog is shown, then reads the
 * JSON reply on the UI thread. Depending on the reply, it either shows an error dialog or reports
 * to the caller's Handler. The AsyncTask order matters: onPreExecute shows the progress dialog,
 * doInBackground calls PhoneAppPayUtil.HttpPostHelper, and onPostExecute dismisses the dialog
 * before branching. A successful reply reaches the Handler as a Bundle with ResultJson (the raw
 * reply) and State ("Success" or "Error").
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

public class ZJ_CHINAMOBILENOCLOSE_CheckCardTask extends AsyncTask<String, Void,HttpRequestResultUtil> {
    ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	/**
	 * One holder carries the request payload in rusultdata and is replaced by whatever
	 * HttpPostHelper returns.
	 */
	private HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	Activity activity;
	private Handler handle;
	
	public ZJ_CHINAMOBILENOCLOSE_CheckCardTask(Activity activity,Handler handle){
		this.activity=activity;
		this.handle=handle;
	}
	protected void onPreExecute() {
    	dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(activity);
    	dialog.setTitle("银行卡信息校验连接中...");
    	super.onPreExecute();
    }

	@Override
	protected HttpRequestResultUtil doInBackground(String... params) {
		// Only params[0] is read, so execute must be given at least one string.
		httprequestresult.rusultdata=params[0]; 
		try {
			httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult, activity);
		} catch (Exception e) {
			e.printStackTrace();
			// A null rusultdata is the failure signal onPostExecute checks for. The holder is the
			// original object here because the assignment did not happen.
			httprequestresult.rusultdata=null;
		}
		 return httprequestresult;
	}
	@Override
    protected void onPostExecute(HttpRequestResultUtil result){
		 if(dialog!=null){
        dialog.dismiss();
		 }
        // A null result means the request failed or threw, so a generic error dialog is shown and
        // the Handler gets no message.
        if(result.rusultdata==null){
        	adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(activity);
        	adone.setTitle("服务器未知异常");
        	adone.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					adone.dismiss();
		    	}
		    });
        }else{
        	JSONObject JO=JSON.parseObject(result.rusultdata);
        	// The code is read from AdvPay.PubInfo.ReturnCode. contains is used rather than
        	// equals, so both "0000" and, for example, "E0000" count as success.
        	String returncode= JO.getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode");
        	if(returncode.contains("0000")){
        		String contractSeq=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq");
        		// A missing or empty AdvPay.BusiData.ContractSeq is reported as State "Error", for
        		// example when ContractSeq is "". Any non-empty value is reported as "Success".
        		// Both messages carry the full JSON.
        		if(contractSeq==null||contractSeq.length()<=0){
        			Message msg=handle.obtainMessage();
                	Bundle b=new Bundle();
                	b.putString("ResultJson", result.rusultdata);
                	b.putString("State", "Error");
                	msg.setData(b);
                	msg.sendToTarget();
        		}else{
        			Message msg=handle.obtainMessage();
                	Bundle b=new Bundle();
                	b.putString("ResultJson", result.rusultdata);
                	b.putString("State","Success");
                	msg.setData(b);
                	msg.sendToTarget();
        		}
        	}else{
        		// When the return code does not match, the server's ReturnMsg becomes the dialog
        		// title.
        		String erroinfo=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg");
        		adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(activity);
        		adone.setTitle(erroinfo);
        		adone.setPositiveButton("确定", new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					adone.dismiss();
    		    	}
    		    });
        	}
        }
		super.onPostExecute(result);
	}

}
