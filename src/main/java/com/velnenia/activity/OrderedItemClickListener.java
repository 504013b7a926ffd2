/*
 * Handles the two buttons of the confirm dialog for one ordered service. The left button only
 * closes activity.updateDialog. The right button asks MyBusinessActivity to unsubscribe the item
 * given at construction, then closes the dialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.OrderedService;
import com.velnenia.utils.ConfirmDialog;
import com.example.businesshall.R;

class OrderedItemClickListener implements ConfirmDialog.ConfirmListener {
   final MyBusinessActivity activity;
   final OrderedService.OrderedServiceItem item;

   OrderedItemClickListener(MyBusinessActivity activity, OrderedService.OrderedServiceItem item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public void onConfirm(View view) {
      switch(view.getId()) {
      case R.id.btn_left:
         this.activity.updateDialog.dismiss();
         break;
      case R.id.btn_right:
         MyBusinessActivity owner = this.activity;
         OrderedService.OrderedServiceItem selectedItem = this.item;
         // The unsubscribe request goes out before the dialog is closed. Any other view id does
         // nothing.
         owner.requestUnsubscribe(selectedItem);
         this.activity.updateDialog.dismiss();
      }

   }
}
