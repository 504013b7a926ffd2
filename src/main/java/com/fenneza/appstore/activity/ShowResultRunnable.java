package com.fenneza.appstore.activity;

import com.fenneza.appstore.fragment.SearchResultFragment;

/** Shows the results of a keyword: stores it in the history, puts it in the field, opens the result list. */
class ShowResultRunnable implements Runnable {

    private final SearchActivity activity;
    private final String keyword;
    private final int frameId;

    ShowResultRunnable(SearchActivity activity, String keyword, int frameId) {
        this.activity = activity;
        this.keyword = keyword;
        this.frameId = frameId;
    }

    @Override
    public void run() {
        if (activity.isDestroyed) {
            return;
        }
        activity.saveSearchHistory(keyword);
        activity.suggestEnabled = false;
        activity.searchInput.setText(keyword);
        activity.searchInput.setSelection(keyword.length());
        activity.suggestEnabled = true;
        activity.resultRequest = new SearchResultFragment();
        activity.resultRequest.setSearchParams(keyword, frameId);
        activity.addFragment(258, activity.resultRequest);
    }
}
