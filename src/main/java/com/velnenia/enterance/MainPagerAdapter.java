/*
 * Serves pager pages straight from the activity's fragments list. Page count and order follow that
 * list, and positions must stay within its size.
 */
package com.velnenia.enterance;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final NewMainActivity activity;

    MainPagerAdapter(NewMainActivity activity,android.support.v4.app.FragmentManager fm){
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

}
