/*
 * Lets the user pick or type a recipient and write a message, then hands both to the system
 * messaging app through an ACTION_SENDTO intent. The recipient is held in person. It comes from
 * SafeNumAddressBookActivity (request code 1, result code 1), or from the launch intent on resume
 * when "isResult" is false, and is replaced by the typed text when the field no longer matches the
 * picked name. One dialog view holds back, before-send, success and failure panels.
 * SendTimerThread broadcasts a timeout after 15 seconds through shared fields, and MessageHandler
 * toggles SafeNumActivity's host layout.
 */
package com.velnenia.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.model.Person;
import com.velnenia.utils.AppUtils;
import com.velnenia.widget.MyScrollView;
import com.example.businesshall.R;

/**
 * 发送短信页面
 */
public class SafeNumMessageActivity extends com.velnenia.base.NetworkActivity implements
		View.OnClickListener, View.OnTouchListener {

	private ImageView backButton = null;

	private TextView titleText = null;

	private View headView = null;

	private LinearLayout headNumLayout = null;

	/**
	 * Broadcast action that SendTimerThread sends, with an "isGo" extra, once its 15-second limit
	 * passes.
	 */
	private String sentAction = "SENT_SMS_ACTION";

	private RelativeLayout mainLayout = null;

	EditText contactInput = null;

	private EditText messageInput = null;

	private ImageView contactButton = null;

	private Button sendButton = null;

	private MyScrollView scrollView = null;

	private SmsManager smsManager = null;

	private View dialogView = null;

	private Dialog confirmDialog = null;

	private RelativeLayout backLayout = null;

	private RelativeLayout successLayout = null;

	private RelativeLayout failedLayout = null;

	private RelativeLayout beforeLayout = null;

	private TextView dialogText = null;

	private Button backCancelButton = null;

	private Button backConfirmButton = null;

	private Button successConfirmButton = null;

	private Button failedCancelButton = null;

	private Button failedConfirmButton = null;

	private Button beforeCancelButton = null;

	private Button beforeConfirmButton = null;

	private BroadcastReceiver sentReceiver = null;

	MessageHandler messageHandler = null;

	private String contactText = "";

	private String messageText = "";

	Person person = null;

	/**
	 * Held from initAppVersion until onResume uses it. It is then set to null so later resumes do
	 * not overwrite a newly chosen contact.
	 */
	private Intent launchIntent = null;

	/**
	 * True while the recipient number comes from a picked contact; set to false once the typed
	 * text is used as the number.
	 */
	boolean fromContact = false;

	/**
	 * nowTime and elapsedTime are written by SendTimerThread once per second; dismissDialog resets
	 * them along with pausedTime.
	 */
	private long nowTime = 0;

	private long pausedTime = 0;

	private long elapsedTime = 0;

	private SendTimerThread timerThread = null;

	/**
	 * Once the timeout broadcast has gone out, timeoutFired stops further checks. timerRunning is
	 * copied into the thread's own running flag, so clearing it ends the loop.
	 */
	private boolean timeoutFired = false;

	private boolean timerRunning = true;
	public Context context2=this;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// A new handler is created on every resume and replaces any earlier one.
		messageHandler = new MessageHandler();
		if (launchIntent != null) {

			// The default is true, so only a launch intent that explicitly sets isResult to false
			// pre-fills the recipient.
			if (!launchIntent.getBooleanExtra("isResult", true)) {

				String name = launchIntent.getStringExtra("name");

				String phoneNumber = launchIntent.getStringExtra("phoneNumber");

				person.setName(name);

				person.setPhoneNumber(phoneNumber);

				contactInput.setText(name);

				contactInput.setSelection(name.length());

				fromContact = true;

				launchIntent = null;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Only resets the timer state. Clearing timerRunning makes a live SendTimerThread leave its
	 * loop after its current pass, and clearing timeoutFired lets a new timer count again.
	 */
	private void dismissDialog() {

		try {
			timerRunning = false;
			timeoutFired = false;

			nowTime = 0;
			pausedTime = 0;
			elapsedTime = 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 定时关闭线程
	 */
	class SendTimerThread extends Thread {
		long startTime; // 记录开始运行的时间

		boolean running; // 该线程是否正在运行中

		SafeNumMessageActivity activity;

		@Override
		public void run() {

			// Each pass copies timerRunning first and then sleeps one second, so a stop request
			// still lets that pass finish and run its timeout check.
			while (running) {
				if (!activity.timeoutFired) {
					try {
						running = activity.timerRunning;
						Thread.sleep(1000);

						activity.nowTime = System.currentTimeMillis();

						// Elapsed time is measured from startTime. For example, a start 16,000 ms
						// earlier exceeds the 15,000 ms limit and fires the broadcast on that
						// pass.
						activity.elapsedTime = activity.nowTime - startTime;

						if (activity.elapsedTime > 15 * 1000) {
							Intent intentRole = new Intent();
							intentRole.setAction(activity.sentAction);
							intentRole.putExtra("isGo", true);
							activity.sendBroadcast(intentRole);

							// Marking the timeout before breaking keeps any later check from
							// sending a second broadcast.
							activity.timeoutFired = true;

							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public void initData() {

		setContentView(R.layout.activity_safe_num_message);

	}

	@Override
	public void initListener() {

		headView = findViewById(R.id.in_safe_num_head);
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		titleText = (TextView) headView.findViewById(R.id.page_title);
		titleText.setText("发送短信");

		headNumLayout = (LinearLayout) headView.findViewById(R.id.ll_num_head);
		headNumLayout.setVisibility(View.GONE);

		mainLayout = (RelativeLayout) findViewById(R.id.ll_main);
		contactInput = (EditText) findViewById(R.id.et_contact);
		messageInput = (EditText) findViewById(R.id.et_message);
		contactButton = (ImageView) findViewById(R.id.iv_contact);
		sendButton = (Button) findViewById(R.id.bt_send);
		scrollView = (MyScrollView) findViewById(R.id.sv_mid);

		// One dialog and one view serve every confirmation; callers set which of the four panels
		// is visible before showing it.
		confirmDialog = new Dialog(SafeNumMessageActivity.this, R.style.update_dialog);
		dialogView = LayoutInflater.from(SafeNumMessageActivity.this).inflate(R.layout.confirm_message_dialog, null);

		backLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_back);
		successLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_send_success);
		failedLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_send_failed);
		beforeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_send_before);

		dialogText = (TextView) dialogView.findViewById(R.id.tv_dialog);
		backCancelButton = (Button) dialogView.findViewById(R.id.bt_back_cancel);
		backConfirmButton = (Button) dialogView.findViewById(R.id.bt_back_confirm);
		successConfirmButton = (Button) dialogView.findViewById(R.id.bt_success_confirm);

		failedCancelButton = (Button) dialogView.findViewById(R.id.bt_failed_cancel);
		failedConfirmButton = (Button) dialogView.findViewById(R.id.bt_failed_confirm);

		beforeCancelButton = (Button) dialogView.findViewById(R.id.bt_before_cancel);
		beforeConfirmButton = (Button) dialogView.findViewById(R.id.bt_before_confirm);
		confirmDialog.setContentView(dialogView);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
		contactButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		backCancelButton.setOnClickListener(this);
		backConfirmButton.setOnClickListener(this);
		successConfirmButton.setOnClickListener(this);
		failedCancelButton.setOnClickListener(this);
		failedConfirmButton.setOnClickListener(this);
		beforeCancelButton.setOnClickListener(this);
		beforeConfirmButton.setOnClickListener(this);

		contactInput.setOnClickListener(this);
		contactInput.setOnKeyListener(new SafeNumMessageKeyListener(this));
		contactInput.addTextChangedListener(new SafeNumMessageTextWatcher(this));
		messageInput.setOnClickListener(this);
		scrollView.setOnScrollListener(new SafeNumMessageScrollListener(this));
	}

	@Override
	public void initAppVersion() {
		smsManager = SmsManager.getDefault();

		person = new Person();

		launchIntent = getIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Unsent text opens the confirm dialog with only the back panel visible; an empty
			// message field closes the screen at once.
			if (!"".equals(messageInput.getText().toString())) {
				dialogText.setText("是否确定取消编辑短信");

				backLayout.setVisibility(View.VISIBLE);
				beforeLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.GONE);
				failedLayout.setVisibility(View.GONE);
				confirmDialog.show();
			} else {
				finish();
			}
			break;
		case R.id.ll_main:
			AppUtils.hideSoftKeyboard();
			break;
		case R.id.iv_contact:
			// Clearing the person first means that if the address book returns no contact, the
			// send path falls back to the typed text.
			person.setName(null);
			person.setPhoneNumber(null);
			Intent intent = new Intent(SafeNumMessageActivity.this, SafeNumAddressBookActivity.class);
			intent.putExtra("type", "1");
			// The address book must answer with result code 1, not RESULT_OK, for onActivityResult
			// to accept the contact.
			startActivityForResult(intent, 1);
			break;
		case R.id.bt_send:
			AppUtils.hideSoftKeyboard();
			contactText = contactInput.getText().toString();
			messageText = messageInput.getText().toString();
			// Each empty field stops the send with a short toast; a duration of 0 is
			// Toast.LENGTH_SHORT.
			if (contactText.length() > 0) {

			} else {
				Toast.makeText(this, "请添加联系人", 0).show();
				return;
			}
			if (messageText.length() > 0) {

			} else {
				Toast.makeText(this, "请输入内容再发送", 0).show();
				return;
			}
			// Typed text wins when no contact was picked or the field no longer shows the picked
			// name. For example, if "Ann" was picked but the field now reads "555", then "555"
			// becomes the number.
			if (person.getName() == null) {
				person.setPhoneNumber(contactText);
				fromContact = false;
			} else if (!person.getName().equals(contactText)) {
				person.setPhoneNumber(contactText);
				fromContact = false;
			}

			retryPendingRequests();

			break;
		case R.id.bt_back_cancel:
			confirmDialog.dismiss();
			break;
		case R.id.bt_back_confirm:
			finish();
			break;
		case R.id.bt_failed_cancel:
			// Dropping the timer reference and resetting the timer state closes the failure case
			// without sending again.
			timerThread = null;
			dismissDialog();
			break;
		case R.id.bt_failed_confirm:

			dismissDialog();
			// A retry reuses messageText and person from the last send, since the input fields
			// were cleared after it.
			retryPendingRequests();
			break;
		}
	}

	private void retryPendingRequests() {

		// The number is appended to a fixed digit prefix in the smsto URI, and the text travels in
		// the sms_body extra; the user finishes sending in the messaging app.
		Uri uri = Uri.parse("smsto:10658209" + person.getPhoneNumber());
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", messageText); // 需要发送短息的内容
		startActivity(it);
		// Clearing both inputs after the handoff means a following back press finishes without the
		// discard dialog.
		contactInput.setText("");
		messageInput.setText("");

	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!"".equals(messageInput.getText().toString())) {
				dialogText.setText("是否确定取消编辑短信");

				backLayout.setVisibility(View.VISIBLE);
				beforeLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.GONE);
				failedLayout.setVisibility(View.GONE);
				confirmDialog.show();
				// Returning true consumes the back key so the dialog stays up; in the empty case
				// the screen finishes and the key still goes to the superclass.
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is the address book's own success signal; other codes leave the recipient
		// unchanged.
		if (requestCode == 1 && resultCode == 1) {
			String name = data.getStringExtra("name");
			String phoneNumber = data.getStringExtra("phoneNumber");
			person.setName(name);
			person.setPhoneNumber(phoneNumber);

			contactInput.setText(name);

			fromContact = true;

			contactInput.setSelection(name.length());
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// For message 1, arg1 of 1 shows and arg1 of 2 hides the static hostLayout of
				// SafeNumActivity; other values are ignored.
				if (msg.arg1 == 1) {
					SafeNumActivity.hostLayout.setVisibility(View.VISIBLE);
				}
				if (msg.arg1 == 2) {
					SafeNumActivity.hostLayout.setVisibility(View.GONE);
				}
				break;

			}
		}
	}
}
