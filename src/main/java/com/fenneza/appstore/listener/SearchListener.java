package com.fenneza.appstore.listener;

/** The search screen's steps, driven by its fragments and input. */
public interface SearchListener {
    void showSearchResult(String keyword, int frameId);

    void showHistory();

    void onQueryChanged(String keyword);
}
