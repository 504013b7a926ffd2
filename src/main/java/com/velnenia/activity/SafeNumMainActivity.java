/*
 * Hosts the safe-number screen. On start it either sends the initial query (action "1") or, when
 * no guide flag is saved under "sp"/"safenumguide", first opens SafeNumGuideActivity with request
 * code 10. Requests go to OpAssistBills.do through sendRequest, each carrying the saved number and
 * session, an action code and a signed, encrypted vcode. retryPendingRequests swaps the container
 * contents between an apply view and an applied view. The choice follows the ishasbill value in
 * AppDataHolder.safeNumInfo and is recorded in the static hasBill flag.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.SafeNumAppliedView;
import com.velnenia.widget.SafeNumApplyView;
import com.example.businesshall.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.TreeMap;

public class SafeNumMainActivity extends NetworkActivity implements View.OnClickListener, IWXAPIEventHandler {

	private RelativeLayout container;

	private ImageView backButton;

	/**
	 * Static, so it is shared across instances and readable from other classes.
	 * retryPendingRequests sets it to true for the applied view and false for the apply view, and
	 * leaves it unchanged otherwise.
	 */
	public static boolean hasBill = false;

	private SafeNumApplyView noBillView;

	SafeNumAppliedView billView;

	@Override
	public void initData() {
		setContentView(R.layout.safenummain);
	}

	@Override
	public void initListener() {
		container = (RelativeLayout) findViewById(R.id.rl_container);
		backButton = (ImageView) findViewById(R.id.iv_toback);

	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {

		try {
			String guideFlag = PreferenceUtils.getString(SafeNumMainActivity.this,
					"sp", "safenumguide", "");
			// Any non-empty saved flag counts as having seen the guide; the empty default opens
			// the guide instead.
			if(guideFlag!=null && guideFlag.length()>0){
				submitAction("1");
				
			}else{
				Intent i = new Intent(SafeNumMainActivity.this,SafeNumGuideActivity.class);
				i.putExtra("guidetype", "safenumguide"); 
				// Request code 10 is what onActivityResult matches to tell the guide's result
				// apart from other results.
				startActivityForResult(i, 10);
			}
		} catch (Exception e) {
			LogUtil.error(""+e.toString());
		}
	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_toback:

			finish();

			break;

		default:
			break;
		}
	}



	public void submitAction(String action) {

		try {
			

			String userName = PreferenceUtils.getString(this, "user", "userName", "");
			String session = PreferenceUtils.getString(this, "user", "session", "");

			//构造请求参数
			TreeMap<String, String> requestParams=new TreeMap<String, String>();//请求参数
			// A TreeMap keeps its keys in sorted order, so the parameters iterate in a fixed order
			// whatever the insertion order.
			requestParams.put("num", userName);
			requestParams.put("session", session);
			requestParams.put("action", action);
			requestParams.put("channel", "1");

			// The string to sign starts with the action code. Only action "4" appends the assist
			// bill id and apply_type, e.g. action "4", bill "B", stop_state "1" gives "4B2".
			String signString=action;
			if("4".equalsIgnoreCase(action)){
				// 参数
				requestParams.put("apply_type", "1".equalsIgnoreCase(AppDataHolder.safeNumInfo.getStop_state())?"2":"1");
				requestParams.put("assist_bill_id", AppDataHolder.safeNumInfo.getAssist_bill());
				
				String apply_type="1".equalsIgnoreCase(AppDataHolder.safeNumInfo.getStop_state())?"2":"1";
				signString += AppDataHolder.safeNumInfo.getAssist_bill() + apply_type;
			}
			

			// 签名组合
			String vcode = AppUtil.buildSignString(context,signString);
			// The signature is saved in preferences under the request name before encryption, so
			// the stored copy is the unencrypted one.
			PreferenceUtils.putString(context, "user", "OpAssistBills.do", vcode);
			//加密
			try {
				// If encryption throws, the exception is printed and vcode keeps the unencrypted
				// signature, which is what gets sent.
				vcode = CryptoUtil.encrypt(vcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			requestParams.put("vcode", vcode);

			
			
			//初始化请求
			DataRequest dr = new DataRequest();
			dr.url = ServerConfig.baseUrlHttps+ "OpAssistBills.do";
			dr.showDialgFlag=true;//显示Dialog
			// This path parses the reply with SafeNumInfoParse and passes the action code on to
			// its callback, unlike submitOffer.
			dr.jsonParse=new SafeNumInfoParse(); //初始化解析
			dr.requestParams=new RequestParams(requestParams);
			//发送请求
			sendRequest(dr, new SafeNumMainCallback(SafeNumMainActivity.this,action));

		} catch (Exception e) {
			LogUtil.error(""+e.toString());
		}
	}

	/**
	 * 套餐办理
	 * 
	 */
	public void submitOffer(String offer_id, String apply_type) {

		try {
			

			String userName = PreferenceUtils.getString(context, "user", "userName", "");
			String session = PreferenceUtils.getString(context, "user", "session", "");

			
			//构造请求参数
			TreeMap<String, String> requestParams=new TreeMap<String, String>();//请求参数
			requestParams.put("num", userName);
			requestParams.put("session", session);
			// Offer requests always use action "2" and add channelid, offer_id and apply_type. The
			// sign string is "2" + offer_id + apply_type, e.g. offer "A" with type "1" gives
			// "2A1".
			requestParams.put("action", "2");
			requestParams.put("channel", "1");
			requestParams.put("channelid", "1");

			requestParams.put("offer_id", offer_id);
			requestParams.put("apply_type", apply_type);

			String signString="2";
			signString += offer_id + apply_type;

			// 签名组合
			String vcode = AppUtil.buildSignString(context,signString);
			PreferenceUtils.putString(context, "user", "OpAssistBills.do", vcode);
			//加密
			try {
				vcode = CryptoUtil.encrypt(vcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			requestParams.put("vcode", vcode);
			
			
			
			
			//初始化请求
			DataRequest dr = new DataRequest();
			dr.url = ServerConfig.baseUrlHttps+ "OpAssistBills.do";
			dr.showDialgFlag=true;//显示Dialog
			// The reply goes through the generic BaseDataParse and SafeNumMainBaseCallback, not
			// the info parser used by submitAction.
			dr.jsonParse=new BaseDataParse();
			dr.requestParams=new RequestParams(requestParams);
			//发送请求
			sendRequest(dr, new SafeNumMainBaseCallback(SafeNumMainActivity.this));
		} catch (Exception e) {

		}

	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {

	}

	final void retryPendingRequests() {
		// Picks the view from safeNumInfo's ishasbill: "0" shows the apply view and "1" the
		// applied view. A null info or any other value leaves both the container and hasBill as
		// they were.
		if (AppDataHolder.safeNumInfo!=null && "0".equalsIgnoreCase(AppDataHolder.safeNumInfo.getIshasbill())) {
			noBillView = new SafeNumApplyView(this);
			// Clearing first keeps exactly one of the two views in the container.
			container.removeAllViews();
			container.addView(noBillView);

			hasBill = false;
		} else if (AppDataHolder.safeNumInfo!=null &&  "1".equalsIgnoreCase(AppDataHolder.safeNumInfo.getIshasbill())) {

			billView = new SafeNumAppliedView(this);
			container.removeAllViews();
			container.addView(billView);

			hasBill = true;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
	     
	    // For the guide (code 10), RESULT_OK sends the initial query and RESULT_CANCELED, which
	    // the guide returns on back, closes this screen. Other result codes do nothing.
	    if(requestCode==10){
	    	 switch(resultCode) {
	            case -1: // RESULT_OK
	                submitAction("1");
	                break;
	            case 0: // RESULT_CANCELED
	            	finish();
	                break;
	            default:
	                break;
	            }
		}else{
			 // For any other request code only RESULT_OK matters, and it sends the initial query
			 // again.
			 switch(resultCode) {
		            case -1: // RESULT_OK
		                submitAction("1");
		                break;
		          
		            default:
		                break;
		            }
		}
	   
	}
	}
