/*
 * Shows the user's total and remaining mobile data as a battery. retryPendingRequests sends the
 * GPRS query, and BatteryDataCallback hands the result to updateFlowDisplay for both rows and to
 * animateProgress for the fill. BatteryProgressUpdater then raises the fill step by step on a
 * background thread, sharing targetProgress and currentProgress with this activity, while
 * BatteryStartTask starts the view's own animation. The view lookups in initListener depend on the
 * battery_cannot layout set in initData.
 */
package com.chinamobile.flow.activity2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.bean.parser.GprsActiveParser;
import com.chinamobile.n.flow.view.BatteryView;
import com.example.businesshall.R;

import java.util.Locale;
import java.util.TreeMap;

public class BatteryActivity extends NetworkActivity implements OnClickListener {

	private TextView totalText;
	private TextView surplusText;
	private ImageView backButton;
	private TextView titleText;
	private TextView totalUnitText;
	private TextView totalZeroUnitText;
	private TextView surplusUnitText;
	private RelativeLayout orderLayout;
	private RelativeLayout readLayout;
	private RelativeLayout mailLayout;
	BatteryView batteryView;

	// 电池电量
	private int targetProgress;
	/**
	 * Step counter of BatteryProgressUpdater; it counts up from 0 toward targetProgress.
	 */
	private int currentProgress;

	@Override
	public void initData() {
		setContentView(R.layout.battery_cannot);

	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		totalText = (TextView) findViewById(R.id.tv_total);
		surplusText = (TextView) findViewById(R.id.tv_surplus);
		totalUnitText = (TextView) findViewById(R.id.tv_total_unit);
		totalZeroUnitText = (TextView) findViewById(R.id.tv_total_zero_unit);
		surplusUnitText = (TextView) findViewById(R.id.tv_surplus_unit);
		orderLayout = (RelativeLayout) findViewById(R.id.order);
		readLayout = (RelativeLayout) findViewById(R.id.read);
		mailLayout = (RelativeLayout) findViewById(R.id.mail);
		batteryView = (BatteryView) findViewById(R.id.battery_view);
		readLayout.setVisibility(View.GONE);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		readLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		titleText.setText("流量用不完");

		// The request goes out first, and the animation thread starts right after without waiting
		// for the reply.
		retryPendingRequests();

		new Thread(new BatteryStartTask(this)).start();
	}

	/**
	 * Builds the OpFaGPRSActive.do request from the phone number and session stored in the "user"
	 * preferences plus a signed vcode; the reply is handed to BatteryDataCallback.
	 */
	private void retryPendingRequests() {

		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		pairs.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		String vcode = AppUtil.buildSignString(context, "");

		// The vcode is saved under the endpoint name before it is encrypted.
		PreferenceUtils.putString(context, "user", "OpFaGPRSActive.do", vcode);
		LogUtil.debugWithTag("zyf", "未加密vcode字段：" + vcode);
		// If encryption throws, the stack trace is printed and the vcode from buildSignString goes
		// into the request unchanged.
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pairs.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpFaGPRSActive.do";
		request.showDialgFlag = true;
		request.jsonParse = new GprsActiveParser();
		request.requestParams = new RequestParams(pairs);

		sendRequest(request, new BatteryDataCallback(this));
	}

	/**
	 * Locale.US forces a '.' decimal separator, so the split yields two parts for a finite value;
	 * 1.953f gives {"1", "95"}.
	 */
	private String[] formatParts(float value) {
		return String.format(Locale.US, "%.2f", value).split("\\.");
	}

	/**
	 * Treats flow as KB: over 1000 after one division by 1024 it shows GB (2048000 → 1.95), below
	 * 1000 it shows KB (500 → 500.00), else MB (5120 → 5.00). Values from 1000 to 1024 show as MB
	 * below one, e.g. 1010 → 0.99.
	 */
	void updateFlowDisplay(float flow, int displayMode) {
		String flowText;
		String unitText;

		if (flow / 1024 > 1000) {
			String[] parts = formatParts(flow / 1024.0f / 1024.0f);
			flowText = parts[0] + "." + parts[1];
			unitText = "1";
		} else if (flow < 1000) {
			String[] parts = formatParts(flow);
			flowText = parts[0] + "." + parts[1];
			unitText = "3";
		} else {
			String[] parts = formatParts(flow / 1024);
			flowText = parts[0] + "." + parts[1];
			unitText = "2";
		}

		// unitText codes are "1" GB, "2" MB, "3" KB; mode 0 fills the total row and its second
		// unit label, any other mode the surplus row.
		if (displayMode == 0) {
			totalText.setText(flowText + "");
			if ("1".equals(unitText)) {
				totalUnitText.setText("GB");
				totalZeroUnitText.setText("GB");
			} else if ("2".equals(unitText)) {
				totalUnitText.setText("MB");
				totalZeroUnitText.setText("MB");
			} else if ("3".equals(unitText)) {
				totalUnitText.setText("KB");
				totalZeroUnitText.setText("KB");
			}
		} else {
			surplusText.setText(flowText + "");
			if ("1".equals(unitText)) {
				surplusUnitText.setText("GB");
			} else if ("2".equals(unitText)) {
				surplusUnitText.setText("MB");
			} else if ("3".equals(unitText)) {
				surplusUnitText.setText("KB");
			}
		}
	}

	/**
	 * progressValue is the remaining percentage, so the target is the used share: 30 remaining
	 * gives 70, reached in 70 steps of 50 ms. Above 100 the target is negative and the updater
	 * stops at once.
	 */
	final void animateProgress(float progressValue) {
		targetProgress = 100 - (int) progressValue;
		currentProgress = 0;
		new Thread(new BatteryProgressUpdater()).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.order:
			// 流量订购
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", "http://portal.example/share/index.html", "流量共享", "v=2", 11, 0);
			break;
		case R.id.read:
			// 悦读
			ViewNodeHelper.handleViewClickPos(this, "1", "1", "com.zjmobile.app.ReadBook", "v=22", "", "", "", 11, 0);
			break;
		case R.id.mail:
			// 139邮箱
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", "139mail", "139邮箱", "", 11, 0);
			break;
		}

	}

	class BatteryProgressUpdater implements Runnable {

		@Override
		public void run() {
			// Non-static inner class, so it reads the activity's progress fields directly; an
			// interrupt is printed and the loop continues.
			while (currentProgress < targetProgress) {
				currentProgress++;
				batteryView.setProgress(currentProgress);
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
