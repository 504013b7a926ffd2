/*
 * Handles taps on Choice4gActivity's color product list. A tap on a new row copies that product's
 * fee, name and short id into the activity. A repeat tap on the same row toggles it off and on,
 * using flowOffer as the toggle state. After each tap the business tab colour is refreshed and
 * every fee text and the total are recalculated. The fee refresh also runs when the list is null
 * or empty.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.businesshall.R;

class Choice4gItemClickListener implements
        AdapterView.OnItemClickListener {
    final Choice4gActivity activity;

    Choice4gItemClickListener(Choice4gActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // With no products, only the fee texts at the end are refreshed.
        if (activity.colorProductList != null && activity.colorProductList.size() > 0) {
            activity.selectedProduct = activity.colorProductList.get(position);
            // getFee must return a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            activity.colorFee = Integer.valueOf(activity.selectedProduct
                    .getFee());
            activity.productName4 = activity.selectedProduct.getProductname();
            activity.colorShortId = activity.selectedProduct.getProductshortid();
            activity.colorSelected = true;
            if (activity.colorSelectedIndex >= 0) {
                activity.setColorItemState(activity
                        .colorSelectedIndex, 2);// 先将上一个选中项隐藏选中标识
            }
            // colorSelectedIndex still holds the previous row here. Moving to a different row
            // resets flowOffer to 0, so the next tap on that row turns it off.
            if (activity.colorSelectedIndex != position) {
                activity.flowOffer = 0;
                activity.setColorItemState(position, 1);
            }
            // 再次点击同一项时切换选中状态
            if(activity.colorSelectedIndex == position){
                if(activity.flowOffer==0){
                    activity.flowOffer = activity.flowOffer + 1;
                    activity.setColorItemState(position, 2);
                    //保存全局标识,供刷新图标时校验使用
                    activity.colorSelected = false;
                    activity.colorFee = 0;
                    activity.productName4 = "";
                    activity.colorShortId = "";
                }else{
                    activity.flowOffer = activity.flowOffer - 1;
                    activity.setColorItemState(position, 1);
                    //保存全局标识,供刷新图标时校验使用
                    activity.colorSelected = true;
                    activity.colorFee = Integer.valueOf(activity.selectedProduct
                            .getFee());
                    activity.productName4 = activity.selectedProduct.getProductname();
                    activity.colorShortId = activity.selectedProduct.getProductshortid();
                }
            }
            activity.colorSelectedIndex = position;
            // The tab uses the red background when either the SMS option or the color option is
            // selected, and the grey one otherwise.
            if (activity.smsSelected || activity.colorSelected) {
                activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
            } else {
                activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);

            }
            activity.pageBusy = false;
        }
        // 刷新各项资费及合计
        activity.yuyinFeeView.setText(activity.yuyinFee + "元");
        activity.flowFeeView.setText(activity.flowFee + "元");
        activity.businessFeeView
                .setText((activity.smsFee + activity.colorFee) + "元");
        // The total is the sum of four parts, for example 18 + 10 + 0 + 5 = 33. The business text
        // shows only the last two, here 5.
        activity.totalFee = activity.yuyinFee + activity.flowFee + activity.smsFee
                + activity.colorFee;
        activity.totalFeeView.setText(String.valueOf(activity.totalFee));
    }
}
