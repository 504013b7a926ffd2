/*
 * Adds a load-more footer to the floating-header list and forwards scroll events to the adapter.
 * setAdapter adds the footer once when the adapter enables loading more. Each scroll that reaches
 * the last item calls updateFooter, which shows, resets or removes the footer according to the
 * adapter loader's state.
 */
package com.mellario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.mellario.buried.AsyncLoader;

/**
 * 带底部加载视图的列表
 */
public class FooterListView extends FloatingListView {
    protected View footerView;

    public FooterListView(Context context) {
        this(context, null);
    }

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The footer is inflated and added once, only when the adapter enables load-more and a
        // positive layout id is given.
        if (this.adapter != null) {
            if (this.adapter.isLoadMoreEnabled()) {
                int footerLayoutId = getFooterLayoutId();
                if (footerLayoutId > 0 && footerView == null) {
                    if (footerLayoutId > 0 && footerView == null) {
                        footerView = LayoutInflater.from(getContext()).inflate(getFooterLayoutId(), null);
                        addFooterView(footerView);
                    }
                }
            }
        }
    }

    @Override
    public final void addFooterView(View v) {
        if (v != null) {
            super.addFooterView(v);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The end is reached when first plus visible equals total, e.g. 20 + 10 = 30; this repeats
        // on every scroll callback while the end stays in view.
        if (footerView != null && firstVisibleItem + visibleItemCount == totalItemCount) {
            triggerLoadMore();
        }

        if (adapter != null) {
            adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    /**
     * Only updates the footer from the loader's current state; no replacement view is given.
     */
    public void triggerLoadMore() {
        updateFooter(null);
    }

    /**
     * 根据加载器的状态显示、移除或重置底部视图
     *
     * @param replaceView 移除底部视图后换上的视图，可为null
     */
    public void updateFooter(View replaceView) {
        // Does nothing while no adapter is set.
        AsyncLoader asyncLoader = adapter != null ? adapter.getLoader() : null;
        if (footerView != null && asyncLoader != null) {
            // State 2 swaps the footer for the replacement view, state 3 calls the hidden hook and
            // re-lays the footer without changing its visibility, and states 0 and 1 make it
            // visible; any other state changes nothing.
            switch (asyncLoader.getLoadState()) {
                case 2:
                    removeFooterView(footerView);
                    if (replaceView != null) {
                        super.addFooterView(replaceView);
                    }
                    requestLayout();
                    break;
                case 3:
                    onFooterHidden(footerView);
                    footerView.requestLayout();
                    break;
                case 0:
                case 1:
                    footerView.setVisibility(View.VISIBLE);
                    onFooterShown(footerView);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Forwarded after the base class has stored the state.
        if (adapter != null) {
            adapter.onScrollStateChanged(view, scrollState);
        }
    }

    protected int getFooterLayoutId() {
        return -1;
    }

    /**
     * 底部视图显示出来时调用
     *
     * @param footer 底部视图
     */
    protected void onFooterShown(View footer) {

    }

    protected void onFooterHidden(View footer) {

    }
}
