package com.velnenia.enterance;

/**
 * Runs on mainHandler and jumps the pager to the clicked tab without smooth scrolling.
 */
class TabSwitchTask implements Runnable {
    private final TabClickListener clickListener;

    TabSwitchTask(TabClickListener listener) {
        clickListener = listener;

    }

    @Override
    public void run() {
        clickListener.mainActivity.viewPager.setCurrentItem(clickListener.tabIndex, false);
    }

}
