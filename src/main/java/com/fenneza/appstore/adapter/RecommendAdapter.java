package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.TextHighlighter;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/** Search suggestions: one line per app name; each row's tag is its DownloadInfo. */
public class RecommendAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<DownloadInfo> items;

    public RecommendAdapter(Activity activity, List<DownloadInfo> items) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DownloadInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.fenneza_list_item_recommend, parent, false);
        DownloadInfo info = getItem(position);
        TextHighlighter.setBraceText((TextView) view.findViewById(R.id.list_item_title_tv), info.mAppName);
        view.setTag(info);
        return view;
    }
}
