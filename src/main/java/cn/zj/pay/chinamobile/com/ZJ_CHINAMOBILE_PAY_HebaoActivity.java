/*
 * Sends a payment request in the background and then shows the returned page in a full-screen
 * WebView, or an error dialog. onCreate sets up the WebView and copies the intent's data and key
 * extras into httprequestresult, then starts mHeBaoTask. The task rewrites two fields of the
 * request JSON, posts it through PhoneAppPayUtil.HttpPostHelper, and on success loads the
 * AppSignature address into the WebView. The back key and the title's left button both go through
 * backKeyDown, which opens ZJ_CHINAMOBILE_PAY_mainactivity and closes this screen.
 */
package cn.zj.pay.chinamobile.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;

public class ZJ_CHINAMOBILE_PAY_HebaoActivity extends Activity {
	private WebView webView;
	private ImageButton PAY_Hebaobutton;
	/**
	 * Passed to mHeBaoTask as the request; doInBackground then reassigns it to the HttpPostHelper
	 * result, so after the task it holds the response.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * Kept in a field so each dialog's button listener can dismiss the dialog it belongs to.
	 */
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		webView = new WebView(this);
		// The custom title has to be requested before setContentView, because Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(webView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
        ((TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"))).setText("浙江移动统一支付");
        PAY_Hebaobutton=(ImageButton)findViewById((MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton")));
        PAY_Hebaobutton.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				backKeyDown();
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setDefaultTextEncodingName("utf-8");
		// Exposes JSInterFace to page scripts as the global object "Func"; its two methods only
		// show a toast.
		webView.addJavascriptInterface(new JSInterFace(this),"Func");
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				// Cancelling stops the load on any certificate error, so the page stays blank and
				// no message is shown.
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this WebView instead of handing it to another app;
				// returning true marks the navigation as handled.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			}
		});    				
		webView.setFocusableInTouchMode(true);
		Intent intent = getIntent();
		// These extras must be set before the task starts, since doInBackground parses rusultdata
		// straight away.
		httprequestresult.rusultdata = intent.getStringExtra("tongyi");
		httprequestresult.keyprivate = intent.getStringExtra("privatekey");
		httprequestresult.keypublic = intent.getStringExtra("publickey");	
		// Started last, after the WebView is configured, because onPostExecute may call
		// webView.loadUrl.
		new mHeBaoTask().execute(httprequestresult);
	}
	
	class JSInterFace {
		private Context context;

		public JSInterFace(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void invokeAPK() {
			Toast.makeText(context, "这里被调用了方法一", Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void fanhui(){
			Toast.makeText(context, "这里被调用了方法二", Toast.LENGTH_SHORT).show();
		}

	}	
	
	/**
	 * The back key is consumed (true is returned), so only backKeyDown runs and the default finish
	 * does not.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {				//判断是否点击了退回		
			backKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//回退方法
	public void backKeyDown(){	
			// Reopens the main screen with the current static kuaijiecheck value under "test",
			// then closes this one.
			Intent intent=new Intent();
			intent.setClass(ZJ_CHINAMOBILE_PAY_HebaoActivity.this,ZJ_CHINAMOBILE_PAY_mainactivity.class);
			intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
			startActivity(intent);																		//执行页面跳转
			finish();																					//退出当前活动
	 }
	
	
	/**
	 * Runs the network post off the UI thread; onPostExecute then picks one of three outcomes on
	 * the UI thread.
	 */
	class mHeBaoTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil>{
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			dialog.setTitle("和包支付,正在连接...        ");
		}
		
		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... temphttpresult) {
			JSONObject Hebaojson = null;
			// Expects rusultdata to be JSON with an "AdvPay" object that holds "PubInfo" and
			// "BusiData" objects.
			Hebaojson = JSON.parseObject(temphttpresult[0].rusultdata).getJSONObject("AdvPay");		
			Hebaojson.getJSONObject("PubInfo").put("BusiCode", "3023");
			Hebaojson.getJSONObject("BusiData").put("BankCode", "MO");
			// Only the AdvPay part was taken out, so it is wrapped again under "AdvPay" before
			// being sent.
			String HebaoData = "{\"AdvPay\":"+Hebaojson.toJSONString()+"}";
			temphttpresult[0].rusultdata = HebaoData;
			try {
				// Assigns the outer field, not a local variable.
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(temphttpresult[0], ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
			} catch (Exception e) {
				// The request object is still in the field here, so clearing rusultdata tells
				// onPostExecute the post failed.
				httprequestresult.rusultdata = null;
			}
			return httprequestresult;
		}		
		@Override
		protected void onPostExecute(HttpRequestResultUtil mhttprequestresult) {
			if(dialog != null){
				dialog.dismiss();
			}
			// A null body takes the fixed-title dialog; pressing its button also closes the
			// activity.
			if (mhttprequestresult.rusultdata == null) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new View.OnClickListener() {
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}
				});
			}else if(mhttprequestresult.checkstatus){
				// A ReturnCode containing "0000" counts as success. Any other code shows ReturnMsg
				// instead.
				String ResultCode = JSON.parseObject(mhttprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode");
				if(ResultCode.contains("0000")){
					// AppSignature holds the page address. A leading "http://" scheme is changed to
					// "https://" before loading.
					String url = JSON.parseObject(mhttprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AppSignature").replaceFirst("^http://", "https://");					
					webView.loadUrl(url);
				}else{
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
					ad.setTitle(JSON.parseObject(mhttprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
					ad.setPositiveButton("确定", new View.OnClickListener() {
						public void onClick(View v) {
							ad.dismiss();
							finish();
						}
					});
				}
			}else{
				// When checkstatus is false, the body is still parsed for ReturnMsg, so it must
				// hold the same AdvPay/PubInfo structure.
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_HebaoActivity.this);
				ad.setTitle(JSON.parseObject(mhttprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				ad.setPositiveButton("确定", new View.OnClickListener() {
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}
				});
			}
		}
	}
}
