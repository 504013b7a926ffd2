/*
 * Base FrameLayout for refresh headers and footers. The constructor adds the view returned by the
 * subclass's createLoadingView, and setState records the old state and dispatches each change to
 * one of the empty hooks that subclasses override. Both subclasses here override onStateChanged to
 * reset their views and then call super, so the hook still runs.
 */
package com.velnenia.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshLayout extends FrameLayout implements ILoadingLayout {

	private View loadingView; // 作为headView 和 footerView的head
	private State state = State.NONE;
	private State previousState = State.NONE;

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs during construction, before any subclass constructor body or field initializer, so
		// createLoadingView must not depend on subclass fields.
		addLoadingView(context, attrs);
	}

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void addLoadingView(Context context, AttributeSet attrs) {
		this.loadingView = createLoadingView(context, attrs);
		if (null == loadingView) {
			throw new NullPointerException("Loading view can not be null.");
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(loadingView, params);
	}

	public void setState(State state) {
		if (this.state != state) {
			// The old state is saved before the hook runs, so getPreviousState inside a hook
			// returns the state being left. Setting the same state again does nothing.
			previousState = this.state;
			this.state = state;
			onStateChanged(state, previousState);
		}
	}

	public void setPullDistance(float f) {

	}

	protected State getPreviousState() {
		return previousState;
	}

	/**
	 * abstract 方法,返回pulltoRefresh的具体View
	 * 
	 * @param context
	 * @param attrs
	 * @return
	 */
	protected abstract View createLoadingView(Context context, AttributeSet attrs);

	public abstract int getContentSize();

	/**
	 * 状态改变的事件回调，不同的View具体实现
	 * 
	 * @param curState
	 * @param oldState
	 */
	protected void onStateChanged(State curState, State oldState) {
		// NONE has no case, so a change to NONE calls no hook.
		switch (curState) {
		case RESET:
			onReset();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		case NO_MORE_DATA:
			onNoMoreData();
		default:
			break;
		}
	}

	/**
	 * 重置时调用
	 */
	protected void onReset() {
	}

	/**
	 * pulltorefersh 状态下调用
	 */
	protected void onPullToRefresh() {
	}

	/**
	 * releasetorefresh 状态下调用
	 */
	protected void onReleaseToRefresh() {
	}

	/**
	 * refreshing status. The header or footer should show loading status.
	 */
	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}

}
