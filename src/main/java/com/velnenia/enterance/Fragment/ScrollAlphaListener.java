/*
 * Fades MeFragment's top bar in as the content scrolls. Background alpha rises with the offset
 * until the offset covers the title area; from then on the bar is opaque and the app title shows.
 * Negative offsets hide the bar, the title and the red dot. This code only makes the red dot
 * visible when its text is non-empty.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.widget.MySlipScrollView;

class ScrollAlphaListener implements MySlipScrollView.OnSlipScrollListener {

    private int lastOffset;
    private final MeFragment fragment;

    ScrollAlphaListener(MeFragment fragment) {
        this.fragment = fragment;
        lastOffset = 0;
    }

    @Override
    public void onScrolled(int offset) {
        float alpha;
        String isRed = fragment.redDotText.getText().toString();
        // Length of the fade range. Example: a 300 px title area and a 100 px top bar give 200, so
        // offset 50 sets alpha (50 / 200) * 255 = 63.75, cast to 63, and an offset of 200 or more
        // is fully opaque.
        float titleAlpha = fragment.titleLayout.getHeight() - fragment.topLayout.getHeight();
        if (offset > 0) {
            if (offset >= titleAlpha) {
                fragment.topLayout.setVisibility(View.VISIBLE);
                fragment.appTitleText.setVisibility(View.VISIBLE);
                fragment.topLayout.getBackground().setAlpha(0xff);
                if (!"".equals(isRed)) {
                    fragment.redDotText.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.appTitleText.setVisibility(View.INVISIBLE);
                fragment.topLayout.setVisibility(View.VISIBLE);
                alpha = (offset / titleAlpha) * 0xff;
                alpha = alpha > 0xff ? 0xff : alpha;
                fragment.topLayout.getBackground().setAlpha((int) (alpha));
                if (!"".equals(isRed)) {
                    fragment.redDotText.setVisibility(View.VISIBLE);
                }
            }
        } else if (offset < 0) {
            fragment.topLayout.setVisibility(View.INVISIBLE);
            fragment.redDotText.setVisibility(View.INVISIBLE);
            fragment.topLayout.getBackground().setAlpha(0);
            fragment.appTitleText.setVisibility(View.INVISIBLE);
        } else {
            if (offset == 0) {
                // lastOffset separates a return to exactly 0 after movement from repeated 0
                // events. Repeated 0 events leave visibility as it was.
                if (lastOffset != 0) {
                    fragment.topLayout.setVisibility(View.VISIBLE);
                    if (!"".equals(isRed)) {
                        fragment.redDotText.setVisibility(View.VISIBLE);
                    }
                }
            }
            fragment.topLayout.getBackground().setAlpha(0);
            fragment.appTitleText.setVisibility(View.INVISIBLE);
        }
        lastOffset = offset;
    }
}
