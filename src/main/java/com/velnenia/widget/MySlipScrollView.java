package com.velnenia.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll offset: OnSlipScrollListener on every scroll change,
 * OnScrollListener while touched and, through ScrollPollHandler, until a fling has settled.
 */
public class MySlipScrollView extends ScrollView {
    int lastScrollY;
    OnScrollListener onScrollListener;
    private OnSlipScrollListener slipScrollListener;
    Handler scrollHandler = new ScrollPollHandler(this);

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnSlipScrollListener {
        void onScrolled(int offset);
    }

    public MySlipScrollView(Context context) {
        super(context);
    }

    public MySlipScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlipScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setScrollListener(OnSlipScrollListener listener) {
        slipScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (slipScrollListener != null) {
            slipScrollListener.onScrolled(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
