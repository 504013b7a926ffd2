/*
 * Handles the WeChat payment result delivered to this activity and reports it back to the payment
 * server, then checks whether the account has signed up for the follow-on business. `onResp` turns
 * the result code into a message for `mHandler`. On the main thread, `mHandler` rewrites the saved
 * pay response with the transaction id, a business code and a status, and posts it on a worker
 * thread. On success that thread also builds a sign-up query with `getQianyueChaxue` and runs a
 * task whose reply reaches `resulthandler`, which picks one of two success dialogs. The static
 * fields `mactivity`, `gson`, `jsondata` and the two `HttpRequestResultUtil` instances carry state
 * between these steps, so `onCreate` must have set `mactivity` first.
 */
package cn.zj.pay.chinamobile.com.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_YewuJieshao;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_noterecharge;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.AdvPayInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BankCardInfo;
import com.jalnovia.zjchinamobile.noclose.bean.BusinessInfo;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.bean.PublicInfo;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Kept so that `onNewIntent` can hand later intents to the same API object that `onCreate`
	 * created.
	 */
	private IWXAPI api;
	/**
	 * 处理微信支付入口API
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_wx_pay_result"));
        
        mactivity=this;
        
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, "YOUR_WX_APP_ID");

        // `handleIntent` reads the launching intent and calls back into `onReq` or `onResp` on
        // this handler.
        api.handleIntent(getIntent(), this);
        
        View test=new View(getApplicationContext());
        test.clearAnimation();
        test.setVisibility(View.GONE);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// `setIntent` is needed so that a later `getIntent()` returns this new intent rather than
		// the one that first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		// The progress dialog from `mHandler` is not dismissed on the success path, so it is
		// closed here when the activity goes away.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}


	/**
	 * Requests coming from WeChat are ignored; this activity only reacts to responses.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Responses of any type other than 5 are dropped without a message, so `mHandler` only sees
	 * payment results.
	 */
	@Override
	public void onResp(BaseResp resp) {
		
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			
			Message msg = new Message();
	        // The result code goes into both `what` and `obj`, but the handler switches only on
	        // `what`.
	        msg.what = resp.errCode;
	        msg.obj = resp.errCode;
	        mHandler.sendMessage(msg);
		}
	}
	
	ProgressDialog dialog;
	/**
	 * The handler is created while the activity is being built, so its messages run on that thread
	 * and the UI calls below happen there.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			dialog = ProgressDialog.show(WXPayEntryActivity.this, null,
							null,false);
			final int what = msg.what;
			Runnable run = null;
			
			// The outgoing request reuses the key pair of the original pay response so that both
			// are sent with the same keys.
			wXHttpRequestResultUtil.keyprivate = WeixinPayUtil.httpRequestResultUtil.keyprivate;
			wXHttpRequestResultUtil.keypublic = WeixinPayUtil.httpRequestResultUtil.keypublic;
			
			switch(msg.what){
				case 0:		//支付成功
					
					if(WeixinPayUtil.httpRequestResultUtil!=null && WeixinPayUtil.httpRequestResultUtil.rusultdata!=null && WeixinPayUtil.httpRequestResultUtil.rusultdata.length()!=0){
							
							// The prior server response supplies the `AdvPay` body, while `PaySeq`
							// is taken from the original request in `WeixinPayUtil.data`.
							JSONObject obj = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
							
							String paySeq= JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");

							obj.getJSONObject("BusiData").put("TransactionId", paySeq);
							obj.getJSONObject("PubInfo").put("BusiCode", "3027");
							obj.getJSONObject("BusiData").put("Status", "0");
							obj.getJSONObject("BusiData").put("AppSignature", null);
							// For example, `{"AdvPay":{"PubInfo":{...},"BusiData":{...}}}` is sent
							// back with `BusiData.TransactionId=PaySeq`, `Status` "0" and
							// `PubInfo.BusiCode` "3027". Because fastjson leaves out null values
							// by default, `AppSignature` does not appear in the text.
							wXHttpRequestResultUtil.rusultdata = "{\"AdvPay\":" +obj.toJSONString()+"}";
			
							run = new Runnable() {
									@Override
									public void run() {
										try {
												PhoneAppPayUtil.HttpPostHelper(wXHttpRequestResultUtil, WXPayEntryActivity.this);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										//查询签约信息
										com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil util =
												new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();
										// `getQianyueChaxue` also fills the static `jsondata` that
										// `resulthandler` and `handler` later put into intents.
										util.rusultdata = getQianyueChaxue();
										// The task gets `resulthandler` so its reply, read there
										// from the "ResultJson" key, comes back as a message.
										new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(WXPayEntryActivity.this,
												resulthandler).execute(util);
									}
								};
					}
					break;
					
				case 2:
					break;
					
				default:
					
					// Any code other than 0 and 2 lands here and is reported with `Status` "1"
					// instead of "0"; the JSON rewrite is otherwise the same as in case 0.
					if(WeixinPayUtil.httpRequestResultUtil.rusultdata!=null && WeixinPayUtil.httpRequestResultUtil.rusultdata.length()!=0){
						
						JSONObject obj = JSON.parseObject(WeixinPayUtil.httpRequestResultUtil.rusultdata).getJSONObject("AdvPay");
						
						String paySeq= JSON.parseObject(WeixinPayUtil.data).getJSONObject("AdvPay").getJSONObject("BusiData").getString("PaySeq");

						obj.getJSONObject("BusiData").put("TransactionId", paySeq);
						obj.getJSONObject("PubInfo").put("BusiCode", "3027");
						obj.getJSONObject("BusiData").put("Status", "1");
						obj.getJSONObject("BusiData").put("AppSignature", null);
						wXHttpRequestResultUtil.rusultdata = "{\"AdvPay\":" +obj.toJSONString()+"}";
		
						 run = new Runnable() {
							@Override
							public void run() {
								try {
										PhoneAppPayUtil.HttpPostHelper(wXHttpRequestResultUtil, WXPayEntryActivity.this);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								Intent intent=new Intent();
								intent.setClass(WXPayEntryActivity.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);	
								
								intent.putExtra("FromWXPayMessage", what);
								WXPayEntryActivity.this.finish();
							}
						};
					}
					break;
			}
			// `run` is null when the code is 2 or when there was no prior response data.
			if (run == null) {
				dialog.dismiss();
			}
			// `Thread` with a null runnable does nothing when started, so this is harmless after
			// the dismiss above.
			Thread thread = new Thread(run);
			thread.start();
		}	
	};
	
	@SuppressLint("HandlerLeak")
	static Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
	
			case 2:
				Intent mainactivity = new Intent();
				mainactivity.setClass(mactivity,ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
				mainactivity.putExtra("test", gson.toJson(jsondata));
				mactivity.startActivity(mainactivity);
				mactivity.finish();
				break;
			case 3:// 跳提示开通界面
				Intent j2k = new Intent();
				j2k.setClass(mactivity, ZJ_CHINAMOBILE_PAY_noterecharge.class);
				j2k.putExtra("test", gson.toJson(jsondata));
				mactivity.startActivity(j2k);
				mactivity.finish();
				break;
			default:
				break;
			}
		}
	};
	
	static HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	
	static Handler resulthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			httprequestresult.rusultdata = data.getString("ResultJson");
			
			// `s` is the `BusiData` object of the sign-up query reply.
			JSONObject s = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
			
			try {
				// Only a type probe: when `BankCardInfo` is a single object rather than an array,
				// the exception sends control into the rewrite below.
				s.getJSONArray("BankCardInfo");
				
			} catch (Exception e) {
				// BankCardInfo 为单个对象而非数组时，转换为列表
				String UsedBankCardNo =JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").
    	        		getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedBankCardNo");
    	        String UsedContractNo = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").
    	        		getJSONObject("BusiData").getJSONObject("BankCardInfo").getString("UsedContractNo");
				
				List<BankCardInfo> bankCardInfolist = new ArrayList<BankCardInfo>();
				BankCardInfo bankCardInfo=new BankCardInfo();
				bankCardInfo.setUsedBankCardNo(UsedBankCardNo);
				bankCardInfo.setUsedContractNo(UsedContractNo);
				bankCardInfolist.add(bankCardInfo);
								
				JSONObject pubobj = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
				
				JsonData jsondata=new JsonData();
				AdvPayInfo advPayInfo=new AdvPayInfo();
				// The object form is removed before Gson maps `BusiData`, so `BusinessInfo` never
				// sees an object where its list belongs. Only `UsedBankCardNo` and
				// `UsedContractNo` survive, in a one-element list.
				s.remove("BankCardInfo");
				BusinessInfo busiData=gson.fromJson(s.toJSONString(), BusinessInfo.class);
	            PublicInfo pubInfo = gson.fromJson(pubobj.toJSONString(), PublicInfo.class);
								
				busiData.setBankCardInfo(bankCardInfolist);
				advPayInfo.setBusiData(busiData);
	            advPayInfo.setPubInfo(pubInfo);
	            jsondata.setAdvPay(advPayInfo);
	            
	            httprequestresult.rusultdata=gson.toJson(jsondata);
			}
        
				JsonData jsonData = gson.fromJson(httprequestresult.rusultdata, JsonData.class);
				
				// With no `BindInfo`, the dialog offers to open
				// `ZJ_CHINAMOBILE_NOCLOSE_MainActivity` or go back; otherwise a single confirm
				// button just finishes the activity.
				if (jsonData.getAdvPay().getBusiData().getBindInfo() == null) {
					final ZJ_CHINAMOBILE_PAY_AlertDialogNew customDialog = new ZJ_CHINAMOBILE_PAY_AlertDialogNew(
							mactivity, handler);
					customDialog.setTitle("支付成功");
					customDialog.setPositiveButton("开通业务", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent go = new Intent();
							go.setClass(mactivity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
							// `jsondata` here is the static field filled by `getQianyueChaxue`,
							// not the local built in the catch block.
							go.putExtra("test", gson.toJson(jsondata));
							customDialog.dismiss();
							mactivity.startActivity(go);
							mactivity.finish();
						}
					});
					customDialog.setNegativeButton("返回充值首页", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							mactivity.finish();
						}
					});
				} else {
					final ZJ_CHINAMOBILE_PAY_AlertDialogOne customDialog = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
							mactivity);
					customDialog.setTitle("支付成功");
					customDialog.setTitleText();
					customDialog.setTitleSize(24);

					customDialog.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							mactivity.finish();
						}
					});
				}
				super.handleMessage(msg);
			}
	};
	
	static Gson gson = new Gson();
	static HttpRequestResultUtil wXHttpRequestResultUtil = new HttpRequestResultUtil();
	static Activity mactivity;
	
	static JsonData jsondata;
	
	/**
	 * Requires `ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck` to hold JSON with an `AdvPay` body.
	 * That body is reused with its `PubInfo` fields overwritten by fixed values and `BusiData`
	 * given an account type and pay item type.
	 */
	public static String getQianyueChaxue(){
		
		BusinessInfo busiData = new BusinessInfo();
		
		jsondata = gson.fromJson(ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck, JsonData.class);
		PublicInfo pubInfo = jsondata.getAdvPay().getPubInfo();
		pubInfo.setBusiCode("3041");
		pubInfo.setCountyId("5714");
		pubInfo.setOperId("1322");
		pubInfo.setOrgId("M0");

		pubInfo.setOriginId("M0");
		
		pubInfo.setRegionId("571");
		pubInfo.setReturnCode("");
		pubInfo.setReturnMsg("");
		pubInfo.setSessionKeyId("");
		pubInfo.setVerifyCode("");
		pubInfo.setVersion("1.2");
        
        busiData=jsondata.getAdvPay().getBusiData();
    	busiData.setAccountType("1");
    	busiData.setPayItemType("15");
        
		
		
		AdvPayInfo advPayInfo = new AdvPayInfo();
		advPayInfo.setBusiData(busiData);
		advPayInfo.setPubInfo(pubInfo);
		// The new wrapper holds the same `PubInfo` and `BusiData` objects and replaces the static
		// `jsondata`, which is what the later handlers read.
		jsondata = new JsonData();
		jsondata.setAdvPay(advPayInfo);
		
		return gson.toJson(jsondata);	
	}

}
