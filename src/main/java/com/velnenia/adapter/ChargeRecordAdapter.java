/*
 * Lists charge records, each showing a date, an amount followed by 元, and a fee type. The list can
 * be replaced through setItems. getCount and getItem tolerate a null list. getView inflates a
 * fresh row on each call without reusing convertView, and returns null when the item is null or
 * any exception occurs.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.ChargeRecordService;
import com.example.businesshall.R;

import java.util.List;

public class ChargeRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChargeRecordService.ChargeRecordItem> items;
	
	public ChargeRecordAdapter(Context context,List<ChargeRecordService.ChargeRecordItem> myItems){
		this.items = myItems;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The list redraws only after the caller invokes notifyDataSetChanged, which this method does
	 * not do.
	 */
	public void setItems(List<ChargeRecordService.ChargeRecordItem> itemList){
		this.items = itemList;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		if(items == null || position < 0 || position >= items.size()){
			return null;
		}else{
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			ChargeRecordService.ChargeRecordItem myItem = items.get(position);
			if(myItem != null){
				// convertView is not reused, so each call pays for a full inflate and lookup.
				convertView = inflater.inflate(R.layout.list_item_charge_record, null);
				TextView tvDate = (TextView) convertView.findViewById(R.id.textView_date);
				TextView tvAmount = (TextView) convertView.findViewById(R.id.textView_amount);
				TextView tvType = (TextView) convertView.findViewById(R.id.textView_type);
				tvDate.setText(myItem.getDate());
				// The amount is printed as the model returns it, with the 元 suffix appended.
				tvAmount.setText(myItem.getAmount() + "元");
				tvType.setText(myItem.getFee_type());
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return convertView;
	}

}
