/*
 * Linear layout that feeds every touch event to a GestureDetector before normal dispatch and takes
 * the gesture from its children when the detector reports a mostly horizontal scroll.
 * SwipeListener receives each finger lift and scroll distances. touchActive is set on down and
 * cleared when this layout's own onTouchEvent runs; it gates the forwarding of scroll distances.
 */
package com.velnenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{
	public SwipeListener listener;
	private GestureDetector gestureDetector;
	private boolean gestureHandled;
	private boolean touchActive = false;

	public MyLinearLayout(Context context){
		super(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees the event before any child does, and its result is kept for
		// onInterceptTouchEvent, which runs later in the same dispatch.
		gestureHandled = gestureDetector.onTouchEvent(event);
		if(event.getAction() == MotionEvent.ACTION_UP){
			listener.onTouchUp();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		super.onInterceptTouchEvent(ev);
		return gestureHandled;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		touchActive = false;
		return super.onTouchEvent(ev);
	}

	public interface SwipeListener {
		void onTouchUp();
		void onScrolled(float distanceX);
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onDown(MotionEvent e){
			touchActive = true;
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(!touchActive){
				listener.onScrolled(distanceX);
			}
			// Returning true for a scroll at least as horizontal as vertical (for example dx 10,
			// dy 4) makes the next intercept take the gesture from the child.
			return Math.abs(distanceY) <= Math.abs(distanceX);
		}
	}
}
