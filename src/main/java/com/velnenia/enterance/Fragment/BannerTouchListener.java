/*
 * Decides whether touches on the banner belong to its own horizontal swipes or to the parent's
 * vertical scrolling, and pauses auto-rotation while a finger is down. Every event first goes to
 * the pager's gesture detector. Movement totals kept in the fragment's touch fields then decide
 * whether the parent may intercept. Returning false leaves the event for the view's normal
 * handling.
 */
package com.velnenia.enterance.Fragment;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

    final NewHomeFragment fragment;

    BannerTouchListener(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.bannerPager.getGestureDetector().onTouchEvent(event);
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Totals restart at each press, and the rotation timer stays cancelled until the
                // finger lifts or the gesture is cancelled.
                fragment.touchDistanceX = fragment.touchDistanceY = 0;
                fragment.lastTouchX = x;
                fragment.lastTouchY = y;
                fragment.cancelBanner(1);
                // 继续执行 ACTION_MOVE 的处理
            }
            case MotionEvent.ACTION_MOVE: {
                float xOff = Math.abs(x - fragment.lastTouchX);
                float yOff = Math.abs(y - fragment.lastTouchY);

                fragment.touchDistanceX += xOff;
                fragment.touchDistanceY += yOff;

                // A horizontal-dominant or tied total keeps the gesture with the banner; e.g.
                // totals of 12 x and 5 y block parent interception, while 5 x and 12 y hand it
                // back.
                if (fragment.touchDistanceX > fragment.touchDistanceY || (Math.abs(fragment.touchDistanceX - fragment.touchDistanceY) < 1e-5f)) {
                    fragment.firstLoad = true;
                    fragment.lastTouchX = x;
                    fragment.lastTouchY = y;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    fragment.firstLoad = false;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                fragment.scheduleBanner(1);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                fragment.scheduleBanner(1);
                // Interception is released on cancel only if the last move kept the gesture with
                // the banner.
                if (fragment.firstLoad) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }
        return false;
    }
}
