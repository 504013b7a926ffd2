/*
 * Shows per-app mobile data use for the current month from the local flow store, with each app's
 * share of the total as a percentage. initListener builds the adapter over a list holding one
 * fixed entry. initAppVersion then calls retryPendingRequests, which clears that list and reads
 * the month's ranking. It drops entries with negative mobile flow, computes each share in
 * hundredths of a percent and refreshes the adapter.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MouthFlowDetailActivity extends NetworkActivity implements View.OnClickListener{
	private ImageView backButton = null;
	private TextView titleView = null;
	private ListView flowList;
	private TextView dateView;
	
	private AppFlowAdapter adapter;
	private List<AppFlow> flows;
	/**
	 * Assigned only here, so it is always 0. It is passed to the adapter at creation and again
	 * after each load.
	 */
	private int flowType = 0;
	
	@Override
	public void initAppVersion() {
		retryPendingRequests();
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_flowdetail);
	}

	@Override
	public void initListener() {
		backButton = (ImageView)findViewById(R.id.tv_commonback);
		titleView = (TextView)findViewById(R.id.tv_commontitle);
		dateView = (TextView)findViewById(R.id.textView_flow_date);
		flowList = (ListView)findViewById(R.id.day_listview);
		
		// This entry is removed when retryPendingRequests clears the list before refilling it.
		flows = new ArrayList<AppFlow>();
		AppFlow appf = new AppFlow();
		appf.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
		appf.setAppName("name");
		appf.setTotalFlow(1000000L);
		appf.setTotalInFlow(10000L);
		appf.setTotalOutFlow(48899L);
		flows.add(appf);
		adapter = new AppFlowAdapter(this, flows, flowType);
		flowList.setAdapter(adapter);
		
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		titleView.setText("我的流量");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void retryPendingRequests() {
		flows.clear();
		FlowDao d = ContactStoreFactory.create(this);
		// The query runs before the other two calls, so it reads the data as stored before they
		// run.
		List<AppFlow> appFlows = d.getAppFlowRanking(currentMonth());
		d.getMobileFlowByMonth(currentMonth());
		d.dumpLocalFlow();
		d.close();
		// Splits the yyyyMM string into the year (first four characters) and the month (characters
		// five and six).
		String date = currentMonth().substring(0, 4) + "年" + 
				currentMonth().substring(4, 6) + "月共产生移动网络流量详情如下";
		dateView.setText(date);
		long mobileTotal = 0;
		if(appFlows != null){
			// Walks backward so that removing a negative entry does not shift the entries still to
			// visit. The remaining entries add into mobileTotal.
			for(int i = appFlows.size() - 1; i >= 0; i--){
				if(appFlows.get(i).getMobileFlow() < 0){
					appFlows.remove(i);
				}else{
					mobileTotal += appFlows.get(i).getMobileFlow();
				}
			}
		} else {
			appFlows = new ArrayList<AppFlow>();
		}
		
		// percentages are kept in hundredths of a percent, summing to 10000
		int percentTotal = 0;
		for(int i = appFlows.size() - 1; i >= 0; i--){
			int percent = 0;
			// Flows of 300 and 100 give a total of 400, so the shares are 300*10000/400 = 7500 and
			// 2500, shown as 75% and 25%. Division truncates, so the shares can sum to less than
			// 10000. With a total of 0, every share stays 0.
			long l = appFlows.get(i).getMobileFlow() * 10000;
			if(mobileTotal > 0){
				percent = (int)(l / mobileTotal);
			}
			percentTotal += percent;
			appFlows.get(i).setPercentValue(percent);
			appFlows.get(i).setPercentText(l + "%");
		}
		// The rounding gap is moved onto the first entry so the values sum to exactly 10000. For
		// example, three equal flows give 3333 each for a total of 9999, and the first entry
		// becomes 3334. A zero total, including an empty list, skips this step.
		if (percentTotal != 0 && percentTotal != 10000) {
			appFlows.get(0).setPercentValue(appFlows.get(0).getPercentValue() - (percentTotal - 10000));
		}
		
		// Replaces the text set in the previous loop with AppUtil.formatPercent of the hundredths
		// value.
		for(int i = appFlows.size() - 1; i >= 0; i--){
			int type = appFlows.get(i).getPercentValue();
			String percent = AppUtil.formatPercent(type);
			appFlows.get(i).setPercentText(percent);
			LogUtil.debugWithTag("flow_value", type+"");
		}
		
		if(appFlows != null)
			flows.addAll(appFlows);
		
		AppUtil.shortDate();
		// The month's total is passed to the adapter as the maximum flow.
		adapter.setMaxFlow(mobileTotal);
		adapter.setFlowType(flowType);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Formats the current time as yyyyMM in the default time zone.
	 */
	public static String currentMonth() {
		String entity = null;
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat("yyyyMM");
		Date date = new Date(System.currentTimeMillis());
		entity = sdf.format(date);
		return entity;
	}
	
}
