/*
 * Shows the left-hand list of service group titles, with a red dot when the stored red-point count
 * for that title is at least 1 and highlight colours for the selected entry. Selection comes from
 * a boolean array indexed by position, which setSelectedFlags replaces before refreshing the list.
 * Each returned row is also recorded in viewCache under its position.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ServiceLeftAdapter extends BaseAdapter{

	private ArrayList<String> items;
	private  Context context;
	
	/**
	 * Indexed by row position, so it must be at least as long as items.
	 */
	private boolean[] selectedFlags;
	
	/**
	 * Maps a position to the last view returned for it; because rows are recycled, one view can
	 * end up stored under several positions.
	 */
	public Map<Integer, View> viewCache = new HashMap<Integer, View>();
	
	
	public ServiceLeftAdapter(Context context,ArrayList<String> items,boolean[] selectedFlags){
		super();
		this.context = context;
		this.items = items;
		this.selectedFlags = selectedFlags;
	}
	
	@Override
	public int getCount() {
		if(items != null && items.size() > 0){
			return items.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(items != null && items.size() > 0){
			return items.get(position);
		}else{
			// On an empty list the boxed Integer 0 is returned, not a title.
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Swapping the array and notifying makes every visible row repaint its highlight.
	 */
	public void setSelectedFlags(boolean[] selectedFlags){
		this.selectedFlags = selectedFlags;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_newserviceleft, null);
			viewHolder.nameView = (MyTextView)convertView.findViewById(R.id.tv_name);
			viewHolder.redPointView = (MyImageView)convertView.findViewById(R.id.miv_redpoint);
			viewHolder.container = (MyRelativeLayout)convertView.findViewById(R.id.miv_r);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if(items != null && items.size() > 0){
			viewHolder.nameView.setText(items.get(position));
		}
		
		// The title string is the preference key, the same one ServiceItemClickListener decrements
		// when a new item is opened.
		if(PreferenceUtils.getRedPointValue(context, items.get(position)) < 1){
			viewHolder.redPointView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.redPointView.setVisibility(View.VISIBLE);
		}
		
		// Selected rows get a white background and serverfont4 text; others get a transparent
		// background and serverfont3.
		if(selectedFlags[position]){
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.serverfont4));
			viewHolder.container.setBackgroundColor(Color.WHITE);
		}else{
			viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.serverfont3));
		}
		
		viewCache.put(position, convertView);
		return convertView;
	}
	
	class ViewHolder {
		MyRelativeLayout container;
		MyTextView nameView;
		MyImageView redPointView;
	}

	

}
