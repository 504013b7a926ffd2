/*
 * Click handler whose every click only writes a debug log entry, opening nothing itself.
 */
package com.velnenia.widget;

import android.view.View;

import com.velnenia.utils.LogUtil;

class PointsClickListener implements View.OnClickListener {
    final SlidingDrawer drawer;

    PointsClickListener(SlidingDrawer drawer) { this.drawer = drawer; }

    @Override
    public void onClick(View v) { LogUtil.debug("积分办理"); }
}
