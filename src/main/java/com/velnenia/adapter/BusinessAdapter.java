/*
 * Fills one list row per PublicList item, showing its market name and short description, with
 * empty text in place of null. The row's head view is hidden on the first row, and the header
 * container is hidden on every row. Icons come from ImageLoader: a bitmap it returns at once is
 * shown directly, and a later one is shown through IconLoadCallback only if the row has not since
 * asked for another icon.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.PublicList;
import com.velnenia.utils.ImageLoader;
import com.example.businesshall.R;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

	private Context context;
	private List<PublicList> items;
	public BusinessAdapter(Context context, List<PublicList> items) {
		super(); 
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no items this returns the Integer 0 instead of a PublicList.
		return items != null && items.size() > 0 ? items.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.business_item,null);
			viewHolder.headView = convertView.findViewById(R.id.head_view);
			viewHolder.headerParent = (LinearLayout)convertView.findViewById(R.id.header_parent);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.business_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header container is hidden on every row.
		viewHolder.headerParent.setVisibility(View.GONE);
		// The head is hidden on row 0 and shown on every other row, whether the view is new or recycled.
		if(position == 0){
			viewHolder.headView.setVisibility(View.GONE);
		}else{
			viewHolder.headView.setVisibility(View.VISIBLE);
		}
		// A null field shows empty text.
		if(items.get(position).getMarketname() != null){
			viewHolder.titleView.setText(items.get(position).getMarketname());
		}else{
			viewHolder.titleView.setText("");
		}
		if(items.get(position).getShortdesc() != null){
			viewHolder.contentView.setText(items.get(position).getShortdesc());
		}else{
			viewHolder.contentView.setText("");
		}
		if(viewHolder.iconView!=null){
			// Clearing the image and the tag first keeps a recycled row from showing the previous
			// row's icon. The callback built next sets the tag again.
			viewHolder.iconView.setImageDrawable(null);
			viewHolder.iconView.setTag(null);
		}
		if(items.get(position).getAndroidIcon() != null && !"".equals(items.get(position).getAndroidIcon())){
			// loadBitmap may return a bitmap at once, which is set just below. Otherwise the
			// callback sets it later, and only if the view's tag still points to that callback.
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(items.get(position).getAndroidIcon(), new IconLoadCallback(this,viewHolder), 2);
			
			if(viewHolder.iconView!=null&&bitmap!=null){
				viewHolder.iconView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
	class ViewHolder{
		View headView;
		LinearLayout headerParent;
		TextView titleView;
		TextView contentView;
		ImageView iconView;
	}
}
