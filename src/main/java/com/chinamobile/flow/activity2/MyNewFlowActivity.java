/*
 * Lists per-app mobile data for the month of startTime, read from the flow database and shown
 * through AppFlowAdapter. dismissDialog loads the month's rows, drops negative ones, sums the rest
 * and gives each app a share in hundredths of a percent before refreshing the adapter. The month
 * key from retryPendingRequests stays fixed while the process lives, because startTime is static
 * and set once when the class loads.
 */
package com.chinamobile.flow.activity2;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.AppFlow;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyNewFlowActivity extends NetworkActivity implements OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private TextView dateText;
	private ListView appListView;
	private List<AppFlow> appFlows;
	private AppFlowAdapter flowAdapter;
	private static long startTime = System.currentTimeMillis();
	private int sortType = 0;

	@Override
	public void initData() {
		setContentView(R.layout.activity_mynew_flow);
		
	}

	@Override
	public void initListener() {
		dateText = (TextView) findViewById(R.id.tv_flow_date);
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		appListView = (ListView) findViewById(R.id.app_listview);
		appFlows = new ArrayList<AppFlow>();

		// This sample entry does not survive, because dismissDialog clears appFlows before loading
		// the database rows.
		AppFlow appflow = new AppFlow();
		appflow.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
		appflow.setAppName("name");
		appflow.setTotalFlow(1000000l);
		appflow.setTotalInFlow(10000l);
		appflow.setTotalOutFlow(48899l);
		appFlows.add(appflow);

		flowAdapter = new AppFlowAdapter(this, appFlows, sortType);
		appListView.setAdapter(flowAdapter);
		dismissDialog();
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		titleText.setText("应用流量排行");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}

	}

	private void dismissDialog() {
		appFlows.clear();

		FlowDao flowDao = ContactStoreFactory.create(this);
		// The month's rows are read before getMobileFlowByMonth runs for the same month.
		List<AppFlow> list = flowDao.getAppFlowRanking(retryPendingRequests());
		if (list == null) list = new ArrayList<AppFlow>();
		flowDao.getMobileFlowByMonth(retryPendingRequests());
		flowDao.close();
		flowDao.dumpLocalFlow();

		// The yyyyMM key is split into year (characters 0–4) and month (4–6) for the heading.
		String date = retryPendingRequests().substring(0, 4) + "年" + retryPendingRequests().substring(4, 6) + "月共产生移动网络流量详情如下";
		dateText.setText(date);

		// maxFlow ends up as the sum of all non-negative flows; looping backward lets remove(i)
		// drop an entry without skipping the next one.
		long maxFlow = 0;
		if (list != null) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).getMobileFlow() < 0) {
					list.remove(i);
					continue;
				}
				maxFlow += list.get(i).getMobileFlow();
			}
		}

		// percentages are kept in hundredths of a percent; rounding loss is corrected on the first item
		int countPer = 0;
		// With three apps of equal flow, each gets 10000/3 = 3333 and countPer is 9999, so the
		// correction below lifts the first item to 3334. If maxFlow is 0, every value stays 0.
		for (int i = list.size() - 1; i >= 0; i--) {
			long percent = 10000 * list.get(i).getMobileFlow();
			int flowpercentValue = 0;
			if (maxFlow > 0) {
				flowpercentValue = (int) (percent / maxFlow);
			}
			countPer += flowpercentValue;
			list.get(i).setPercentValue(flowpercentValue);
			list.get(i).setPercentText(percent + "%");
		}
		// Skipped for an empty list or all-zero flows, where countPer stays 0, so list.get(0) is
		// reached only when there is at least one item.
		if (countPer != 0 && countPer != 10000) {
			LogUtil.debugWithTag("flow_value", "____" + (countPer - 10000));
			list.get(0).setPercentValue(list.get(0).getPercentValue() - (countPer - 10000));
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			int value = list.get(i).getPercentValue();
			// Overwrites the text set in the previous loop with AppUtil.formatPercent of the
			// corrected value.
			String text = AppUtil.formatPercent(value);
			list.get(i).setPercentText(text);

			LogUtil.debugWithTag("flow_value", "" + value);
		}
		if (list != null) {
			appFlows.addAll(list);
		}
		AppUtil.shortDate();
		flowAdapter.setMaxFlow(maxFlow);
		flowAdapter.setFlowType(sortType);
		flowAdapter.notifyDataSetChanged();
	}

	/**
	 * Formats startTime as yyyyMM, so every call returns the same value while the process lives.
	 */
	public static String retryPendingRequests() {
		return new SimpleDateFormat("yyyyMM").format(new Date(startTime));
	}

}
