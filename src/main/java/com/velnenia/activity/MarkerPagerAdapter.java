/*
 * Pager adapter whose pages are the activity's pageViews list. It adds views to the ViewPager
 * container itself, removes nothing in destroyItem, and reports every item as POSITION_NONE, so
 * notifyDataSetChanged rebuilds all pages.
 */
package com.velnenia.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 厅店信息页的ViewPager适配器
 */
class MarkerPagerAdapter extends PagerAdapter {
	final LocationActivity activity;
	MarkerPagerAdapter(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its own view.
		return arg0 == arg1;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		/**
		 * 位置超出已有子视图数时，先依次补齐前面的视图，
		 * 视图已有父容器时先将其移除再添加
		 */
		if (position>container.getChildCount()) {
			// Example: the container holds 2 children and position is 4. Views 2 and 3 are added
			// at their own indexes first, and then view 4 is added at index 4, so child order
			// matches list order.
			for (int i=container.getChildCount();i<position;i++) {
				if (activity.pageViews.get(i).getParent()!=null) {
					((ViewPager)activity.pageViews.get(i).getParent()).removeView(activity.pageViews.get(i));
				}
				((ViewPager) container).addView(activity.pageViews.get(i), i);
			}
		}else {
			// A view still attached from an earlier instantiation is detached first, because
			// addView throws IllegalStateException for a child that already has a parent.
			if (activity.pageViews.get(position).getParent()!=null) {
				((ViewPager)activity.pageViews.get(position).getParent()).removeView(activity.pageViews.get(position));
			}
		}
		((ViewPager) container).addView(activity.pageViews.get(position), position);
		
		return activity.pageViews.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
	@Override
	public int getItemPosition(Object object) {
		

		return POSITION_NONE;
	}
}
