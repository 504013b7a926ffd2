package com.jalnovia.zjchinamobile.noclose.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.ProgressDialogHandler;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILENOCLOSE_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import com.jalnovia.zjchinamobile.noclose.task.ZJ_CHINAMOBILENOCLOSE_CheckCardTask;

/**
 * 银行卡签约: checks the card (3032), sends the SMS code (3031) and signs with it (3025). When
 * changing an existing signing (isUpdataNorter) the old contract goes along as CancelNo.
 */
public class ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity extends Activity implements OnClickListener {

	private String requeststr;
	private String autoAmount;
	private boolean isUpdataNorter;
	private EditText nameEdit, cardIdEdit, cardNoEdit, phoneEdit, codeEdit;
	private View codeButton, submitButton;
	/** The checked card's data; null until the card check answered a ContractSeq. */
	private JSONObject card;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne ad;

	private final Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject busiData = JSON.parseObject(msg.getData().getString("ResultJson")).getJSONObject("AdvPay").getJSONObject("BusiData");
			if ("Success".equals(msg.getData().getString("State"))) {
				card.put("ContractSeq", busiData.getString("ContractSeq"));
				JSONObject sms = (JSONObject) card.clone();
				sms.put("BankId", "10");
				sms.put("CheckType", "1");
				sms.put("DoneSeq", busiData.getString("ContractSeq"));
				sms.put("Amount", "10");
				new PostTask(false).execute(build("3031", sms));
			} else {
				card = null;
				alert("抱歉，您输入的银行卡信息有误，请重新输入！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_yinhangkanotere"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilenoclose_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_titleCenterView"))).setText("银行卡签约支付");
		findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_back")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		requeststr = getIntent().getStringExtra("RequestStr");
		autoAmount = getIntent().getStringExtra("AutoAmount");
		isUpdataNorter = getIntent().getBooleanExtra("isUpdataNorter", false);
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_updataphone")))
				.setText(getIntent().getStringExtra("AccountCode") + "  自动充值" + autoAmount + "元");
		nameEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_name"));
		cardIdEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_cardid"));
		cardNoEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_cardno"));
		phoneEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_phone"));
		codeEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_code"));
		codeButton = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_getcode"));
		submitButton = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilenoclose_card_submit"));
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	private String build(String busiCode, JSONObject busiData) {
		JSONObject advPay = JSON.parseObject(requeststr).getJSONObject("AdvPay");
		advPay.getJSONObject("PubInfo").put("BusiCode", busiCode);
		advPay.put("BusiData", busiData);
		return "{\"AdvPay\":" + advPay.toJSONString() + "}";
	}

	@Override
	public void onClick(View v) {
		if (v == codeButton) {
			if (text(nameEdit).length() == 0 || text(cardIdEdit).length() == 0 || text(cardNoEdit).length() < 4
					|| text(phoneEdit).length() != 11) {
				Toast.makeText(this, "请填写完整的银行卡信息", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject keys = JSON.parseObject(requeststr).getJSONObject("AdvPay").getJSONObject("BusiData");
			card = new JSONObject();
			card.put("AccountType", "1");
			card.put("AccountCode", keys.getString("AccountCode"));
			card.put("PayItemType", "2");
			card.put("AccountName", text(nameEdit));
			card.put("BankCustName", text(nameEdit));
			card.put("CardId", text(cardIdEdit));
			card.put("ExtMobile", text(phoneEdit));
			card.put("CardType", "1");
			card.put("BankCardType", "1");
			card.put("BankCardNo", text(cardNoEdit));
			card.put("privateKey", keys.getString("privateKey"));
			card.put("publicKey", keys.getString("publicKey"));
			new ZJ_CHINAMOBILENOCLOSE_CheckCardTask(this, checkHandler).execute(build("3032", card));
		} else if (v == submitButton) {
			if (card == null || !card.containsKey("ContractSeq")) {
				Toast.makeText(this, "请先获取验证码", Toast.LENGTH_LONG).show();
				return;
			}
			if (text(codeEdit).length() == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject sign = (JSONObject) card.clone();
			sign.put("IsAuto", "1");
			sign.put("AutoAmount", autoAmount);
			sign.put("MsgVerifyCode", text(codeEdit));
			if (isUpdataNorter) {
				sign.put("CancelNo", ZJ_CHINAMOBILE_NOCLOSE_MainActivity.myContractNo);
			}
			new PostTask(true).execute(build("3025", sign));
		}
	}

	/** Posts one request; the SMS request answers quietly, the signing opens the result. */
	class PostTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private final boolean signing;

		PostTask(boolean signing) {
			this.signing = signing;
		}

		@Override
		protected void onPreExecute() {
			ProgressDialogHandler.startNow(ProgressDialogHandler.SHOW, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			HttpRequestResultUtil result = new HttpRequestResultUtil();
			result.rusultdata = params[0];
			try {
				result = PhoneAppPayUtil.HttpPostHelper(result, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				result.rusultdata = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			ProgressDialogHandler.startNow(0, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this);
			if (result.rusultdata == null) {
				alert("服务器异常");
				return;
			}
			JSONObject pubInfo = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
			if (!result.checkstatus || !pubInfo.getString("ReturnCode").contains("0000")) {
				alert(pubInfo.getString("ReturnMsg"));
			} else if (!signing) {
				Toast.makeText(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this, "短信验证码已发送", Toast.LENGTH_LONG).show();
			} else {
				final ZJ_CHINAMOBILENOCLOSE_AlertDialogOne done = new ZJ_CHINAMOBILENOCLOSE_AlertDialogOne(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.this,
						MResource.getIdByName(getApplication(), "drawable", "zjchinamobilenoclose_alert_success"), "您已成功开通充值宝功能！");
				done.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View view) {
						done.dismiss();
						backKeyDown();
					}
				});
			}
		}
	}

	private void alert(String title) {
		ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
		ad.setTitle(title);
		ad.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View view) {
				ad.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Back to the 充值宝 home, which queries the signing again. */
	public void backKeyDown() {
		Intent intent = new Intent(this, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
		intent.putExtra("test", requeststr);
		startActivity(intent);
		finish();
	}
}
