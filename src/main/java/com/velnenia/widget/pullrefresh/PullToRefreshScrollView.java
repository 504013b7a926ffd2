/*
 * Applies pull-to-refresh to a ScrollView by telling the base class when the scroll position
 * allows a pull from the top or the bottom.
 */
package com.velnenia.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * This class extends from {@link PullToRefreshBase}, provides a ScrollView(There is no restriction for the child
 * of ScrollView).
 * 
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View scrollViewChild = refreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// Compares against this wrapper's height. For example, a 1500 child and a height of
			// 600 allow pull-up from scrollY 900, and a child shorter than the view allows it at
			// once.
			return refreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;

	}
}
