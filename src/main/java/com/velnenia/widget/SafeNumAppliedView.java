/*
 * Builds the screen shown for a safe number that is already active: the constructor inflates
 * activity_safenum_applied, makes this view the click listener of its rows, then fills the views
 * from the shared AppDataHolder.safeNumInfo. Row clicks log analytics events and then open another
 * activity or dialog, or pass an action code to the host SafeNumMainActivity through submitAction.
 * The stop state lives in isStopped: toggleState flips it, redraws the switch and starts a
 * countdown, and saveStopState writes it back to the shared info. While the countdown runs,
 * StateCountDownTimer puts a TickerClickListener on the state row and restores this view as its
 * listener when it finishes.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.activity.AutoActivity;
import com.velnenia.activity.SafeNumDelayActivity;
import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.config.ServerConfig;
import com.velnenia.utils.ChannelUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ShareDialog;
import com.velnenia.utils.StackLogger;
import com.velnenia.utils.ToastUtil2;
import com.chinaMobile.MobileAgent;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import analytics.agent.core.AnalyticsAgent;

/**
 * 安心小号状态控制\充值缴费
 * 
 */
public class SafeNumAppliedView extends LinearLayout implements View.OnClickListener {
	private ImageView backButton;
	private MyTextView safeNumText;
	private MyTextView copyButton;
	private MyTextView numDescText;
	/**
	 * Package-private so TickerClickListener can write its message here through the timer's owner
	 * field.
	 */
	MyTextView stateText;
	private MyLinearLayout stateSwitch;
	private MyLinearLayout stateLayout;
	private MyTextView tickerCircle;
	private MyTextView enableTimeText;
	private MyRelativeLayout autoBeginLayout;
	private MyTextView limitTimeText;
	private MyTextView chargeStatusText;
	private MyRelativeLayout payDelayLayout;
	private TextView recordText;
	private MyRelativeLayout recordLayout;
	private MyRelativeLayout faqLayout;
	private MyImageView logOutImage;
	private MyImageView shareToImage;
	/**
	 * True when the shared stop_state is "1"; it picks the switch drawable, gravity and state
	 * text, and saveStopState writes it back.
	 */
	private boolean isStopped;
	private StateCountDownTimer countDownTimer;
	/**
	 * Number the next tick shows in tickerCircle: it starts at 10, drops by one per tick and is
	 * reset to 10 in onFinish.
	 */
	private int countdownValue;
	/**
	 * Public so ShareDialogHandler can dismiss it; it is replaced each time the share button is
	 * tapped.
	 */
	public ShareDialog shareDialog;
	/**
	 * Package-private so LogOutConfirmListener can reach submitAction.
	 */
	SafeNumMainActivity activity;
	public SafeNumAppliedView(Context context) {
		super(context);
		// The cast means this view must be built with a SafeNumMainActivity context, or the
		// constructor throws ClassCastException.
		activity = (SafeNumMainActivity) context;
		initViews();
		// fillData writes into the views looked up by initViews, so it must run second.
		fillData();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.activity_safenum_applied,
				this, true);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		backButton = (ImageView)findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		safeNumText = (MyTextView)findViewById(R.id.safe_num);
		copyButton = (MyTextView)findViewById(R.id.copy);
		copyButton.setOnClickListener(this);
		numDescText = (MyTextView)findViewById(R.id.num_desc);
		stateText = (MyTextView)findViewById(R.id.state_text);
		stateSwitch = (MyLinearLayout)findViewById(R.id.state_switch);
		stateLayout = (MyLinearLayout)findViewById(R.id.state_layout);
		stateLayout.setOnClickListener(this);
		tickerCircle = (MyTextView)findViewById(R.id.ticker_circle);
		enableTimeText = (MyTextView)findViewById(R.id.enable_time);
		autoBeginLayout = (MyRelativeLayout)findViewById(R.id.auto_begin_layout);
		autoBeginLayout.setOnClickListener(this);
		limitTimeText = (MyTextView)findViewById(R.id.limit_time);
		chargeStatusText = (MyTextView)findViewById(R.id.charge_status);
		payDelayLayout = (MyRelativeLayout)findViewById(R.id.pay_delay_layout);
		// When ishasoffer is "0" the row gets a null listener, so tapping it does nothing; any
		// other value, including null, routes the tap to onClick.
		payDelayLayout.setOnClickListener("0".equals(AppDataHolder.safeNumInfo
				.getIshasoffer()) ? null : this);
		recordText = (MyTextView)findViewById(R.id.record_text);
		recordLayout = (MyRelativeLayout)findViewById(R.id.record_layout);
		recordLayout.setOnClickListener(this);
		faqLayout = (MyRelativeLayout)findViewById(R.id.faq_layout);
		faqLayout.setOnClickListener(this);
		logOutImage = (MyImageView)findViewById(R.id.log_out);
		logOutImage.setOnClickListener(this);
		shareToImage = (MyImageView)findViewById(R.id.share_to);
		shareToImage.setOnClickListener(this);
	}

	private void fillData() {
		copyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		copyButton.getPaint().setAntiAlias(true);
		safeNumText.setText(AppDataHolder.safeNumInfo.getAssist_bill());
		numDescText.setText(AppDataHolder.safeNumInfo.getDetail());
		// Only the exact string "1" counts as stopped; null or any other value leaves isStopped
		// false.
		isStopped = "1".equals(AppDataHolder.safeNumInfo.getStop_state());
		updateSwitchState();
		updateTimingText();
		limitTimeText.setText(AppDataHolder.safeNumInfo.getPrice_detail());
		// A charge_status of "1" picks the first label, and every other value, including null,
		// picks the second.
		if ("1".equals(AppDataHolder.safeNumInfo
				.getCharge_status())) {
			chargeStatusText.setText("延期续费");
		} else {
			chargeStatusText.setText("费用累计");
		}
		// The one timer is created here and reused by every toggleState; it runs 10.5 seconds with
		// a tick each second.
		countDownTimer = new StateCountDownTimer(10500, 1000);
		countdownValue = 10;
	}

	private void updateSwitchState() {
		stateSwitch
				.setBackgroundDrawable(activity.getResources().getDrawable(
						isStopped ? R.drawable.ip_open : R.drawable.ip_close));
		stateSwitch.setGravity(isStopped ? Gravity.RIGHT : Gravity.LEFT);
		stateText.setText(isStopped ? "已开机" : "已关机");
	}

	public void updateTimingText() {
		try {
			// The time range is shown only when is_set_timing is "1"; both times are parsed with
			// AutoActivity's server format and reformatted for display.
			if ("1".equals(AppDataHolder.safeNumInfo.getIs_set_timing())) {
				enableTimeText
						.setText(AutoActivity.displayTimeFormat
								.format(AutoActivity.serverTimeFormat
										.parse(AppDataHolder.safeNumInfo
												.getOpen_time()))
								+ " - "
								+ AutoActivity.displayTimeFormat
										.format(AutoActivity.serverTimeFormat
												.parse(AppDataHolder.safeNumInfo
														.getClose_time())));
			} else {
				enableTimeText.setText("未设置");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			activity.finish();
			break;
		case R.id.state_layout: {
			// Code "4" is handed to the host activity; the state itself changes only if the host
			// later calls toggleState.
			activity.submitAction("4");
			break;
		}
		case R.id.auto_begin_layout: {
			// Each analytics block is wrapped so a failing logger cannot stop the navigation that
			// follows.
			try {
				// 记录一条智能分析日志
				AnalyticsAgent.logEvent(activity, "zidongkaiguanji_17", null, 1);
				MobileAgent.onEvent(activity, "zidongkaiguanji_17");

				new StackLogger("zlg").d("native:zidongkaiguanji_17");
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtil.debugWithTag("auto_begin", "auto_begin");
			Intent intent = new Intent(activity, AutoActivity.class);
			// Request code 888 (and 777 below) lets the host's onActivityResult tell which screen
			// returned.
			activity.startActivityForResult(intent, 888);
			break;
		}
		case R.id.pay_delay_layout: {
			try {
				// 记录一条智能分析日志
				AnalyticsAgent.logEvent(activity, "yanqixufei_17", null, 1);
				MobileAgent.onEvent(activity, "yanqixufei_17");

				new StackLogger("zlg").d("native:yanqixufei_17");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(activity, SafeNumDelayActivity.class);
			activity.startActivityForResult(intent, 777);
			break;
		}
		case R.id.record_layout: {
			try {
				// 记录一条智能分析日志
				AnalyticsAgent.logEvent(activity, "shenqingjilu_17", null, 1);
				MobileAgent.onEvent(activity, "shenqingjilu_17");

				new StackLogger("zlg").d("native:shenqingjilu_17");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(activity, SafeNumRecordActivity.class);
			activity.startActivity(intent);
			break;
		}
		case R.id.faq_layout: {
			Intent intent = new Intent(activity, WebviewActivity.class);
			// The page opens with "?v=2", and the event name joins the channel event name, "_17_"
			// and the same URL.
			intent.putExtra("url", ServerConfig.baseUrl2
					+ "sjyyt/chongdingxiang/inside.html?v=2");
			intent.putExtra("title", "安心小号");
			// 埋点记录
			try {
				String url = ServerConfig.baseUrl2
						+ "sjyyt/chongdingxiang/inside.html";
				String aaaa = ChannelUtil.getEventName("安心小号");
				MobileAgent.onEvent(activity, aaaa + "_17_" + url + "?v=2");

				new StackLogger("zlg").d("h5:" + aaaa + "_17");
				new StackLogger("zlg").d("h5url:" + url + "?v=2");
				AnalyticsAgent.logEvent(activity, aaaa + "_17_" + url + "?v=2", null,
						1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
		case R.id.log_out: {
			try {
				// 记录一条智能分析日志
				AnalyticsAgent.logEvent(activity, "zhuxiaoxiaohao_17", null, 1);
				MobileAgent.onEvent(activity, "zhuxiaoxiaohao_17");

				new StackLogger("zlg").d("native:zhuxiaoxiaohao_17");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Confirming runs LogOutConfirmListener, which submits code "3" and closes this
			// dialog; cancelling sends nothing.
			SimConfirmDialog confirmDialog = new SimConfirmDialog(activity,
					"您将销号，销号后无法使用此小号。");
			confirmDialog
					.setConfirmListener(new LogOutConfirmListener(this, confirmDialog));
			confirmDialog.show();
			break;
		}
		case R.id.share_to: {
			try {
				// 记录一条智能分析日志
				AnalyticsAgent.logEvent(activity, "fenxianggeihaoyou_17", null, 1);
				MobileAgent.onEvent(activity, "fenxianggeihaoyou_17");

				new StackLogger("zlg").d("native:fenxianggeihaoyou_17");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The logged-in number comes from the "user" preferences, or "" when none is stored.
			String mobileNum = PreferenceUtils.getString(activity,
					"user", "userName", "");
			// ShareDialogHandler gets this view so its back button can dismiss the dialog through
			// the public shareDialog field.
			shareDialog = new ShareDialog(activity,
					com.example.businesshall.R.style.update_dialog, new ShareDialogHandler(this), mobileNum, "移动安心小号，您的隐私保护管家。随时开停、销号。免费领取试用猛戳下载 http://download.example/app", null);
			shareDialog.show();
			break;
		}
		case R.id.copy: {
			try {
				// Copies the number as currently displayed; any failure is swallowed, so no
				// success toast appears.
				ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(safeNumText.getText());
				ToastUtil2.showToast(activity, "复制成功", true);
			} catch (Exception e) {
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Flips only the local state and the switch drawing; the shared info is not changed until
	 * saveStopState is called.
	 */
	public void toggleState() {
		isStopped = !isStopped;
		updateSwitchState();
		// Starts the countdown while the counter is above zero; at 10 after construction or
		// onFinish, it starts.
		if (countdownValue > 0) {
			countDownTimer.start();
		}
	}

	/**
	 * Stopped is stored as "1" and running as "2", matching the "1" test that fillData uses when
	 * reading it.
	 */
	public void saveStopState() {
		AppDataHolder.safeNumInfo.setStop_state(isStopped ? "1" : "2");
	}

	/**
	 * Inner countdown that locks the state row for its duration and shows the seconds left in
	 * tickerCircle.
	 */
	class StateCountDownTimer extends CountDownTimer {
		// 供外部监听器访问所属视图
		final SafeNumAppliedView owner = SafeNumAppliedView.this;

		public StateCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick installs a new TickerClickListener, so a tap during the countdown only
			// shows a message instead of calling onClick.
			stateLayout.setOnClickListener(new TickerClickListener(this));
			// The value is shown before it is decremented, so the first tick shows 10, the next 9
			// and so on.
			tickerCircle.setText("" + countdownValue);
			countdownValue--;
		}

		@Override
		public void onFinish() {
			// Gives the state row back to onClick and redraws the text for the current isStopped
			// value.
			stateLayout.setOnClickListener(SafeNumAppliedView.this);
			stateText.setText(isStopped ? "已开机" : "已关机");
			tickerCircle.setText("");
			// Resetting to 10 lets the next toggleState pass its greater-than-zero check and start
			// a fresh countdown.
			countdownValue = 10;
		}

	}

}
