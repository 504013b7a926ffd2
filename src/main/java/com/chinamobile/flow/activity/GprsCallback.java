/*
 * Receives the Gprs response for the main activity. On success it stores it in gprsInfo, has the
 * activity display it, and caches it as Gson JSON in preferences under "GPRS". On failure it
 * toasts the response message unless the remind type is "1".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.google.gson.Gson;

class GprsCallback extends NetworkActivity.RequestCallback<Gprs> {

    final FlowMainActivity mainActivity;

    GprsCallback(FlowMainActivity mainActivity) {
        mainActivity.super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(Gprs base, boolean isSuccess) throws Exception {
        LogUtil.debugWithTag("输出是否为4G用户", ">>>>>>>>>>>processData" + isSuccess );
        if (isSuccess) {
            // gprsInfo must be set before showGprsStatus and before any later order callback,
            // which reads total_xs, current and total from it.
            mainActivity.gprsInfo = base;
            LogUtil.debugWithTag("输出是否为4G用户", ">>>>>>>>>>>" + mainActivity.gprsInfo.isIs_4g());
            mainActivity.showGprsStatus(base);

            Gson gson = new Gson();
            String catchString = gson.toJson(base);
            System.out.println("catchString=" + catchString);
            PreferenceUtils.putString(mainActivity, "GPRS", "GPRS", catchString);
        } else {
            // Remind type "1" suppresses the toast; a null remind type falls through to it, and a
            // null message shows as the text "null".
            if (base.getRemindType() != null && "1".equals(base.getRemindType())) {

            } else {
                ToastUtil2.showToast(mainActivity, "" + base.getMsg());
            }

        }
    }

}
