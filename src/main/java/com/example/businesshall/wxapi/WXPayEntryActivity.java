/*
 * Activity that WeChat Pay returns to after a payment. onResp forwards the pay result code to
 * PayQueryHandler, which sends the outcome and, on success, starts the sign query.
 * PayResultDataHandler then builds the success dialog, and its listeners or PayNavigationHandler
 * finish this screen. The static fields let those classes share this activity, the request and
 * result buffers, one Gson instance, and the request data built by buildPayRequest.
 */
package com.example.businesshall.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;

import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.velnenia.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	static JsonData  jsonData;
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate. The handlers and listeners use it as the context for dialogs and intents
	 * and as the activity they finish.
	 */
	static Activity payActivity;

	
	/**
	 * Outgoing notification request, filled by PayQueryHandler and posted by HttpPostRunnable.
	 */
	static HttpRequestResultUtil  requestData=new HttpRequestResultUtil();	
	static Gson  gson=new Gson();	
	/**
	 * Holds the sign query answer, whose rusultdata PayResultDataHandler overwrites several times
	 * while normalizing it.
	 */
	static HttpRequestResultUtil  resultData=new HttpRequestResultUtil();	
	
	 //执行点击签约和查询返回的页面交互
	
	 static Handler canshuhandler=new PayNavigationHandler();
	 
	// 获取支付结果数据并显示
	
	 static Handler payresulthandler=new PayResultDataHandler();
	
	//签约查询页面实现
		
	    private Handler wxpayhandler = new PayQueryHandler(this);

		
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(MResource.getIdByName(getApplication(), "layout","zjchinamobilepay_wx_pay_result"));
    	payActivity=this;
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_PAY_APP_ID");
        api.handleIntent(getIntent(), this);
    	
    	View view = new View(getApplicationContext());
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the activity is reused for a later result, and
		// handleIntent dispatches that new result to onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.debugWithTag("0.0", "onPayFinish, errCode = " + resp.errCode);
		LogUtil.debugWithTag("0.0", "onPayFinish, errCode = " + resp.getType());
		// 5 为微信支付回调类型
		if (resp.getType() == 5) {
			Message msg=new Message();
			// errCode becomes msg.what. For example, 0 takes PayQueryHandler's success branch and
			// -2 takes its default branch.
			msg.what=resp.errCode;
			msg.obj=resp.errStr;
			wxpayhandler.sendMessage(msg);
		}
	}

   //拼接签约和查询请求报文
	
	public  static String  buildPayRequest(){
		BusinessInfo businessInfo = new BusinessInfo();
		AdvPayInfo advPayInfo = new AdvPayInfo(); 
		// The request starts from the JSON in ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck. If
		// that string is null, Gson returns null and the getAdvPay call on the next line throws.
		jsonData = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck, JsonData.class);
		PublicInfo gongcaninfo = jsonData.getAdvPay().getPubInfo();
		
		// PubInfo fields are overwritten with fixed values, and the return, session and verify
		// fields are blanked, whatever kuaijiecheck held.
		gongcaninfo.setBusiCode("3041");
		gongcaninfo.setCountyId("5714");
		gongcaninfo.setOperId("1322");
		gongcaninfo.setOrgId("M0");
		gongcaninfo.setOriginId("M0");
		gongcaninfo.setRegionId("571");
		gongcaninfo.setReturnCode("");
		gongcaninfo.setReturnMsg("");
		gongcaninfo.setSessionKeyId("");
		gongcaninfo.setVerifyCode("");
		gongcaninfo.setVersion("1.2");
		
		BusinessInfo businessInfo1 = jsonData.getAdvPay().getBusiData();
		businessInfo1.setAccountType("1");
		businessInfo1.setPayItemType("15");
		
		advPayInfo.setBusiData(businessInfo1);
		advPayInfo.setPubInfo(gongcaninfo);
		// jsonData is replaced by a fresh wrapper around the edited parts. PayNavigationHandler
		// and OpenBusinessClickListener later serialize this static value as the "test" extra.
		jsonData = new JsonData();
		jsonData.setAdvPay(advPayInfo);
		return gson.toJson(jsonData);
	}
}
