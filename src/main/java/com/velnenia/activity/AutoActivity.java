/*
 * Shows an assist number from AppDataHolder.safeNumInfo and lets the user switch its timed mode on
 * or off and set open and close times. initState reads the saved state into isOn and draws the
 * switch, the time rows and the times. A tap on the switch signs and sends an apply request with
 * type 3 or 4. A countdown timer can lock the switch behind a wait toast for about ten seconds and
 * then restore it. Both exit paths set RESULT_OK.
 */
package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.TreeMap;

public class AutoActivity extends NetworkActivity implements View.OnClickListener {

	/**
	 * Server times are four digits, like "0730", and are shown as "07:30"; refreshTimes converts
	 * between them with these two formats.
	 */
	public static final SimpleDateFormat serverTimeFormat = new SimpleDateFormat("HHmm");
	public static final SimpleDateFormat displayTimeFormat = new SimpleDateFormat("HH:mm");
	private ImageView ivBack;
	private MyTextView safeNumText, copyText, numDesc;
	MyTextView stateText;
	private MyLinearLayout stateSwitch;
	private MyTextView tvSwitch;
	private MyImageView autoOpenIcon;
	MyTextView autoOpenTime;
	private MyImageView autoCloseIcon;
	MyTextView autoCloseTime;
	private MyRelativeLayout openTimeLayout, closeTimeLayout;
	/**
	 * isOn starts as true only when the server's is_set_timing value is "1".
	 */
	boolean isOn, openPickerActive, closePickerActive;

	@Override
	public void initAppVersion() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initState uses the views bound in initListener, so it is called only after
		// super.onCreate.
		initState();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_auto);
	}

	@Override
	public void initListener() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		safeNumText = (MyTextView) findViewById(R.id.safe_num);
		copyText = (MyTextView) findViewById(R.id.copy);
		numDesc = (MyTextView) findViewById(R.id.num_desc);
		stateText = (MyTextView) findViewById(R.id.state_text);
		stateSwitch = (MyLinearLayout) findViewById(R.id.state_switch);
		tvSwitch = (MyTextView) findViewById(R.id.ticker_circle);
		autoOpenIcon = (MyImageView) findViewById(R.id.auto_open);
		autoOpenTime = (MyTextView) findViewById(R.id.auto_open_time);
		autoCloseIcon = (MyImageView) findViewById(R.id.auto_close);
		autoCloseTime = (MyTextView) findViewById(R.id.auto_close_time);
		openTimeLayout = (MyRelativeLayout) findViewById(R.id.open_time);
		closeTimeLayout = (MyRelativeLayout) findViewById(R.id.close_time);
	}

	@Override
	public void initEvents() {
		ivBack.setOnClickListener(this);
		stateSwitch.setOnClickListener(this);
		autoOpenTime.setOnClickListener(this);
		autoCloseTime.setOnClickListener(this);
		closeTimeLayout.setOnClickListener(this);
		openTimeLayout.setOnClickListener(this);
	}
	
	private void initState(){
		isOn = "1".equals(AppDataHolder.safeNumInfo.getIs_set_timing());
		copyText.setVisibility(View.INVISIBLE);
		safeNumText.setText(AppDataHolder.safeNumInfo.getAssist_bill());
		numDesc.setText(AppDataHolder.safeNumInfo.getDetail());
		updateSwitchStyle();
		updateTimeLayoutVisibility();
		refreshTimes(true);
		// The countdown lasts 10500 ms with a tick every 1000 ms. It is only built here, not
		// started.
		timer = new AutoCountDownTimer(10500, 1000);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				// The back icon and the back key both set RESULT_OK, so the caller gets the same
				// result either way.
				setResultOk();
				finish();
				break;
			case R.id.state_switch:
				// Switching off sends apply type 4 and switching on sends type 3. isOn itself is
				// not changed here.
				sendApply(isOn ? "4" : "3", false);
				break;
			case R.id.auto_open_time:
			case R.id.open_time:
				// The shown "HH:mm" text is split to give the picker its starting hour and minute,
				// in 24-hour mode.
				String[] openTime = autoOpenTime.getText().toString().split(":");
				openPickerActive = true;
				new TimePickerDialog(this, new AutoTimeSetListener(this), Integer.parseInt(openTime[0]), Integer.parseInt(openTime[1]), true).show();
				break;
			case R.id.auto_close_time:
			case R.id.close_time:
				String[] closeTime = autoCloseTime.getText().toString().split(":");
				closePickerActive = true;
				new TimePickerDialog(this, new AutoTimeSetListener2(this), Integer.parseInt(closeTime[0]), Integer.parseInt(closeTime[1]), true).show();
				break;
			case R.id.copy:
				ClipboardManager mClipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				mClipBoard.setText(safeNumText.getText());
				break;
			default:
				break;
		}
	}
	
	class AutoCountDownTimer extends CountDownTimer {
		final AutoActivity autoActivity = AutoActivity.this;

		public AutoCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// While the countdown runs, a tap on the switch only shows a wait toast. onFinish
			// makes this activity its listener again.
			stateSwitch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(AutoActivity.this, "正在设置中，请稍后.", Toast.LENGTH_SHORT).show();
				}
			});
			// Shows the remaining count, starting from 10, and then lowers it for the next tick.
			tvSwitch.setText(""+countdown);
			countdown--;
		}

		@Override
		public void onFinish() {
			stateSwitch.setOnClickListener(AutoActivity.this);
			stateText.setText("");
			tvSwitch.setText("");
			// Reset so the next run of the timer counts down from 10 again.
			countdown = 10;
		}
	}
	
	AutoCountDownTimer timer;
	private int countdown = 10;

	String pad(int num){
		// Example: 5 becomes "05" and 12 stays "12".
		return num < 10 ? "0" + num : ("" + num);
	}
	
	void sendApply(final String applyType, final boolean isSwitchOffOp){
		String KEY_APPLY = "OpAssistBills.do";
		String cnum = PreferenceUtils.getString(this, "user", "userName", "");
		String session = PreferenceUtils.getString(this, "user", "session", "");
		// A TreeMap keeps the parameters sorted by key.
		TreeMap<String, String> param = new TreeMap<String, String>();
		param.put("num", cnum);
		param.put("session", session);
		param.put("action", "4");
		param.put("channel", "1");
		param.put("assist_bill_id", AppDataHolder.safeNumInfo.getAssist_bill());
		param.put("apply_type", applyType);
		
		// The signed text joins the action "4", the assist number and the apply type, and for type
		// 3 adds the open and close times.
		String to_md5 = "4" + AppDataHolder.safeNumInfo.getAssist_bill() + applyType;
		if("3".equals(applyType)){
			// If the switch is off, switching on uses the defaults 0800 and 2300. Otherwise the
			// shown times lose their colon, so "07:30" becomes "0730".
			param.put("open_time", !isOn ? "0800" : (autoOpenTime.getText().toString().replaceAll(":", "")));
			param.put("close_time", !isOn ? "2300" : autoCloseTime.getText().toString().replaceAll(":", ""));
			to_md5 += !isOn ? "0800" : (autoOpenTime.getText().toString().replaceAll(":", ""));
			to_md5 += !isOn ? "2300" : autoCloseTime.getText().toString().replaceAll(":", "");
		}
		// Sign the request fields into the vcode parameter
		String digest = AppUtil.buildSignString(context, to_md5);
		// The unencrypted signature is also stored in preferences under the endpoint name.
		PreferenceUtils.putString(context, "user", KEY_APPLY, digest);
		LogUtil.debugWithTag("zyf", "未加密vcode字段：" + digest);
		try {
			digest = CryptoUtil.encrypt(digest);
			LogUtil.debugWithTag("zyf", "加密后vcode字段：" + digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		param.put("vcode", digest);
		DataRequest request = new DataRequest();
		// The url is the HTTPS base address plus the endpoint name, and a progress dialog is shown
		// while the request runs.
		request.url = ServerConfig.baseUrlHttps + KEY_APPLY;
		request.showDialgFlag = true;
		request.jsonParse = new SafeNumInfoParse();
		request.requestParams = new RequestParams(param);
		sendRequest(request, new AutoSwitchResultCallback(this, isSwitchOffOp));
	}
	
	final void updateTimeLayoutVisibility(){
		// The time rows become INVISIBLE rather than GONE, so they keep their space when the
		// switch is off.
		openTimeLayout.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
		closeTimeLayout.setVisibility(isOn ? View.VISIBLE : View.INVISIBLE);
	}
	
	final void updateSwitchStyle(){
		// The background and gravity both follow isOn: right-aligned for on, left-aligned for off.
		stateSwitch.setBackgroundDrawable(getResources().getDrawable(isOn ? R.drawable.ip_open : R.drawable.ip_close));
		stateSwitch.setGravity(isOn ? Gravity.RIGHT : Gravity.LEFT);
	}

	void refreshTimes(boolean isGetTimeFromServer) {
		try {
			// Server times are used only when isOn is true and the caller asks for them; otherwise
			// the texts become 08:00 and 23:00. A parse failure on the open time leaves both texts
			// unchanged, and one on the close time leaves only the close text unchanged.
			autoOpenTime.setText((isOn && isGetTimeFromServer) ? displayTimeFormat.format(serverTimeFormat.parse(AppDataHolder.safeNumInfo.getOpen_time())) : "08:00");
			autoCloseTime.setText((isOn && isGetTimeFromServer) ? displayTimeFormat.format(serverTimeFormat.parse(AppDataHolder.safeNumInfo.getClose_time())) : "23:00");
		} catch (Exception e) {}
	}

	private void setResultOk() {
		setResult(RESULT_OK);
	}
	
	@Override
	public void onBackPressed() {
		setResultOk();
		super.onBackPressed();
	}
}
