/*
 * Pages a list of TabInfo, one HomeFragment per tab, each titled by its tab's title. getItem
 * builds the fragment with Fragment.instantiate, hands it its TabInfo and starts its data load at
 * once. destroyItem is left empty, so this adapter never detaches or removes a page.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.fenneza.appstore.api.model.TabInfo;
import com.fenneza.appstore.fragment.HomeFragment;

import java.util.List;

/**
 * title View适配器
 */
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter { 

	private static final String TAG = TabPagerAdapter.class.getSimpleName();

	private Context context;
	private List<TabInfo> items;
	
    public TabPagerAdapter(Context context, FragmentManager fm, List<TabInfo> items) {
        super(fm);
        this.context = context;
        this.items = items;
    }
	
	@Override 
	public CharSequence getPageTitle(int position) { 
		return items.get(position).title;
	} 
	@Override 
	public void destroyItem(ViewGroup container, int position, Object object) {

	} 
	
	@Override 
	public int getCount() { 
		// One page for each tab that the server sends.
		return items.size();
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		// The fragment is built without arguments, so its tab info exists only through setTabInfo.
		fragment = Fragment.instantiate(context, HomeFragment.class.getName());
		((HomeFragment)fragment).setTabInfo(items.get(position));
		// Every tab loads its data when it is created.
		((HomeFragment)fragment).loadData();
		return fragment; 
	}
}
