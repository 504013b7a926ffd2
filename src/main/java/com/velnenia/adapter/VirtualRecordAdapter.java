/*
 * Lists virtual-network records as text in the shared choose-gears rows, reusing rows through a
 * holder kept in the tag. The row at selectedIndex, which nothing in this class changes from 0,
 * gets a red border and every other row a grey one. The text is the record's fee description cut
 * after "分钟".
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.VirtualService;
import com.example.businesshall.R;

import java.util.List;

public class VirtualRecordAdapter extends BaseAdapter {
	private Context context;
	List<VirtualService.VirtualNetRecordItem> items;
	/**
	 * Only read in getView, so the first row is the highlighted one.
	 */
	private int selectedIndex = 0;// 当前选中项目的索引

	public VirtualRecordAdapter(Context context, List<VirtualService.VirtualNetRecordItem> myItems) {
		this.context = context;
		this.items = myItems;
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
		VirtualRecordViewHolder holder;
		if (convertView == null) {
			holder = new VirtualRecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_gears, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_gprs);
			holder.container = (LinearLayout) convertView.findViewById(R.id.linear_gprs);
			convertView.setTag(holder);
		} else {
			holder = (VirtualRecordViewHolder) convertView.getTag();
		}

		// Both branches set a background so a recycled row cannot keep a stale highlight.
		if (position == selectedIndex) {
			holder.container.setBackgroundResource(R.drawable.shape_corner_zhijiao_red_line2);
		} else {
			holder.container.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
		}

		// The fee description must be non-null, since indexOf is called on it.
		if (items != null && items.size() > 0) {
			VirtualService.VirtualNetRecordItem myItem = items.get(position);
			// Keeps fee_disc up to and including "分钟". indexOf gives its start and +2 covers its
			// two characters, so "30分钟xx" becomes "30分钟". Without the marker indexOf is -1, so
			// the whole text is kept.
			int end = myItem.getFee_disc().indexOf("分钟");
			holder.textView.setText(end < 0 ? myItem.getFee_disc() : myItem.getFee_disc().subSequence(0, end + 2));
		}

		return convertView;
	}

	class VirtualRecordViewHolder {
		TextView textView;
		View container;
	}
}
