package com.fenneza.appstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import com.fenneza.appstore.adapter.AppPagerAdapter;
import com.fenneza.appstore.adapter.DownloadListAdapter;
import com.fenneza.appstore.res.R;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** A task-centre page listing apps with their download button; the list is rebuilt on every change. */
public abstract class DownloadFragment extends PackageAwareFragment implements AppPagerAdapter.Listener {

    protected ListView listView;
    protected DownloadListAdapter adapter;
    protected final List<DownloadInfo> items = new ArrayList<DownloadInfo>();

    /** The apps this page lists now. */
    protected abstract List<DownloadInfo> loadItems();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fenneza_layout_listview, container, false);
        listView = (ListView) rootView.findViewById(R.id.pull_refresh_list);
        adapter = new DownloadListAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        refreshContent();
        return rootView;
    }

    @Override
    protected void refreshContent() {
        if (adapter == null) {
            return;
        }
        items.clear();
        List<DownloadInfo> list = loadItems();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void onItemUpdated(int position, DownloadInfo item) {
        refreshContent();
    }

    @Override
    public void onItemAdded(DownloadInfo item) {
        refreshContent();
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    @Override
    public void onClear() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void bindViewHolder(Animation.AnimationListener listener, ViewHolder holder) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }
}
