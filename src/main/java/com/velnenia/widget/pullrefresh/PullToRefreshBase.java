package com.velnenia.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.velnenia.widget.pullrefresh.ILoadingLayout.State;

/**
 * Vertical layout of RefreshHeader, the refreshable view (the child declared in XML) and
 * LoadMoreFooter. Pulling down at the top shows the header, pulling up at the bottom the footer;
 * releasing past the header or footer size starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.5f;

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase<?> view);

        void onPullUpToRefresh(PullToRefreshBase<?> view);
    }

    protected T refreshableView;
    private final RefreshHeader header;
    private final LoadMoreFooter footer;
    private OnRefreshListener listener;
    private float lastY = -1;
    private boolean pullingDown;
    private boolean pullingUp;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new RefreshHeader(context);
        footer = new LoadMoreFooter(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshableView = (T) getChildAt(0);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) refreshableView.getLayoutParams()).weight = 1;
        ((LayoutParams) refreshableView.getLayoutParams()).height = 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setPadding(0, -header.getHeight(), 0, -footer.getHeight());
    }

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        header.setState(State.RESET);
        scrollTo(0, 0);
    }

    public void onPullUpRefreshComplete() {
        refreshing = false;
        footer.setState(State.RESET);
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || refreshableView == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            pullingDown = pullingUp = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - lastY;
            pullingDown = dy > 0 && isReadyForPullDown();
            pullingUp = dy < 0 && isReadyForPullUp();
        }
        return pullingDown || pullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) ((lastY - ev.getY()) / FRICTION);
                if (pullingDown) {
                    scrollTo(0, Math.min(0, offset));
                    header.setPullDistance(-getScrollY());
                    header.setState(-getScrollY() > header.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                } else if (pullingUp) {
                    scrollTo(0, Math.max(0, offset));
                    footer.setPullDistance(getScrollY());
                    footer.setState(getScrollY() > footer.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown && -getScrollY() > header.getContentSize()) {
                    refreshing = true;
                    header.setState(State.REFRESHING);
                    scrollTo(0, -header.getContentSize());
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else if (pullingUp && getScrollY() > footer.getContentSize()) {
                    refreshing = true;
                    footer.setState(State.REFRESHING);
                    scrollTo(0, footer.getContentSize());
                    if (listener != null) {
                        listener.onPullUpToRefresh(this);
                    }
                } else {
                    header.setState(State.RESET);
                    footer.setState(State.RESET);
                    scrollTo(0, 0);
                }
                pullingDown = pullingUp = false;
                return true;
            default:
                return pullingDown || pullingUp;
        }
    }
}
