package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信充值工具类: places the order (3023, BankCode WX) and hands the answer's AppSignature to
 * WeChat; WXPayEntryActivity then reports the outcome (3027) from the statics kept here.
 */
public class WeixinPayUtil {

	/** The order request, then (after the post) the order answer with its keys. */
	public static HttpRequestResultUtil httpRequestResultUtil = new HttpRequestResultUtil();
	/** The order request as it came in (its BusiData holds PaySeq). */
	public static String data = null;
	public static Activity mactivity;
	static ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	static ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	static class mHttpPosttask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(mactivity);
			dialog.setTitle("微信支付连接中...     ");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
			HttpRequestResultUtil result = null;
			try {
				result = PhoneAppPayUtil.HttpPostHelper(params[0], mactivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			String title;
			if (result == null) {
				title = "服务器未知异常";
			} else if (result.checkstatus && result.rusultdata != null && result.rusultdata.contains("BusiData")) {
				JSONObject advPay = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
				String appSignature = advPay.getJSONObject("BusiData").getString("AppSignature");
				if (appSignature != null && sendPayReq(mactivity, appSignature)) {
					return;
				}
				title = appSignature == null ? advPay.getJSONObject("PubInfo").getString("ReturnMsg") : "微信支付调起失败";
			} else {
				title = "连接错误";
			}
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(mactivity);
			ad.setTitle(title);
			ad.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});
		}
	}

	/**
	 * AppSignature is WeChat's app-pay parameter set as JSON (appid, partnerid, prepayid, package,
	 * noncestr, timestamp, sign). Answers whether WeChat took the request.
	 */
	public static boolean sendPayReq(Activity activity, String appSignature) {
		JSONObject sign = JSON.parseObject(appSignature.replaceAll("\\\\", ""));
		PayReq req = new PayReq();
		req.appId = sign.getString("appid");
		req.partnerId = sign.getString("partnerid");
		req.prepayId = sign.getString("prepayid");
		req.packageValue = sign.getString("package");
		req.nonceStr = sign.getString("noncestr");
		req.timeStamp = sign.getString("timestamp");
		req.sign = sign.getString("sign");
		IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
		api.registerApp(req.appId);
		return api.sendReq(req);
	}

	public static void WeixinPayHelper(Activity act, HttpRequestResultUtil result) {
		mactivity = act;
		data = result.rusultdata;
		result.checkstatus = false;
		httpRequestResultUtil = result;

		JSONObject adj = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
		adj.getJSONObject("PubInfo").put("BusiCode", "3023");
		adj.getJSONObject("BusiData").put("BankCode", "WX");
		result.rusultdata = "{\"AdvPay\":" + adj.toJSONString() + "}";
		new mHttpPosttask().execute(result);
	}
}
