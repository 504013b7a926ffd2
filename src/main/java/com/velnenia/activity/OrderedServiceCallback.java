/*
 * Fills the four tabs of MyBusinessActivity's ordered services. On success it records the server
 * time and splits the list by type 1 to 4 into four new lists. It builds one ServiceAdapter per
 * list and attaches the one for the current tabType to orderedListView. A failed reply shows a
 * toast unless remindType is "1". Either way the info line is rewritten with the stored user name
 * and the formatted startTime. After a failure that line still shows the last stored time.
 */
package com.velnenia.activity;

import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderedService;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;

import java.util.ArrayList;

class OrderedServiceCallback extends NetworkActivity.RequestCallback<OrderedService> {
   final MyBusinessActivity activity;

   OrderedServiceCallback(MyBusinessActivity activity) {
      activity.super();
      this.activity = activity;
   }

   @Override
   public void onResult(OrderedService service, boolean success) throws Exception {
      if(success) {
         // A currentime that is not numeric throws here, which skips the tabs and the info line.
         this.activity.startTime = Long.parseLong(service.getCurrentime());
         this.activity.itemList = service.getList();
         // The lists are created fresh on each reply, so items from earlier replies are dropped. A
         // null or empty list leaves all four tabs empty.
         this.activity.tabOneItems = new ArrayList();
         this.activity.tabTwoItems = new ArrayList();
         this.activity.tabThreeItems = new ArrayList();
         this.activity.tabFourItems = new ArrayList();
         if(this.activity.itemList != null && this.activity.itemList.size() > 0) {
            for(int index = 0; index < this.activity.itemList.size(); ++index) {
               // Each type is parsed on its own. For example, "3" goes to tabThreeItems, "5" goes
               // to no tab, and a type that is not a number throws.
               int type = Integer.parseInt(this.activity.itemList.get(index).getType());
               if(type == 1) {
                  this.activity.tabOneItems.add(this.activity.itemList.get(index));
               } else if(type == 2) {
                  this.activity.tabTwoItems.add(this.activity.itemList.get(index));
               } else if(type == 3) {
                  this.activity.tabThreeItems.add(this.activity.itemList.get(index));
               } else if(type == 4) {
                  this.activity.tabFourItems.add(this.activity.itemList.get(index));
               }
            }
         }

         // All four adapters are rebuilt, although only the one for tabType is attached here.
         this.activity.tabOneAdapter = this.activity.new ServiceAdapter(this.activity, this.activity.tabOneItems);
         this.activity.tabTwoAdapter = this.activity.new ServiceAdapter(this.activity, this.activity.tabTwoItems);
         this.activity.tabThreeAdapter = this.activity.new ServiceAdapter(this.activity, this.activity.tabThreeItems);
         this.activity.tabFourAdapter = this.activity.new ServiceAdapter(this.activity, this.activity.tabFourItems);
         // A tabType outside 1 to 4 leaves orderedListView with its earlier adapter.
         switch(this.activity.tabType) {
         case 1:
            this.activity.orderedListView.setAdapter(this.activity.tabOneAdapter);
            this.activity.tabOneAdapter.notifyDataSetChanged();
            break;
         case 2:
            this.activity.orderedListView.setAdapter(this.activity.tabTwoAdapter);
            this.activity.tabTwoAdapter.notifyDataSetChanged();
            break;
         case 3:
            this.activity.orderedListView.setAdapter(this.activity.tabThreeAdapter);
            this.activity.tabThreeAdapter.notifyDataSetChanged();
            break;
         case 4:
            this.activity.orderedListView.setAdapter(this.activity.tabFourAdapter);
            this.activity.tabFourAdapter.notifyDataSetChanged();
         }
      } else if(service.getRemindType() == null || !"1".equals(service.getRemindType())) {
         ToastUtil2.showToast(this.activity, service.getMsg() + "");
      }

      TextView infoView = this.activity.orderedInfoText;
      // "userName" is the account that LoginResponseCallback stores on a successful login. It is
      // empty if none was stored.
      String userName = PreferenceUtils.getString(this.activity.context, "user", "userName", "");
      String queryTime = AppUtil.formatTime(this.activity.startTime);
      // The fixed text reads "the above is the query result for user <name> as of <time>".
      infoView.setText("以上信息为用户" + userName + "截止至" + queryTime + " 的查询结果");
   }
}
