package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velnenia.widget.MyScrollView;

public class NedScrollView extends MyScrollView {

	public NedScrollView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}
	public NedScrollView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	public NedScrollView(Context paramContext) {
		super(paramContext);
	}
	
	NedListView listView = null;
	/**
	 * Never intercepts touches, so the child list always receives them and decides when to scroll
	 * this view.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
