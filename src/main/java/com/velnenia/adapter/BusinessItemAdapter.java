/*
 * Feeds a sectioned business list that has a pinned header. sectionPositions holds the first item
 * position of each section in ascending order, one per entry of sectionTitles.
 * getSectionForPosition binary-searches it, and getView shows an inline header only on a section's
 * first row. onScroll passes the first visible item to PinnedHeaderListView, which then calls
 * getPinnedHeaderState and configurePinnedHeader. Icons come from ImageLoader: a bitmap it returns
 * at once is shown, otherwise a default drawable stays until BusinessIconCallback delivers one.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.model.BusinessItem;
import com.velnenia.utils.ImageLoader;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.Arrays;
import java.util.List;

public class BusinessItemAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter{

	private LayoutInflater inflater;
	private List<BusinessItem> items;
	private List<String> sectionTitles;
	private List<Integer> sectionPositions;
	
	/**
	 * A value of -1 means no pinned section is recorded.
	 */
	private int pinnedSection = -1;
	
	public BusinessItemAdapter(Context context,List<BusinessItem> myItems,
			List<String> sectionTitles,
			List<Integer> sectionPositions){
		this.inflater = LayoutInflater.from(context);
		this.items = myItems;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for negative positions, 2 for the last row before the next section starts, and
		// 1 otherwise. With sectionPositions [0,5,9], position 4 is in section 0 and the next
		// section starts at 5, so 4 gives 2 and 3 gives 1. Position 10 is in the last section,
		// where the lookup gives -1, so it gives 1.
		if(position < 0)
		{
			return 0;
		}
		
		if(pinnedSection != -1 && pinnedSection == position)
		{
			return 0;
		}
		
		pinnedSection = -1;
		int nextSectionPosition = getPositionForSection(getSectionForPosition(position)+1);
		if(nextSectionPosition != -1 && position == nextSectionPosition -1)
		{
			return 2;
		}
		return 1;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = getSectionForPosition(position);
		// The position must map to a section. A -1 from getSectionForPosition, for example a
		// position before the first section start, would make this array index throw.
		String title = (String)getSections()[section];
		((TextView)header.findViewById(R.id.header_text)).setText(title);
	}
	@Override
	public int getCount() {
		// The items list must be non-null.
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap androidIcon = null;
		int section = getSectionForPosition(position);
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.business_item, null);
		}
		LinearLayout headerParent = (LinearLayout) convertView.findViewById(R.id.header_parent);
		TextView tvHeader = (TextView)headerParent.findViewById(R.id.header_text);
		// The header is shown only on the row where its section starts. It is hidden on every
		// other row because a recycled view may still carry a visible header.
		if(getPositionForSection(section) == position)
		{
			headerParent.setVisibility(View.VISIBLE);
			tvHeader.setText(sectionTitles.get(section));
		}else
		{
			headerParent.setVisibility(View.GONE);
		}
		BusinessItem myItem = items.get(position);
		ImageView businessIcon = (ImageView) convertView.findViewById(R.id.business_icon);
		String url = myItem.getAndroidIcon();
		if(url != null && !"".equals(url)){
			// Creating the callback records it as the latest request for this ImageView, so a late
			// result from an earlier request for the same recycled view is dropped.
			androidIcon = ImageLoader.getInstance().loadBitmap(url,new BusinessIconCallback(this, businessIcon),2);
		}
		// A non-null return is shown at once, otherwise the common icon stays until the callback
		// replaces it.
		if(androidIcon != null){
			businessIcon.setImageBitmap(androidIcon);
		}else{
			businessIcon.setImageResource(R.drawable.common_busi);
		}
		TextView itemTitle = (TextView) convertView.findViewById(R.id.item_title);
		itemTitle.setText(myItem.getMarketname());
		TextView itemContent = (TextView) convertView.findViewById(R.id.item_content);
		itemContent.setText(myItem.getShortdesc());
		return convertView;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets header updates. Any other list ignores scrolling here.
		if(view instanceof PinnedHeaderListView){
            ((PinnedHeaderListView)view).updatePinnedHeader(firstVisibleItem);
        }
	}
	@Override
	public Object[] getSections() {
		return sectionTitles.toArray();
	}
	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections give -1, which getPinnedHeaderState reads as "no next section".
		if(section < 0 || section >= sectionTitles.size()){
			return -1;
		}
		return sectionPositions.get(section);
	}
	@Override
	public int getSectionForPosition(int position) {
		if(position < 0 || position >= getCount()){
			return -1;
		}
		
		
		// This requires sectionPositions sorted ascending. An exact hit is the section index. A
		// miss returns -(insertion point)-1, so -index-2 is the section that started before the
		// position: with [0,5,9], position 7 returns -3, giving 1.
		int index = Arrays.binarySearch(sectionPositions.toArray(), position);
		return index >= 0 ? index:-index-2;
	}

}
