/*
 * Shows product display names in the shared choose-gears row layout, reusing rows through a holder
 * kept in the tag and giving every row the grey-bordered background. getCount and getItem tolerate
 * a null or empty list.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.ProductService;
import com.example.businesshall.R;

import java.util.List;

public class ProductItemAdapter extends BaseAdapter {
	private Context context;
	List<ProductService.ProductItem> items;

	public ProductItemAdapter(Context context, List<ProductService.ProductItem> myItems) {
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
		ProductViewHolder holder;
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choose_gears, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_gprs);
			holder.container = (LinearLayout) convertView.findViewById(R.id.linear_gprs);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// The background is reset on every call so recycled rows look the same whatever they
		// showed before.
		holder.container.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
		// With a null or empty list the row is returned without text.
		if (items != null && items.size() > 0) {
			ProductService.ProductItem myItem = items.get(position);
			holder.textView.setText(myItem.getDisplayname());
		}

		return convertView;
	}

	class ProductViewHolder {
		TextView textView;
		View container;
	}
}
