package com.fenneza.appstore.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull to refresh of a category list: reloads it as load 2 (refresh). */
class CategoryRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final CategoryFragment fragment;

    CategoryRefreshListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestLoad(2);
    }
}
