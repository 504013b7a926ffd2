/*
 * Adapter for a grid of monthly traffic bars, where each cell shows the amount used, the month and
 * a VerticalProgressBar. Bar heights are scaled against the largest amount seen, and each bar is
 * grown step by step by a ProgressHandler started in getView. setItems pads the data to six cells
 * with empty months.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.FlowMonthlyList.FlowMonthlyItem;
import com.chinamobile.flow.util.FlowUtils;
import com.chinamobile.flow.view.VerticalProgressBar;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class FlowMonthlyAdapter extends BaseAdapter {
	private Context context;
	public List<FlowMonthlyItem> items = new ArrayList<FlowMonthlyItem>();
	 /**
	  * Starts at 1 so the height division never divides by zero; it only grows and is never reset,
	  * so setItems scales against the largest amount seen in any list.
	  */
	 private float  maxAmount = 1.0f;

	public FlowMonthlyAdapter(Context context, List<FlowMonthlyItem> items) {
		super();
		this.context = context;
		this.items.addAll(items);
		for(FlowMonthlyItem item : items) {
			if(item.getAmount() > maxAmount) {
			    maxAmount = item.getAmount(); 
			}
		}
	}

	public void setItems(List<FlowMonthlyItem> items){
		this.items.clear();
		// The new maximum is taken before padding; padded items have amount 0 and cannot raise it.
		for(FlowMonthlyItem item : items) {
			if(item.getAmount() > maxAmount) {
			    maxAmount = item.getAmount(); 
			}
		}
		//if items number <6
		if(items.size()<6){
			FlowMonthlyItem fi;
			// The caller's own list is padded up to six items with amount 0 and an empty date; for
			// example, four months gain two blank cells.
			for(int i=items.size();i<6;i++){
				fi=new FlowMonthlyItem();
				fi.setAmount(0);
				fi.setDate("");
				items.add(fi);
			}
		}
		this.items.addAll(items);
		notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(final int index, View convertView, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.flow_monthly_gridview_item, null);
		TextView usedFlow = (TextView) view.findViewById(R.id.usedFlow);
		TextView month = (TextView) view.findViewById(R.id.month);
		VerticalProgressBar flowProgress = (VerticalProgressBar) view.findViewById(R.id.flowProgress);
		FlowMonthlyItem item = items.get(index);
		usedFlow.setText(FlowUtils.formatSizeKbInt(item.getAmount()));
		String date = item.getDate();
		if(date!= null && date.length() > 0) {
		    // A one-digit month gets a leading zero, so "3" becomes "03月"; an empty date shows
		    // only "月".
		    if(date.length() == 1) {
		        date = "0" + date;
		    }
		}
		month.setText(date + "月");
		/*
		 * 要以最大值为基准算出每个数值的占比.数值=高度
		 * 
		 * */
        int max=(int)(item.getAmount()*80/maxAmount);
        
		// Bar height is amount*80/maxAmount, so amount 50 with a maximum of 200 gives 20; the
		// animation starts 100 ms later.
		Handler handler=new ProgressHandler(this,flowProgress,max);
		handler.sendEmptyMessageDelayed(0, 100);
		
		return view;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

}
