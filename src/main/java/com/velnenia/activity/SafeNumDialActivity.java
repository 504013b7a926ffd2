/*
 * Dial screen that lists recent call-log entries, merged by number, above a custom keypad, and
 * places calls that always go out with the 12590209 sequence in front. initAppVersion starts an
 * asynchronous CallLog query through CallLogQueryHandler. onQueryComplete hands the cursor to
 * ContactLoadTask, which builds the map in the background, installs it in the adapter, and
 * re-applies any typed filter. A ContentObserver re-runs the same query on each call-log change
 * until onDestroy unregisters it. Keypad presses insert at the cursor, up to 12 characters, and
 * the dial button or a contact picked in SafeNumAddressBookActivity starts ACTION_CALL.
 */
package com.velnenia.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.adapter.SafeNumAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Person;
import com.velnenia.utils.LogUtil;
import com.custom.view.MyButton;
import com.custom.view.MyEditText;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SafeNumDialActivity extends NetworkActivity implements
		OnClickListener {

	/**
	 * Column order fixes the indexes buildCallMap reads: 0 is date, 1 is number, 2 is type and 3
	 * is name.
	 */
	private String[] queryColumns;
	ImageView deleteIcon;
	/**
	 * Keys are numbers with the 12590209 sequence removed; LinkedHashMap keeps the newest-first
	 * order of the query.
	 */
	private Map<String, Person> callLogMap;
	private CallLogObserver callLogObserver;
	private CallLogQueryHandler queryHandler;
	private ListView contactsList;
	private MyEditText numberInput;
	/**
	 * The four keypad rows, shown and hidden together with dialButton.
	 */
	private MyLinearLayout dialRow1, dialRow2, dialRow3, dialRow4;
	private MyButton dialButton;
	ImageView contactImage;
	SafeNumAdapter adapter;

	private MyButton num0Button, num1Button, num2Button, num3Button,
			num4Button, num5Button, num6Button, num7Button, num8Button,
			num9Button;
	private MyButton dialXButton, dialYButton;

	private MyImageView deleteImageButton;

	private ImageView backIcon = null; // 标题左侧返回图标
	private TextView titleText = null; // 标题
	private View headerView = null; // 标题
	private LinearLayout numHeadLayout = null; // 安心小号首页标题

	@Override
	public void initData() {
		setContentView(R.layout.safenum_dial);
	}

	@Override
	public void initListener() {
		contactsList = (ListView) this.findViewById(R.id.contactsList);
		numberInput = (MyEditText) this.findViewById(R.id.et_contact);
		contactImage = (ImageView) this.findViewById(R.id.iv_contact);
		deleteIcon = (ImageView) this.findViewById(R.id.iv_delete);

		headerView = findViewById(R.id.in_safe_num_head);
		backIcon = (ImageView) headerView.findViewById(R.id.iv_back);
		titleText = (TextView) headerView.findViewById(R.id.page_title);
		titleText.setText("拨打电话");
		numHeadLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_num_head);
		// This screen hides the home-page header block inside the shared title bar.
		numHeadLayout.setVisibility(View.GONE);

		num0Button = (MyButton) findViewById(R.id.num0);
		num1Button = (MyButton) findViewById(R.id.num1);
		num2Button = (MyButton) findViewById(R.id.num2);
		num3Button = (MyButton) findViewById(R.id.num3);
		num4Button = (MyButton) findViewById(R.id.num4);
		num5Button = (MyButton) findViewById(R.id.num5);
		num6Button = (MyButton) findViewById(R.id.num6);
		num7Button = (MyButton) findViewById(R.id.num7);
		num8Button = (MyButton) findViewById(R.id.num8);
		num9Button = (MyButton) findViewById(R.id.num9);
		dialXButton = (MyButton) findViewById(R.id.dialx);
		dialYButton = (MyButton) findViewById(R.id.dialy);

		deleteImageButton = (MyImageView) findViewById(R.id.delete);
		dialButton = (MyButton) findViewById(R.id.dial);

		dialRow1 = (MyLinearLayout) findViewById(R.id.ly_dial1);
		dialRow2 = (MyLinearLayout) findViewById(R.id.ly_dial2);
		dialRow3 = (MyLinearLayout) findViewById(R.id.ly_dial3);
		dialRow4 = (MyLinearLayout) findViewById(R.id.ly_dial4);

	}

	@Override
	public void initEvents() {

		backIcon.setOnClickListener(this);
		num0Button.setOnClickListener(this);
		num1Button.setOnClickListener(this);
		num2Button.setOnClickListener(this);
		num3Button.setOnClickListener(this);
		num4Button.setOnClickListener(this);
		num5Button.setOnClickListener(this);
		num6Button.setOnClickListener(this);
		num7Button.setOnClickListener(this);
		num8Button.setOnClickListener(this);
		num9Button.setOnClickListener(this);
		dialXButton.setOnClickListener(this);
		dialYButton.setOnClickListener(this);
		deleteImageButton.setOnClickListener(this);

		dialButton.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		numberInput.setOnClickListener(this);

	}

	@Override
	public void initAppVersion() {
		callLogMap = new LinkedHashMap<String, Person>();
		queryColumns = new String[] { "date", "number", "type", "name", "_id" };
		// The activity is held weakly so a pending query or load does not keep a finished activity
		// alive.
		queryHandler = new CallLogQueryHandler(getContentResolver(),
				new WeakReference<SafeNumDialActivity>(SafeNumDialActivity.this));
		// When initAppVersion runs on the main thread, results arrive only after it returns, so the
		// adapter created below exists before the first result is applied.
		queryHandler.startQuery(0, null, android.provider.CallLog.Calls.CONTENT_URI,
				queryColumns, null, null, "date DESC");

		// 输入框获取焦点时不弹出系统软键盘
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			// Calls EditText.setShowSoftInputOnFocus(false) by reflection so focusing the field
			// does not open the soft keyboard; on failure only a stack trace is printed.
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(numberInput, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// On older versions, TYPE_NULL blocks keyboard input, so digits arrive only through
			// appendDigit.
			numberInput.setInputType(InputType.TYPE_NULL);
		}

		numberInput.addTextChangedListener(new SafeNumDialTextWatcher(this));

		adapter = new SafeNumAdapter(this);

		// Registered with notifyForDescendants true, so changes anywhere under the call-log URI
		// trigger a re-query; the handler does no work of its own and only fixes the thread that
		// onChange runs on.
		callLogObserver = new CallLogObserver(new NoopHandler());
		getContentResolver().registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI, true,
				callLogObserver);

		contactsList.setOnScrollListener(new SafeNumDialScrollListener(this));

	}

	/**
	 * Hides the keypad and dial button; dismissDialog reverses it.
	 */
	final void hideDialPad() {
		dialRow1.setVisibility(View.GONE);
		dialRow2.setVisibility(View.GONE);
		dialRow3.setVisibility(View.GONE);
		dialRow4.setVisibility(View.GONE);
		dialButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the keypad and dial button again; it is called when the number field is tapped.
	 */
	final void dismissDialog() {
		dialRow1.setVisibility(View.VISIBLE);
		dialRow2.setVisibility(View.VISIBLE);
		dialRow3.setVisibility(View.VISIBLE);
		dialRow4.setVisibility(View.VISIBLE);
		dialButton.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once unregistered, call-log changes no longer start queries.
		getContentResolver().unregisterContentObserver(callLogObserver);
	}

	/**
	 * Turns a call-log cursor into a map in the background and installs it on the main thread; the
	 * weak reference lets applyResult skip its work once the activity is gone.
	 */
	private static class ContactLoadTask extends AsyncTask<Cursor, Void, Map<String, Person>> {

		private WeakReference<SafeNumDialActivity> activityRef;

		@Override
		protected Map<String, Person> doInBackground(Cursor... params) {
			return buildCallMap(params);
		}

		@Override
		protected void onPostExecute(Map<String, Person> result) {
			applyResult(result);
		}

		public ContactLoadTask(WeakReference<SafeNumDialActivity> activityRef) {
			this.activityRef = activityRef;
		}

		/**
		 * The outer loop runs at most once because of the break; a null cursor skips it and yields
		 * an empty map. Rows arrive newest first, so each number's entry keeps the name, date and
		 * type of its latest call, and later rows can only set calledSafely. For example, rows
		 * 12590209N, N, M give two entries in that order: N marked as called safely and M not.
		 */
		protected Map<String, Person> buildCallMap(Cursor... params) {
			Map<String, Person> callMap = new LinkedHashMap<String, Person>();
			// Dates are shown as month-day hour:minute, with no year.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

			Cursor callCursor = null;
			while ((callCursor = params[0]) != null) {
				while (callCursor.moveToNext()) {
					String person = callCursor.getString(3);
					Date dialDate = new Date(callCursor.getLong(0));
					int dialType = callCursor.getInt(2);
					String phoneNumber = callCursor.getString(1);
					// 存放结果
					Person p = new Person();
					if (person == null) {
						person = "";
					}
					p.setName(person);
					// replaceAll drops every occurrence of the sequence, not only a leading one.
					p.setPhoneNumber(phoneNumber.replaceAll("12590209", ""));
					p.setDial_date(dateFormat.format(dialDate));
					p.setDial_type(dialType);
					// 按去掉安心小号前缀后的号码合并记录，并标记是否用安心小号拨打过
					if (!callMap.containsKey(phoneNumber
							.replaceAll("12590209", ""))) {
						if (phoneNumber.contains("12590209")) {
							p.setCalledSafely(true);
						}
						callMap.put(phoneNumber.replaceAll("12590209", ""), p);
					} else {
						if (phoneNumber.contains("12590209")) {
							callMap.get(
									phoneNumber.replaceAll("12590209", ""))
									.setCalledSafely(true);
						}
					}
				}

				// The cursor is closed here, after all of its rows are read.
				callCursor.close();
				break;
			}

			return callMap;
		}

		/**
		 * Runs on the main thread from onPostExecute. It stores the map, copies its values into
		 * the static recentCalls and rebinds the adapter.
		 */
		protected void applyResult(Map<String, Person> callMap) {
			if (activityRef.get() == null) {
				return;
			}
			activityRef.get().callLogMap = callMap;
			recentCalls = new ArrayList<Person>(callMap.values());
			// -------------------列表界面
			activityRef.get().adapter.setData(activityRef.get().callLogMap);
			activityRef.get().contactsList.setAdapter(activityRef.get().adapter);
			activityRef.get().contactsList.setTextFilterEnabled(true);
			String filterStr = activityRef.get().numberInput.getText().toString();
			// Re-applies any text already typed, so the new list matches the current input.
			if(filterStr.length() > 0){
				activityRef.get().adapter.getFilter().filter(filterStr);
			}

		}
	}

	@SuppressWarnings("deprecation")
	private static class CallLogQueryHandler extends AsyncQueryHandler {

		private WeakReference<SafeNumDialActivity> activityRef;

		public CallLogQueryHandler(ContentResolver cr, WeakReference<SafeNumDialActivity> activityRef) {
			super(cr);
			this.activityRef = activityRef;
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// Each completed query, whether initial or observer-triggered, starts a new task with
			// its own cursor.
			new ContactLoadTask(activityRef).execute(cursor);

		}

	}

	/**
	 * Uses queryHandler and queryColumns, so it must be registered after initAppVersion sets them.
	 */
	private class CallLogObserver extends ContentObserver {

		public CallLogObserver(Handler handler) {
			super(handler);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onChange(boolean selfChange) {
			// Re-runs the initial query; the results go through the same CallLogQueryHandler and
			// ContactLoadTask path.
			queryHandler.startQuery(0, null,
					android.provider.CallLog.Calls.CONTENT_URI,
					queryColumns, null, null, "date DESC");

		}
	}

	private class NoopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
		}
	}

	/**
	 * Static, so every instance shares it; each load replaces it with the latest call entries.
	 */
	public static List<Person> recentCalls;

	@Override
	public void onClick(View v) {
		Intent callIntent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.et_contact:
			// Tapping the number field brings the keypad back.
			dismissDialog();
			break;
		case R.id.iv_contact:
			callIntent = new Intent(this,
					SafeNumAddressBookActivity.class);
			callIntent.putExtra("type", "2");
			// Request code 2 is what onActivityResult matches to dial the picked contact.
			startActivityForResult(callIntent, 2);
			break;
		case R.id.iv_delete:
			deleteDigit();
			break;
		case R.id.delete:
			break;
		case R.id.dial:
			// Both branches produce a number starting with 12590209: a number that already starts
			// with it is used as is, and any other has it prepended. An empty field only shows a
			// toast.
			if (numberInput.getText().toString().length() > 0) {
				String phoneNum = numberInput.getText().toString();
				if(phoneNum.startsWith("12590209")){
					String phoneNumber = phoneNum;
					Uri u = Uri.parse("tel:" + phoneNumber);
					callIntent = new Intent(Intent.ACTION_CALL, u);
				}else{
					String phoneNumber = "12590209"+phoneNum;
					Uri u = Uri.parse("tel:" + phoneNumber);
					callIntent = new Intent(Intent.ACTION_CALL, u);
				}

				startActivity(callIntent);
			} else {
				Toast.makeText(this, "请输入拨打号码", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			// The remaining registered clicks are the digit keys and the dialx and dialy keys,
			// whose tag supplies the text. The check runs before insertion, so the field is capped
			// at 12 characters.
			if (numberInput.getText().length() < 12) {
				appendDigit(v.getTag().toString());
			}
			break;
		}
	}

	/**
	 * Inserts at the cursor and moves the cursor one place on, which fits single-character tags.
	 * For example, "1358" with the cursor at 2 plus "7" gives "13758" with the cursor at 3;
	 * without this, setText would reset the cursor.
	 */
	private void appendDigit(String number) {
		int position = numberInput.getSelectionStart();
		String originalNumber = numberInput.getText().toString();
		StringBuilder newNumber = new StringBuilder(originalNumber);
		newNumber.insert(position, number);
		numberInput.setText(newNumber);
		numberInput.setSelection(position + 1, position + 1);
	}

	/**
	 * Removes the character before the cursor: "13758" with the cursor at 3 becomes "1358" with
	 * the cursor at 2, and at position 0 nothing changes. When the field ends up empty, the
	 * contact icon is shown and the delete icon hidden.
	 */
	private void deleteDigit() {

		int position = numberInput.getSelectionStart();
		System.out.println(position);
		if (position > 0) {
			String originalNumber = numberInput.getText().toString();
			String number = originalNumber.substring(0, position - 1)
					+ originalNumber.substring(
							numberInput.getSelectionStart(),
							originalNumber.length());
			numberInput.setText(number);
			numberInput.setSelection(position - 1, position - 1);
		}

		if (numberInput.getText().length() < 1) {
			contactImage.setVisibility(View.VISIBLE);

			deleteIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.infoWithTag("wjk", "resultCode:" + requestCode + ";resultCode:" + resultCode);
		// Acts only when the address book returns result code 2 for request 2; the picked number
		// gets the same prefix handling as the dial button before ACTION_CALL starts.
		if (requestCode == 2 && resultCode == 2) {
			@SuppressWarnings("unused")
			String name = data.getStringExtra("name");
			String phoneNumber = data.getStringExtra("phoneNumber");
			LogUtil.infoWithTag("wjk", "phoneNumber:" + phoneNumber);

			Uri u;
			if(phoneNumber.startsWith("12590209")){
				u = Uri.parse("tel:" + phoneNumber);
			}else{
				u = Uri.parse("tel:" + "12590209"+phoneNumber);
			}
			Intent callIntent = new Intent(Intent.ACTION_CALL, u);
			startActivity(callIntent);
		}
		// super is called for every result, whether handled above or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
