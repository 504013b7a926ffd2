/*
 * On success, stores the service list on MoreMyActivity and shows it in gridView through a new
 * ServiceGridAdapter sized by the activity's columnWidth. A failed reply changes nothing and shows
 * no message.
 */
package com.velnenia.activity;

import android.content.Context;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.NewService;

import java.util.List;

class NewServiceCallback extends NetworkActivity.RequestCallback<NewService> {
   final MoreMyActivity activity;

   NewServiceCallback(MoreMyActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(NewService service, boolean success) throws Exception {
      if(success) {
         this.activity.items = service.getList();
         MoreMyActivity owner = this.activity;
         Context context = this.activity.context;
         List items = this.activity.items;
         // columnWidth is read when the reply arrives, so the activity must have set it by then.
         ServiceGridAdapter gridAdapter = new ServiceGridAdapter(context, items, this.activity.columnWidth, "");
         owner.adapter = gridAdapter;
         this.activity.gridView.setAdapter(this.activity.adapter);
         this.activity.adapter.notifyDataSetChanged();
      }

   }
}
