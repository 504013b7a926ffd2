/*
 * Ends the list's refresh and load-more states, stamps the current time as the last refresh time,
 * and reloads the activities.
 */
package com.velnenia.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class HuoDongLoadRunnable implements Runnable {
  final HuoDongActivity activity;
  HuoDongLoadRunnable(HuoDongActivity activity){
    this.activity=activity;
  }
  @Override
  public void run() {
    activity.listView.stopRefresh();
    activity.listView.stopLoadMore();
    // The pattern gives minute precision, for example "2000-01-31 09:05" in the "yyyy-MM-dd HH:mm"
    // form.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    String time = format.format(new Date());
    activity.listView.setRefreshTime(time);
    activity.loadActivities();
  }
}
