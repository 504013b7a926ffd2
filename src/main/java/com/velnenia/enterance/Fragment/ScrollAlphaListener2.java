/*
 * Fades in the top bar's background as the home page scrolls over the banner, and hides the bar
 * while over-scrolled. Offsets between 0 and the banner height map linearly to alpha 0 to 255.
 * lastOffset holds the previous offset, so the bar reappears at offset 0 only on arrival from
 * another offset.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.widget.MySlipScrollView;

class ScrollAlphaListener2 implements MySlipScrollView.OnScrollListener {

    final NewHomeFragment fragment;
    int lastOffset;

    ScrollAlphaListener2(NewHomeFragment fragmentt) {
        fragment = fragmentt;
        lastOffset = 0;
    }

    @Override
    public void onScroll(int orig) {
        String redStr = fragment.redDotView.getText().toString();
        float height = fragment.bannerLayout.getHeight();
        // Negative offsets (pulling down) hide the bar and the red dot; alpha is reset to 0 for
        // any offset at or below zero.
        if (orig <= 0) {
            if (orig < 0) {
                fragment.topLayout.setVisibility(View.INVISIBLE);
                fragment.redDotView.setVisibility(View.INVISIBLE);
            } else if (orig == 0 && lastOffset != 0) {
                fragment.topLayout.setVisibility(View.VISIBLE);
                // The red dot is only shown when it has text.
                if (!"".equals(redStr)) {
                    fragment.redDotView.setVisibility(View.VISIBLE);
                }
            }
            fragment.topLayout.getBackground().setAlpha(0);
        } else if (orig >= fragment.bannerLayout.getHeight()) {
            fragment.topLayout.setVisibility(View.VISIBLE);
            if (!"".equals(redStr)) {
                fragment.redDotView.setVisibility(View.VISIBLE);
            }
            fragment.topLayout.getBackground().setAlpha(255);
        } else {
            fragment.topLayout.setVisibility(View.VISIBLE);
            if (!"".equals(redStr)) {
                fragment.redDotView.setVisibility(View.VISIBLE);
            }
            // E.g. offset 150 over a 300 px banner gives 127.5, which the cast truncates to 127.
            float alpha = ((float) orig / height) * 255;
            alpha = alpha >= 255 ? 255 : alpha;
            fragment.topLayout.getBackground().setAlpha((int) alpha);
        }
        lastOffset = orig;
    }
}
