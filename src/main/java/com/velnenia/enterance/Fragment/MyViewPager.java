/*
 * A ViewPager whose swiping can be switched off and which reports single taps with the current
 * page index. Its GestureDetector uses the pager itself as listener. The pager's own touch methods
 * do not pass events to it, so taps reach OnTapListener only when other code feeds events to
 * getGestureDetector().
 */
package com.velnenia.enterance.Fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager implements GestureDetector.OnGestureListener {


    private GestureDetector gestureDetector;


    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Receives the index of the page showing when a single tap is detected.
     */
    public interface OnTapListener {
        public void onTap(int index);
    }


    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // With no listener set, the tap is still reported as consumed.
        if (tapListener != null)
            tapListener.onTap(getCurrentItem());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    private OnTapListener tapListener;

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    /**
     * When true, both touch methods return false, so the pager neither scrolls nor intercepts its
     * children's touches. setCurrentItem still changes pages from code.
     */
    private boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else

            return super.onTouchEvent(arg0);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
