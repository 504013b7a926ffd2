package com.fenneza.appstore.fragment;

import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.TabInfo;

/** A page of a paged section view: lists the section of one tab, as a home tab does. */
public class SectionFragment extends HomeFragment {

    public SectionFragment() {
    }

    public SectionFragment(SectionRequest.Tab tab) {
        TabInfo info = new TabInfo();
        info.id = tab.id;
        info.title = tab.title;
        setTabInfo(info);
        loadData();
    }

    @Override
    public String getPageName() {
        return SectionFragment.class.getSimpleName();
    }
}
