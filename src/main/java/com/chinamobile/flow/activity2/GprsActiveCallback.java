/*
 * Applies the flow-usage response: stores and renders its activity list, starts the progress
 * animation, shows the flow status, sets the other-flow entry by the flag, then caches the
 * response in gprsActive.
 */
package com.chinamobile.flow.activity2;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.example.businesshall.R;

class GprsActiveCallback extends NetworkActivity.RequestCallback<FaGPRSActive> {

    final FlowMainActivity activity;
    
    GprsActiveCallback(FlowMainActivity activity) {
        activity.super();
        this.activity = activity;
    }
    
    @Override
    public void onResult(FaGPRSActive result, boolean isSuccess) throws Exception {
        if (isSuccess) {
            
            activity.jingFenSeatItems = result.getActivities();
            activity.faActivity = result.getFaActivity();
            activity.showActivities(activity.jingFenSeatItems, activity.faActivity);
            activity.startProgressAnimation(result);
            activity.showFlowStatus(result);
            
            String flag = result.getFlag();
            // A null or empty flag leaves the other-flow entry as it was; "0" enables it with the
            // activity as click listener, any other value grays it, shows the waiting image and
            // disables clicks.
            if (flag!=null && !"".equals(flag)) {
                if ("0".equals(flag)) {
                    activity.otherImage.setImageResource(R.drawable.qita_liuliang);
                    activity.waitingImage.setVisibility(View.GONE);
                    activity.flowOtherLayout.setClickable(true);
                    activity.flowOtherLayout.setOnClickListener(activity);
                } else {
                    activity.otherImage.setImageResource(R.drawable.qita_liuliang_gray);
                    activity.waitingImage.setVisibility(View.VISIBLE);
                    activity.flowOtherLayout.setClickable(false);
                }
            }
            
            // Cached only after the calls above return, so if any of them throws the earlier
            // response stays cached; OrderH5Callback later updates this cached object after an
            // order.
            activity.gprsActive = result;
        } else {
            if(result.getRemindType() != null && "1".equals(result.getRemindType())){
                
            }else{
                ToastUtil2.showToast(activity, result.getMsg() + "");
            }
        }
    }

}
