package com.ryanharter.viewpager;

/**
 * A Runnable that completes a scroll event
 */
class CompleteScrollRunnable implements Runnable {

    final ViewPager pager;

    CompleteScrollRunnable(ViewPager viewPager) {
        pager = viewPager;
    }

    /**
     * Resets the scroll state to 0 first, then lets the pager finish the scroll.
     */
    @Override
    public void run() {
        pager.setScrollState(0);
        pager.completeScroll();
    }

}
