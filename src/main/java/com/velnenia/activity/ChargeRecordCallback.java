package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ChargeRecordService;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.PreferenceUtils;

/**
 * Stores the charge-record result on the activity and shows the first month's records.
 */
class ChargeRecordCallback extends NetworkActivity.RequestCallback<ChargeRecordService> {
    private final ChargeRecordActivity activity;

    ChargeRecordCallback(ChargeRecordActivity activity)
    {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(ChargeRecordService res, boolean success) throws Exception
    {
        if (success) {
            activity.records = res.getList();
            activity.service = res;
            activity.initMonthTabs();
            if (activity.service != null) {
                if (activity.records.size() > 0) {
                    // Only the first month code is shown at first, so monthCodes must be non-empty
                    // whenever records is.
                    activity.displayMonthRecords(activity.monthCodes.get(0));
                }
            }
            // currentime must be numeric text, or parseLong throws.
            activity.queryTime = Long.parseLong(res.getCurrentime());
        }

        // This also runs on failure, and then shows the previous queryTime.
        activity.infoText.setText("以上信息为用户" + PreferenceUtils.getString(activity.context, "user", "userName", "")
            + "截止至" + AppUtil.formatTime(activity.queryTime) + " 的查询结果");
    }
}
