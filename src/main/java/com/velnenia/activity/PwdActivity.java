/*
 * Manages account security: a reset-password row, a gesture-password switch, rows to change the
 * gesture or the security questions, and a mask view that explains an active lock when tapped.
 * onResume checks whether a gesture password exists and how long ago the lock time in preferences
 * was set. From that it shows or hides the mask and may clear the lock time and reset flag.
 * Flipping the switch reports type 5 or 6 to PswdProtect.do and starts the create or close gesture
 * flow. Each navigation also logs an event through logEvent.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.StackLogger;
import com.velnenia.widget.SimConfirmDialog;
import com.velnenia.widget.ToggleButton;
import com.velnenia.widget.ToggleButton.OnToggleChangeListener;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 账户安全
 */
public class PwdActivity extends NetworkActivity implements OnClickListener, OnToggleChangeListener{

	private View backView;

	private View titleView;

	private View resetPwdLayout;
	
	private ToggleButton gestureSwitch;
	
	private View changeGestureView;
	
	private View changeSecurityView;
	
	/**
	 * Made visible by onResume while a lock is active; a tap on it opens the lock explanation
	 * dialog.
	 */
	private View maskView;
	
	/**
	 * titleView is declared as a plain View, so it is cast here; tv_commontitle must be a
	 * TextView, and initListener must have run first.
	 */
	@Override
	public void initAppVersion() {

		((TextView)titleView).setText("密码管理");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_pwd);
	}

	@Override
	public void initListener() {

		backView = findViewById(R.id.tv_commonback);
		titleView = findViewById(R.id.tv_commontitle);
		resetPwdLayout = findViewById(R.id.set_layout1);
		gestureSwitch = (ToggleButton) findViewById(R.id.gesturepwd_switch);
		changeGestureView = findViewById(R.id.change_gesture);
		changeSecurityView = findViewById(R.id.change_security);
		maskView = findViewById(R.id.mask);
	}

	@Override
	public void initEvents() {

		backView.setOnClickListener(this);
		resetPwdLayout.setOnClickListener(this);
		gestureSwitch.setOnToggleChangeListener(this);
		changeGestureView.setOnClickListener(this);
		changeSecurityView.setOnClickListener(this);
		maskView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.set_layout1: // 重置密码
			// Event names are the target activity's class name plus the suffix _13.
			logEvent(ResetPwdActivity.class.getName() + "_13");
			intent = new Intent(PwdActivity.this, ResetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.change_gesture:// 重置手势密码
			logEvent(UnlockGesturePasswordActivity.class.getName() + "_13");
			intent = new Intent(PwdActivity.this,
					UnlockGesturePasswordActivity.class);
			// Each gesture screen gets a type extra: change and change_security here, and create
			// and close from the switch.
			intent.putExtra("type", "change");
			startActivity(intent);
			break;
		case R.id.change_security:// 重置密保问题
			logEvent(CheckGestureSecurityActivity.class.getName() + "_13");
			intent = new Intent(PwdActivity.this,
					CheckGestureSecurityActivity.class);
			intent.putExtra("type", "change_security");
			startActivity(intent);
			break;
		case R.id.mask:
			// With the reset flag set, a fixed message is shown. Otherwise the minutes left of a
			// one-hour lock are formatted into the message.
			String description;
			if (PreferenceUtils.hasReset(PwdActivity.this)) {
				description = getResources().getString(R.string.gesture_has_reset_security);
			} else {
				long time = System.currentTimeMillis();
				long diff = time - PreferenceUtils.getLockTime(PwdActivity.this);
				// Integer division drops partial minutes. Example: a lock set 25.9 minutes ago
				// gives diff / 60000 = 25, so 60 - 25 = 35 is shown.
				diff = 60 - diff / (1000 * 60);
				description = String.format(getResources().getString(R.string.gesture_locked), diff);
			}
			SimConfirmDialog dialog = new SimConfirmDialog(PwdActivity.this, description);
			dialog.setConfirmListener(new PwdDialogListener(this, dialog));
			// Hiding cancel leaves the confirm button as the only way to close the dialog.
			dialog.setCancelHidden(true);
			dialog.show();
			break;
		case R.id.message_layout:
			startActivity(new Intent(PwdActivity.this, MsgSettingActivity.class));
		default:
			break;
		}

	}

	/**
	 * Sends the event to a StackLogger tagged zlg and then to two more calls. Each of these two
	 * has its own try, so if one fails its stack trace is printed and the other still runs.
	 */
	private void logEvent(String event) {
		new StackLogger("zlg").d(event);
		try {
			c.a.a.f.a(context, event, null, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			MobileAgent.onEvent(context, event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (ApplicationEx.instance.getComponentManager().hasGesturePassword()) {
			gestureSwitch.setToggleOn();
			changeGestureView.setVisibility(View.VISIBLE);
			changeSecurityView.setVisibility(View.VISIBLE);
			// diff is the number of milliseconds since the stored lock time. When no lock is
			// stored (0), it equals the current epoch time.
			long diff = retryPendingRequests();
			// A lock set less than an hour ago shows the mask. Past one hour, a set reset flag
			// extends the lock to 24 hours, after which the lock time and flag are both cleared.
			// Without the flag, the lock expires at one hour and its time is cleared.
			if (PreferenceUtils.getLockTime(PwdActivity.this) > 0 && diff > 0) {
				if (diff < 1 * 60 * 60 * 1000) {
					maskView.setVisibility(View.VISIBLE);
				} else {
					if (PreferenceUtils.hasReset(PwdActivity.this)) {
						if (diff < 24 * 60 * 60 * 1000) {
							maskView.setVisibility(View.VISIBLE);
						} else if (diff > 24 * 60 * 60 * 1000) {
							PreferenceUtils.setLockTime(PwdActivity.this, 0);
							PreferenceUtils.setHasReset(PwdActivity.this, false);
							maskView.setVisibility(View.GONE);
						}
					} else {
						maskView.setVisibility(View.GONE);
						PreferenceUtils.setLockTime(PwdActivity.this, 0);
					}
				}
			} else if (diff < 0){
				maskView.setVisibility(View.VISIBLE);
			} else {
				maskView.setVisibility(View.GONE);
				PreferenceUtils.setLockTime(PwdActivity.this, 0);
			}
		} else {
			// Without a gesture password the change rows are hidden and all lock state is wiped,
			// so turning the switch on later starts unlocked.
			gestureSwitch.setToggleOff();
			changeSecurityView.setVisibility(View.GONE);
			changeGestureView.setVisibility(View.GONE);
			PreferenceUtils.setLockTime(PwdActivity.this, 0);
			PreferenceUtils.setHasReset(PwdActivity.this, false);
		}
	}
	
	/**
	 * Returns the current time minus the stored lock time in milliseconds; the result is negative
	 * if the stored time is in the future.
	 */
	private long retryPendingRequests() {
		
		long time = System.currentTimeMillis();
		long diff = time - PreferenceUtils.getLockTime(PwdActivity.this);
		return diff;
	}

	@Override
	public void onToggleChanged(View toggleButton, boolean on) {

		// The server report is sent before the gesture screen opens, so it goes out whatever the
		// user then does there. Turning on starts creation for a result with request code 0x99;
		// turning off opens the unlock screen in close mode.
		if (on) {
			requestPswdProtect("5");
			logEvent("shoushimima_on_13");
			Intent intent = new Intent();
			intent.putExtra("type", "create");
			intent.setClass(PwdActivity.this, CreateGesturePasswordActivity.class);
			startActivityForResult(intent, 0X99);
		} else {
			requestPswdProtect("6");
			logEvent("shoushimima_off_13");
			Intent intent = new Intent(PwdActivity.this, UnlockGesturePasswordActivity.class);
			intent.putExtra("type", "close");
			startActivity(intent);
		}
	}
	
	/**
	 * Request 0x99 is matched but nothing is done here; onResume, which runs on return, re-reads
	 * the switch state from the component manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 0X99:
			break;
		default:
			break;
		}
	}

	/*
	 * 手势密码开关
	 */
	private void requestPswdProtect(String type) {

		// Sends the saved account, device id, channel 1, app version name, the on/off type and
		// action 5 to the https base URL; VoidCallback receives the reply.
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("mobilePhone", PreferenceUtils.getSavedAccount(PwdActivity.this));
		paramMap.put("imei", AppUtils.getDeviceId(PwdActivity.this));
		paramMap.put("channel", "1");
		paramMap.put("version", PreferenceUtils.getAppVersionName(PwdActivity.this));
		paramMap.put("type", type);
		paramMap.put("action", "5");
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
		request.showDialgFlag = false;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(paramMap);
		VoidCallback callback = new VoidCallback(PwdActivity.this);
		sendRequest(request, callback);
	}
}
