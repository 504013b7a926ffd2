/*
 * Settings screen for message notification, a floating window and a traffic warning level.
 * initAppVersion uses the views bound by initListener and restores each control from preferences.
 * When an account is stored, it also sends an action "0" request to OpLoginSMS.do. A change of the
 * message switch sends an action "1" request carrying the opposite of the stored notify flag, and
 * clicks on that switch are limited to one per 10 seconds. Both requests share account and
 * notifyEnabled and build their signed vcode the same way.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.SendMessageParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ClickUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.StackLogger;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.ToggleButton;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.TreeMap;

public class MsgSettingActivity extends NetworkActivity implements
		View.OnClickListener, ToggleButton.OnToggleChangeListener {

	private ImageView backButton;

	private TextView titleText;

	private ToggleButton trafficWarningToggle, billNoticeToggle,
			promoNoticeToggle;
	private SeekBar warningSeekBar;
	TextView warningValueText;
	/**
	 * Phone number read from preferences in initAppVersion; when it is empty the message row is
	 * hidden and no request is sent.
	 */
	String account = "";
	ToggleButton messageToggle;
	/**
	 * Stored per-account notify state. requestNoticeSwitch sends its opposite, and the code here
	 * assigns it only in initAppVersion.
	 */
	boolean notifyEnabled;
	private RelativeLayout messageLayout = null;

	private ToggleButton floatWindowToggle;

	@Override
	public void initAppVersion() {
		titleText.setText("消息设置");
		boolean isUpdateNeeded = UpdateManager.getInstance().checkUpdate(this,
				this);
		if (!isUpdateNeeded) {
			finish();
		} else {

			if (AppUtil.isFlowWindowShown(this)) {
				floatWindowToggle.setToggleOn();
			}else
			{
				floatWindowToggle.setToggleOff();
			}

			account = PreferenceUtils.getString(this, "user", "account", "");
			// Only with a stored account is the message row shown, its switch set from the
			// "sendMessage" preference keyed by that account, and the action "0" request sent.
			if (account != null && account.length() > 0) {
				messageLayout.setVisibility(View.VISIBLE);
				notifyEnabled = PreferenceUtils.getBoolean(context,
						"sendMessage", account, false);
				messageToggle.setOnClickListener(this);
				if (notifyEnabled) {
					messageToggle.setToggleOn();
				} else {
					messageToggle.setToggleOff();
				}
				retryPendingRequests();

			} else {
				messageLayout.setVisibility(View.GONE);
			}
			int warningValue = PreferenceUtils.getInt(this, "SmallView",
					"warningValue", 0);
			warningSeekBar.setProgress(warningValue);
		}
	}
	/**
	 * Sends action "0" for the stored account; the TreeMap keeps parameters in key order (action,
	 * num, vcode). The signed string is saved unencrypted under the endpoint name before
	 * encryption, and if encryption throws, the plain string is sent as vcode.
	 */
	private void retryPendingRequests() {

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", account);
		params.put("action", "0");

		String plainvcode1 = "0";
		String signString1 = com.velnenia.utils.AppUtil.buildSignString(
				context, plainvcode1);
		// 存储没有加密的vcode
		com.velnenia.utils.PreferenceUtils.putString(
				context, "user", "OpLoginSMS.do", signString1);
		com.velnenia.utils.LogUtil.debugWithTag("zyf", "未加密vcode字段："
				+ signString1);
		// 加密
		try {
			signString1 = com.velnenia.utils.CryptoUtil
					.encrypt(signString1);
			com.velnenia.utils.LogUtil.debugWithTag("zyf", "加密后vcode字段："
					+ signString1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", signString1);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpLoginSMS.do";
		request.showDialgFlag = true;
		request.jsonParse = new SendMessageParser();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new SendMessageCallback(this));

	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_set);
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);

		trafficWarningToggle = (ToggleButton) findViewById(R.id.img_llyj);
		billNoticeToggle = (ToggleButton) findViewById(R.id.img_hfcjxx);
		promoNoticeToggle = (ToggleButton) findViewById(R.id.img_tjhdxx);
		warningSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		warningValueText = (TextView) findViewById(R.id.tv_more_item_value);
		warningSeekBar.setMax(200);
		messageToggle = (ToggleButton) findViewById(R.id.img_message);

		floatWindowToggle = (ToggleButton) findViewById(R.id.img_xuanfuchuang);

		titleText = (TextView) findViewById(R.id.tv_commontitle);
		messageLayout = (RelativeLayout) findViewById(R.id.set_layout_message);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		trafficWarningToggle.setOnToggleChangeListener(this);
		billNoticeToggle.setOnToggleChangeListener(this);
		promoNoticeToggle.setOnToggleChangeListener(this);
		messageToggle.setOnToggleChangeListener(this);
		floatWindowToggle.setOnToggleChangeListener(this);
		warningSeekBar.setOnSeekBarChangeListener(new WarningSeekBarListener(
				this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.img_message:
			// lastToggleTime starts at 0, so the first click passes. It is updated only on
			// accepted clicks: a click 4 s after an accepted one shows the toast, and clicks pass
			// again once 10 s have gone by since the accepted one.
			long clickInterval = System.currentTimeMillis()
					- this.lastToggleTime;
			if (clickInterval > 10 * 1000) {
				lastToggleTime = System.currentTimeMillis();
				messageToggle.toggle();

			} else {
				ToastUtil2.showToast(context, "开关太频繁，请默数10秒后再试！");
			}
		}
	}

	private long lastToggleTime;

	private void requestNoticeSwitch() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", account);
		params.put("action", "1");
		String notify = "";
		// notify is the inverse of the stored state: enabled sends "0" and disabled sends "1", so
		// the signed input becomes "10" or "11".
		if (!notifyEnabled) {
			notify = "1";
		} else {
			notify = "0";
		}
		params.put("notify", notify);

		String plainvcode1 = "1" + notify;
		String signString1 = com.velnenia.utils.AppUtil.buildSignString(
				context, plainvcode1);
		// 存储没有加密的vcode
		com.velnenia.utils.PreferenceUtils.putString(
				context, "user", "OpLoginSMS.do", signString1);
		com.velnenia.utils.LogUtil.debugWithTag("zyf", "未加密vcode字段："
				+ signString1);
		// 加密
		try {
			signString1 = com.velnenia.utils.CryptoUtil
					.encrypt(signString1);
			com.velnenia.utils.LogUtil.debugWithTag("zyf", "加密后vcode字段："
					+ signString1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", signString1);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpLoginSMS.do";
		request.showDialgFlag = true;
		request.jsonParse = new SendMessageParser();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new SendMessageToggleCallback(this));
	}

	@Override
	public void onToggleChanged(View toggleButton, boolean stateIsOn) {
		switch (toggleButton.getId()) {
		case R.id.img_xuanfuchuang:
			reportEvent("img_xuanfuchuang_13");
			// Flips the stored flag itself rather than using stateIsOn, so the switch and the
			// stored value only stay in step while they start in step.
			AppUtil.setFlowWindowShown(this, !AppUtil.isFlowWindowShown(this));
			break;
		case R.id.img_message:
			requestNoticeSwitch();
			reportEvent("img_message_13");
			break;
		case R.id.img_llyj:
			ToastUtil2.showToast(this, "该功能敬请期待");
			ClickUtil.debounceClick(trafficWarningToggle);
			break;
		case R.id.img_hfcjxx:
			ToastUtil2.showToast(this, "该功能敬请期待");
			ClickUtil.debounceClick(billNoticeToggle);
			break;
		case R.id.img_tjhdxx:
			ToastUtil2.showToast(this, "该功能敬请期待");
			ClickUtil.debounceClick(promoNoticeToggle);
			break;
		default:
			break;
		}
	}

	/**
	 * Logs the label, then reports it through two calls, each in its own try, so a failure in the
	 * first does not stop the second.
	 */
	private void reportEvent(String labelID) {
		StackLogger logger = new StackLogger("zlg");
		logger.d(labelID);
		// 上报统计事件
		try {
			c.a.a.f.a(context, labelID, null, 1);
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			MobileAgent.onEvent(context, labelID);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
