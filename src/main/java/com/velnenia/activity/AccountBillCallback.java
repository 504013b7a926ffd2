/*
 * Handles the reply to an account bill query by writing the result straight into
 * QueryAccountBillActivity's fields and views. On success it records the server time, fills the
 * expandable bill list and shows the bill. On failure it shows a toast and hides the bill layout.
 * For query type "0" a footer text is then built from the stored user name and startTime,
 * whichever branch ran.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.BillAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Bill;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;

class AccountBillCallback extends NetworkActivity.RequestCallback<Bill> {
    final QueryAccountBillActivity activity;
    final String queryType;

    AccountBillCallback(QueryAccountBillActivity activity, String queryType) {
        // activity.super() binds this inner-class callback to the given activity instance.
        activity.super();
        this.activity = activity;
        this.queryType = queryType;
    }

    @Override
    public void onResult(Bill data, boolean isHint) throws Exception {
        if(isHint) {
            // startTime must be set here, before the footer text below formats it.
            activity.startTime = Long.parseLong(data.getCurrentime());
            LogUtil.debugWithTag("客户端：", "time:" + activity.startTime);
            activity.billLayout.setVisibility(View.VISIBLE);
            LogUtil.debugWithTag("客户端：", "bill" + data.toString());
            activity.bill = data;
            // Groups are added before the adapter is built over the same list.
            activity.addFamilyGroup(activity.bill.getQry().getList());
            activity.billAdapter = new BillAdapter(activity, activity.bill.getQry().getList());
            activity.billList.setAdapter(activity.billAdapter);
            activity.billAdapter.notifyDataSetChanged();
            activity.showBill(activity.bill);
        } else {
            ToastUtil2.showToast(activity.context, "暂时查询不到该月账单。");
            activity.billLayout.setVisibility(View.INVISIBLE);
        }

        // After a failed query startTime keeps its earlier value, so the footer shows the last
        // successful time.
        if("0".equals(this.queryType)) {
            activity.userTitleText.setText("以上信息是用户" + PreferenceUtils.getString(activity, "user", "userName", "") + "本月截止至" + AppUtil.formatTime(activity.startTime) + "的实时账单 , 查询结果仅供参考 , 具体数据以下月初出具的账单为准。  （ 每月 1 号 —3 号是出账期，查询结果可能不准确）");
        }

    }
}
