/*
 * Lets a user add a friend's number to a virtual network group whose details arrive as intent
 * extras. The number can be typed, picked from the system contacts, or chosen on
 * AddressBookNewActivity2. A typed number is checked for length and a resource regex, then looked
 * up with an action "7" request to OpVirtual.do; addFriendNumber sends action "9". Both requests
 * carry the stored user number and session plus an encrypted vcode signature. initAppVersion
 * writes into views bound by initListener, so initListener must run first.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ButtonDialog;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.CancelableDialog;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import analytics.sdk.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VirtualNewActivity extends NetworkActivity implements
		OnClickListener {
	private ImageView backButton;
	private LinearLayout nameLayout, parentLayout, familyLayout;
	private TextView nameText;
	private TextView shortNumText;
	private TextView timedText;
	private TextView feeDescText;
	private Button friendSearchButton;
	private String rentTime;
	private String fee;
	private RelativeLayout addressSearchLayout;
	EditText phoneEdit;
	private String code;
	private String serialId;
	private String validCount;
	/**
	 * Request code for the contact picker, matched again in onActivityResult.
	 */
	private int requestContact = 1;
	/**
	 * When true, leaving this screen opens NewMainActivity before finishing, both from the back
	 * button and from the hardware back key.
	 */
	private boolean isBack = false;
	String vpmnName;
	private String cityNo;
	private Boolean isWhite;
	private RelativeLayout callFriendLayout;
	/**
	 * Group details taken from the intent, handed to ButtonDialog in retryPendingRequests.
	 */
	private VirtualNewService service;
	ButtonDialog updateDialog;
	VirtualNewService dialogService;
	String phoneNum;
	private String billId;
	private String shortNo;
	String vpmnId;

	private LayoutInflater inflater4 = null;
	/**
	 * Kept so that a new pick made while this dialog is still showing does not open a second list.
	 */
	CancelableDialog numberDialog = null;

	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		billId = intent.getStringExtra("billid");
		shortNo = intent.getStringExtra("short_no");
		vpmnId = intent.getStringExtra("Vpmn_id");
		vpmnName = intent.getStringExtra("vpmn_name");
		rentTime = intent.getStringExtra("rent_time");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		fee = intent.getStringExtra("fee");
		cityNo = intent.getStringExtra("city_no");
		// Boolean.valueOf(String) is true only for "true" in any case, so a missing or different
		// extra gives false and hides the call-friend entry.
		isWhite = Boolean.valueOf(intent.getStringExtra("is_white"));
		validCount = intent.getStringExtra("validcount");
		Bundle bundle = intent.getExtras();
		// The activity is pushed onto ActivityStack, and isBack read, only when the intent has
		// extras; a missing "isBack" key reads as false.
		if (bundle != null) {
			isBack = bundle.getBoolean("isBack");
			ActivityStack.getInstance().pushActivity(VirtualNewActivity.this);
		}
		nameText.setText(vpmnName);
		shortNumText.setText(shortNo);
		timedText.setText(rentTime);
		feeDescText.setText(fee);
		if (!isWhite) {
			callFriendLayout.setVisibility(View.GONE);
		}
		// The service copies the same extras, with isWhite kept as a Boolean.
		service = new VirtualNewService();
		service.setBillid(billId);
		service.setCity_no(cityNo);
		service.setFee(fee);
		service.setIs_white(isWhite);
		service.setRent_time(rentTime);
		service.setShort_no(shortNo);
		service.setVpmn_id(vpmnId);
		service.setVpmn_name(vpmnName);
		service.setValidcount(validCount);

	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_new_virtual);
	}

	@Override
	public void initListener() {

		nameLayout = (LinearLayout) findViewById(R.id.ly_virtual_name);
		nameText = (TextView) findViewById(R.id.virtual_name);
		shortNumText = (TextView) findViewById(R.id.short_num);
		timedText = (TextView) findViewById(R.id.timed);
		feeDescText = (TextView) findViewById(R.id.fee_desc);
		friendSearchButton = (Button) findViewById(R.id.friend_search_bt);
		phoneEdit = (EditText) findViewById(R.id.et_number);
		addressSearchLayout = (RelativeLayout) findViewById(R.id.friend_address_search);
		callFriendLayout = (RelativeLayout) findViewById(R.id.call_friend_search);
		backButton = (ImageView) findViewById(R.id.btn_back);
		parentLayout = (LinearLayout) findViewById(R.id.virtual_layout_parent_1);
		familyLayout = (LinearLayout) findViewById(R.id.family_layout_yes);	
		
		// 布局高度不足屏幕高度时拉伸到整屏
		int familyWidth = familyLayout.getWidth();
		int familyHeight  = familyLayout.getHeight();
		// A view reports 0 width and height until it has been laid out, so before the first layout
		// pass this check holds for any positive screen height. In that case the layout gets the
		// full screen size.
		if(familyHeight<ApplicationEx.screenHeight){
			LayoutParams laParams = new LayoutParams(ApplicationEx.screenWidth, ApplicationEx.screenHeight);
			familyLayout.setLayoutParams(laParams);
			
		}
	}

	@Override
	public void initEvents() {
		nameLayout.setOnClickListener(this);
		friendSearchButton.setOnClickListener(this);
		addressSearchLayout.setOnClickListener(this);
		callFriendLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		parentLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_search_bt:
			// Only the ends are trimmed, so spaces inside count toward the length: "12345 678901"
			// has 12 characters and is rejected with the field cleared.
			phoneNum = phoneEdit.getText().toString().trim();
			int phoneLength = phoneNum.length();
			if (phoneLength == 0) {
				ToastUtil2.showToast(VirtualNewActivity.this, "请输入手机号");
				break;
			} else if (11 != phoneLength) {
				phoneEdit.setText("");
				ToastUtil2.showToast(VirtualNewActivity.this, "请输入正确手机号");
				break;
			}
			// An 11-character input must also match the phone_number_filter pattern. find accepts
			// a match anywhere in the string. On a match the lookup is sent and both analytics
			// agents record the event.
			String format = getResources().getString(R.string.phone_number_filter);
			Pattern pattern = Pattern.compile(format);
			Matcher matcher = pattern.matcher(phoneNum);
			if (matcher.find()) {
				queryPhoneNumber(phoneNum);
				AnalyticsAgent.onEvent(context, "CXHYSJHXNW_4", null,1);
				MobileAgent.onEvent(context, "CXHYSJHXNW_4");
			}else{
				ToastUtil2.showToast(this, "请输入正确的浙江移动号码");
				phoneEdit.setText("");
			}
			break;
		case R.id.friend_address_search:
			// The pick result comes back to onActivityResult with requestContact. A failure to
			// start the picker is only logged.
			try {
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_PICK);
				intent1.setData(Contacts.CONTENT_URI);
				startActivityForResult(intent1, requestContact);
				AnalyticsAgent.onEvent(context, "CXTXLHYXNW_4", null,1);
				MobileAgent.onEvent(context, "CXTXLHYXNW_4");
			} catch (Exception e) {
				LogUtil.error("btn_linkers=" + e.toString());
			}
			break;
		case R.id.call_friend_search:
			// from_which "call" is not "address", so AddressBookLoadCallback takes its
			// friend-filtering branch for this screen. isWhite is sent back as a string, matching
			// how the "is_white" extra was read here.
			Intent intent2 = new Intent(VirtualNewActivity.this,
					AddressBookNewActivity2.class);
			intent2.putExtra("from_which", "call");
			intent2.putExtra("city_id", cityNo);
			intent2.putExtra("vpmn_id", vpmnId);
			intent2.putExtra("vpmn_name", vpmnName);
			intent2.putExtra("validcount", validCount);
			intent2.putExtra("short_no", shortNo);
			intent2.putExtra("billid", billId);
			intent2.putExtra("code", code);
			intent2.putExtra("serialid", serialId);
			intent2.putExtra("is_white", String.valueOf(isWhite));
			LogUtil.debugWithTag("输出返回列表内容", "call "+cityNo + " " + vpmnId + " " +vpmnName+" "+isWhite );
			startActivity(intent2);

			break;
		case R.id.btn_back:
			// A plain finish returns to the previous screen; when isBack is set, NewMainActivity
			// is started first.
			if (isBack) {
				Intent intent = new Intent(VirtualNewActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}

			this.finish();
			break;
		case R.id.virtual_layout_parent_1:
			closeKeyboard(parentLayout);
			break;
		}
	}

	/**
	 * Shows a ButtonDialog built from dialogService and service, with clicks going to
	 * VirtualNewDialogClickListener.
	 */
	public void retryPendingRequests() {
		updateDialog = new ButtonDialog(
				VirtualNewActivity.this,
				R.style.update_dialog,
				new VirtualNewDialogClickListener(VirtualNewActivity.this),
				dialogService, service);
		updateDialog.show();
		// This runs after show, and from then on the back key cannot dismiss the dialog.
		updateDialog.setCancelable(false);
	}

	/**
	 * Looks up phoneId with action "7" and the group's code and serialid. The TreeMap sends the
	 * parameters sorted by key.
	 */
	private void queryPhoneNumber(String phoneId) {
		TreeMap<String, String> params = new TreeMap();
		params.put("action", "7");
		params.put("phone", phoneId);
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("num",
				PreferenceUtils.getString(VirtualNewActivity.this, "user",
						"userName", ""));
		params.put("session",
				PreferenceUtils.getString(VirtualNewActivity.this, "user",
						"session", ""));

		// The signature input is "7" followed by the number, for example "7" + "10000000000" gives
		// "710000000000". As in the other requests, the plain value is saved to preferences and
		// then encrypted for vcode.
		String vcode = AppUtil.buildSignString(context, "7" + phoneId);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("abc", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new VirtualNewParse();
		dataRequest.requestParams = new RequestParams(params);

		// The phone is passed along so that VirtualNewResultCallback has it when the reply
		// arrives.
		sendRequest(dataRequest,
				new VirtualNewResultCallback(this, phoneId));
	}

	/**
	 * Called when the background layout is tapped; the keyboard is hidden only while the input
	 * method is active.
	 */
	public void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}

	}

	/**
	 * Adds phoneid to group vpmnidx with action "9". The phone, group id and name are sent both as
	 * separate parameters and inside the signed string.
	 */
	void addFriendNumber(String phoneid, String vpmnidx, String vpmname) {
		TreeMap<String, String> params = new TreeMap();
		params.put("action", "9");
		params.put("code", code);
		params.put("serialid", serialId);
		params.put("num",
				PreferenceUtils.getString(VirtualNewActivity.this, "user",
						"userName", ""));
		params.put("session",
				PreferenceUtils.getString(VirtualNewActivity.this, "user",
						"session", ""));
		params.put("phone", phoneid);
		params.put("vpmnid", vpmnidx);
		params.put("vpmname", vpmname);
		// The parts are joined without separators in this order, for example phone "P", group "V"
		// and name "N" give "9PVN".
		String vcodegString = "9" + phoneid + vpmnidx + vpmname;
		String vcode = AppUtil.buildSignString(context, vcodegString);
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("abc", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new VirtualNewParse();
		dataRequest.requestParams = new RequestParams(params);

		// The reply is parsed by VirtualNewParse and handled by VirtualNewErrorCallback.
		sendRequest(dataRequest, new VirtualNewErrorCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only the contact picker's request code is handled here; every other request goes
		// straight to super.
		if (requestCode == requestContact) {
			// With no data intent there is no contact URI to read, so the method returns at once.
			if (data == null) {
				return;
			} else {
				try {
					Uri uri = data.getData();
					StringBuilder name = new StringBuilder();
					ArrayList<String> phoneNumbers = new ArrayList<String>();
					readContactPhones(uri, name, phoneNumbers);// 通过URI,得到关联的联系人数据
					String contactName = name.toString();
					// 处理返回的phoneNumbers，显示联系人的电话号码
					int phoneCount = phoneNumbers.size();
					// One number goes straight into the field, several open a list to choose from,
					// and none shows a failure toast.
					if (phoneCount > 0) {
						if (phoneCount == 1) {
							String phoneNumber = phoneNumbers.get(0);
							// Example: "+86 100 0000 0000" loses "+86", is trimmed, then has its
							// inner spaces removed, giving "10000000000".
							if(phoneNumber.startsWith("+86")){
								phoneNumber = phoneNumber.substring(3);
							}
							// The cursor is then moved to the end of the inserted text.
							phoneEdit.setText(phoneNumber.trim().replace(" ",
									""));
							phoneEdit.setSelection(phoneEdit.getText()
									.toString().length());
						} else {
							showPhoneNumberList(contactName, phoneNumbers);
						}
					} else {
						ToastUtil2.showToast(VirtualNewActivity.this,
								"获取联系人号码失败！", true);
					}
				} catch (Exception e) {
					LogUtil.error("onActivityResult.REQUEST_CONTACT="
							+ e.toString());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fills name and phoneNumbers as out-parameters. It reads the display name and _ID from the
	 * picked contact, then reads every phone row with that CONTACT_ID. A null phoneNumbers does
	 * nothing, and errors are only logged.
	 */
	private void readContactPhones(Uri uri, StringBuilder name,
			ArrayList<String> phoneNumbers) {
		if (phoneNumbers != null) {
			try {
				ContentResolver resolver = getContentResolver();
				Cursor cursor = resolver.query(uri, null, null, null, null);// 比如：content://com.android.contacts /contacts/1
				if (cursor != null) {
					Cursor phoneCursor = null;
					try {
					cursor.moveToFirst();
					name.append(cursor.getString(cursor
							.getColumnIndex(Contacts.DISPLAY_NAME)));
					String contactId = cursor.getString(cursor
							.getColumnIndex(Contacts._ID));
					// contactId comes from the contacts provider and is placed directly into the
					// selection string; no selection arguments are passed.
					phoneCursor = resolver
							.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
									+ "=" + contactId, null, null);// 根据联系人的ID，获取联系人的电话号码
					// The count check guarantees a first row, so the do-while reads each row
					// exactly once.
					if (phoneCursor != null && phoneCursor.getCount() > 0) {
						phoneCursor.moveToFirst();
						do {
							phoneNumbers
									.add(phoneCursor.getString(phoneCursor
											.getColumnIndex(Phone.NUMBER)));
						} while (phoneCursor.moveToNext());
					}
					} finally {
						if (phoneCursor != null) {
							phoneCursor.close();
						}
						// Both cursors are closed in finally, even when reading a column throws.
						cursor.close();
					}
				} else {
					LogUtil.debugWithTag("xyz", "get Contacts is fail");
				}
			} catch (Exception e) {
				LogUtil.error("onActivityResult.REQUEST_CONTACT="
						+ e.toString());
			}

		}
	}

	private void showPhoneNumberList(String name,
			ArrayList<String> phoneNumbers) {
		// Opens a new list only when none is showing. The title is set only for a non-empty name.
		if (numberDialog == null || !numberDialog.isShowing()) {
			inflater4 = LayoutInflater.from(this);
			numberDialog = new CancelableDialog(this,
					R.layout.payment_selectchargenum);
			numberDialog.show();
			TextView title = (TextView) numberDialog
					.findViewById(R.id.tv_title);
			LinearLayout items = (LinearLayout) numberDialog
					.findViewById(R.id.ll_parent);
			LogUtil.debug("name=" + name);
			if (name != null && name.length() > 0) {
				title.setText(name);
			}
			for (int i = 0; i < phoneNumbers.size(); i++) {
				LogUtil.debug(phoneNumbers.get(i) + "\n");
				View item = inflater4.inflate(
						R.layout.payment_selectchargenum_item, null);
				RelativeLayout summary = (RelativeLayout) item
						.findViewById(R.id.item);
				TextView phone = (TextView) item
						.findViewById(R.id.tv_phonenum);
				phone.setText("" + phoneNumbers.get(i));
				// Each row's click handler gets the whole list and that row's index.
				summary.setOnClickListener(new VirtualNewNumberPickClickListener(
						VirtualNewActivity.this, phoneNumbers, i));
				items.addView(item);
			}
		}
	}

	/**
	 * The hardware back key repeats the back button's behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBack) {
				Intent intent = new Intent(VirtualNewActivity.this,
						NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			// Returning true consumes the back key, so the default handling in super does not run
			// as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
