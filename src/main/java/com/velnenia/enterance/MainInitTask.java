/*
 * Runnable whose run simply calls loadHomeData on the activity it was built with.
 */
package com.velnenia.enterance;

class MainInitTask implements Runnable {

    final NewMainActivity activity;

    MainInitTask(NewMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadHomeData();
    }
}
