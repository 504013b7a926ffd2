/*
 * GridView that measures with an almost unbounded height so every row is laid out and shown at
 * once, and that keeps move events for itself instead of passing them to the grid.
 */
package com.chinamobile.n.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridview extends GridView implements Cloneable {
    public MyGridview(Context context) {
        super(context);
    }

    public MyGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 移动事件直接消费，不交给网格处理
        return (ev.getAction() == MotionEvent.ACTION_MOVE) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有条目都显示出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MAX_VALUE >> 2 fits within the bits a measure spec leaves for size; AT_MOST lets the
        // grid stop at the height its rows actually need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
