package com.velnenia.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.MessageActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Overlay service whose alert view sits above other apps. A one-second loop shows the alert while
 * a home-screen app is in front and hides it otherwise.
 */
public class PhoneListenService extends Service implements View.OnClickListener {

	public static WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private View alertView;

	private TextView countText;

	private RelativeLayout topLayout;

	private LinearLayout bottomLayout;

	private LinearLayout messageLayout;

	private RelativeLayout trafficLayout;

	private Button messageContentButton;

	private Button syncContentButton;

	private boolean alertAdded = false; // 是否add个alert添加了view到windowManager

	public static boolean alertShowing = false;

	private RelativeLayout message1Layout;

	private RelativeLayout message2Layout;

	private TimerTask stateCheckTask = new PhoneStateCheckTask(this);

	private TelephonyManager telephonyManager;

	public static String cachedPhone = "";

	private int phoneType;

	// 只有两个状态，一个显示alert
	private final int alertShowValue = 2;

	// 一个隐藏alert
	private final int alertHideValue = 1;

	// 消息 消息页
	private final int messageTabValue = 1;

	// 消息 同步
	private final int syncTabValue = 2;

	private Intent launchIntent;

	Handler handler;

	Runnable stateCheckRunnable = new PhoneStateCheckRunnable(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void handleAlertMessage(Message msg) {
		switch (msg.what) {
		case alertHideValue:
			// The visibility check makes repeated hide ticks no-ops. Hiding also collapses the
			// bottom panel.
			if (topLayout != null && topLayout.getVisibility() == View.VISIBLE) {
				setAlertVisible(false);
			}
			break;
		case alertShowValue:
			if (topLayout != null && topLayout.getVisibility() == View.GONE) {
				setAlertVisible(true);
			}
			break;
		}
	}

	@Override
	public void onCreate() {
		if (handler == null) {
			// The handler must exist before onCreate posts the polling runnable. The handler is
			// created here on the main thread, so its posted runnables run there.
			handler = new PhoneListenHandler(this);
		}
		launchIntent = new Intent();
		// Order matters: layoutParams and alertView must be set before addAlertView passes them to
		// addView.
		initWindowParams();
		this.findViews();
		bindClickListeners();
		this.telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

		addAlertView();
		// Starts the polling loop; the runnable reposts itself every 1000 ms.
		handler.post(stateCheckRunnable);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		// When alertShowing is false, destroying the service starts it again. Otherwise the alert
		// is only hidden.
		if (alertShowing) {
			setAlertVisible(false);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, PhoneListenService.class);
			startService(intent);
		}
	}

	private void initWindowParams() {
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = 2002; // 状态栏之下，activity之上
		// NOT_FOCUSABLE leaves key input with the app underneath. NOT_TOUCH_MODAL lets touches
		// outside the view pass through.
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;// 支持透明效果
		layoutParams.gravity = Gravity.LEFT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
	}

	public void addAlertView() {
		// Called from onCreate. Adding the same view to the WindowManager a second time throws.
		windowManager.addView(alertView, layoutParams);
		alertAdded = true;
	}

	private void findViews() {
		alertView = LayoutInflater.from(this).inflate(R.layout.phone_alert_look, null);
		countText = (TextView) alertView.findViewById(R.id.count);
		topLayout = (RelativeLayout) alertView.findViewById(R.id.top);
		bottomLayout = (LinearLayout) alertView.findViewById(R.id.bottom);
		messageLayout = (LinearLayout) alertView.findViewById(R.id.ll_message);
		message1Layout = (RelativeLayout) alertView.findViewById(R.id.rl_message_1);
		message2Layout = (RelativeLayout) alertView.findViewById(R.id.rl_message_2);
		trafficLayout = (RelativeLayout) alertView.findViewById(R.id.rl_traffic_statistics);
		messageContentButton = (Button) alertView.findViewById(R.id.btn_messageContent);
		syncContentButton = (Button) alertView.findViewById(R.id.btn_syncContent);
	}

	private void bindClickListeners() {
		((ImageView) alertView.findViewById(R.id.look)).setOnClickListener(this);
		((Button) alertView.findViewById(R.id.btn_sync)).setOnClickListener(this);
		message1Layout.setOnClickListener(this);
		message2Layout.setOnClickListener(this);
		messageContentButton.setOnClickListener(this);
		syncContentButton.setOnClickListener(this);
	}

	private String phoneNumber = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sync:
			// launchIntent is one shared field. Flags accumulate across clicks, and the phone
			// extras set here stay on it when MessageActivity is opened later.
			launchIntent.setClass(this, NewMainActivity.class);
			launchIntent.putExtra("phone", phoneNumber);
			launchIntent.putExtra("phoneType", phoneType);
			// NEW_TASK is required to start an activity from a Service context.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(launchIntent);
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			break;
		case R.id.rl_message_1:
			LogUtil.debugWithTag("message", "message1");
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.setClass(this, MessageActivity.class);
			startActivity(launchIntent);
			break;
		case R.id.rl_message_2:
			LogUtil.debugWithTag("message", "message2");
			break;
		case R.id.btn_messageContent:
			switchTab(messageTabValue);
			break;
		case R.id.btn_syncContent:
			switchTab(syncTabValue);
			break;
		case R.id.look:
			// The look button toggles the bottom panel. Opening it always selects the sync tab.
			if (bottomLayout.getVisibility() == View.GONE) {
				bottomLayout.setVisibility(View.VISIBLE);
				switchTab(syncTabValue);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 获取 Launcher Pacakge Name
	 */
	private List<String> getLauncherPackages() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfo) {
			names.add(info.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 判断当前 Launcher is on Top
	 */
	public boolean isLauncherOnTop() {
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// Compares the top task's package with every package that resolves HOME, so any installed
		// launcher counts as the desktop.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String current = cn.getPackageName();
		List<String> launchers = this.getLauncherPackages();
		if (launchers.contains(current)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Values other than the two tab constants leave both layouts unchanged.
	 */
	private void switchTab(int selectTab) {
		switch (selectTab) {
		case messageTabValue:
			messageLayout.setVisibility(View.VISIBLE);
			trafficLayout.setVisibility(View.GONE);
			break;
		case syncTabValue:
			messageLayout.setVisibility(View.GONE);
			trafficLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Hiding also collapses the bottom panel. Showing restores only the top bar, so the panel
	 * comes back closed.
	 */
	private void setAlertVisible(boolean visible) {
		if (visible) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	}
}
