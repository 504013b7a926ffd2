package com.fenneza.appstore.api.model;

import com.mellario.entry.DownloadInfo;

import java.util.List;

/** Apps found by a search (or suggested for a keyword), with the server's total. */
public class SearchResult2 {

    private final List<DownloadInfo> list;
    public final int total;

    public SearchResult2(List<DownloadInfo> list, int total) {
        this.list = list;
        this.total = total;
    }

    public List<DownloadInfo> getList() {
        return list;
    }
}
