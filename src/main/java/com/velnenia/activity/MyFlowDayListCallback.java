/*
 * Handles a successful day-list reply for MyFlowActivity. It records the server time in the static
 * MyFlowActivity.startTime, has the activity load app flows, sorts the days newest first and shows
 * them in dayListView through a new DailyFlowAdapter. A failed reply shows a toast unless
 * remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.adapter.DailyFlowAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.MyFlowDayList;
import com.velnenia.utils.ToastUtil2;

import java.util.Collections;
import java.util.List;

class MyFlowDayListCallback extends NetworkActivity.RequestCallback<MyFlowDayList> {
   final MyFlowActivity activity;

   MyFlowDayListCallback(MyFlowActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(MyFlowDayList dayListResult, boolean success) throws Exception {
      if(success) {
         // currentime must be a numeric string. Otherwise parseLong throws before the list is
         // touched.
         long currentTime = Long.parseLong(dayListResult.getCurrentime());
         MyFlowActivity.startTime = currentTime;
         this.activity.loadAppFlows();
         this.activity.dayList = dayListResult.getList();
         List dayItems = this.activity.dayList;
         MyFlowDayItemComparator comparator = new MyFlowDayItemComparator();
         // The sort works in place on the list the activity holds, so dayList itself ends up
         // newest first.
         Collections.sort(dayItems, comparator);
         MyFlowActivity owner = this.activity;
         MyFlowActivity context = this.activity;
         List items = this.activity.dayList;
         DailyFlowAdapter dailyAdapter = new DailyFlowAdapter(context, items);
         // The DailyFlowAdapter is kept in the field freeResourceAdapter, which is the adapter
         // attached to dayListView.
         owner.freeResourceAdapter = dailyAdapter;
         this.activity.dayListView.setAdapter(this.activity.freeResourceAdapter);
         this.activity.freeResourceAdapter.notifyDataSetChanged();
      } else if(dayListResult.getRemindType() == null || !"1".equals(dayListResult.getRemindType())) {
         ToastUtil2.showToast(this.activity, dayListResult.getMsg() + "");
      }

   }
}
