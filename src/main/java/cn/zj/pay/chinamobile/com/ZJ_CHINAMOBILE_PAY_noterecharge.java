/*
 * An Android screen where the user picks one of the bank cards bound to an account and an
 * automatic top-up amount, then starts signing an auto-recharge contract for that card. onCreate
 * reads three JSON strings from the intent, adjusts a copy of the "qianyue" request and sends it
 * through mBankQuery; the response stays in qianyuehttpresult and updatalistview turns its
 * BindInfo array into list rows. Tapping a row stores its index in the adapter's clickposition.
 * The bind button builds a check request for that index and runs it through checkCardTask, whose
 * success path builds a contract request and hands it to ZJ_CHINAMOBILE_PAY_MessageCheck. The same
 * position is used to index the adapter rows, BindInfoArray and the stored response, so those
 * three must stay in step.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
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

public class ZJ_CHINAMOBILE_PAY_noterecharge extends Activity {
	private ImageButton PAY_noterechargebutton;//返回按钮
	private LinearLayout item;
	private TextView mTextView;
	private SpannableString msp;
	private Resources res;

	private TextView tv_jiebangtishi;
	/**
	 * JSON of a newly bound card, taken from the "bankdata" extra; when it is non-empty,
	 * mBankQuery inserts it at the head of the BindInfo list.
	 */
	public static String Bankdata;//新绑定返回信息
	/**
	 * Request JSON from the "qianyue" extra. It is re-parsed wherever AccountCode, privateKey or
	 * publicKey is needed and is forwarded unchanged to the next screen.
	 */
	public static String FromAppmsg;//传入的信息
	/**
	 * JSON from the "tongyi" extra; its AdvPay object serves as the template for both the
	 * card-check request and the contract request.
	 */
	public static String TongyiStr;
	/**
	 * Each alert replaces these fields, and every button handler dismisses the dialog through the
	 * field, which holds the most recently created one.
	 */
	ZJ_CHINAMOBILE_PAY_AlertDialogOne adone=null;
	ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo=null;

	private  Button zjchinamobilepay_yinlianpay_addback;//新增一张银行卡按钮

	listview_adapter_lanjie listItemAdapter;       //listview自定义的adapter

	/**
	 * Sent as AutoAmount in the contract request. viewinit resets it to "50", and a radio button
	 * click overwrites it with that button's label.
	 */
	public static String AutoAmount="50";//绑定账单金额

	RadioButton AutoAmount_10,AutoAmount_20,AutoAmount_50,AutoAmount_100,AutoAmount_200,AutoAmount_500;

	ScrollView noterecharge_scrollview;
	InnerListView listview;//自定义listview
	/**
	 * Holds the card-list request in rusultdata and then the response. updatalistview and
	 * checkCardTask both read the response later.
	 */
	private HttpRequestResultUtil qianyuehttpresult=new HttpRequestResultUtil();
	/**
	 * BindInfo entries from the card-list response, filled by updatalistview and indexed by the
	 * adapter's clickposition.
	 */
	JSONArray BindInfoArray = new JSONArray();//支持填充的信息字段

	private int clicknum=0;

	/**
	 * Reused in turn for the card-list request, then the response's BusiData, then the card-check
	 * request.
	 */
	private JSONObject jsonobject=new JSONObject();//json对象
	private HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	/**
	 * Last four digits of the card shown in the selected row, recorded when a check starts;
	 * cleared in viewinit and before leaving to re-enter card details.
	 */
	public static String backCardNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise Android throws;
		// setFeatureInt after the content is set installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Resource ids are looked up by type and name through MResource rather than through
		// generated R constants.
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_noterecharge"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));

		TextView titleView = (TextView) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		titleView.setText("浙江移动统一支付");

		PAY_noterechargebutton=(ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		PAY_noterechargebutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		mTextView=(TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yuebuzutishi"));
		tv_jiebangtishi=(TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_jiebangtishi"));

		// The first text is plain. The second gets spans: range 13–15 covers "ZX" and range 16–24
		// covers the eight-digit number. End indices are exclusive, so editing the sentence means
		// recounting these offsets.
		msp=new SpannableString("亲爱的客户：当您的账户余额不足时，我们将自动从您的签约银行卡扣除指定金额的话费，以保障您的手机正常使用。");
		noterecharge_scrollview=(ScrollView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_noterecharge_scrollview"));

		mTextView.setText(msp);
		msp=new SpannableString("签约支付功能解绑方法：发送ZX到10086515");
		// 设置字体大小，参数表示为默认字体大小的多少倍
		msp.setSpan(new RelativeSizeSpan(1.5f), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new RelativeSizeSpan(1.5f), 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")),13, 15,   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")),16, 24,   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        tv_jiebangtishi.setText(msp);

		// The "qianyue" extra must hold AdvPay.BusiData and AdvPay.PubInfo objects, otherwise the
		// chained getJSONObject calls below throw.
		Bankdata=getIntent().getStringExtra("bankdata");
		FromAppmsg=getIntent().getStringExtra("qianyue");     
		TongyiStr=getIntent().getStringExtra("tongyi");

		// jsonobject is a fresh parse, so setting AccountType and BusiCode here changes only the
		// outgoing query; the FromAppmsg string itself is left untouched.
		jsonobject=JSON.parseObject(FromAppmsg);
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3026");		

		// Views must exist before the query starts, because mBankQuery.onPostExecute sets the
		// adapter on listview.
		viewinit();
		// doInBackground handles request failures itself, so this catch only sees exceptions
		// raised while starting the task.
		try {
			//查询签约功能列表
			new mBankQuery().execute(jsonobject.toJSONString());
		} catch (Exception e) {
			adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
			adone.setTitle("网络连接错误");
			adone.setPositiveButton("确定", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					adone.dismiss();
					finish();
				}
			});
		}	
	}

	/**
	 * Resets the shared static selection state, binds the amount radio buttons, the add-card and
	 * bind buttons, and the card list, and shows the account number from FromAppmsg.
	 */
	private void viewinit(){
		// These fields are static, so they keep values from earlier instances unless they are
		// reset here.
		AutoAmount="50";	
		backCardNo = null;

		res=ZJ_CHINAMOBILE_PAY_noterecharge.this.getResources();		
		AutoAmount_10 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_10"));
		AutoAmount_20 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_20"));


		AutoAmount_50 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_50"));
		AutoAmount_100 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_100"));

		AutoAmount_200 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_200"));
		AutoAmount_500 = (RadioButton) ZJ_CHINAMOBILE_PAY_noterecharge.this.findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_500"));

		zjchinamobilepay_yinlianpay_addback=(Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yinlianpay_addback"));
		// Opens AddBankCard in new-card mode (isUpdata false) with the current amount, then closes
		// this screen.
		zjchinamobilepay_yinlianpay_addback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue", FromAppmsg);
				intent.putExtra("tongyi",TongyiStr);
				intent.putExtra("AutoAmount", AutoAmount);
				intent.putExtra("isUpdata", false);
				intent.putExtra("isQianyue", true);
				startActivity(intent);
				finish();
			}
		});
		// Each of the six amount handlers works the same way: clear all buttons, check this one,
		// colour it blue, and copy its label into AutoAmount. The cast to String holds only while
		// the label is set as plain text.
		AutoAmount_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_10.getText();
			}	
		});
		AutoAmount_20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_20.getText();
			}
		});
		AutoAmount_50.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_50.getText();
			}
		});
		AutoAmount_100.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_100.getText();
			}
		});
		AutoAmount_200.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_200.getText();
			}
		});
		AutoAmount_500.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_500.getText();
			}
		});

		((TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_BindPhoneNum"))).setText(JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));

		// InnerListView sits inside noterecharge_scrollview; the touch listener below and the
		// height call in mBankQuery handle that nesting.
		listview=(InnerListView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_listview_kahao"));
		//listview条目监听响应事件
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// clickposition is the only selection state; the bind button and checkCardTask
				// read it later. Refreshing the rows lets the adapter redraw with the new
				// position.
				if(listItemAdapter.clickposition!=position){
					listItemAdapter.clickposition=position;
				}
				listItemAdapter.notifyDataSetChanged();
			}
		});
		// While a gesture is in progress the ScrollView is told not to intercept, so the list gets
		// the touches; ACTION_UP gives control back. Returning false leaves the list's own
		// handling, including item clicks, in place.
		listview.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_UP) {
					noterecharge_scrollview.requestDisallowInterceptTouchEvent(false);
				}else
					noterecharge_scrollview.requestDisallowInterceptTouchEvent(true);

				return false;
			}
		});
		((Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_BindButton"))).setOnClickListener(new bindOnClickListener());
	}
	/**
	 * Must run after qianyuehttpresult.rusultdata holds a response with AdvPay.BusiData.BindInfo.
	 * Builds one row map per non-null entry and returns a new adapter; it also replaces jsonobject
	 * and BindInfoArray.
	 */
	public  listview_adapter_lanjie updatalistview(){
		jsonobject=JSON.parseObject(this.qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		BindInfoArray=this.jsonobject.getJSONArray("BindInfo");

		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String,Object>>();

		for(int i=0;i<BindInfoArray.size();i++){
			if (BindInfoArray.getJSONObject(i)!=null) {
				HashMap<String, Object> bindinfohashmap=new HashMap<String, Object>();
				bindinfohashmap.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yhk"));

				bindinfohashmap.put("zjchinamobilepay_textview_01", BindInfoArray.getJSONObject(i).getString("BankCardNo").substring(BindInfoArray.getJSONObject(i).getString("BankCardNo").length()-4, BindInfoArray.getJSONObject(i).getString("BankCardNo").length()));
				bindinfohashmap.put("ContractNo", BindInfoArray.getJSONObject(i).getString("ContractNo"));
				bindinfohashmap.put("AgreementTypeId", BindInfoArray.getJSONObject(i).getString("AgreementTypeId"));
				bindinfohashmap.put("BankCardType", BindInfoArray.getJSONObject(i).getString("BankCardType"));
				bindinfohashmap.put("BindElementValue", BindInfoArray.getJSONObject(i).getJSONObject("BindElementInfo").getString("BindElementValue"));

				// The row text is the last four characters of the card number; for a 16-character
				// number that is substring(12, 16). Numbers of four characters or fewer are shown
				// whole.
				if (BindInfoArray.getJSONObject(i).getString("BankCardNo").length()>4) {
					String str = BindInfoArray.getJSONObject(i).getString("BankCardNo");
					bindinfohashmap.put("zjchinamobilepay_textview_01", str.substring(str.length()-4, str.length()));
				}else
					bindinfohashmap.put("zjchinamobilepay_textview_01", BindInfoArray.getJSONObject(i).getString("BankCardNo"));

				// BankCardType "1" gets the debit label and any other value gets the credit label.
				bindinfohashmap.put("zjchinamobilepay_textview_02", BindInfoArray.getJSONObject(i).getString("BankCardType").equals("1")?"(借记卡)":"(信用卡)");
				bindinfohashmap.put("zjchinamobilepay_imageView_03", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_choose"));
				listItem.add(bindinfohashmap);
			}
		}

		// The adapter receives a parsed copy of FromAppmsg, the list view, and its FLAG_Noter
		// mode.
		listItemAdapter = new listview_adapter_lanjie(this,listItem,JSON.parseObject(FromAppmsg),listview,listview_adapter_lanjie.FLAG_Noter);
		return listItemAdapter;

	}

	/**
	 * Unchecks all six amount buttons and resets their colour to black, so that the button checked
	 * next is the only one that looks selected.
	 */
	public void InitRaidoButton(){
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_500.setChecked(false);

		AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(),"color", "zjchinamobilepay_textcolor_black")));
	}

	//捆绑点击响应事件
	public class bindOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// buttonUtils.isFastDoubleClick drops rapid repeat taps, so one tap cannot start two
			// checks.
			if(buttonUtils.isFastDoubleClick()){
				return ;
			}
			// A clickposition below zero or an empty list means no card is selected, which leads
			// to the "no selected card" alert in the else branch.
			if (listItemAdapter.clickposition>=0&&listItemAdapter.getData().size()!=0) {
				// The card's reserved phone number (BindElementValue) must equal
				// ZJ_CHINAMOBILE_PAY_mainactivity.accountCode. On a mismatch the user is only
				// advised to change cards and no request is sent.
				if (!listItemAdapter.getData().get(listItemAdapter.clickposition).get("BindElementValue").equals(ZJ_CHINAMOBILE_PAY_mainactivity.accountCode)) {
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					adone.setTitle("您登录的手机号码与银行卡预留手机号码不一致，建议更换银行卡。");
					adone.setTextLeft();
					adone.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							adone.dismiss();
						}
					});
				}else{
					
					// The check request reuses TongyiStr's AdvPay with BusiCode "3032". Only
					// PaySeq is kept from its BusiData before BusiData is replaced by bindingJson.
					jsonobject=JSON.parseObject(TongyiStr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3032");
					JSONObject job=jsonobject.getJSONObject("AdvPay");
					JSONObject bindingJson = new JSONObject();
					bindingJson.put("PaySeq", job.getJSONObject("BusiData").getString("PaySeq"));
					// A row with a ContractNo sends just that. Otherwise the card details come
					// from BindInfoArray at the same index: type "2" adds the number, SafeCode and
					// ExpireDate, and type "1" adds only the number.
					if(listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo") != null){
						bindingJson.put("ContractNo", listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo"));
					}else{
						bindingJson.put("AccountName",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						bindingJson.put("BankCustName",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						bindingJson.put("CardId",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("CardId"));
						bindingJson.put("ExtMobile",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getJSONObject("BindElementInfo").getString("BindElementValue"));
						bindingJson.put("CardType","1");
						bindingJson.put("BankCardType",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardType"));
						if (BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardType").equals("2")){
							bindingJson.put("BankCardNo",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
							bindingJson.put("SafeCode",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("SafeCode"));
							bindingJson.put("ExpireDate",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("ExpireDate"));
						}else if(BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardType").equals("1")){
							bindingJson.put("BankCardNo",BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
						}
					}

					// Account fields and the key pair come from FromAppmsg, so the request carries
					// the same account that was queried.
					bindingJson.put("AccountType", "1");
					bindingJson.put("AccountCode", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
					bindingJson.put("PayItemType", "2");
					bindingJson.put("privateKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
					bindingJson.put("publicKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
					job.put("BusiData", bindingJson);
					jsonobject.put("AdvPay", job);
					// The request body is the AdvPay object wrapped under an "AdvPay" key, the
					// same shape the server responses are read with.
					String str="{\"AdvPay\":"+job.toJSONString()+"}";

					// Records the row's display text (the last four digits), not the full card
					// number.
					backCardNo = listItemAdapter.getData().get(listItemAdapter.clickposition).get("zjchinamobilepay_textview_01").toString();

					// Request failures are turned into a null rusultdata inside doInBackground, so
					// this catch only covers starting the task.
					try {
						new checkCardTask().execute(str);
					} catch (Exception e) {
						adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
						adone.setTitle("网络连接错误");
						adone.setPositiveButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								adone.dismiss();   
								finish();
							}
						});
					}
				}				
			}else{
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("没有选中的卡");
				adone.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
					}
				});
			}
		}		
	}


	//验证银行卡信息
	class checkCardTask extends AsyncTask<String, Void, HttpRequestResultUtil>{
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		@Override
		protected  void onPreExecute() {

			// Runs on the UI thread before doInBackground, so the progress dialog is up for the
			// whole request.
			dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_noterecharge.this);
			dialog.setTitle("银行卡信息校验连接中...");
			super.onPreExecute();
		}
		/**
		 * Puts the request text into the shared httprequestresult and posts it with
		 * PhoneAppPayUtil.HttpPostHelper. On any exception rusultdata is set to null, which
		 * onPostExecute treats as a server failure.
		 */
		protected  HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_noterecharge.this);
			}
			catch (Exception e) {	
				// Rethrowing and catching at once only prints the stack trace before the null
				// result is returned.
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					httprequestresult.rusultdata=null;
					return httprequestresult;
				}
			}
			return httprequestresult;
		}

		/**
		 * There are three outcomes: a null body shows an error and closes the screen; a ReturnCode
		 * containing "0000" moves on to the ContractSeq check; any other code shows the server's
		 * ReturnMsg and keeps the screen open.
		 */
		protected void onPostExecute(HttpRequestResultUtil result) {

			if (dialog!=null) {
				dialog.dismiss();
			}
			if (result.rusultdata==null) {

				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new  OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
						finish();
					}
				});
			}else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {

				// A check counts as passed only when the response carries a non-empty ContractSeq.
				String contractseq=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq");
				if (contractseq!=null&&contractseq.length()>0 ) {
					JSONObject job=new JSONObject();
					// The contract request again starts from TongyiStr's AdvPay, now with BusiCode
					// "3025". BusiData is rebuilt from scratch with IsAuto "1", the chosen
					// AutoAmount and the ContractSeq just returned.
					job=JSON.parseObject(TongyiStr).getJSONObject("AdvPay");
					job.getJSONObject("PubInfo").put("BusiCode", "3025");
					JSONObject jsonobject=new JSONObject();

					jsonobject.put("IsAuto", "1");
					jsonobject.put("AccountType", "1");
					jsonobject.put("PayItemType", "2");
					jsonobject.put("AccountCode", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
					jsonobject.put("ContractSeq", contractseq);
					jsonobject.put("AutoAmount",AutoAmount);

					// Card type, number, SafeCode and ExpireDate are read by re-parsing
					// qianyuehttpresult at clickposition, the same list updatalistview built its
					// rows from.
					jsonobject.put("BankCardType", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo").getJSONObject(listItemAdapter.clickposition).getString("BankCardType"));
					jsonobject.put("BankCardNo", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo").getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
					// Follows the same split as the check request: without a ContractNo the
					// customer name, ID and CardType "1" are sent; with one, only the contract
					// number is sent.
					if(listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo")==null){
						jsonobject.put("BankCustName", BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						jsonobject.put("CardId", BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("CardId"));
						jsonobject.put("CardType","1");
					}
					else{
						jsonobject.put("ContractNo", BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("ContractNo"));
					}
					jsonobject.put("SafeCode", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo").getJSONObject(listItemAdapter.clickposition).getString("SafeCode"));
					jsonobject.put("ExpireDate", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo").getJSONObject(listItemAdapter.clickposition).getString("ExpireDate"));
					
					jsonobject.put("ExtMobile", listItemAdapter.getData().get(listItemAdapter.clickposition).get("BindElementValue"));
					jsonobject.put("privateKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
					jsonobject.put("publicKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));

					job.put("BusiData", jsonobject).toString();
					String str="{\"AdvPay\":"+job.toJSONString()+"}";
					// The same request string goes out as both "cardinfostr" and "qianyuestr".
					// This screen closes once MessageCheck is started.
					Intent intent1=new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this,ZJ_CHINAMOBILE_PAY_MessageCheck.class);
					intent1.putExtra("qianyue", FromAppmsg);
					intent1.putExtra("tongyi", TongyiStr);
					intent1.putExtra("cardinfostr", str);
					intent1.putExtra("isCheckbox", false);
					intent1.putExtra("isQianyue", true);
					intent1.putExtra("qianyuestr",str);
					startActivity(intent1);
					finish();
				}else{
					// A "0000" reply without a ContractSeq offers to re-enter the card. Confirming
					// opens AddBankCard in update mode (isUpdata true), prefilled with this card's
					// type, number and contract number; cancelling just closes the dialog.
					adtwo=new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					adtwo.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
					adtwo.setTextLeft();
					adtwo.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							adtwo.dismiss();
							backCardNo = null;
							Intent intent=new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
							intent.putExtra("qianyue", FromAppmsg);
							intent.putExtra("tongyi",TongyiStr);
							// BankCardType is passed as an int: 1 for "1" and 2 for any other
							// value.
							if(listItemAdapter.getData().get(listItemAdapter.clickposition).get("BankCardType").equals("1")){
								intent.putExtra("BankCardType", 1);
							}else{
								intent.putExtra("BankCardType", 2);
							}
							intent.putExtra("AutoAmount", AutoAmount);
							intent.putExtra("isUpdata", true);
							intent.putExtra("isQianyue", true);
							intent.putExtra("BankCardNo", BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
							intent.putExtra("ContractNo", BindInfoArray.getJSONObject(listItemAdapter.clickposition).getString("ContractNo"));
							startActivity(intent);
							finish();
						}
					});
					adtwo.setNegativeButton("取消", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							adtwo.dismiss();
						}
					});
				}
			}else{
				// Any other ReturnCode shows the server's ReturnMsg and leaves the user on this
				// screen to pick again.
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
					}
				});
			}
			super.onPostExecute(result);
		}		
	}


	/**
	 * Fetches the account's bound cards. It shares qianyuehttpresult with the rest of the
	 * activity, so the object returned here is the same one updatalistview later reads.
	 */
	class mBankQuery extends AsyncTask<String, Void, HttpRequestResultUtil>{
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_noterecharge.this);
			dialog.setTitle("永不停机签约连接中...");
		}

		@Override
		protected  HttpRequestResultUtil doInBackground(String... params) {
			// A failed post leaves rusultdata null, and onPostExecute treats that as a server
			// error.
			qianyuehttpresult.rusultdata=params[0];
			try {
				qianyuehttpresult=PhoneAppPayUtil.HttpPostHelper(qianyuehttpresult,ZJ_CHINAMOBILE_PAY_noterecharge.this);
			} catch (Exception e) {
				e.printStackTrace();
				qianyuehttpresult.rusultdata=null;
				return qianyuehttpresult;
			}
			return qianyuehttpresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {

			if (dialog!=null) {
				dialog.dismiss();
			}
			// A null body or a false checkstatus shows an error and closes the screen; only a true
			// checkstatus goes on to build the list.
			if (result.rusultdata == null) {

				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
						finish();
					}
				});
			} else if (result.checkstatus){ 								
				JSONObject jsonobject;
				// On a "0000" reply with BusiData, a non-empty Bankdata is inserted at index 0.
				// BusiData is then rebuilt with BindInfo as its only field, so the new card
				// appears first and is row 0.
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")&&JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData")!=null) {
					//新绑定的银行卡加到列表首位
					if (Bankdata!=null&&Bankdata.length()!=0) {
						jsonobject=JSON.parseObject(qianyuehttpresult.rusultdata);

						JSONArray Itemarray=jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo");	
						JSONObject job=new JSONObject();

						Itemarray.add(0,JSONObject.parse(Bankdata));			
						job.put("BindInfo",Itemarray);
						jsonobject.getJSONObject("AdvPay").put("BusiData", job);

						qianyuehttpresult.rusultdata=jsonobject.toJSONString();
					}										
				}else{
					// Any other reply gets a BusiData containing a single-entry BindInfo made from
					// Bankdata. An entry that parses to null is skipped by updatalistview's null
					// check.
					jsonobject=JSON.parseObject(qianyuehttpresult.rusultdata);
					JSONObject job=new JSONObject();
					//空列表顶栏增加
					JSONArray array = new JSONArray();
					array.add(JSONObject.parse(Bankdata));					
					job.put("BindInfo",array);
					jsonobject.getJSONObject("AdvPay").put("BusiData", job);

					qianyuehttpresult.rusultdata=jsonobject.toJSONString();	
				}				
				// After the adapter is set, the view returns to the top and the list is resized to
				// fit all its rows, since it sits inside a ScrollView. Single-choice mode matches
				// the single clickposition.
				listview.setAdapter(updatalistview());
				noterecharge_scrollview.scrollTo(0, 0);
				listview_adapter_lanjie.setListViewHeightBasedOnChildren(listview);
				listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			} else {

				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("错误");
				adone.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						adone.dismiss();
						finish();
					}
				});
			}
		}
	}

	/**
	 * The hardware back key goes to backKeyDown and is reported as consumed; every other key gets
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			ret = true;
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Both the title-bar back button and the hardware back key come here, and it closes the
	 * screen.
	 */
	public void backKeyDown(){
		Boolean isYewujieshao=getIntent().getBooleanExtra("isYewujieshao", false);
		finish();
	}
}
