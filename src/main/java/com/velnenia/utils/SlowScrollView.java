/*
 * ScrollView whose fling starts at half the requested velocity, using integer division. A flick of
 * 4001 pixels per second scrolls as if it were 2000.
 */
package com.velnenia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 惯性滑动减速
 */

public class SlowScrollView extends ScrollView {

    public SlowScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowScrollView(Context context) {
        super(context);
    }

    /**
     *  针对惯性滑动降低速度
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY/2);
    }
}
