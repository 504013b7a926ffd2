/*
 * Fills the public business list screen from the server reply. On success, the list is stored on
 * the activity, each product name is logged, and a new BusinessAdapter is attached to resultList.
 * On failure, a toast may show the message.
 */
package com.velnenia.activity;

import com.velnenia.adapter.BusinessAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PublicList;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class PublicListCallback extends NetworkActivity.RequestCallback<PublicList> {
    final BusinessPublicActivity activity;

    PublicListCallback(BusinessPublicActivity self) {
        self.super();
        activity = self;
    }

    @Override
    public void onResult(PublicList result,
            boolean succeeded) throws Exception {
        if (succeeded) {
            activity.publicList = result.getList();
            for (PublicList pub : activity.publicList) {
                LogUtil.debugWithTag("输出产品名称",
                        (">>>>>>>>" + pub.getMarketname()));
            }

            // A new adapter is built on every successful reply, replacing any earlier one on the
            // list view.
            activity.listAdapter = new BusinessAdapter(activity,
                    activity.publicList);
            activity.resultList.setAdapter(activity.listAdapter);
            activity.listAdapter.notifyDataSetChanged();
        } else if (result.getRemindType() == null
                || !"1".equals(result.getRemindType())) {
            // The toast is skipped when the remind type is "1"; a null message is shown as "null".
            ToastUtil2.showToast(
                    activity,
                    ("" + result.getMsg()));
        }
    }
}
