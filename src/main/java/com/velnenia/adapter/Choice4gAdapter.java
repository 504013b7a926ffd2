/*
 * Shows 4G product display names in the shared choose-gears row layout, reusing rows through a
 * holder kept in the tag. When highlightFirst is true, the first row gets the red selected
 * background and every other row a grey-bordered one. When it is false, backgrounds are left as
 * the layout or a previous use set them.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.Choice4gService;
import com.example.businesshall.R;

import java.util.List;

public class Choice4gAdapter extends BaseAdapter {
	private Context context;
	List<Choice4gService.List4g.ProductList> items;
	/**
	 * This is unboxed in getView, so it must not be null.
	 */
	private Boolean highlightFirst;

	public Choice4gAdapter(Context context, List<Choice4gService.List4g.ProductList> myItems, Boolean highlightFirst) {
		this.context = context;
		this.items = myItems;
		this.highlightFirst = highlightFirst;
	}

	@Override
	public int getCount() {
		if (items == null || items.size() <= 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list returns the Integer 0, not null. A position past the end of a
		// non-empty list throws.
		if (items == null || items.size() <= 0) {
			return 0;
		} else {
			return items.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Choice4gViewHolder holder;
		if (convertView == null) {
			holder = new Choice4gViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_gears, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_gprs);
			holder.container = (LinearLayout) convertView.findViewById(R.id.linear_gprs);
			convertView.setTag(holder);
		} else {
			holder = (Choice4gViewHolder) convertView.getTag();
		}
		// 底色
		if (highlightFirst) {// 选中第一个
			if (position == 0) {
				holder.container.setBackgroundResource(R.drawable.xuanzhong_red);
			} else {
				holder.container.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			}
		}
		// 赋值
		if (items != null && items.size() > 0) {
			Choice4gService.List4g.ProductList myItem = items.get(position);
			holder.textView.setText(myItem.getDisplayname());
		}

		return convertView;
	}

	class Choice4gViewHolder {
		TextView textView;
		View container;
	}
}
