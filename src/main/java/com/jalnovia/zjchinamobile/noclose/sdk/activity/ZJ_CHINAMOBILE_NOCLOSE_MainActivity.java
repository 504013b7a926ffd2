package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.bean.JsonData;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask;
import com.google.gson.Gson;

/**
 * 充值宝 (auto top-up) home: queries the signing (3041) for the number in "test" and offers to
 * sign by bank card, change the signing or cancel it (3043).
 */
public class ZJ_CHINAMOBILE_NOCLOSE_MainActivity extends Activity implements OnClickListener {

	/** Contract number of the current signing; null when there is none. */
	public static String myContractNo;

	private final Gson gson = new Gson();
	private String requeststr;
	private String resultstr;
	private String accountCode;
	private String autoAmount = "50";
	/** 0 bank card, 1 WeChat, 2 Alipay, as UpdataNotereActivity's OldType. */
	private int signType;
	private TextView stateView;
	private View signButton, updataButton, cancelButton;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				query();
			} else {
				resultstr = msg.getData().getString("ResultJson");
				showState();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_main"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_titleCenterView"))).setText("充值宝");
		findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_back")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requeststr = getIntent().getStringExtra("test");
		JSONObject advPay = JSON.parseObject(requeststr).getJSONObject("AdvPay");
		accountCode = advPay.getJSONObject("BusiData").getString("AccountCode");
		String url = advPay.getJSONObject("PubInfo").getString("RequestUrl");
		if (!TextUtils.isEmpty(url)) {
			PhoneAppPayUtil.POST_URL = url;
		}
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_main_phone"))).setText(accountCode);
		stateView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_main_state"));
		signButton = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_main_sign"));
		updataButton = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_main_updata"));
		cancelButton = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_main_cancel"));
		signButton.setOnClickListener(this);
		updataButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		showState();
		query();
	}

	/** 签约查询 */
	private void query() {
		myContractNo = null;
		JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
		jsonData.getAdvPay().getPubInfo().setBusiCode("3041");
		jsonData.getAdvPay().getBusiData().setAccountType("1");
		jsonData.getAdvPay().getBusiData().setPayItemType("15");
		HttpRequestResultUtil request = new HttpRequestResultUtil();
		request.rusultdata = gson.toJson(jsonData);
		new ZJ_CHINAMOBILENOCLOSE_QianYueChaXunTask(this, handler).execute(request);
	}

	private void showState() {
		JSONObject busiData = resultstr == null ? null : JSON.parseObject(resultstr).getJSONObject("AdvPay").getJSONObject("BusiData");
		JSONObject bindInfo = busiData == null ? null : busiData.getJSONObject("BindInfo");
		boolean signed = bindInfo != null && !TextUtils.isEmpty(bindInfo.getString("ContractNo"));
		if (signed) {
			myContractNo = bindInfo.getString("ContractNo");
			String type = bindInfo.getString("AgreementTypeId");
			signType = "13".equals(type) ? 1 : "14".equals(type) ? 2 : 0;
			Object elements = bindInfo.get("BindElementInfo");
			JSONArray list = elements instanceof JSONArray ? (JSONArray) elements : new JSONArray();
			if (elements instanceof JSONObject) {
				list.add(elements);
			}
			for (int i = 0; i < list.size(); i++) {
				// 1004 holds the top-up amount in fen
				String value = list.getJSONObject(i).getString("BindElementValue");
				if ("1004".equals(list.getJSONObject(i).getString("BindElementCode")) && value != null && value.length() > 2) {
					autoAmount = value.substring(0, value.length() - 2);
				}
			}
			String cardNo = bindInfo.getString("BankCardNo");
			stateView.setText("已开通：" + new String[] { "银行卡签约支付", "微信签约支付", "支付宝签约支付" }[signType]
					+ (signType == 0 && cardNo != null && cardNo.length() >= 4 ? " 尾号" + cardNo.substring(cardNo.length() - 4) : "")
					+ "，余额不足时自动充值" + autoAmount + "元");
		} else {
			stateView.setText("您尚未开通充值宝");
		}
		signButton.setVisibility(signed ? View.GONE : View.VISIBLE);
		updataButton.setVisibility(signed ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(signed ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v == signButton) {
			intent.setClass(this, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
			intent.putExtra("RequestStr", requeststr);
			intent.putExtra("ResultStr", resultstr);
			intent.putExtra("AccountCode", accountCode);
			intent.putExtra("AutoAmount", autoAmount);
			intent.putExtra("isUpdataNorter", false);
			startActivity(intent);
			finish();
		} else if (v == updataButton) {
			intent.setClass(this, ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
			intent.putExtra("OldType", signType);
			intent.putExtra("test", requeststr);
			intent.putExtra("ResultStr", resultstr);
			intent.putExtra("AccountCode", accountCode);
			intent.putExtra("AutoAmount", autoAmount);
			startActivity(intent);
			finish();
		} else if (v == cancelButton) {
			// 取消签约
			JsonData jsonData = gson.fromJson(requeststr, JsonData.class);
			jsonData.getAdvPay().getPubInfo().setBusiCode("3043");
			jsonData.getAdvPay().getBusiData().setContractNo(myContractNo);
			HttpRequestResultUtil request = new HttpRequestResultUtil();
			request.rusultdata = gson.toJson(jsonData);
			new ZJ_CHINAMOBILENOCLOSE_QuXiaoQianYueTask(this, 3, handler).execute(request);
		}
	}
}
