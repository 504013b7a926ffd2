/*
 * A GridView whose measuring lets it take the full height of all its rows instead of a fixed
 * scrolling area.
 */
package com.velnenia.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView
{

    public MyGridView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public MyGridView(Context context)
    {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec packs the mode into the top two bits, so the size must fit in the remaining
        // 30. Integer.MAX_VALUE >> 2 is 536870911, well within that, and AT_MOST lets the grid
        // grow up to it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
