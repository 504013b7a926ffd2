/*
 * Runs an Android card-payment screen in two network rounds. onCreate reads the "qianyue" and
 * "tongyi" JSON extras, sets BusiCode 3026 and AccountType "1" on the first, and posts it through
 * mBankQueryTask; only when that query reports checkstatus does new_02_02Init wire up the views.
 * The confirm button builds a BusiCode 3023 request from "tongyi", paying with a saved card from
 * the bound-card list or a typed debit or credit card, and mBankPayTask posts it and shows the
 * outcome. The shared httprequestresult object carries each request body in and the response out,
 * while static flags on listview_adapter_01 decide which card is used.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_01;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialog;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;
import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZJ_CHINAMOBILE_PAY_BankPay extends Activity {

	/**
	 * Written to httprequestresult.Paymethod on confirm: 1 when a saved card row is used, 2 for a
	 * typed debit card (CardTypeFlag 0), 3 for a typed credit card (CardTypeFlag 1).
	 */
	public static final int OLDBANKCARD_PAY_FLAG = 1;
	public static final int NEWBANKCARD_PAYF_LAG = 2;
	public static final int NEWCREDITCARD_PAY_FLAG = 3;
	EditText BankCardNum;
	EditText CreditNum;
	EditText ExpireDate;
	EditText SafeCode;
	private InnerListView listview;
	RadioButton BankCard;
	RadioButton CreditCard;
	listview_adapter_01 listItemAdapter;
	/**
	 * Holds the BindInfo entries of the latest query response, set by updatalistview; being
	 * static, it is shared by every instance of this screen.
	 */
	public static JSONArray array = new JSONArray();
	Drawable image;
	Drawable image2;
	private Resources res;
	ScrollView bankpay_scrollview;
	/**
	 * Working JSON object reused in turn: the query request in onCreate, the pay request built on
	 * each confirm, and the response's BusiData inside updatalistview.
	 */
	JSONObject jsonobject = new JSONObject();
	String TongyiStr;
	private String qianyue;
	/**
	 * Collects the typed card details that are passed on as "bankdata" after a successful payment,
	 * unless the checkbox was ticked or a saved card was used.
	 */
	JSONObject Json_bankdata = new JSONObject();
	/**
	 * 0 while the debit form is shown and 1 for the credit form; set by the radio group listener
	 * and read by the confirm button to choose the validation path.
	 */
	int CardTypeFlag = 0;
	/**
	 * Each is 0 while its expandable panel is empty and 1 while it holds an inflated view, so
	 * every accepted click alternates between adding and removing.
	 */
	int clicknum1 = 0;
	int clicknum2 = 0;
	private String text1;
	private String text2;
	private String text3;
	Button button1;
	Button button2;
	CheckBox checkbox;
	LinearLayout item;
	private ImageButton PAY_Bankbutton;
	/**
	 * "unclick" until the confirm button accepts a press, then "click"; onKeyDown uses it to
	 * decide whether Back returns to the main screen or just closes.
	 */
	String pay_button;
	/**
	 * One shared instance: each task writes the request body into rusultdata, then replaces this
	 * field with the helper's returned object, whose rusultdata is read as the response.
	 */
	HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pay_button = "unclick";
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// after it installs the title layout; Android rejects a feature request made after content
		// is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_bankpay"));
		getWindow()
				.setFeatureInt(
						Window.FEATURE_CUSTOM_TITLE,
						MResource.getIdByName(getApplication(), "layout",
								"zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_titleCenterView"))).setText("浙江移动统一支付");
		PAY_Bankbutton = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		// The title's left button leaves the same way Back does before paying: it reopens the main
		// screen with kuaijiecheck as "test" and closes this one.
		PAY_Bankbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_BankPay.this,
						ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test",ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
				startActivity(intent);
				finish();
				
			}
			
		});

		view1 = new View(this);

		view1.setVisibility(View.GONE);
		qianyue = this.getIntent().getStringExtra("qianyue");
		TongyiStr = this.getIntent().getStringExtra("tongyi");
		// Both extras are expected to be JSON with AdvPay.BusiData and AdvPay.PubInfo objects; the
		// query request is built from the "qianyue" one.
		jsonobject = JSON.parseObject(qianyue);
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")
				.put("AccountType", "1");

		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo")
				.put("BusiCode", "3026");

		// Network failures come back through onPostExecute as a null rusultdata, so this catch
		// only sees exceptions thrown while starting the task.
		try {
			new mBankQueryTask().execute(jsonobject.toJSONString());
		} catch (Exception e) {
			new AlertDialog.Builder(this)
					.setMessage("网络连接错误")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
								}
							}).show();
		}
	}

	private View view1 = null;

	/**
	 * Runs only after a successful query, because it looks for "BindInfo" in the query response
	 * held in httprequestresult. It finds the views, attaches every listener, and if bound cards
	 * exist fills the list and starts in saved-card mode.
	 */
	private void new_02_02Init() {
		res = getResources();
		// The up and down arrows are swapped onto button1 and button2 as their panels open and
		// close.
		image = res
				.getDrawable(MResource
						.getIdByName(getApplication(), "drawable",
								"zjchinamobilepay_icon_more_up"));
		image2 = res.getDrawable(MResource.getIdByName(getApplication(),
				"drawable", "zjchinamobilepay_icon_more_down"));
		button1 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "zjchinamobilepay_watch_button1"));
		button2 = (Button) findViewById(MResource.getIdByName(getApplication(),
				"id", "zjchinamobilepay_watch_button2"));

		Button Sure_buttom = (Button) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_yinlianpay_button2"));
		checkbox = (CheckBox) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_checkBox1"));
		listview = (InnerListView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_listview_yinhangka"));
		CreditNum = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_credit_edit"));
		CreditNum.setFocusable(true);
		CreditNum.setFocusableInTouchMode(true);
		// Focus is requested before CreditNum's focus listener is attached further down, so this
		// initial focus does not run Edittextcheck.
		CreditNum.requestFocus();
		ExpireDate = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_expiredate_edit"));
		SafeCode = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_safecode_edit"));
		BankCardNum = (EditText) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_bank_edit"));
		RadioGroup RadioGroup1 = (RadioGroup) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_radiogroup"));
		BankCard = (RadioButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_bankcard_radiobutton"));
		CreditCard = (RadioButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_credit_radiobutton"));
		bankpay_scrollview = (ScrollView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_bankpay_scrollview"));
		// Focusing any of the four card fields switches to new-card mode through Edittextcheck;
		// the click listeners cover taps on a field that already has focus, which do not fire a
		// focus change.
		BankCardNum.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Edittextcheck(hasFocus, 16, "");

			}
		});
		
		BankCardNum.setOnClickListener(new edittext_onclicklisetner());
		SafeCode.setOnClickListener(new edittext_onclicklisetner());
		SafeCode.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Edittextcheck(hasFocus, 16, "");
			}
		});
		ExpireDate.setOnClickListener(new edittext_onclicklisetner());
		ExpireDate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Edittextcheck(hasFocus, 16, "");
			}
		});

		CreditNum.setOnClickListener(new edittext_onclicklisetner());
		CreditNum.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Edittextcheck(hasFocus, 16, "");
			}
		});
		// The list sits inside a scroll view: while the finger is down the scroll view is told not
		// to steal the gesture, so the list can scroll, and that is released on ACTION_UP.
		// Returning false leaves the list's own touch handling in place.
		listview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 当手指离开的时候
					bankpay_scrollview.requestDisallowInterceptTouchEvent(false);
				} else {
					bankpay_scrollview.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// Switching card type shows one form, hides the other and empties the hidden form's
		// fields, so switching back always starts from blank input.
		RadioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						System.out.println("Checkedid" + arg1);

						if (BankCard.getId() == arg1) {

							CardTypeFlag = 0;

							findViewById(
									MResource
											.getIdByName(getApplication(), "id",
													"zjchinamobilepay_crditlayout"))
									.setVisibility(View.GONE);
							findViewById(
									MResource
											.getIdByName(getApplication(), "id",
													"zjchinamobilepay_banklayout"))
									.setVisibility(View.VISIBLE);
							CreditNum.setText(null);
							ExpireDate.setText(null);
							SafeCode.setText(null);
						} else if (CreditCard.getId() == arg1) {

							CardTypeFlag = 1;

							findViewById(
									MResource
											.getIdByName(getApplication(), "id",
													"zjchinamobilepay_banklayout"))
									.setVisibility(View.GONE);
							findViewById(
									MResource
											.getIdByName(getApplication(), "id",
													"zjchinamobilepay_crditlayout"))
									.setVisibility(View.VISIBLE);
							BankCardNum.setText(null);
						}
					}
				});
		// The arrow icon is updated on every click, but the panel and `selected` change only when
		// buttonUtils accepts the click. Example: first accepted click sets the up arrow, adds a
		// zjchinamobilepay_pay_part view to zjchinamobilepay_liner and sets clicknum1 to 1; the
		// next removes all views and resets it to 0.
		button1.setOnClickListener(new OnClickListener() {
			private boolean selected;

			public void onClick(View v) {
				if (selected) {
					image2.setBounds(0, 0, image2.getMinimumWidth(),
							image2.getMinimumHeight());
					button1.setCompoundDrawables(null, null, image2, null);
				} else {
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					button1.setCompoundDrawables(null, null, image, null);
				}
				if (!buttonUtils.isFastDoubleClick()) {
					LinearLayout liner = (LinearLayout) ZJ_CHINAMOBILE_PAY_BankPay.this
							.findViewById(MResource.getIdByName(
									getApplication(), "id",
									"zjchinamobilepay_liner"));
					item = (LinearLayout) View.inflate(getBaseContext(),
							MResource.getIdByName(getApplication(), "layout",
									"zjchinamobilepay_pay_part"), null);
					if (clicknum1 == 0) {
						liner.addView(item);
						clicknum1 = 1;
					} else {
						liner.removeAllViews();
						clicknum1 = 0;
					}
					selected = !selected;
				}
			}
		});
		// Same toggle as button1, with zjchinamobilepay_alert_part placed in
		// zjchinamobilepay_liner1 and tracked by its own clicknum2 and `selected`.
		button2.setOnClickListener(new OnClickListener() {
			private boolean selected;

			public void onClick(View v) {
				if (selected) {
					image2.setBounds(0, 0, image2.getMinimumWidth(),
							image2.getMinimumHeight());
					button2.setCompoundDrawables(null, null, image2, null);
				} else {
					image.setBounds(0, 0, image.getMinimumWidth(),
							image.getMinimumHeight());
					button2.setCompoundDrawables(null, null, image, null);
				}
				if (!buttonUtils.isFastDoubleClick()) {
					LinearLayout liner = (LinearLayout) ZJ_CHINAMOBILE_PAY_BankPay.this
							.findViewById(MResource.getIdByName(
									getApplication(), "id",
									"zjchinamobilepay_liner1"));
					item = (LinearLayout) View.inflate(getBaseContext(),
							MResource.getIdByName(getApplication(), "layout",
									"zjchinamobilepay_alert_part"), null);

					if (clicknum2 == 0) {
						liner.addView(item);
						clicknum2 = 1;
					} else {
						liner.removeAllViews();
						clicknum2 = 0;
					}
					selected = !selected;
				}
			}
		});
		// Confirm handler. Every press that passes the double-click guard rebuilds the request and
		// takes one of three paths: saved card, typed debit card or typed credit card.
		Sure_buttom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!buttonUtils.isFastDoubleClick()) {
					// Reparsing TongyiStr on each press means edits made by an earlier press never
					// carry over into the next request.
					jsonobject = JSON.parseObject(TongyiStr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.put("BusiCode", "3023");
					final String bank11 = "10";
					JSONObject TongyiFristpay = ZJ_CHINAMOBILE_PAY_BankPay.this.jsonobject
							.getJSONObject("AdvPay");
					JSONObject BankPay = new JSONObject();
					// PaySeq has to be copied from the original BusiData here, because every path
					// below replaces BusiData with this new BankPay object.
					BankPay.put("PaySeq", TongyiFristpay
							.getJSONObject("BusiData").getString("PaySeq"));

					BankPay.put("BankCode", bank11);
					// BankSelectFlag is true while a bound-card row is chosen; that row's
					// ContractNo, looked up at clickposition, identifies the card and no card
					// fields are sent.
					if (listview_adapter_01.BankSelectFlag) {
						httprequestresult.Paymethod = OLDBANKCARD_PAY_FLAG;
						BankPay.put(
								"ContractNo",
								((HashMap) listItemAdapter
										.getData()
										.get(listItemAdapter.clickposition))
										.get("ContractNo"));
						TongyiFristpay.put("BusiData", BankPay);
						jsonobject.put("AdvPay", TongyiFristpay);
						// The body is wrapped in a fresh top-level object holding only AdvPay, so
						// any other top-level keys of TongyiStr are not sent.
						String xmldatabefor = "{" + "\"AdvPay\":"
								+ TongyiFristpay.toJSONString() + "}";
						try {
							new mBankPayTask().execute(xmldatabefor);
						} catch (Exception e) {
							new AlertDialog.Builder(
									ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage("网络连接错误")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													ZJ_CHINAMOBILE_PAY_BankPay.this
															.finish();
												}
											}).show();
						}
					}

					else {

						// An empty debit number skips this branch and reaches the final toast; a
						// number shorter than 16 characters (for example 15 digits) also gets a
						// toast and nothing is sent.
						if (CardTypeFlag == 0
								&& (null != BankCardNum)
								&& (null != BankCardNum.getText().toString() && 0 != BankCardNum
										.getText().toString().length())) {
							if (BankCardNum.getText().length() < 16) {
								Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,
										"请输入银行卡号", 1).show();
							} else {
								httprequestresult.Paymethod = NEWBANKCARD_PAYF_LAG;
								BankPay.put("BankCardNo", BankCardNum.getText()
										.toString());
								// BankCardType "1" marks debit and "2" credit, the same codes
								// updatalistview uses for its labels. HandleQuicklyPay is "0" when
								// the checkbox is ticked, "1" otherwise, and both values are
								// mirrored into Json_bankdata.
								BankPay.put("BankCardType", "1");
								Json_bankdata.put("BankCardType", "1");
								Json_bankdata.put("BankCardNo", BankCardNum
										.getText().toString());
								if (checkbox.isChecked()) {
									BankPay.put("HandleQuicklyPay", "0");
									Json_bankdata.put("HandleQuicklyPay", "0");

								} else {
									BankPay.put("HandleQuicklyPay", "1");
									Json_bankdata.put("HandleQuicklyPay", "1");
								}

								TongyiFristpay.put("BusiData", BankPay);

								final String xmldatabefor = "{" + "\"AdvPay\":"
										+ TongyiFristpay.toJSONString() + "}";
								try {
									new mBankPayTask().execute(xmldatabefor);
								} catch (Exception e) {
									new AlertDialog.Builder(
											ZJ_CHINAMOBILE_PAY_BankPay.this)
											.setMessage("网络连接错误")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															ZJ_CHINAMOBILE_PAY_BankPay.this
																	.finish();
														}
													}).show();
								}
							}

						}

						else if (CardTypeFlag == 1
								&& (null != CreditNum.getText().toString() && null != ExpireDate
										.getText().toString())
								&& null != SafeCode.getText().toString()) {
							// Credit fields are checked in order: number of at least 16, expiry of
							// at least 4 and safe code of at least 3 characters; the first failure
							// shows its toast and stops. Empty fields reach these checks and fail
							// the first one that is too short.
							if (CreditNum.getText().length() < 16) {
								Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,
										"请正确输入信用卡号", 1).show();
							} else if (ExpireDate.getText().length() < 4) {
								Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,
										"请正确输入日期", 1).show();
							} else if (SafeCode.getText().length() < 3) {
								Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,
										"请正确输入CCV2码", 1).show();
							} else {
								httprequestresult.Paymethod = NEWCREDITCARD_PAY_FLAG;
								BankPay.put("BankCardNo", CreditNum.getText()
										.toString());
								BankPay.put("ExpireDate", ExpireDate.getText()
										.toString());
								BankPay.put("SafeCode", SafeCode.getText()
										.toString());
								BankPay.put("BankCardType", "2");
								Json_bankdata.put("BankCardType", "2");
								Json_bankdata.put("BankCardNo", CreditNum
										.getText().toString());
								Json_bankdata.put("ExpireDate", ExpireDate
										.getText().toString());
								Json_bankdata.put("SafeCode", SafeCode
										.getText().toString());
								if (checkbox.isChecked()) {
									BankPay.put("HandleQuicklyPay", "0");
									Json_bankdata.put("HandleQuicklyPay", "0");
								} else {
									BankPay.put("HandleQuicklyPay", "1");
									Json_bankdata.put("HandleQuicklyPay", "1");
								}
								TongyiFristpay.put("BusiData", BankPay);

								final String xmldatabefor = "{" + "\"AdvPay\":"
										+ TongyiFristpay.toJSONString() + "}";
								try {
									new mBankPayTask().execute(xmldatabefor);
								} catch (Exception e) {
									new AlertDialog.Builder(
											ZJ_CHINAMOBILE_PAY_BankPay.this)
											.setMessage("网络连接错误")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															ZJ_CHINAMOBILE_PAY_BankPay.this
																	.finish();
														}
													}).show();
								}
							}

						} else {
							// Reached in debit mode when the card number field is empty.
							Toast.makeText(ZJ_CHINAMOBILE_PAY_BankPay.this,
									"请输入银行卡号", 1).show();
						}
					}
					// Set after any accepted press, including ones stopped by a validation toast,
					// so Back then only closes this screen.
					pay_button = "click";
				}
			}
		});
		// 判断返回数据是否含有绑定信息，有则加载适配器
		if (httprequestresult.rusultdata.contains("BindInfo")) {
			// With bound cards the screen starts in saved-card mode: the checkbox is unticked and
			// locked until a card field is focused or tapped.
			listview_adapter_01.BankSelectFlag = true;
			checkbox.setChecked(false);
			checkbox.setClickable(false);
			listview.setAdapter(updatalistview());
			listview_adapter_01.setListViewHeightBasedOnChildren(listview);
		}
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Tapping a new row selects it and returns to saved-card mode; tapping the selected row
		// changes nothing. The adapter is redrawn either way so its highlight follows
		// clickposition.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listItemAdapter.clickposition != position) {
					listItemAdapter.clickposition = position;
					listview_adapter_01.BankSelectFlag = true;
					checkbox.setChecked(false);
					checkbox.setClickable(false);
				} else {
					int j = listItemAdapter.clickposition;

				}
				listItemAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Click counterpart of Edittextcheck's focus branch: it switches to new-card mode, ticks and
	 * unlocks the checkbox, and clears the list selection.
	 */
	class edittext_onclicklisetner implements OnClickListener {

		@Override
		public void onClick(View v) {
			listview_adapter_01.BankSelectFlag = false;
			checkbox.setChecked(true);
			checkbox.setClickable(true);
			// listItemAdapter is only created by updatalistview, which runs only when BindInfo is
			// present, so this check keeps the adapter from being used before it exists.
			if (httprequestresult.rusultdata.contains("BindInfo")) {

				listItemAdapter.clickposition = -1;
				listItemAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Builds one row map per BindInfo entry of the query response, holding the icon ids,
	 * BankCardNo, ContractNo, AgreementTypeId and a type label, and returns a new adapter that is
	 * also kept in listItemAdapter. It overwrites jsonobject and the static array as it goes.
	 */
	public listview_adapter_01 updatalistview() {

		// Reset first, so it ends true only if this response has an entry with AgreementTypeId
		// "7". Example: entries with types "3" and "7" leave it true.
		listview_adapter_01.BindStateflag = false;
		jsonobject = JSON.parseObject(httprequestresult.rusultdata)
				.getJSONObject("AdvPay").getJSONObject("BusiData");

		array = jsonobject.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_unionpay"));
			map.put("zjchinamobilepay_textview_01", array.getJSONObject(i)
					.getString("BankCardNo"));
			map.put("ContractNo", array.getJSONObject(i).getString(
					"ContractNo"));
			map.put("AgreementTypeId", array.getJSONObject(i).getString(
					"AgreementTypeId"));
			// Only BankCardType "1" is labelled as a debit card; any other value is shown as a
			// credit card.
			map.put(
					"zjchinamobilepay_textview_02",
					array.getJSONObject(i).getString("BankCardType")
							.equals("1") ? "(借记卡)" : "(信用卡)");
			map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_choose"));
			if (array.getJSONObject(i).getString("AgreementTypeId")
					.equals("7")) {
				listview_adapter_01.BindStateflag = true;
			}

			mylist.add(map);
		}
		listItemAdapter = new listview_adapter_01(this, mylist, JSON
				.parseObject(qianyue), listview, checkbox,
				listview_adapter_01.FLAG_BackPayActivity);
		return listItemAdapter;

	}

	/**
	 * Posts the pay request built by the confirm button and turns the response into a dialog,
	 * moving on to the next screen when the payment succeeds.
	 */
	class mBankPayTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private SpannableString msp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPay.this);
			dialog.setTitle("快捷支付,连接中...       ");
		}

		@Override
		protected void onPostExecute(final HttpRequestResultUtil result) {
			// dismiss is called even if the progress dialog was never shown, so the guard only
			// protects against a null field.
			if (dialog != null) {
				dialog.dismiss();
			}
			// A null rusultdata means doInBackground caught an exception; the dialog cannot be
			// cancelled and closes the screen.
			if (result.rusultdata == null) {
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage("服务器未知异常").setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										ZJ_CHINAMOBILE_PAY_BankPay.this
												.finish();
									}
								}).show();
			} else if (JSON.parseObject(result.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("PubInfo")
					.getString("ReturnCode").contains("0000")) {
				// ReturnCode containing "0000" means the request was accepted, and BusiData.Status
				// then decides the outcome: "0" is success, while "1", "2" and "3" show StatusInfo
				// and close the screen. Any other Status shows nothing, and a missing BusiData
				// gets a generic error.
				if (null != JSON.parseObject(result.rusultdata).getJSONObject(
						"AdvPay").getJSONObject("BusiData")) {
					System.out.println(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status"));

					if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status").equals("0")) {
						// On success a BusiCode 3027 record is built from the response's AdvPay,
						// with the original PaySeq as TransactionId and the returned Status, and
						// is stored in the shared httprequestresult.
						JSONObject jsob = JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay");
						String PaySeq = JSON
								.parseObject(TongyiStr).getJSONObject(
										"AdvPay").getJSONObject("BusiData")
								.getString("PaySeq");
						jsob.getJSONObject("BusiData").put("TransactionId",
								PaySeq);
						jsob.getJSONObject("BusiData").put(
								"Status",
								JSON.parseObject(result.rusultdata)
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("Status"));
						jsob.getJSONObject("PubInfo").put("BusiCode", "3027");
						// fastjson leaves out null values by default when serialising, so the
						// stored string carries no AppSignature.
						jsob.getJSONObject("BusiData").put("AppSignature", null);
						httprequestresult.rusultdata = "{" + "\"AdvPay\":"
								+ jsob.toJSONString() + "}";
						// If no bound card has AgreementTypeId "7", a dialog offers to go on to
						// the recharge screen or close; otherwise a plain success dialog closes
						// this screen.
						if (!listview_adapter_01.BindStateflag) {
							ZJ_CHINAMOBILE_PAY_AlertDialog successDialog = new ZJ_CHINAMOBILE_PAY_AlertDialog(
									ZJ_CHINAMOBILE_PAY_BankPay.this);
							successDialog.setTitle("支付成功");

							successDialog.setPositiveButton(
									"",
									MResource
											.getIdByName(
													getApplication(),
													"drawable",
													"zjchinamobilepay_sure_icon"),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													ZJ_CHINAMOBILE_PAY_BankPay.this,
													ZJ_CHINAMOBILE_PAY_noterecharge.class);
											intent.putExtra(
													"tongyi",
													ZJ_CHINAMOBILE_PAY_BankPay.this.TongyiStr);
											intent.putExtra(
													"qianyue",
													getIntent()
															.getStringExtra(
																	"qianyue"));
											// bankdata is empty when the checkbox was ticked or a
											// saved card paid. Example: a typed debit card with
											// the checkbox unticked sends
											// {"BankCardType":"1","BankCardNo":...,"HandleQuicklyPay":"1"}.
											if (checkbox.isChecked()
													|| listview_adapter_01.BankSelectFlag) {
												intent.putExtra("bankdata", "");

											}
											else {

												intent.putExtra(
														"bankdata",
														ZJ_CHINAMOBILE_PAY_BankPay.this.Json_bankdata
																.toJSONString());
											}

											// The answer comes back through onActivityResult,
											// which passes it on to this screen's caller and
											// closes.
											startActivityForResult(intent, 103);

										}

									});
							successDialog.setNegativeButton("",
									MResource.getIdByName(getApplication(),
											"drawable",
											"zjchinamobilepay_close_icon"),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											ZJ_CHINAMOBILE_PAY_BankPay.this
													.finish();

										}
									});

						} else {
							new AlertDialog.Builder(
									ZJ_CHINAMOBILE_PAY_BankPay.this)
									.setMessage("支付成功")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													ZJ_CHINAMOBILE_PAY_BankPay.this
															.finish();

												}
											}).show();
						}
					} else if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status").equals("1")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
								.setMessage(JSON
										.parseObject(result.rusultdata)
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"))
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ZJ_CHINAMOBILE_PAY_BankPay.this
														.finish();

											}
										}).show();
					} else if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status").equals("2")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
								.setMessage(JSON
										.parseObject(result.rusultdata)
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"))
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ZJ_CHINAMOBILE_PAY_BankPay.this
														.finish();

											}
										}).show();
					} else if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Status").equals("3")) {
						new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
								.setMessage(JSON
										.parseObject(result.rusultdata)
										.getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("StatusInfo"))
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												ZJ_CHINAMOBILE_PAY_BankPay.this
														.finish();

											}
										}).show();
					}
				} else {
					new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
							.setMessage("系统未知异常")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											ZJ_CHINAMOBILE_PAY_BankPay.this
													.finish();
										}
									}).show();
				}
			}

			else {

				// ReturnCode without "0000": the server's ReturnMsg is shown, and the null
				// listener only dismisses it, so the screen stays open for another attempt.
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo").getString("ReturnMsg"))
						.setPositiveButton("确认", null).show();
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {

			// The request body goes into the shared object's rusultdata, and HttpPostHelper posts
			// it; the object it returns replaces the field and is handed to onPostExecute.
			httprequestresult.rusultdata = params[0];
			try {

				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_BankPay.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any exception from the post ends with a null rusultdata, which onPostExecute
					// reports as a server error.
					httprequestresult.rusultdata = null;
					return httprequestresult;
				}

			}

			return httprequestresult;
		}
	}

	/**
	 * Sends the initial query from onCreate. A null result closes the screen with an error,
	 * checkstatus set builds the screen through new_02_02Init, and anything else shows a generic
	 * error and closes.
	 */
	class mBankQueryTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		private mBankQueryTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPay.this);
			dialog.setTitle("银联支付,连接中...         ");
		}

		@Override
		protected void onPostExecute(final HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result.rusultdata == null) {
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage("服务器未知异常").setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										ZJ_CHINAMOBILE_PAY_BankPay.this
												.finish();
									}
								}).show();
			}

			else if (result.checkstatus) {

				view1.setVisibility(View.VISIBLE);
				// This is the only caller of new_02_02Init, and at this point httprequestresult
				// holds the query response that the method searches for bound cards.
				new_02_02Init();
			} else {
				new AlertDialog.Builder(ZJ_CHINAMOBILE_PAY_BankPay.this)
						.setMessage("错误")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										ZJ_CHINAMOBILE_PAY_BankPay.this
												.finish();
									}
								}).show();
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_BankPay.this);
			} catch (Exception e) {
				e.printStackTrace();
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}

	/**
	 * On gaining focus this switches to new-card mode, like a tap on a field; losing focus changes
	 * nothing. The BindInfo check keeps it from touching a list adapter that was never created.
	 */
	final void Edittextcheck(boolean hasFocus, int FLAG, String text1) {
		if (hasFocus) {
			listview_adapter_01.BankSelectFlag = false;
			checkbox.setChecked(true);
			checkbox.setClickable(true);
			if (httprequestresult.rusultdata.contains("BindInfo")) {
				listItemAdapter.clickposition = -1;
				listItemAdapter.notifyDataSetChanged();
			} else {
				BankCardNum.getText().length();
			}
		}
	}

	/**
	 * Whatever result arrives, including the one from the recharge screen opened with request code
	 * 103, is passed to this screen's caller with result code 20 and the same data intent, and
	 * this screen closes.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(20, data);
		finish();
	}

	/**
	 * Back is always consumed: before confirm was pressed it reopens the main screen, afterwards
	 * it only closes this one. Other keys return false. pay_button only ever holds the two
	 * literals assigned in this class, and equal literals are the same interned object, so ==
	 * matches them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean canCloseSoftInput;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pay_button =="unclick") {
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_BankPay.this,
						ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test",ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
				startActivity(intent);
				finish();
			}
			else if(pay_button == "click") {
				ZJ_CHINAMOBILE_PAY_BankPay.this.finish();
				
			}
			canCloseSoftInput = true;
		} else {
			canCloseSoftInput = false;
		}
		return canCloseSoftInput;

	}

	
}
