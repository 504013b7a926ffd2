/*
 * Ends an XListView refresh after the delay set by FindFragment.scheduleRefresh: it stops refresh
 * and load-more, labels the current time, then asks NewMainActivity for new list and red-dot data.
 */
package com.velnenia.enterance.Fragment;

import com.velnenia.enterance.NewMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RefreshTask implements Runnable {
    
    RefreshTask(FindFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Any failure, such as a detached fragment, is only printed.
        try {
            owner.huodongList.stopRefresh();
            owner.huodongList.stopLoadMore();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
            String date = sdf.format(new Date());
            owner.huodongList.setRefreshTime(date);
            
            ((NewMainActivity)owner.getActivity()).requestActivityList();
            ((NewMainActivity)owner.getActivity()).requestRedDot();            
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    FindFragment  owner;
}
