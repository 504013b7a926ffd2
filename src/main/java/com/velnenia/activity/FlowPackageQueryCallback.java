/*
 * Handles the flow-package balance reply by storing the result and showing its item list through a
 * new BalanceAdapter.
 */
package com.velnenia.activity;

import com.velnenia.adapter.BalanceAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Balance;
import com.velnenia.utils.ToastUtil2;

class FlowPackageQueryCallback extends NetworkActivity.RequestCallback<Balance> {
  final FlowPackageQueryActivity activity;

  FlowPackageQueryCallback(FlowPackageQueryActivity activity) {
    // The qualified super call binds this inner callback to the activity.
    activity.super();
    this.activity = activity;
  }

  @Override
  public void onResult(Balance balance, boolean ret) throws Exception {
    if (ret) {
      activity.balance = balance;
      activity.balanceItems = activity.balance.getList();
      // A successful reply with a null list shows no list. The message toast appears only in that
      // case, and only when remindType is not "1".
      if (activity.balanceItems != null) {
        activity.balanceAdapter = new BalanceAdapter(activity, activity.balanceItems);
        activity.listView.setAdapter(activity.balanceAdapter);
        activity.balanceAdapter.notifyDataSetChanged();
      } else if (balance.getRemindType() == null || !"1".equals(balance.getRemindType())) {
        ToastUtil2.showToast(activity, balance.getMsg() + "");
      }
    }
  }
}
