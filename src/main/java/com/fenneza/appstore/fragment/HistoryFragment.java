package com.fenneza.appstore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenneza.appstore.listener.SearchListener;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The search start page: earlier keywords ("pref_search_history"), newest first; a tap searches again. */
public class HistoryFragment extends BaseFragment {

    private SearchListener searchListener;

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenneza_layout_listview, container, false);
        ListView listView = (ListView) view.findViewById(R.id.pull_refresh_list);
        List<String> stored = (List<String>) PrefsUtil.getObject("pref_search_history");
        final List<String> keywords = stored == null ? new ArrayList<String>() : new ArrayList<String>(stored);
        Collections.reverse(keywords);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, keywords));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (searchListener != null) {
                    searchListener.showSearchResult(keywords.get(position), 0);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String getPageTitle() {
        return "搜索历史";
    }
}
