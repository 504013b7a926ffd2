package com.fenneza.appstore.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenneza.appstore.activity.SearchActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.adapter.AdListAdapter;
import com.fenneza.appstore.adapter.TabPagerAdapter;
import com.fenneza.appstore.api.FrameRequest;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.model.TabInfo;
import com.fenneza.appstore.api.request.RequestBuilder;
import com.fenneza.appstore.api.response.FrameInfo;
import com.fenneza.appstore.api.response.ListResult;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.mellario.entry.Condition;

/**
 * The store's home. Prepared as the root it loads the frame (/sdk/frame) and pages its tabs;
 * given a tab it lists that tab's section (/sdk/section): group titles and their apps.
 */
public class HomeFragment extends StateFragment {

    private TabInfo tabInfo;
    private FrameInfo frame;
    private ListResult section;
    private AdListAdapter adapter;

    /** Makes this the root page that loads the tabs. */
    public void prepare() {
        tabInfo = null;
        autoLoad = true;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
        autoLoad = false;
    }

    /** Lets the tab load its list when it is first shown. */
    public void loadData() {
        autoLoad = true;
    }

    @Override
    public Object fetchResults(int id, Condition condition, Handler handler) throws Exception {
        if (tabInfo == null) {
            return FrameRequest.encodeParams(new RequestBuilder().setPod(AppConfig.getAppId(), 0, 0));
        }
        return SectionRequest.getSection(tabInfo.id, 0, 19, null, id == 2);
    }

    @Override
    public void onResult(int id, Object result) {
        if (rootLayout == null) {
            return;
        }
        if (tabInfo == null) {
            frame = (FrameInfo) result;
            if (frame == null || frame.sections == null || frame.sections.isEmpty()) {
                onFinish(id);
                return;
            }
            super.onResult(id, result);
            ViewPager pager = (ViewPager) contentView.findViewById(R.id.home_vp);
            pager.setAdapter(new TabPagerAdapter(getActivity(), getChildFragmentManager(), frame.sections));
        } else {
            section = (ListResult) result;
            if (section == null || section.list.isEmpty()) {
                onFinish(id);
                return;
            }
            super.onResult(id, result);
            ListView listView = (ListView) contentView.findViewById(R.id.pull_refresh_list);
            adapter = new AdListAdapter(getActivity(), section.list, tabInfo.id, tabInfo.title);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MPUtils.openItem(getActivity(), parent.getItemAtPosition(position));
                }
            });
        }
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        if (tabInfo == null) {
            contentView = inflater.inflate(R.layout.fenneza_fragment_home, rootLayout, false);
            contentView.findViewById(R.id.topbar_search_btn).setOnClickListener(this);
            contentView.findViewById(R.id.topbar_right_download_btn).setOnClickListener(this);
        } else {
            contentView = inflater.inflate(R.layout.fenneza_layout_listview, rootLayout, false);
        }
        rootLayout.addView(contentView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topbar_search_btn) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (view.getId() == R.id.topbar_right_download_btn) {
            startActivity(new Intent(getActivity(), TaskCenterActivity.class));
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public String getPageName() {
        return HomeFragment.class.getSimpleName();
    }

    @Override
    protected String getPageTitle() {
        return tabInfo == null ? "首页" : tabInfo.title;
    }
}
