/*
 * Scroll view that never intercepts touches, so child views keep each gesture, and a child list
 * such as NedListView scrolls it in code through smoothScrollBy and smoothScrollTo.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velnenia.widget.MyScrollView;

public class NedScrollView extends MyScrollView {

	public NedScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public NedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NedScrollView(Context context) {
		super(context);
	}
	
	NedListView listView = null;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
