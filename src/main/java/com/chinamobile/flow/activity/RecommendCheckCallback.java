/*
 * Handles the check response for one recommendation of the order activity. On success it merges
 * the returned check flag and success time into the recommendation it was given, then opens the
 * product dialog for it. On failure it toasts the message unless the remind type is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowRecommend;
import com.velnenia.utils.ToastUtil2;

class RecommendCheckCallback extends NetworkActivity.RequestCallback<FlowRecommend> {

    final FlowRecommend flowRecommend;
    final FlowOrderActivity orderActivity;

    RecommendCheckCallback(FlowOrderActivity orderActivity, FlowRecommend flowRecommend) {
        orderActivity.super();
        this.orderActivity = orderActivity;
        this.flowRecommend = flowRecommend;
    }

    @Override
    public void onResult(FlowRecommend mflowRecommend, boolean isSuccess) throws Exception {
        if (isSuccess) {
            // Only these two fields are merged. The passed object is shown, not the response, so
            // its other fields keep their values.
            flowRecommend.setIscheck(mflowRecommend.isIscheck());
            flowRecommend.setSucesstime(mflowRecommend.getSucesstime());
            orderActivity.showProductDialog(flowRecommend);
        } else {
            if (mflowRecommend.getRemindType() != null && "1".equals(mflowRecommend.getRemindType())) {

            } else {
                ToastUtil2.showToast(orderActivity, "" + mflowRecommend.getMsg());
            }

        }
    }

}
