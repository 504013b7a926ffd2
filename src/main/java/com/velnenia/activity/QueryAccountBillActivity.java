/*
 * Shows the stored user's bill with six month tabs: the current month and the five before it.
 * initAppVersion requests the current month with ym "0". When a bill with query data reaches
 * showBill, it fills the totals and, from the first such bill's yyyyMM month, builds ymList and
 * the tab labels once. Earlier tabs request their month from ymList, and isSameTab skips repeat
 * taps. requestBill signs the ym, stores the plain signature, encrypts it and sends it with
 * AccountBillCallback. If the starting intent asks for it, back first opens NewMainActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.BillAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Bill;
import com.velnenia.model.Bill.BillItem;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BillParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 账单查询
 */
public class QueryAccountBillActivity extends NetworkActivity implements OnClickListener{

	private TextView tab2Text;
	private TextView tab3Text;
	private TextView tab4Text;
	private TextView tab5Text;
	/**
	 * The yyyyMM month of the first bill that carried query data; ymList and the tab labels are
	 * derived from it.
	 */
	private String queryMonth;
	private ColorStateList selectedColorList;
	private ColorStateList normalColorList;
	private int screenHeight;
	private View billListLayout;
	private View titleLayout;
	private View userTitleLayout;
	private int selectedTextColor;
	private int normalTextColor;
	private int bgColor;
	private TextView totalText;
	TextView userTitleText;
	private TextView billContentText;
	private TextView otherText;
	private TextView personalText;
	private TextView noBillText;
	private TextView familyText;
	private TextView familyTitleText;
	private TextView titleText;
	private ImageView backButton;
	RelativeLayout billLayout;
	ExpandableListView billList;
	BillAdapter billAdapter;
	Bill bill;
	private TextView tab0Text;
	private TextView tab1Text;
	int selectedIndex = -1;
	/**
	 * Seven yyyyMM strings counting back from queryMonth, where index k is k months earlier. It is
	 * null until the first bill with query data arrives.
	 */
	private List<String> ymList = null;
	private List<String> monthLabels = null;

	private boolean isFirstExpand = true;
	
	/**
	 * Starts true. A true value means the next tap on the package text switches it to multi-line,
	 * so the first tap expands it.
	 */
	private boolean billExpanded = true;
	/**
	 * Set when the instance is constructed; the current-month caption names it as the cut-off time
	 * of the real-time bill.
	 */
	long startTime = System.currentTimeMillis();

	/**
	 * Id of the selected tab. It is set to btn_0 after the first request, and isSameTab updates it
	 * on later taps.
	 */
	private int selectedTabId = 0;
	/**
	 * Read from the isBack extra; when true, leaving this screen starts NewMainActivity first.
	 */
	private boolean isBackToMain = false;

	@Override
	public void initAppVersion() {

		// The text colors are loaded before the first request because updateTabStyle below applies
		// them straight away.
		bgColor = getResources().getColor(R.color.lowdark);
		normalTextColor = getResources().getColor(R.color.menu_text_normal);
		selectedTextColor = getResources().getColor(R.color.menu_text_selected);
		// Tab 0 always requests with ym "0", not with a yyyyMM month.
		requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
				"userName", ""), "0");
		updateTabStyle(tab0Text);
		selectedTabId = R.id.btn_0;
		Intent intent = getIntent();
		// Only an intent with extras sets isBackToMain and pushes this activity onto
		// ActivityStack.
		if (intent != null && intent.getExtras() != null) {

			isBackToMain = intent.getExtras().getBoolean("isBack");
			ActivityStack.getInstance().pushActivity(this);
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_queryaccountbill);
	}

	@Override
	public void initListener() {

		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		titleText.setText("账单查询");
		billLayout = (RelativeLayout) findViewById(R.id.bill_layout);
		noBillText = (TextView) findViewById(R.id.tv_no_bill);
		totalText = (TextView) findViewById(R.id.tv_total);
		userTitleText = (TextView) findViewById(R.id.tv_user_title);
		billContentText = (TextView) findViewById(R.id.tv_bill_content);
		otherText = (TextView) findViewById(R.id.tv_other);
		personalText = (TextView) findViewById(R.id.tv_personal);
		familyText = (TextView) findViewById(R.id.tv_family);
		familyTitleText = (TextView) findViewById(R.id.tv_family_title);
		billList = (ExpandableListView) findViewById(R.id.elv_bill);
		// A null group indicator removes the default expand/collapse arrow from the bill groups.
		billList.setGroupIndicator(null);
		tab0Text = (TextView) findViewById(R.id.btn_0);
		tab1Text = (TextView) findViewById(R.id.btn_1);
		tab2Text = (TextView) findViewById(R.id.btn_2);
		tab3Text = (TextView) findViewById(R.id.btn_3);
		tab4Text = (TextView) findViewById(R.id.btn_4);
		tab5Text = (TextView) findViewById(R.id.btn_5);
		selectedColorList = getResources().getColorStateList(R.color.white);
		normalColorList = getResources().getColorStateList(R.color.alpha_10);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenHeight = dm.heightPixels;
		
		billListLayout = findViewById(R.id.elv_bill_layout);
		titleLayout = findViewById(R.id.rl_title);
		userTitleLayout = findViewById(R.id.rela_user_title);
		
		ViewGroup.LayoutParams lp1 = billListLayout.getLayoutParams();
		ViewGroup.LayoutParams lp2 = titleLayout.getLayoutParams();
		ViewGroup.LayoutParams lp3 = userTitleLayout.getLayoutParams();
		
		// The list height is the screen height minus the title bar and 2.25 caption heights.
		// Example: with a 1920 px screen, a 144 px title and an 80 px caption, 1920 - 144 - 160 -
		// 20 = 1596 px. This needs fixed pixel heights in the layout, since MATCH_PARENT and
		// WRAP_CONTENT are negative constants.
		lp1.height = screenHeight - lp2.height - lp3.height * 2 - lp3.height/4 ;
		billListLayout.setLayoutParams(lp1);
	}
	
	/**
	 * Built when the field is initialised and attached to the list in initEvents.
	 */
	ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
	
	@Override
	public void initEvents() {
		
		backButton.setOnClickListener(this);
		tab0Text.setOnClickListener(this);
		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);
		tab3Text.setOnClickListener(this);
		tab4Text.setOnClickListener(this);
		tab5Text.setOnClickListener(this);
		billContentText.setOnClickListener(this);		
		billList.setOnGroupClickListener(groupClickListener);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_commonback:
			if(isBackToMain){
				
				Intent intent = new Intent(new Intent(QueryAccountBillActivity.this, NewMainActivity.class));
				startActivity(intent);
			}
			finish();
			break;
		// The current-month tab restores the real-time caption; every earlier tab clears it.
		case R.id.btn_0:
			if(!isSameTab(R.id.btn_0)){
				requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
						"userName", ""), "0");
				updateTabStyle(tab0Text);
				userTitleText.setText("以上信息是用户"
						+ PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
								"userName", "")
						+ "本月截止至"
						+ AppUtil.formatTime(startTime)
						+ "的实时账单 , 查询结果仅供参考 , 具体数据以下月初出具的账单为准。  （ 每月 1 号 —3 号是出账期，查询结果可能不准确）");
			}
			break;
		// Tab k requests ymList.get(k), the month k before the first bill's month. For a March
		// bill, tab 1 asks for February and tab 3 for December of the year before. The null check
		// runs before isSameTab, so a tap with no list does not change the selection.
		case R.id.btn_1:
			if(ymList != null && !isSameTab(R.id.btn_1)){
				// Before the first bill arrives ymList is null, and the tap is ignored so the tab
				// is not marked selected without a request.
				if (ymList != null) {
					requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
							"userName", ""), ymList.get(1));
				}
				updateTabStyle(tab1Text);
				userTitleText.setText("");
			}
			break;
		case R.id.btn_2:
			if(ymList != null && !isSameTab(R.id.btn_2)){
				if (ymList != null) {
					requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
							"userName", ""), ymList.get(2));
				}
				updateTabStyle(tab2Text);
				userTitleText.setText("");
			}
			break;
		case R.id.btn_3:
			if(ymList != null && !isSameTab(R.id.btn_3)){
				if (ymList != null) {
					requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
							"userName", ""), ymList.get(3));
				}
				updateTabStyle(tab3Text);
				userTitleText.setText("");
			}
			break;
		case R.id.btn_4:
			if(ymList != null && !isSameTab(R.id.btn_4)){
				if (ymList != null) {
					requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
							"userName", ""), ymList.get(4));
				}
				updateTabStyle(tab4Text);
				userTitleText.setText("");
			}
			break;
		case R.id.btn_5:
			if(ymList != null && !isSameTab(R.id.btn_5)){
				if (ymList != null) {
					requestBill(PreferenceUtils.getString(QueryAccountBillActivity.this, "user",
							"userName", ""), ymList.get(5));
				}
				updateTabStyle(tab5Text);
				userTitleText.setText("");
			}
			break;
		case R.id.tv_bill_content:
			if(billExpanded){
				billContentText.setSingleLine(false);
				billExpanded = false;
			}else{
				billContentText.setSingleLine(true);
				billExpanded = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This call has a side effect: a new id becomes the selection before false is returned.
	 * Callers must therefore act on the tap whenever it returns false.
	 */
	private boolean isSameTab(int id){
		if (selectedTabId == id){
			return true;
		} else {
			selectedTabId = id;
			return false;
		}
	}
	
	/**
	 *  设置tab点击的样式
	 */
	private void updateTabStyle(View selectedTab) {
		
		// Tabs are compared by reference. Only the passed view gets the selected background and
		// text color; the other five get the normal style.
		tab0Text.setBackgroundResource((tab0Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab1Text.setBackgroundResource((tab1Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab2Text.setBackgroundResource((tab2Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab3Text.setBackgroundResource((tab3Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab4Text.setBackgroundResource((tab4Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab5Text.setBackgroundResource((tab5Text == selectedTab) ?
				R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		tab0Text.setTextColor(tab0Text == selectedTab ? selectedTextColor : normalTextColor);
		tab1Text.setTextColor(tab1Text == selectedTab ? selectedTextColor : normalTextColor);
		tab2Text.setTextColor(tab2Text == selectedTab ? selectedTextColor : normalTextColor);
		tab3Text.setTextColor(tab3Text == selectedTab ? selectedTextColor : normalTextColor);
		tab4Text.setTextColor(tab4Text == selectedTab ? selectedTextColor : normalTextColor);
		tab5Text.setTextColor(tab5Text == selectedTab ? selectedTextColor : normalTextColor);
	}
	
	/**
	 * 显示账单清单
	 */
	void showBill(Bill bill) {

		// Any part the bill leaves null keeps the text its view already shows.
		if (bill.getPkg() != null) {
			billContentText.setText(bill.getPkg());
		}

		if (bill.getCurrent() != null) {
		}

		if (bill.getQry() != null) {

			totalText.setText(bill.getQry().getTotal());
			otherText.setText(bill.getQry().getOthers_pay() + "元");
			personalText.setText(bill.getQry().getActually_pay() + "元");
			familyText.setText(bill.getQry().getFamily_total() + "元");
			familyTitleText.setText("群组消费：");
			
			// ymList is built only from the first bill with query data. Later bills for older
			// months do not shift the tabs, because the list stays anchored to that month.
			if (ymList == null) {
				queryMonth = bill.getQry().getYm();
				ymList = buildYmList(queryMonth);
				LogUtil.debugWithTag("QueryAccountBillActivity", "ymList" + ymList);
			}
			if (monthLabels == null) {
				monthLabels = buildMonthLabels(queryMonth);
				LogUtil.debugWithTag("QueryAccountBillActivity", "mmList" + monthLabels);
			}
			tab0Text.setText("本月");
			// The labels are recomputed from queryMonth, which is fixed after the first bill, so
			// they stay the same across tab switches.
			tab1Text.setText(buildMonthLabels(queryMonth).get(1));
			tab2Text.setText(buildMonthLabels(queryMonth).get(2));
			tab3Text.setText(buildMonthLabels(queryMonth).get(3));
			tab4Text.setText(buildMonthLabels(queryMonth).get(4));
			tab5Text.setText(buildMonthLabels(queryMonth).get(5));
		}
	}

	/**
	 * 构建yyyyMM格式日期列表
	 */
	private List<String> buildYmList(String queryMonth) {

		// Takes the year from the first four characters and the month as the last two digits via %
		// 100. It then steps back one month per entry, wrapping to December of the previous year.
		// Example: a month of 02 gives 02, 01, then 12, 11, 10, 09 and 08 of the year before, each
		// padded to two digits. It returns null for null or empty input, and a non-numeric string
		// throws NumberFormatException.
		List<String> result = new ArrayList<String>();
		if (queryMonth != null && queryMonth.length() > 0) {
			int year = Integer.parseInt(queryMonth.substring(0, 4));
			int month = Integer.parseInt(queryMonth) % 100;
			for (int i = 0; i < 7; i++) {
				if (month > 9) {
					result.add(year + "" + month);
				} else {
					result.add(year + "0" + month);
				}
				month--;
				if (month == 0) {
					year--;
					month = 12;
				}
			}
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 构建 MM月 格式的日期列表
	 */
	private List<String> buildMonthLabels(String queryMonth) {

		// Makes the same backward walk without the year, giving labels such as 02月, 01月, 12月. It
		// returns null for empty input.
		List<String> result = new ArrayList<String>();
		if (queryMonth != null && queryMonth.length() > 0) {
			int month = Integer.parseInt(queryMonth) % 100;
			for (int i = 0; i < 7; i++) {
				if (month > 9) {
					result.add(month + "月");
				} else {
					result.add("0" + month + "月");
				}
				month--;
				if (month == 0) {
					month = 12;
				}
			}
		} else {
			result = null;
		}
		return result;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/*
	 * 发送服务，请求账单
	 */
	private void requestBill(String num, String ym) {

		// The signature is built from ym, so each month's request carries its own vcode, and the
		// plain form overwrites the OpBill.do preference on every request. If encryption fails,
		// the plain signature is sent.
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		String waterMark = ym;
		String vcode = AppUtil.buildSignString(context, waterMark);
		PreferenceUtils.putString(context, "user", "OpBill.do", vcode);
		LogUtil.debugWithTag("zyf", "未加密vcode字段：" + vcode);
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramMap.put("vcode", vcode);
		paramMap.put("num", num);
		paramMap.put("ym", ym);
		DataRequest request = new DataRequest();
		
		request.url = ServerConfig.baseUrlHttps + "OpBill.do";
		request.showDialgFlag = true;
		request.jsonParse = new BillParse();
		request.requestParams = new RequestParams(paramMap);

		AccountBillCallback callback = new AccountBillCallback(
				QueryAccountBillActivity.this, ym);
		
		sendRequest(request, callback);
	}

	/*
	 * 把群组消费作为一项添加到账单列表中
	 */
	void addFamilyGroup(List<BillItem> items) {

		// Reads the bill field, not a parameter, so bill and its query data must be set before
		// this is called. With family entries, one 群组消费 item holding the family total and list is
		// appended. Otherwise the family summary views are hidden.
		if (bill.getQry().getFamily() != null
				&& bill.getQry().getFamily().size() != 0) {
			List<BillItem> familyList = bill.getQry().getFamily();
			BillItem billItem = new BillItem();
			billItem.setName("群组消费");
			billItem.setAmount(bill.getQry().getFamily_total());
			billItem.setList(familyList);
			items.add(billItem);
		} else {
			familyTitleText.setVisibility(View.GONE);
			familyText.setVisibility(View.GONE);
		}
	}

	/**
	 * The back key does the same as the title back button and returns true to consume the event;
	 * other keys go to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBackToMain){
				
				Intent intent = new Intent(new Intent(QueryAccountBillActivity.this, NewMainActivity.class));
				startActivity(intent);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
