/*
 * Fills the two refuel slots from the product-list response: two or more products fill slots 1 and
 * 2 from the first two, one product fills slot 2 and hides slot 1, and none hides both. On failure
 * a toast shows the message unless the remind type is "1".
 */
package com.chinamobile.flow.activity2;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.n.flow.bean.FaFlowProductList;
import com.chinamobile.n.flow.bean.FlowItem;

import java.util.List;

class FlowProductListCallback extends NetworkActivity.RequestCallback<FaFlowProductList> {
    
    final FlowMainActivity activity;
    
    FlowProductListCallback(FlowMainActivity activity) {
        activity.super();
        this.activity = activity;
    }
    
    @Override
    public void onResult(FaFlowProductList result, boolean isSuccess) throws Exception {
        if (isSuccess) {
            // The list must be non-null, since size() is called on it directly.
            List<FlowItem> products = result.getProducts();
            if (products.size() > 1) {
                activity.refuelText1.setVisibility(View.VISIBLE);
                activity.refuelImage1.setVisibility(View.VISIBLE);
                activity.refuelText2.setVisibility(View.VISIBLE);
                activity.refuelImage2.setVisibility(View.VISIBLE);
                
                activity.refuelItem1 = products.get(0);
                String name1 = activity.refuelItem1.getName();
                // The label is 加油 plus the text between the first 元 and the first 加: "10元100M加油包"
                // gives substring(3, 7) = "100M"; a name missing either character, or with 加
                // first, makes substring throw.
                String text1 = "加油\n" + name1.substring(name1.indexOf("元") + 1, name1.indexOf("加"));
                activity.refuelText1.setText(text1);
                
                activity.refuelItem2 = products.get(1);
                String name2 = activity.refuelItem2.getName();
                String text2 = "加油\n" + name2.substring(name2.indexOf("元") + 1, name2.indexOf("加"));
                activity.refuelText2.setText(text2);
            } else if(products.size() > 0) {
                activity.refuelText1.setVisibility(View.INVISIBLE);
                activity.refuelImage1.setVisibility(View.INVISIBLE);
                activity.refuelText2.setVisibility(View.VISIBLE);
                activity.refuelImage2.setVisibility(View.VISIBLE);
                
                // Only this branch disables clicks on slot 1; the other branches leave that state
                // unchanged.
                activity.refuelImage1.setClickable(false);
                
                // The single product goes to slot 2, so refuelItem1 keeps its earlier value.
                activity.refuelItem2 = products.get(0);
                String name2 = activity.refuelItem2.getName();
                String text2 = "加油\n" + name2.substring(name2.indexOf("元") + 1, name2.indexOf("加"));
                activity.refuelText2.setText(text2);
            } else {
                activity.refuelText1.setVisibility(View.INVISIBLE);
                activity.refuelImage1.setVisibility(View.INVISIBLE);
                activity.refuelText2.setVisibility(View.INVISIBLE);
                activity.refuelImage2.setVisibility(View.INVISIBLE);
            }
        } else {
            // Remind type "1" suppresses the toast; null or any other value shows the message,
            // with + "" turning a null message into "null".
            if(result.getRemindType() != null && "1".equals(result.getRemindType())){
                
            }else{
                ToastUtil2.showToast(activity, result.getMsg() + "");
            }
        }
    }

}
