package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform drawer (layout needs android:handle and android:content) reporting its movement
 * through one OnScrollListener; backward means the drawer is moving to, or ended, closed.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

    public interface OnScrollListener {
        void onPreScrollStarted();

        void onScrollStarted();

        void onScroll(boolean backward);

        void onScrollEnded(boolean backward);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        setOnDrawerScrollListener(new OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                listener.onPreScrollStarted();
                listener.onScrollStarted();
                listener.onScroll(isOpened());
            }

            @Override
            public void onScrollEnded() {
            }
        });
        setOnDrawerOpenListener(new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                listener.onScrollEnded(false);
            }
        });
        setOnDrawerCloseListener(new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                listener.onScrollEnded(true);
            }
        });
    }
}
