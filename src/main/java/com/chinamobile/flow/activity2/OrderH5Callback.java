/*
 * Handles the order result: on success shows a toast, adds the product's value to the cached usage
 * figures and redraws them, then opens any returned tip; on failure shows the message unless the
 * remind type is "1".
 */
package com.chinamobile.flow.activity2;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.chinamobile.n.flow.bean.FaOrderH5Active;
import com.chinamobile.n.flow.bean.FlowItem;

class OrderH5Callback extends NetworkActivity.RequestCallback<FaOrderH5Active> {

    final FlowMainActivity activity;
    
    final FlowItem product;
    
    OrderH5Callback(FlowMainActivity activity, FlowItem product) {
        activity.super();
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onResult(FaOrderH5Active result, boolean isSuccess) throws Exception {
        if (isSuccess) {
            ToastUtil2.showToast(FlowMainActivity.appContext, "订购成功");

            try {
                FaGPRSActive faGPRSActive = activity.gprsActive;
                int used = faGPRSActive.getUsed();
                int total = faGPRSActive.getTotal();
                // Used and total both grow by the value: 300 of 1000 with a value of 100 becomes
                // 400 of 1100.
                int updateUsed = used + product.getValue();
                int updateTotal = total + product.getValue();

                // The cached object is changed in place, so successive orders keep adding to it.
                faGPRSActive.setUsed(updateUsed);
                faGPRSActive.setTotal(updateTotal);
                activity.showFlowStatus(faGPRSActive);
                activity.startProgressAnimation(faGPRSActive);
            } catch(Exception e){
                e.printStackTrace();
            } finally {
                String tip = result.getTip();
                if (tip != null && !"".equals(tip)) {
                    ViewNodeHelper.handleViewClickPos(activity, "1", "2", "", "", tip, "", "", 0, 0);
                }   
            }

        } else {
            if(result.getRemindType() != null && "1".equals(result.getRemindType())){
                
            }else{
                ToastUtil2.showToast(activity, result.getMsg() + "");
            }
        }
    }

}
