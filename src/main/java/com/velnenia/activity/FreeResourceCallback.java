/*
 * Handles the free-resource list reply for MyFlowActivity. On success it stores the list on the
 * activity, wraps it in a new FreeResourceAdapter and shows it in bagListView. On failure it shows
 * the server message in a toast.
 */
package com.velnenia.activity;

import com.velnenia.adapter.FreeResourceAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FreeResourceList;
import com.velnenia.utils.ToastUtil2;

import java.util.List;

class FreeResourceCallback extends NetworkActivity.RequestCallback<FreeResourceList> {
   final MyFlowActivity activity;

   FreeResourceCallback(MyFlowActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(FreeResourceList resourceList, boolean success) throws Exception {
      if(success) {
         // Each successful reply replaces the activity's list and builds a new adapter instead of
         // updating the old one. The adapter is kept in the field dayFlowAdapter.
         this.activity.freeResourceList = resourceList.getList();
         MyFlowActivity owner = this.activity;
         MyFlowActivity context = this.activity;
         List resources = this.activity.freeResourceList;
         FreeResourceAdapter resourceAdapter = new FreeResourceAdapter(context, resources);
         owner.dayFlowAdapter = resourceAdapter;
         this.activity.bagListView.setAdapter(this.activity.dayFlowAdapter);
         this.activity.dayFlowAdapter.notifyDataSetChanged();
      } else if(resourceList.getRemindType() == null || !"1".equals(resourceList.getRemindType())) {
         ToastUtil2.showToast(this.activity, resourceList.getMsg() + "");
      }

   }
}
