/*
 * Shows a list of short-number strings, one per row in a single text view, reusing rows through a
 * holder kept in the view tag.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.businesshall.R;

import java.util.ArrayList;

public class ShortNumAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> shortNums;
	
	public ShortNumAdapter(Context context, ArrayList<String> shortNums) {
		super();
		this.context = context;
		this.shortNums = shortNums;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		if(shortNums != null && shortNums.size() > 0){
			return shortNums.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// On an empty list the boxed Integer 0 is returned instead of a string.
		if(shortNums != null && shortNums.size() > 0){
			return shortNums.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_shortnum, null);
			viewHolder.shortNumView = (TextView)convertView.findViewById(R.id.tv_grid_shortnum);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// No null check on the list here; getCount returning 0 for a null list means this is not
		// called then.
		viewHolder.shortNumView.setText(shortNums.get(position));
		return convertView;
	}
	
	class ViewHolder {
		TextView shortNumView;
	}

}
