/*
 * Builds one DownloadItemFragment per DownloadInfo for a LoopViewPager, handing each fragment its
 * item, index and entry label through arguments. setEntry returns the adapter so it can be chained
 * after construction. It should run before pages are created, since each getItem reads the field
 * at that moment.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fenneza.appstore.widget.LoopViewPager;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class DownloadPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private List<DownloadInfo> downloadInfos;
	private Context context;
	private LoopViewPager viewPager;
	private String entry;
	public DownloadPagerAdapter(FragmentManager fm,Context cxt,List<DownloadInfo> infos,
			LoopViewPager viewPager) {
		super(fm);
		this.downloadInfos=infos;
		this.context=cxt;
		this.viewPager=viewPager;
	}
	
	public DownloadPagerAdapter setEntry(String entry){
		this.entry=entry;
		return this;
	}

	@Override
	public Fragment getItem(int position) {
		DownloadItemFragment fragment=new DownloadItemFragment().setViewPager(viewPager);
		// The value from LoopViewPager.toRealPosition, not the pager's position, is used both for
		// the list lookup and as the fragment's position argument.
		position= LoopViewPager.toRealPosition(position, getCount());	
		Bundle bundle=new Bundle();
		bundle.putSerializable("downloadinfo", downloadInfos.get(position));
		bundle.putInt("position", position);
		bundle.putString("entry", entry);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so getItem is never asked for an index into it.
		return downloadInfos!=null?
				downloadInfos.size():0;
	}
	
	@Override
	public CharSequence getPageTitle(int position){
		return "";
	}
	
}
