/*
 * Sends a prepared request through PhoneAppPayUtil.HttpPostHelper in the background while a
 * progress dialog is shown, then acts on the JSON reply on the UI thread. A failed call, a false
 * checkstatus, a ReturnCode without "0000", or a BusiData.Status other than "SUCCESS" each end in
 * a one-button error dialog. When Status is "SUCCESS", the type given to the constructor decides
 * the next step. Type 3 shows a two-button success dialog whose close button sends message 3 to
 * the Handler. Any other type sends message 0 at once.
 */
package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

public class ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask extends AsyncTask<HttpRequestResultUtil, Void,HttpRequestResultUtil> {
    Activity context;
    private HttpRequestResultUtil httprequestresult;
    /**
     * Chooses the success behavior: 3 shows a confirmation dialog, and any other value notifies
     * the Handler directly.
     */
    private int type;
    private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
    private Handler handler;
    /**
     * Holds the two-button success dialog so its own listeners can dismiss it.
     */
    ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo adad;
    /**
     * Holds the most recent one-button error dialog so its listener can dismiss it.
     */
    ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;

	public ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(Activity context,int type,Handler handler) {
		 this.context=context;
		 httprequestresult=new HttpRequestResultUtil();
		 this.type=type;
		 this.handler=handler;
	}
    
    protected void onPreExecute() {
    	super.onPreExecute();
    	dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
    	dialog.setTitle("正在连接...            ");
    }

    @Override
    protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) { 
       try {
	   	       httprequestresult=PhoneAppPayUtil.HttpPostHelper(params[0],context);
	   } catch (Exception e) {
			// On an exception, the holder created in the constructor is returned with rusultdata
			// null, which onPostExecute reports as a server error.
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
        	// A false checkstatus skips the code checks and shows BusiData.StatusInfo.
        	if(result.checkstatus){
        		String retrunCode=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode");
           		 if(!retrunCode.contains("0000")){
           			    ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
           			 	ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
           	        	ad.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ad.dismiss();
							}
						});						
           		 }else if(result.checkstatus){      
           			  // The comparison is exact and case-sensitive. A missing Status gives null,
           			  // which fails the check and falls to the StatusInfo dialog.
           			  if("SUCCESS".equals(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status"))){		    
   	   			              if(type==3){
   	   			            	  // The success icon is resolved by name against the application
   	   			            	  // context and passed to the dialog as a drawable id.
   	   			            	  adad=new ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(context,MResource.getIdByName(context.getApplication(),"drawable", "zjchinamobilenoclose_alert_success"), "您已经成功取消充值宝功能，请您及时充值以免停机！");
           		      	        	 adad.setPositiveButton("关闭窗口", new View.OnClickListener() {
							    		@Override
								    	public void onClick(View view) {
							    			    // Only the close button notifies the Handler, with
							    			    // what = 3, before dismissing. The back button just
							    			    // dismisses.
							    			    handler.sendEmptyMessage(3);
							    			    adad.dismiss(); 
								    	}
								     });
           		      	        	adad.setNegativeButton("返回", new View.OnClickListener() {
							     		@Override
								     	public void onClick(View view) {
								     		    adad.dismiss(); 
								     	}
								      });
   	   			              }else{
   	   			            	  // For types other than 3, success is reported at once as what =
   	   			            	  // 0, with no dialog.
   	   			            	  handler.sendEmptyMessage(0);
   	   			              }
           			  }else{
           				    ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
          			 	    // The server's BusiData.StatusInfo explains why the status was not
          			 	    // "SUCCESS".
          			 	    ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"));
          	        	    ad.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									ad.dismiss();
								}
							});						
           			  }
           		 } 
        	}else{
        		// The failure text comes from BusiData.StatusInfo here, whereas the query task
        		// reads PubInfo.ReturnMsg in the same case.
        		ad=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
        		ad.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"));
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
