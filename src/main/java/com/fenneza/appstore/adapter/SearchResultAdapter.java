package com.fenneza.appstore.adapter;

import android.app.Activity;

import com.mellario.entry.DownloadInfo;

import java.util.List;

/** Search results (or the fallback list when nothing was found), as app rows. */
public class SearchResultAdapter extends DataListAdapter {

    public final String keyword;
    public final String sessionId;

    public SearchResultAdapter(Activity activity, List<DownloadInfo> items, String keyword, String sessionId, String entry) {
        super(activity, items);
        this.keyword = keyword;
        this.sessionId = sessionId;
        this.title = entry;
    }
}
