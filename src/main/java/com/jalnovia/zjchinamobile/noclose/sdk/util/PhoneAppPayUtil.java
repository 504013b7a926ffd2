/*
 * Sends a signed, DES-encrypted payment request to a fixed HTTPS endpoint and checks the signed
 * reply. HttpPostHelper drives the round trip: App2SDK signs and encrypts the request, httpsPost
 * posts it over a connection whose trust store holds only the bundled ca.cer, and the reply's
 * BusiData is decrypted and checked by signVerify. mHttpPostTask runs that work off the UI thread
 * between progress dialogs. All state travels in the HttpRequestResultUtil that is passed in and
 * returned.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PhoneAppPayUtil {

	private static final String TAG = "PhoneAppPayUtil";
	
	public static String VERSION= "1.1";
	
	public enum PayMethod{
		WX,
		AP,
		M0,
		YL
	}
	public static String POST_URL = "https://pay-web.example:443/PhoneAppPay";
	/**
	 * Dialogs are shown through the given context in onPreExecute and onPostExecute, so the task
	 * must be created and executed on the UI thread.
	 */
	public static class mHttpPostTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil>{
		private ProgressDialog dialog;
		private Context context;
		public mHttpPostTask(Context context,int handlercode){
			this.context = context;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if(dialog != null){
				dialog.dismiss();
			}
			if(result.checkstatus){
				dialog = ProgressDialog.show(context, "测试", "成功");
			} 
		}

		@Override
		protected void onPreExecute() {
			
			dialog = ProgressDialog.show(context, "测试", "请等待校验");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... messages) {
			try {
				// On an exception the stack trace is printed and the same object is returned, so a
				// failure before signature checking leaves checkstatus false.
				messages[0] = HttpPostHelper(messages[0],context);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return messages[0];
		}

	}
	
	/**
	 * Mutates and returns the given message. On an empty reply it returns with checkstatus false;
	 * on success rusultdata becomes the reply with BusiData decrypted and parsed, and checkstatus
	 * holds the signature result.
	 */
	public static HttpRequestResultUtil HttpPostHelper(HttpRequestResultUtil message,Context context) throws Exception{
		message.checkstatus = false;
		if(message != null && message.keyprivate != null && message.keypublic != null){
		}else{
			// If either key is missing, both are read from AdvPay.BusiData of the request, so the
			// first call needs them there.
			message.keyprivate = JSON.parseObject(message.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey");
			message.keypublic = JSON.parseObject(message.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey");
		}
		String sdkkey = App2SDK(message.rusultdata,message.keyprivate);
		try {
			String str  = httpsPost(POST_URL, sdkkey,context);
			if(str == null || str.length() == 0){
				return message;
			}
			JSONObject temp = JSON.parseObject(str);
			// The reply's BusiData is a DES ciphertext string, decrypted with the same private key
			// string that encrypted the request.
			String busidata = JSON.parseObject(str).getJSONObject("AdvPay").getString("BusiData");
			
			String busi = SecurityCodecUtil.decryptDESC(busidata,message.keyprivate);
			// Putting the parsed object back in place of the string lets signVerify serialize
			// BusiData as JSON and leaves plain JSON in rusultdata.
			temp.getJSONObject("AdvPay").put("BusiData", JSON.parseObject(busi));
			message.checkstatus = signVerify(temp.toJSONString(),message.keypublic);
			message.rusultdata = temp.toJSONString(); 
		} catch (Exception e) {
			// Rewraps with only the message, dropping the original exception type and stack trace.
			throw new Exception(e.getMessage());
		}
		
		
		return message;
	}
	
	/**
	 * Posts data as form field json with enctype 1, GBK-encoded; returns the body on HTTP 200, and
	 * null on other statuses or when url or data is empty.
	 */
	public static String httpsPost(String url,String data,Context context) throws Exception{
		String result = null;
		if(url == null || url.length() == 0 || data.length() == 0){
			Log.e(TAG, "httpPost, url is null");
			return result;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("json", data));
		params.add(new BasicNameValuePair("enctype", "1"));
		HttpPost request = new HttpPost(url);
		HttpClient client = null;
		try{
	        //验证指定服务器证书
	        CertificateFactory cf = CertificateFactory.getInstance("X.509");  
	        InputStream cain = context.getAssets().open("ca.cer");
	        Certificate ca;
	        try {
	            ca = cf.generateCertificate(cain);
	        } finally {
	            cain.close();
	        }
	        // An empty PKCS12 store from the BC provider is filled with the one certificate, so
	        // servers whose chain does not lead to ca.cer fail the handshake.
	        KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");  
	        keyStore.load(null, null);  
	        keyStore.setCertificateEntry("trust", ca);  
	        SSLSocketFactory sf = new SSLSocketFactory(keyStore);  
	        Scheme sch = new Scheme("https", sf, 443);  
			
			request.setEntity(new UrlEncodedFormEntity(params, "gbk"));
			client = new DefaultHttpClient();
			// Registering the scheme changes https handling for this client only.
			client.getConnectionManager().getSchemeRegistry().register(sch);
			// 0xea60 is 60000, so the connect and read timeouts are each one minute in
			// milliseconds.
			client.getParams().setParameter("http.connection.timeout", 0x0000ea60); // 增加链接时间
			client.getParams().setParameter("http.socket.timeout", 0x0000ea60); // 增强读取时间
			org.apache.http.HttpResponse response = client.execute(request);
	        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
	            Log.e("0.0", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
	            if (response.getEntity() != null) {
	                // Consuming the body releases the connection before the manager is shut down
	                // in finally.
	                response.getEntity().consumeContent();
	            }
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	/**
	 * Same request as httpsPost, but with the client's default trust and scheme settings, so it
	 * needs no Context.
	 */
	public static String httpPost(String url,String data) throws Exception{
		String result = null;
		if(url == null || url.length() == 0 || data.length() == 0){
			Log.e(TAG, "httpPost, url is null");
			return result;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("json", data));
		params.add(new BasicNameValuePair("enctype", "1"));
		HttpPost request = new HttpPost(url);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "gbk"));
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.connection.timeout", 0x0000ea60); // 增加链接时间
			client.getParams().setParameter("http.socket.timeout", 0x0000ea60); // 增强读取时间
			org.apache.http.HttpResponse response = client.execute(request);
	        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
	            Log.e(TAG, "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		
		return result;
	}
	/**
	 * Rebuilds the signed text as TransactionId followed by the BusiData JSON with backslashes
	 * removed, e.g. T1 and {"a":"b"} give T1{"a":"b"}, then checks VerifyCode with SHA1withRSA and
	 * the public key; any exception yields false.
	 */
	private static boolean signVerify(String str,String keypublic){
		boolean checksign = false;
		String verifystring = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("TransactionId");
		JSONObject temp = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("BusiData");
		// Without BusiData, only the TransactionId is verified.
		if(temp != null){
			String strjson = temp.toJSONString();
			if(strjson.contains("\\")){
				strjson =  strjson.replaceAll("\\\\", "");
			}
			verifystring = verifystring+strjson;
		}
		String sign = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("VerifyCode");
		
		try {
			checksign = SecurityCodecUtil.signVerify_SHA1WithRSA(verifystring, keypublic,sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checksign;
	}
	
	/**
	 * 从app端到SDK
	 */
	private static String App2SDK(String str,String keyprivate){
		// Signs TransactionId plus the plain BusiData JSON, but encrypts the GBK URL-encoded form
		// of that JSON, so the signed and encrypted texts differ.
		JSONObject JSONAdvPay = JSON.parseObject(str).getJSONObject("AdvPay");
		JSONObject JSONPubInfo = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo");
		JSONObject JSONBusiData = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("BusiData");
		PubInfoUtil mPubInfo = JSON.parseObject(str).getJSONObject("AdvPay").getObject("PubInfo", PubInfoUtil.class);
		//处理请求参数列表
		String strtemp = "";
		try {
			strtemp = URLEncoder.encode(JSONBusiData.toJSONString(),"GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//处理VerifyCode
		String strtemp2 = JSONPubInfo.getString("TransactionId")+JSONBusiData.toJSONString();
		try {
			JSONPubInfo.put("VerifyCode", SecurityCodecUtil.sign_SHA1WithRSA(strtemp2,keyprivate));
			// JSONPubInfo comes from a separate parse of str, so without this put the returned
			// AdvPay would lack VerifyCode.
			JSONAdvPay.put("PubInfo", JSONPubInfo);
			
			//des加密
			JSONAdvPay.put("BusiData", SecurityCodecUtil.encryptDESC(strtemp,keyprivate,"utf-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
			// Signing or encryption failures become unchecked and pass straight through
			// HttpPostHelper to its caller.
			throw new RuntimeException(e);
		}
		return "{\"AdvPay\":"+JSON.toJSONString(JSONAdvPay)+"}";
	}
}
