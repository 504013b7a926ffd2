package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/**
 * Posts a 3042 signing request (WeChat or Alipay); on success hands BusiData.AppSignature to the
 * wallet, otherwise shows the server's message.
 */
abstract class ZJ_CHINAMOBILENOCLOSE_QianYueTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
	final Activity context;
	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;

	ZJ_CHINAMOBILENOCLOSE_QianYueTask(Activity context) {
		this.context = context;
	}

	abstract void sign(String appSignature);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(context);
		dialog.setTitle("签约连接中...            ");
	}

	@Override
	protected HttpRequestResultUtil doInBackground(HttpRequestResultUtil... params) {
		try {
			return PhoneAppPayUtil.HttpPostHelper(params[0], context);
		} catch (Exception e) {
			params[0].rusultdata = null;
			return params[0];
		}
	}

	@Override
	protected void onPostExecute(HttpRequestResultUtil result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		String message = "服务器异常";
		if (result.rusultdata != null) {
			JSONObject advPay = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
			String appSignature = advPay.getJSONObject("BusiData") == null ? null
					: advPay.getJSONObject("BusiData").getString("AppSignature");
			if (result.checkstatus && advPay.getJSONObject("PubInfo").getString("ReturnCode").contains("0000")
					&& appSignature != null) {
				sign(appSignature);
				return;
			}
			message = advPay.getJSONObject("PubInfo").getString("ReturnMsg");
		}
		show(message);
	}

	void show(String message) {
		ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(context);
		ad.setTitle(message);
		ad.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ad.dismiss();
			}
		});
	}
}
