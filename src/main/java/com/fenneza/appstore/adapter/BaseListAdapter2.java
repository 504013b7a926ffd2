package com.fenneza.appstore.adapter;

import android.app.Activity;

import com.mellario.adapter.ImageListAdapter;
import com.mellario.buried.AsyncLoader;
import com.mellario.entry.Condition;

import java.util.List;

/**
 * Image list that pages: when paging is enabled, binding near the end loads the next page
 * through loadData; onDataLoaded receives each page and retryLoad repeats a failed one.
 */
public abstract class BaseListAdapter2<T extends Condition> extends ImageListAdapter<T> {

    public BaseListAdapter2(Activity activity, List<T> items) {
        super(activity, items);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected boolean supportsLoadMore() {
        return isPagingEnabled();
    }

    @Override
    protected void addLoadedData(Object result) {
        onDataLoaded(result);
    }

    protected void onDataLoaded(Object data) {
        super.addLoadedData(data);
    }

    /** Loads the failed page again; false when no load could start. */
    public boolean retryLoad() {
        AsyncLoader loader = getLoader();
        if (loader == null || loader.isRunning()) {
            return false;
        }
        if (loader.getLoadState() == AsyncLoader.STATE_ERROR) {
            loader.setMode(AsyncLoader.STATE_IDLE);
        }
        return loadMore();
    }
}
