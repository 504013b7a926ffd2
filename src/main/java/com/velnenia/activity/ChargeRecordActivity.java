/*
 * Shows the stored user's recharge records in seven month tabs, from the current month backwards.
 * initAppVersion loads the tab colours, sends the OpChargeRecord.do request to the current
 * ServerConfig.baseUrlHttps and highlights the first tab. initMonthTabs derives seven two-digit
 * month codes from service's date and labels the tabs. A tab click stores its index in selectedTab
 * and calls displayMonthRecords, which filters records by month, shows at most eight and adds a
 * load-more footer. loadMore shows the whole month through showMonthAt, which marks it in
 * loadedFlags so later visits skip the footer.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.ChargeRecordService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.ChargeRecordServiceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChargeRecordActivity extends NetworkActivity implements View.OnClickListener
{
	/**
	 * Text colours for the selected tab and the others. They are loaded in initAppVersion before
	 * the first selectTab, which paints with them.
	 */
	private int selectedColor, normalColor;
	/**
	 * Index 0–6 of the shown tab into both monthCodes and loadedFlags. displayMonthRecords reads
	 * it, so it must be set before that call.
	 */
	private int selectedTab;
	
	private ImageView backButton;
	private TextView titleView;
	private ListView recordList;
	private TextView loadMorePrompt;
	private TextView loadMoreButton;
	
	private TextView currentMonthTab;
	private TextView monthTab1;
	private TextView monthTab2;
	private TextView monthTab3;
	private TextView monthTab4;
	private TextView monthTab5;
	private TextView monthTab6;
	TextView infoText;
	
	private View loadMoreFooter;
	View loadMoreView;
	
	List<ChargeRecordService.ChargeRecordItem> records;
	/**
	 * Two-digit codes filled by initMonthTabs. Index 0 is the month in service's date and index i
	 * is i months earlier, e.g. "03","02","01","12","11","10","09".
	 */
	List<String> monthCodes = new ArrayList<String>();
	/**
	 * One flag per tab. A 1 means showMonthAt has shown that tab's whole month, so
	 * displayMonthRecords shows every record without the footer.
	 */
	private int[] loadedFlags = new int[]
	{ 0, 0, 0, 0, 0, 0, 0 };
	
	private com.velnenia.adapter.ChargeRecordAdapter recordAdapter;
	private TextView chargeRecordTopic;
	/**
	 * Set when the activity object is created, not when the response arrives. It is shown as the
	 * cutoff in the current-month tab's info text.
	 */
	long queryTime = System.currentTimeMillis();

	ChargeRecordService service;

	@Override
	public void initAppVersion()
	{
		titleView.setText("充值记录");
		normalColor = getResources().getColor(R.color.menu_text_normal);
		selectedColor = getResources().getColor(R.color.menu_text_selected);

		// The request is sent here. Tab clicks show records only once monthCodes holds entries,
		// since each click checks its size first.
		retryPendingRequests();

		// The colours above must be loaded first, because selectTab paints with them.
		selectTab(currentMonthTab);
		selectedTab = 0;
	}

	@Override
	public void initData()
	{
		setContentView(R.layout.activity_charge_record);
	}

	@Override
	public void initListener()
	{
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		recordList = (ListView) findViewById(R.id.listview_charge_record);
		infoText = (TextView) findViewById(R.id.charge_record_info_b);

		chargeRecordTopic = (TextView) findViewById(R.id.chargeRecord_topic);

		// The footer is built once here, then added or removed by displayMonthRecords and loadMore
		// as months change.
		loadMoreFooter = inflater.inflate(R.layout.load_more_btn, null);
		loadMoreView = loadMoreFooter.findViewById(R.id.load_more_view);
		loadMorePrompt = (TextView) loadMoreFooter.findViewById(R.id.tv_prompt);
		loadMoreButton = (Button) loadMoreFooter.findViewById(com.fenneza.appstore.sdk.R.id.icon);

		currentMonthTab = (TextView) findViewById(R.id.btn_0_charge_record);
		monthTab1 = (TextView) findViewById(R.id.btn_1_charge_record);
		monthTab2 = (TextView) findViewById(R.id.btn_2_charge_record);
		monthTab3 = (TextView) findViewById(R.id.btn_3_charge_record);
		monthTab4 = (TextView) findViewById(R.id.btn_4_charge_record);
		monthTab5 = (TextView) findViewById(R.id.btn_5_charge_record);
		monthTab6 = (TextView) findViewById(R.id.btn_6_charge_record);
	}

	@Override
	public void initEvents()
	{
		backButton.setOnClickListener(this);
		loadMoreView.setOnClickListener(this);
		currentMonthTab.setOnClickListener(this);
		monthTab1.setOnClickListener(this);
		monthTab2.setOnClickListener(this);
		monthTab3.setOnClickListener(this);
		monthTab4.setOnClickListener(this);
		monthTab5.setOnClickListener(this);
		monthTab6.setOnClickListener(this);
	}

	/**
	 * Shows every record of the selected tab's month and drops the footer, since nothing is left
	 * to load. showMonthAt also marks the tab as loaded.
	 */
	public void loadMore(View view)
	{
		showMonthAt(selectedTab);
		recordList.removeFooterView(loadMoreFooter);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_0_charge_record:
			{
				selectTab(currentMonthTab);
				// selectedTab is set before displayMonthRecords because that method reads
				// loadedFlags[selectedTab]. monthCodes.get(0) is the current month.
				selectedTab = 0;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(0));
				}
				// Only the current-month tab shows the cutoff text, built from the stored user
				// name and queryTime; the other six tabs clear it.
				infoText.setText("以上信息为用户" + PreferenceUtils.getString(context, "user", "userName", "") + "截止至"
						+ AppUtil.formatTime(queryTime) + " 的查询结果");
				break;
			}
			case R.id.btn_1_charge_record:
			{
				selectTab(monthTab1);
				selectedTab = 1;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(1));
				}
				infoText.setText("");
				break;
			}
			case R.id.btn_2_charge_record:
			{
				selectTab(monthTab2);
				selectedTab = 2;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(2));
				}
				infoText.setText("");
				break;
			}
			case R.id.btn_3_charge_record:
			{
				selectTab(monthTab3);
				selectedTab = 3;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(3));
				}
				infoText.setText("");
				break;
			}
			case R.id.btn_4_charge_record:
			{
				selectTab(monthTab4);
				selectedTab = 4;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(4));
				}
				infoText.setText("");
				break;
			}
			case R.id.btn_5_charge_record:
			{
				selectTab(monthTab5);
				selectedTab = 5;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(5));
				}
				infoText.setText("");
				break;
			}
			case R.id.btn_6_charge_record:
			{
				selectTab(monthTab6);
				selectedTab = 6;
				if (monthCodes != null && monthCodes.size() > 0)
				{
					displayMonthRecords(monthCodes.get(6));
				}
				infoText.setText("");
				break;
			}
			case R.id.tv_commonback:
				finish();
				break;

			case R.id.load_more_view:
			{
				// Shows a loading state, then runs LoadMoreTask after 1000 ms on a Handler bound
				// to the thread handling this click.
				loadMorePrompt.setText("努力加载中...");
				loadMoreButton.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new LoadMoreTask(this), 1000);
				break;
			}
		}
	}

	/**
	 * Gives only the tab equal to view the selected background and colour, and resets the other
	 * six. Passing any other view therefore clears every tab.
	 */
	private void selectTab(View view)
	{
		currentMonthTab.setBackgroundResource(currentMonthTab == view ? R.drawable.newmain_server_tab_selected
				: R.drawable.newmain_server_tab_normal);
		monthTab1.setBackgroundResource(monthTab1 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab2.setBackgroundResource(monthTab2 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab3.setBackgroundResource(monthTab3 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab4.setBackgroundResource(monthTab4 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab5.setBackgroundResource(monthTab5 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		monthTab6.setBackgroundResource(monthTab6 == view ? R.drawable.newmain_server_tab_selected : R.drawable.newmain_server_tab_normal);
		currentMonthTab.setTextColor(currentMonthTab == view ? selectedColor : normalColor);
		monthTab1.setTextColor(monthTab1 == view ? selectedColor : normalColor);
		monthTab2.setTextColor(monthTab2 == view ? selectedColor : normalColor);
		monthTab3.setTextColor(monthTab3 == view ? selectedColor : normalColor);
		monthTab4.setTextColor(monthTab4 == view ? selectedColor : normalColor);
		monthTab5.setTextColor(monthTab5 == view ? selectedColor : normalColor);
		monthTab6.setTextColor(monthTab6 == view ? selectedColor : normalColor);
	}

	/**
	 * Builds the OpChargeRecord.do request. Parameters go into a TreeMap, so RequestParams
	 * receives them in key order: num, then vcode. The unencrypted string from buildSignString is
	 * stored in preferences under the request name before it is encrypted. The URL uses whatever
	 * ServerConfig.baseUrlHttps holds, which ChangeEnvironmentActivity.applyEnvironment can
	 * change.
	 */
	private void retryPendingRequests()
	{
		TreeMap<String, String> requestParams = new TreeMap<String, String>();
		requestParams.put("num", PreferenceUtils.getString(this, "user", "userName", ""));

		String originVCode;
		originVCode = AppUtil.buildSignString(context, "");
		PreferenceUtils.putString(context, "user", "OpChargeRecord.do", originVCode);
		LogUtil.debugWithTag("abc", "未加密vcode字段：");

		try
		{
			originVCode = CryptoUtil.encrypt(originVCode);
			LogUtil.debugWithTag("abc", "加密后vcode字段：");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// If encryption throws, originVCode still holds the string from buildSignString, and that
		// string is sent.
		requestParams.put("vcode", originVCode);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpChargeRecord.do";
		request.showDialgFlag = true;
		request.jsonParse = new ChargeRecordServiceParse();
		request.requestParams = new RequestParams(requestParams);

		// The response is handed to ChargeRecordCallback together with this activity.
		sendRequest(request, new ChargeRecordCallback(this));
	}

	@Override
	public void handleMessage2(Message msg)
	{
		// Beyond the superclass handling, no message code is acted on here.
		super.handleMessage2(msg);
		switch (msg.what)
		{
			default:
				return;
		}
	}

	/**
	 * 从查询结果的日期中取出当前月份，生成最近七个月的月份编码（不足时从上一年12月往前补），并显示到月份选项上
	 */
	final void initMonthTabs()
	{
		// Characters 4–5 of service's date are read as the month number, so service must be set
		// before this runs. Month 9 gives 09 down to 03, and month 11 gives 11, 10, then 09 down
		// to 05.
		int index = Integer.parseInt(service.getDate().substring(4, 6));
		if (index >= 7)
		{
			for (int i = 0; i < 7; i++)
			{
				if (index - i >= 10)
				{
					monthCodes.add(index - i + "");
				}
				else
				{
					monthCodes.add("0" + (index - i));
				}
			}
		}
		else
		{
			// Below 7 every current-year month is a single digit, so the "0" prefix is always
			// right here.
			for (int i = 0; i < index; i++)
			{
				monthCodes.add("0" + (index - i));
			}

			// Fills the remaining 7 - index slots from December backwards; month 3 adds 12, 11,
			// 10, 09 after 03, 02, 01.
			for (int i = 0; i < 7 - index; i++)
			{
				if (12 - i >= 10)
				{
					monthCodes.add(12 - i + "");
				}
				else
				{
					monthCodes.add("0" + (12 - i));
				}
			}
		}

		if (monthCodes != null && monthCodes.size() > 0)
		{
			// Tab 0 is labelled as the current month, and tabs 1–6 show their code followed by 月.
			currentMonthTab.setText("当月");
			monthTab1.setText(monthCodes.get(1) + "月");
			monthTab2.setText(monthCodes.get(2) + "月");
			monthTab3.setText(monthCodes.get(3) + "月");
			monthTab4.setText(monthCodes.get(4) + "月");
			monthTab5.setText(monthCodes.get(5) + "月");
			monthTab6.setText(monthCodes.get(6) + "月");
		}
	}

	/**
	 * 根据月份选项的序号显示该月份的全部充值记录，并标记该月份已全部加载
	 * 
	 * @param index
	 */
	private void showMonthAt(int index)
	{
		List<ChargeRecordService.ChargeRecordItem> newItems = new ArrayList<ChargeRecordService.ChargeRecordItem>();

		// Characters 5–6 of each record's date must equal the code exactly, e.g. "03". Unlike
		// displayMonthRecords, no eight-record cap applies here.
		for (int i = 0; i < records.size(); i++)
		{
			if (records.get(i).getDate().substring(5, 7).equals(monthCodes.get(index)))
			{
				newItems.add(records.get(i));
			}
		}
		recordAdapter.setItems(newItems);
		recordAdapter.notifyDataSetChanged();

		// Later displayMonthRecords calls for this tab take the loaded branch and skip the footer.
		loadedFlags[index] = 1;
	}

	/**
	 * 根据月份编码显示对应的充值记录。已全部加载过的月份直接显示全部记录；
	 * 否则有八条及以上记录时只显示前八条并添加加载更多，不足八条时显示全部，
	 * 没有记录时修改文本提示。
	 * 
	 * @param code
	 */
	void displayMonthRecords(String code)
	{
		List<ChargeRecordService.ChargeRecordItem> newItems = new ArrayList<ChargeRecordService.ChargeRecordItem>();

		// The adapter is created on the first display, once records exist. Later calls reuse it
		// and only swap its items.
		if (recordAdapter == null)
		{
			recordAdapter = new com.velnenia.adapter.ChargeRecordAdapter(ChargeRecordActivity.this, records);
			recordList.setAdapter(recordAdapter);
		}
		for (int i = 0; i < records.size(); i++)
		{
			if (records.get(i).getDate().substring(5, 7).equals(code))
			{
				newItems.add(records.get(i));
			}
		}

		// A month with 11 records first shows 8 plus the footer. After loadMore its flag is 1, so
		// revisiting the tab shows all 11 with no footer.
		if (loadedFlags[selectedTab] == 1)
		{
			recordList.removeFooterView(loadMoreFooter);
			recordAdapter.setItems(newItems);
			recordList.setAdapter(recordAdapter);
			recordAdapter.notifyDataSetChanged();
			chargeRecordTopic.setText(newItems.size() == 0 ? "您本月没有充值记录" : "您本月的充值记录");
		}
		else
		{
			if (newItems.size() >= 8)
			{
				loadMorePrompt.setText("更多记录");
				loadMoreButton.setVisibility(View.VISIBLE);
				// Removing before adding keeps a single footer when a month with eight or more
				// records is shown again.
				recordList.removeFooterView(loadMoreFooter);
				recordList.addFooterView(loadMoreFooter);
				recordAdapter.setItems(newItems.subList(0, 8));
				// setAdapter is called again after addFooterView, because on older Android
				// versions a ListView only wraps footers that were added before setAdapter.
				recordList.setAdapter(recordAdapter);
			}
			else
			{
				recordList.removeFooterView(loadMoreFooter);
				recordAdapter.setItems(newItems);
				recordList.setAdapter(recordAdapter);
			}
			recordAdapter.notifyDataSetChanged();
			if (newItems.size() == 0)
			{ // 如果该月份没有充值记录，修改文本提示
				chargeRecordTopic.setText("您本月没有充值记录");
			}
			else
			{
				chargeRecordTopic.setText("您本月的充值记录");
			}
		}
	}
}
