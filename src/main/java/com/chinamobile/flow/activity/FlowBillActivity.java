/*
 * Shows a month-by-month traffic bill in a list with a header, a footer holding the extra and
 * total cost, and six month tabs. The base activity's hooks build the screen: retryPendingRequests
 * sets the layout, initListener finds the views and selects the first tab, and initAppVersion
 * loads the colors and requests month "0". handleClick turns a tab into a month key, and loadMonth
 * either shows a cached FlowBillList from billCache or sends a FlowBill.do request whose
 * BillListCallback is given the same key. showBill is the one place that pushes a bill list into
 * the adapter and the footer.
 */
package com.chinamobile.flow.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowBillList;
import com.velnenia.model.parser.FlowBillListParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.adapter.FlowBillAdapter;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class FlowBillActivity extends BaseFlowActivity implements View.OnClickListener {
	ListView listView;// flow bill list view
	/**
	 * Shown only for a month without bills; loadMonth hides it in both of its branches.
	 */
	TextView noBillView;// 当月无账单显示

	private FlowBillAdapter billAdapter;

	LayoutInflater inflater5;

	TextView tab0, tab1, tab2, tab3, tab4, tab5;

	private TextView totalCostView;// 总费用
	private TextView extraCostView;// 超额费用

	ProgressBar progressBar;
	static long startTime = System.currentTimeMillis();

	/**
	 * Month keys for tabs 0 to 5, by position; while null, only tab 0 loads anything, using the
	 * key "0".
	 */
	int selectedIndex = 1;
	ArrayList<String> months = null;
	/**
	 * Both colors stay 0 until initAppVersion sets them, so updateTabs colors the tab text with 0
	 * if it runs before that.
	 */
	private int selectedColor;

	private int normalColor;

	/**
	 * Bill lists keyed by the date string passed to loadMonth; a hit skips the network request.
	 */
	HashMap<String, FlowBillList> billCache = new HashMap<String, FlowBillList>();

	@Override
	public void retryPendingRequests() {
		// initListener finds every view by id, so this layout must be set before it runs.
		setContentView(R.layout.flow_bill);
	}

	@Override
	public void initListener() {
		super.initListener();
		titleBar.setTitle("流量账单", R.drawable.action_back, 0);
		titleBar.setOnTitleBarListener(new BillTitleListener(this));
		inflater5 = LayoutInflater.from(context);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.flow_bill);
		noBillView = (TextView) findViewById(R.id.tv_no_bill);

		tab0 = (TextView) findViewById(R.id.btn_0);
		tab1 = (TextView) findViewById(R.id.btn_1);
		tab2 = (TextView) findViewById(R.id.btn_2);
		tab3 = (TextView) findViewById(R.id.btn_3);
		tab4 = (TextView) findViewById(R.id.btn_4);
		tab5 = (TextView) findViewById(R.id.btn_5);

		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab5.setOnClickListener(this);

		// Header and footer must be added before the adapter is set in showBill, or older ListView
		// versions reject them.
		View headerView = inflater5.inflate(R.layout.flow_bill_header, null);
		View footerView = inflater5.inflate(R.layout.flow_bill_footer, null);
		extraCostView = (TextView) footerView.findViewById(R.id.tv_extra);
		totalCostView = (TextView) footerView.findViewById(R.id.tv_total);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		updateTabs(this.tab0);

	}

	@Override
	public void initAppVersion() {
		super.initAppVersion();
		this.normalColor = getResources().getColor(R.color.menu_text_normal);
		this.selectedColor = getResources().getColor(R.color.menu_text_selected);
		loadMonth("0");
	}

	/**
	 * Loads one month by key: a cache hit shows the list right away, a miss hides the list while
	 * the request runs.
	 */
	private void loadMonth(String date) {
		System.out.println("month=" + date);
		FlowBillList billList = billCache.get(date);
		if (billList != null) {
			listView.setVisibility(View.VISIBLE);
			noBillView.setVisibility(View.GONE);
			showBill(billList);
		} else {
			listView.setVisibility(View.GONE);
			noBillView.setVisibility(View.GONE);
			// A TreeMap keeps the keys sorted (date, num, session) whatever the insertion order; a
			// missing login value is sent as an empty string.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put(
					"num",
					PreferenceUtils.getString(this, "user",
							"userName", ""));
			params.put(
					"session",
					PreferenceUtils.getString(this, "user",
							"session", ""));
			params.put("date", date);
			DataRequest request = new DataRequest();
			request.url = ServerConfig.baseUrlHttps + "FlowBill.do";
			request.showDialgFlag = true;
			request.jsonParse = new FlowBillListParse();
			request.requestParams = new RequestParams(params);
			// The callback gets the date so the response can be matched to the month that asked
			// for it.
			sendRequest(request, new BillListCallback(this, date));
		}

	}

	public void showBill(FlowBillList billList) {

		System.out.println("month=" + "setupbill");
		// The first call creates the adapter and attaches it; later calls only replace its rows,
		// so the ListView keeps the same adapter.
		if (billAdapter == null) {
			billAdapter = new FlowBillAdapter(this, billList.getList());
			listView.setAdapter(billAdapter);
		} else {
			billAdapter.setBills(billList.getList());
		}
		extraCostView.setText(billList.getExtraCost() + "元");
		totalCostView.setText("总计：" + billList.getTotalCost() + "元");
	}

	@Override
	public void handleClick(int viewId) {
		switch (viewId) {
		case R.id.btn_0:
			// Tab 0 falls back to month "0" when no month list is known; the other tabs load
			// nothing in that case.
			if (months != null && months.size() >= 1)
				loadMonth(months.get(0));
			else
				loadMonth("0");
			updateTabs(tab0);
			break;
		case R.id.btn_1:
			// If the tab's index is past the end of months, the tab is highlighted but the list
			// keeps the previous month; for example, with three months btn_3 only moves the
			// highlight.
			if (months != null && months.size() >= 2)
				loadMonth(months.get(1));
			updateTabs(tab1);
			break;
		case R.id.btn_2:
			if (months != null && months.size() >= 3)
				loadMonth(months.get(2));
			updateTabs(tab2);
			break;
		case R.id.btn_3:
			if (months != null && months.size() >= 4)
				loadMonth(months.get(3));
			updateTabs(tab3);
			break;
		case R.id.btn_4:
			if (months != null && months.size() >= 5)
				loadMonth(months.get(4));
			updateTabs(tab4);
			break;
		case R.id.btn_5:
			if (months != null && months.size() >= 6)
				loadMonth(months.get(5));
			updateTabs(tab5);
			break;
		default:
			break;
		}
	}

	/**
	 * Marks exactly the tab equal to view as selected, by reference, and resets the other five; a
	 * view that is not a tab clears all six.
	 */
	void updateTabs(View view) {
		tab0.setBackgroundResource(tab0 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		tab1.setBackgroundResource(tab1 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		tab2.setBackgroundResource(tab2 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		tab3.setBackgroundResource(tab3 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		tab4.setBackgroundResource(tab4 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		tab5.setBackgroundResource(tab5 == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);

		tab0.setTextColor(tab0 == view ? selectedColor : normalColor);
		tab1.setTextColor(tab1 == view ? selectedColor : normalColor);
		tab2.setTextColor(tab2 == view ? selectedColor : normalColor);
		tab3.setTextColor(tab3 == view ? selectedColor : normalColor);
		tab4.setTextColor(tab4 == view ? selectedColor : normalColor);
		tab5.setTextColor(tab5 == view ? selectedColor : normalColor);
	}

	@Override
	public void onClick(View v) {
		handleClick(v.getId());

	}

}
