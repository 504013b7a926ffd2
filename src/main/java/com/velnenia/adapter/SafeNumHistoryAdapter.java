/*
 * Lists history records of secondary numbers, each row showing the number, its start date and its
 * end date. Both times are cut at the first space so only the leading part is shown, and the end
 * date is prefixed with " 到 " so the two texts read as a range. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnenia.model.SafeNumHistory.SafeNumHistoryInfo;
import com.example.businesshall.R;

import java.util.List;

public class SafeNumHistoryAdapter extends BaseAdapter{
	
	private Context context;
	private List<SafeNumHistoryInfo> safeNumList;
	
	public SafeNumHistoryAdapter(Context context,List<SafeNumHistoryInfo> safeNumList) {
		this.context = context;
		this.safeNumList = safeNumList;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		if(safeNumList != null && safeNumList.size() > 0){
			return safeNumList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// On an empty list the boxed Integer 0 is returned instead of a record, so callers cannot
		// cast the result blindly.
		if(safeNumList != null && safeNumList.size() > 0){
			return safeNumList.get(position);
		}else{
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_safe_num_record, null);
			viewHolder.assistBillIdView = (TextView)convertView.findViewById(R.id.tv_assist_bill_id);
			viewHolder.effTimeView = (TextView)convertView.findViewById(R.id.tv_eff_time);
			viewHolder.expTimeView = (TextView)convertView.findViewById(R.id.tv_exp_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Clearing first stops a recycled row from keeping the previous record's text when a field
		// is null.
		viewHolder.assistBillIdView.setText("");
		viewHolder.effTimeView.setText("");
		viewHolder.expTimeView.setText("");
		
		if(safeNumList.get(position).getAssist_bill_id() != null){
			viewHolder.assistBillIdView.setText(safeNumList.get(position).getAssist_bill_id());
		}
		
		if(safeNumList.get(position).getEff_time() != null){
			viewHolder.effTimeView.setText(extractDate(safeNumList.get(position).getEff_time()));
		}
		
		if(safeNumList.get(position).getExp_time() != null){
			viewHolder.expTimeView.setText(" 到 "+extractDate(safeNumList.get(position).getExp_time()));
		}
		
		return convertView;
	}
	
	/**
	 * 去时间
	 */
	private String extractDate(String time){
		// Keeps only the text before the first space, so a date followed by a time leaves only the
		// date; a string with no space comes back unchanged.
		int space = time.indexOf(" ");
		return space < 0 ? time : time.substring(0, space);
	}
	
	class ViewHolder{
		TextView assistBillIdView;
		TextView effTimeView;
		TextView expTimeView;
	}
}
