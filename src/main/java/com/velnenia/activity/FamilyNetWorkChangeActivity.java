/*
 * Lets the user dismantle or leave a family network, or switch either of two options on or off.
 * The intent's flag picks the mode: "0" shows a dismantle button that sends action 4, and anything
 * else shows a quit button that sends action 5. Tapping an option image sends 6 to open that
 * option or 7 to close it. Each request goes to OpFamily.do with the number, session and an
 * encrypted vcode built from the action code. Its response goes to a callback that gets this
 * activity, plus the option number for actions 6 and 7.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.TreeMap;

/***
 * @ClassName:FamilyNetWorkChangeActivity
 * @Description: 更改亲情网
 *
 */
public class FamilyNetWorkChangeActivity extends NetworkActivity implements View.OnClickListener {

	private Button backButton;
	private Button actionButton;
	ImageView optionImageOne;
	ImageView optionImageTwo;
	private TextView optionTextOne;
	private TextView optionTextTwo;
	/**
	 * Option state codes for the two images, starting at -1; at -1 neither branch in onClick
	 * fires, so a tap sends nothing.
	 */
	private int selectedOne = -1;
	private int selectedTwo = -1;
	private String userName;
	private String flag;
	private String options;
	private String index;

	@Override
	public void initAppVersion() {
		final Intent intent = getIntent();
		if (intent != null) {

			// flag must end up non-null, because retryPendingRequests and the button handler call
			// flag.equals; a missing extra or a null intent leaves it null and they throw.
			flag = intent.getStringExtra("flag");
			index = intent.getStringExtra("index");
			options = intent.getStringExtra("options");
		}
		// Runs before userName is read; here only the button label depends on flag.
		retryPendingRequests();
		// The local number sent as num in every request; it defaults to an empty string.
		userName = PreferenceUtils.getString(this, "user", "userName", "");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_family_change);
	}

	@Override
	public void initListener() {
		backButton = (Button) findViewById(R.id.btn_back);
		actionButton = (Button) findViewById(R.id.btn_tui_cai);
		optionImageOne = (ImageView) findViewById(R.id.img_xuanfuchuang_1);
		optionImageTwo = (ImageView) findViewById(R.id.img_xuanfuchuang_2);
		optionTextOne = (TextView) findViewById(R.id.tv_xuanfuchuang_1);
		optionTextTwo = (TextView) findViewById(R.id.tv_xuanfuchuang_2);
		actionButton.setText("");
		optionTextOne.setText("");
		optionTextTwo.setText("");
		optionImageOne.setVisibility(View.GONE);
		optionImageTwo.setVisibility(View.GONE);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		optionImageOne.setOnClickListener(this);
		optionImageTwo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_xuanfuchuang_1:
			// For the first option, even codes (0, 2) open it and odd codes (1, 3) close it.
			if (selectedOne == 0 || selectedOne == 2) {
				enableOption(1);
			} else if (selectedOne == 1 || selectedOne == 3) {
				disableOption(1);
			}
			break;
		case R.id.img_xuanfuchuang_2:
			// For the second option, codes 0 and 1 open it and codes 2 and 3 close it.
			if (selectedTwo == 0 || selectedTwo == 1) {
				enableOption(2);
			} else if (selectedTwo == 2 || selectedTwo == 3) {
				disableOption(2);
			}
			break;
		case R.id.btn_tui_cai:
			// Same flag test as retryPendingRequests, so the action sent matches the button label.
			if (flag.equals("0")) {
				requestSplit();
			} else {
				quitFamilyNetwork();
			}
			break;

		default:
			break;
		}

	}

	private void retryPendingRequests() {
		// Both branches blank the option texts and hide the option images; only the button label
		// differs.
		if (flag.equals("0")) {
			optionTextOne.setText("");
			optionTextTwo.setText("");
			actionButton.setText("拆除亲情网");
			optionImageOne.setVisibility(View.GONE);
			optionImageTwo.setVisibility(View.GONE);

		} else {
			optionTextOne.setText("");
			optionTextTwo.setText("");
			actionButton.setText("退出亲情网");
			optionImageOne.setVisibility(View.GONE);
			optionImageTwo.setVisibility(View.GONE);

		}
	}

	private void requestSplit() {
		final TreeMap<String, String> tree = new TreeMap<String, String>();

		tree.put("action", "4");
		tree.put("num", userName);// 本机号码
		tree.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		// The plain sign string is stored in preferences under the endpoint name before
		// encryption, so the stored copy is the unencrypted one.
		String sign = AppUtil.buildSignString(context, "4");
		PreferenceUtils.putString(context, "user", "OpFamily.do", sign);
		LogUtil.debugWithTag("FamilyNet", "未加密vcode字段：");
		try {
			// If encryption throws, the stack trace is printed and sign keeps its plain value,
			// which is then sent as vcode.
			sign = CryptoUtil.encrypt(sign);
			LogUtil.debugWithTag("FamilyNet", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.put("vcode", sign);

		final DataRequest req = new DataRequest();
		req.url = ServerConfig.baseUrlHttps + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new BaseDataParse();
		req.requestParams = new RequestParams(tree);
		sendRequest(req, new FamilyNetworkSplitCallback(FamilyNetWorkChangeActivity.this));
	}

	private void quitFamilyNetwork() {
		final TreeMap<String, String> tree = new TreeMap<String, String>();

		// Action 5 quits, using the same fields and signing as requestSplit.
		tree.put("action", "5");
		tree.put("num", userName);// 本机号码
		tree.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		String sign = AppUtil.buildSignString(context, "5");
		PreferenceUtils.putString(context, "user", "OpFamily.do", sign);
		LogUtil.debugWithTag("FamilyNet", "未加密vcode字段：");
		try {
			sign = CryptoUtil.encrypt(sign);
			LogUtil.debugWithTag("FamilyNet", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.put("vcode", sign);

		final DataRequest req = new DataRequest();
		req.url = ServerConfig.baseUrlHttps + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new BaseDataParse();
		req.requestParams = new RequestParams(tree);
		sendRequest(req, new FamilyNetworkCancelCallback(FamilyNetWorkChangeActivity.this));
	}

	private void enableOption(final int option) {
		final TreeMap<String, String> tree = new TreeMap<String, String>();
		tree.put("action", "6");
		tree.put("num", userName);// 本机号码
		tree.put("option", String.valueOf(option));
		tree.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		// The sign input is the action code followed by the option, so option 2 gives "62";
		// disableOption builds "72" the same way.
		String sign = AppUtil.buildSignString(context, "6" + option);
		PreferenceUtils.putString(context, "user", "OpFamily.do", sign);
		LogUtil.debugWithTag("FamilyNet", "未加密vcode字段：");
		try {
			sign = CryptoUtil.encrypt(sign);
			LogUtil.debugWithTag("FamilyNet", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.put("vcode", sign);
		final DataRequest req = new DataRequest();
		req.url = ServerConfig.baseUrlHttps + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new BaseDataParse();
		req.requestParams = new RequestParams(tree);
		// The callback also receives the option number.
		sendRequest(req, new FamilyNetworkOpenCallback(FamilyNetWorkChangeActivity.this, option));
	}

	private void disableOption(final int option) {

		final TreeMap<String, String> tree = new TreeMap<String, String>();
		tree.put("action", "7");
		tree.put("num", userName);// 本机号码
		tree.put("option", String.valueOf(option));
		tree.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		String sign = AppUtil.buildSignString(context, "7" + option);
		PreferenceUtils.putString(context, "user", "OpFamily.do", sign);
		LogUtil.debugWithTag("FamilyNet", "未加密vcode字段：");
		try {
			sign = CryptoUtil.encrypt(sign);
			LogUtil.debugWithTag("FamilyNet", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.put("vcode", sign);
		final DataRequest req = new DataRequest();
		req.url = ServerConfig.baseUrlHttps + "OpFamily.do";
		req.showDialgFlag = true;
		req.jsonParse = new BaseDataParse();
		req.requestParams = new RequestParams(tree);
		sendRequest(req, new FamilyNetworkCloseCallback(FamilyNetWorkChangeActivity.this, option));

	}

}
