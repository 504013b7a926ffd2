/*
 * Shows how much mobile data each app used on one day, taken from the date extra in the launching
 * intent. initListener binds the views and attaches an adapter over flowList, and initAppVersion
 * then sets the title, reads the date and calls retryPendingRequests, which must run after both.
 * That method loads the day's records from FlowDao, drops entries with negative mobile flow, turns
 * each remaining flow into a share of the day's total in hundredths of a percent, then refreshes
 * the adapter with the list and the total.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.model.AppFlow;
import com.velnenia.utils.AppUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class FlowDetailActivity extends NetworkActivity implements
		OnClickListener {
	
	private ImageView backButton;
	private TextView titleText;
	private TextView dateText;
	
	private ListView dayListView;
	
	private TextView emptyView;
	
	private AppFlowAdapter flowAdapter;	
	private List<AppFlow> flowList;
	
	private String dateString;
	private TextView tipText;
	
	/**
	 * Passed to the adapter both at construction and through setFlowType; nothing here changes it
	 * from 0.
	 */
	private int sortMode = 0;
	

	@Override
	public void initAppVersion() {
		titleText.setText("我的流量");
        
        // The date extra must be a string of at least eight characters in year, month, day order,
        // since retryPendingRequests slices it at positions 4, 6 and 8.
        Intent intent = getIntent();
        if(intent != null){
        	dateString = intent.getStringExtra("date");
        }
		
        retryPendingRequests();
			
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_flowdetail);
	}
	
	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);  //返回
		dateText = (TextView) findViewById(R.id.textView_flow_date);	//日期
		dayListView = (ListView) findViewById(R.id.day_listview);	//列表
		tipText = (TextView) findViewById(R.id.tv_tishi); 			//提示文字
		emptyView = (TextView) findViewById(R.id.empty_view);		//空
		titleText = (TextView) findViewById(R.id.tv_commontitle);	//标题
		flowList = new ArrayList<AppFlow>();			
		
		// This entry is removed when retryPendingRequests clears flowList before loading the day's
		// data.
		AppFlow flow = new AppFlow();
		flow.setAppIcon(getResources().getDrawable(R.drawable.app_icon));
		flow.setAppName("name");
		flow.setTotalFlow(1000000L);
		flow.setTotalInFlow(10000L);
		flow.setTotalOutFlow(48899L);
		flowList.add(flow);
		flowAdapter = new AppFlowAdapter(this, flowList,sortMode);
		
		dayListView.setAdapter(flowAdapter);		//Adapter数据适配器
		// The list shows emptyView whenever the adapter reports no items.
		dayListView.setEmptyView(emptyView);
		
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this); 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			 finish();
			break;
		default:
			break;
		}
		
	}

	
	private void retryPendingRequests() {
		flowList.clear();
			FlowDao dao = ContactStoreFactory.create(FlowDetailActivity.this);
			long totalMobileFlow = 0;
			List<AppFlow> local = dao.getLocalFlowByDay(dateString);
			dao.getMobileFlowByDay(dateString);
			// The DAO is closed once both reads are done, before the results are processed.
			dao.close();
			// A null result is treated as an empty list, so the loops below run zero times and no
			// percentage correction happens.
			if(local == null){
				local = new ArrayList<AppFlow>();
			}
			if(local != null){
				// Walking backwards lets remove(i) delete an entry without shifting items not yet
				// visited; negative flows are dropped and all others are added to the total.
				for(int i = local.size() - 1; i >= 0; i--){
					if(local.get(i).getMobileFlow() < 0){
						local.remove(i);
					}else{
					 totalMobileFlow += local.get(i).getMobileFlow();
					}
				}
				// The date line and tip text become visible only when at least one entry remains.
				if(local.size() > 0){
					dateText.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.VISIBLE);
				}
			}
			
			// 百分比以万分之一为单位，取整误差补到第一项上
			int cnt = 0;
			for(int i = local.size() - 1; i >= 0; i--){
				// Shares are in units of 1/10000; with flows 1, 1 and 1 the total is 3, each per
				// is 10000 and integer division gives 3333 each, so cnt ends at 9999.
				long per = 10000 * local.get(i).getMobileFlow();
				int p = 0;
				// When the total is zero each share stays 0, cnt stays 0 and the correction below
				// is skipped.
				if(totalMobileFlow > 0){
					p = (int)(per/totalMobileFlow);
				}
				
				cnt += p;
				local.get(i).setPercentValue(p);
				// This text holds the raw scaled value and is replaced by the formatted percentage
				// in the loop below.
				String m = per + "%";
				local.get(i).setPercentText(m);
			}
			// The rounding loss goes to the first entry: for cnt 9999 it gets 3333 - (9999 -
			// 10000) = 3334, making the sum 10000; cnt 0 also covers an empty list, so get(0) is
			// only reached when entries exist.
			if(cnt != 0 && cnt != 10000){
				int t = local.get(0).getPercentValue() - (cnt - 10000);
				local.get(0).setPercentValue(t);
			}
			for(int i = local.size() - 1; i >= 0; i--){
				String m = AppUtil.formatPercent(local.get(i).getPercentValue());
				local.get(i).setPercentText(m);
			}
			if(local != null){
				flowList.addAll(local);
			}
			// Turns a date such as 20240115 into year, month and day parts separated by Chinese
			// unit characters.
			String dateStr = dateString.substring(0, 4) + "年" + dateString.substring(4, 6) + "月" + dateString.substring(6, 8)  + "日" + "共产生移动网络流量详情如下";
			dateText.setText(dateStr);
			// The adapter receives the day's total mobile flow through setMaxFlow before being
			// told the data changed.
			flowAdapter.setMaxFlow(totalMobileFlow);
			flowAdapter.setFlowType(sortMode);
			flowAdapter.notifyDataSetChanged();
	}
		
}
