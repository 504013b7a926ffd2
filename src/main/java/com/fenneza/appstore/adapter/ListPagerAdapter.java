/*
 * Pages a list of section tabs, creating a new SectionFragment for each position, so the page
 * count follows the list size. Both destroyItem overrides are empty, so the adapter never removes
 * a page, and every title is empty.
 */
package com.fenneza.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.fragment.SectionFragment;

import java.util.List;

public class ListPagerAdapter extends FragmentPagerAdapter {
    private List<SectionRequest.Tab> items;

    public ListPagerAdapter(FragmentManager fm, List<SectionRequest.Tab> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return new SectionFragment(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void destroyItem(View container, int position, Object object) {}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}

}
