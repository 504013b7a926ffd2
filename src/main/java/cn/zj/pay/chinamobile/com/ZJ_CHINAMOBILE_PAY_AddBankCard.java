package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

/**
 * 添加银行卡: the card holder's details are checked by the server (3032 when signing, 3030 when
 * paying) and then the SMS code screen finishes the signing (3025) or the payment (3023).
 */
public class ZJ_CHINAMOBILE_PAY_AddBankCard extends Activity implements OnClickListener {

	/** Kept for the SMS code screen's way back and for the signing result screen. */
	public static String qianyue;
	public static String tongyistr;
	public static int bankCardType = 1;
	public static boolean isQianyue;
	public static String ContractNo;
	public static boolean isUpdata;
	/** The card number last entered here. */
	public static String backCardNo;

	private EditText nameEdit, cardIdEdit, cardNoEdit, phoneEdit, expireEdit, safeCodeEdit;
	private View creditLayout;
	private String autoAmount;
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_addbankcard"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"))).setText("添加银行卡");
		((ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		Intent intent = getIntent();
		qianyue = intent.getStringExtra("qianyue");
		tongyistr = intent.getStringExtra("tongyi");
		bankCardType = intent.getIntExtra("BankCardType", 1);
		isQianyue = intent.getBooleanExtra("isQianyue", false);
		ContractNo = intent.getStringExtra("ContractNo");
		isUpdata = intent.getBooleanExtra("isUpdata", false);
		backCardNo = intent.getStringExtra("BankCardNo");
		autoAmount = intent.getStringExtra("AutoAmount");
		if (autoAmount == null) {
			autoAmount = ZJ_CHINAMOBILE_PAY_noterecharge.AutoAmount;
		}

		nameEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_name"));
		cardIdEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_cardid"));
		cardNoEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bank_edit"));
		phoneEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_phone"));
		expireEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_expiredate_edit"));
		safeCodeEdit = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_safecode_edit"));
		creditLayout = findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_crditlayout"));
		final RadioButton debit = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bankcard_radiobutton"));
		RadioButton credit = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_credit_radiobutton"));
		((RadioGroup) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_radiogroup")))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						bankCardType = (checkedId == debit.getId()) ? 1 : 2;
						creditLayout.setVisibility(bankCardType == 2 ? View.VISIBLE : View.GONE);
					}
				});
		(bankCardType == 2 ? credit : debit).setChecked(true);
		creditLayout.setVisibility(bankCardType == 2 ? View.VISIBLE : View.GONE);
		if (backCardNo != null) {
			cardNoEdit.setText(backCardNo);
		}
		findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_addcard_next")).setOnClickListener(this);
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (buttonUtils.isFastDoubleClick()) {
			return;
		}
		String name = text(nameEdit), cardId = text(cardIdEdit), cardNo = text(cardNoEdit), phone = text(phoneEdit);
		if (name.length() == 0 || cardId.length() == 0 || cardNo.length() < 4 || phone.length() != 11
				|| (bankCardType == 2 && (text(expireEdit).length() == 0 || text(safeCodeEdit).length() == 0))) {
			Toast.makeText(this, "请填写完整的银行卡信息", Toast.LENGTH_LONG).show();
			return;
		}
		backCardNo = cardNo;
		JSONObject keys = JSON.parseObject(qianyue).getJSONObject("AdvPay").getJSONObject("BusiData");
		JSONObject advPay = JSON.parseObject(tongyistr != null ? tongyistr : qianyue).getJSONObject("AdvPay");
		String paySeq = advPay.getJSONObject("BusiData").getString("PaySeq");
		JSONObject card = new JSONObject();
		card.put("AccountName", name);
		card.put("BankCustName", name);
		card.put("CardId", cardId);
		card.put("ExtMobile", phone);
		card.put("CardType", "1");
		card.put("BankCardType", String.valueOf(bankCardType));
		card.put("BankCardNo", cardNo);
		if (bankCardType == 2) {
			card.put("ExpireDate", text(expireEdit));
			card.put("SafeCode", text(safeCodeEdit));
		}
		card.put("AccountType", "1");
		card.put("AccountCode", keys.getString("AccountCode"));
		card.put("PayItemType", "2");
		card.put("privateKey", keys.getString("privateKey"));
		card.put("publicKey", keys.getString("publicKey"));
		// 签约校验卡信息(3032)，支付则提交新卡(3030)
		card.put(isQianyue ? "PaySeq" : "DoneSeq", paySeq);
		advPay.getJSONObject("PubInfo").put("BusiCode", isQianyue ? "3032" : "3030");
		advPay.put("BusiData", card);
		new CheckCardTask(advPay).execute("{\"AdvPay\":" + advPay.toJSONString() + "}");
	}

	class CheckCardTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private final JSONObject request;

		CheckCardTask(JSONObject request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			dialog.setTitle("银行卡信息校验连接中...");
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			HttpRequestResultUtil result = new HttpRequestResultUtil();
			result.rusultdata = params[0];
			try {
				result = PhoneAppPayUtil.HttpPostHelper(result, ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			} catch (Exception e) {
				e.printStackTrace();
				result.rusultdata = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			dialog.dismiss();
			if (result.rusultdata == null) {
				alert("服务器未知异常");
				return;
			}
			JSONObject answer = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay");
			if (!answer.getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
				alert(answer.getJSONObject("PubInfo").getString("ReturnMsg"));
				return;
			}
			JSONObject busiData = answer.getJSONObject("BusiData");
			String contractSeq = busiData == null ? null : busiData.getString("ContractSeq");
			Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_AddBankCard.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
			intent.putExtra("qianyue", qianyue);
			intent.putExtra("tongyi", tongyistr);
			intent.putExtra("isCheckbox", false);
			intent.putExtra("isQianyue", isQianyue);
			intent.putExtra("isAddCard", true);
			if (isQianyue && contractSeq != null && contractSeq.length() > 0) {
				JSONObject card = request.getJSONObject("BusiData");
				card.remove("PaySeq");
				card.put("IsAuto", "1");
				card.put("ContractSeq", contractSeq);
				card.put("AutoAmount", autoAmount);
				request.getJSONObject("PubInfo").put("BusiCode", "3025");
				String str = "{\"AdvPay\":" + request.toJSONString() + "}";
				intent.putExtra("cardinfostr", str);
				intent.putExtra("qianyuestr", str);
			} else if (!isQianyue && busiData != null && "1".equals(busiData.getString("Result"))) {
				intent.putExtra("cardinfostr", "{\"AdvPay\":" + request.toJSONString() + "}");
			} else {
				alert("抱歉，您输入的银行卡信息有误，请重新输入！");
				return;
			}
			startActivity(intent);
			finish();
		}
	}

	private void alert(String title) {
		adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
		adone.setTitle(title);
		adone.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				adone.dismiss();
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

	/** Back to the signing list when signing, else to the pay channel list. */
	public void backKeyDown() {
		Intent intent = new Intent();
		if (isQianyue && ZJ_CHINAMOBILE_PAY_noterecharge.FromAppmsg != null) {
			intent.setClass(this, ZJ_CHINAMOBILE_PAY_noterecharge.class);
			intent.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata);
			intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.FromAppmsg);
			intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.TongyiStr);
		} else {
			intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
			intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
		}
		startActivity(intent);
		finish();
	}
}
