/*
 * Adapter that draws each traffic product of a month bill as a row with the product name, the fee,
 * the used and total traffic, and a progress bar. It keeps its own list of bills, which setBills
 * replaces in full before refreshing the list view.
 */
package com.chinamobile.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.model.FlowBill;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class FlowBillAdapter extends BaseAdapter {
	private Context context;
	public List<FlowBill> bills=new ArrayList<FlowBill>();

	public FlowBillAdapter(Context context,List<FlowBill> bills) {
		this.context = context;
		// addAll copies the elements, so later changes to the caller's list do not reach this
		// adapter.
		this.bills.addAll(bills);
	}

	public void setBills(List<FlowBill> bills){
		this.bills.clear();
		this.bills.addAll(bills);
		notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on each call; convertView is not reused.
		View view = inflater.inflate(R.layout.flow_bill_list_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
		ProgressBar progressbar=(ProgressBar) view.findViewById(R.id.progressbar);
		
		FlowBill bill=bills.get(index);
		tvName.setText(bill.getProductName());//set product name
		
		/*
		 * 需要判断数据是否为空.为空的话，直接使用默认值
		 * 
		 * */
		String fee = bill.getFee();//set fee
		// A null or empty fee is shown as "0元".
		if (fee == null || ("").equals(fee)) {
			tvAmount.setText("0元");
		} else {
			tvAmount.setText(bill.getFee()+"元");
		}
		String uesedFlow = bill.getUsedFlow();//set used flow
		if ((uesedFlow != null) && (!("").equals(uesedFlow))) {
			tvInfo.setText("实际使用"+bill.getUsedFlow()+"/总共"+bill.getTotalFlow());
		} else {
			tvInfo.setText("实际使用"+"0KB"+"/总共"+bill.getTotalFlow());
		}
		// Every "%" is removed before parsing, so "45%" sets 45; a null, empty or non-integer
		// percentage throws here.
		progressbar.setProgress(Integer.valueOf(bill.getPercentage().replaceAll("%", "")));
		return view;
	}

	@Override
	public int getCount() {
        System.out.println("adapter list.size=="+bills.size());
		return bills.size();
	}

	@Override
	public long getItemId(int index) {
		// Every row has the id 0.
		return 0;
	}

	@Override
	public Object getItem(int index) {
		return bills.get(index);
	}

}
