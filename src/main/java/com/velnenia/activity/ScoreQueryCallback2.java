/*
 * Fills PointChangeRecordActivity's exchange record list from a score query reply, switching
 * between the list and an empty layout. On failure it toasts the message unless remindType is "1".
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.ExchangeRecordAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ScoreQueryService;
import com.velnenia.utils.ToastUtil2;

class ScoreQueryCallback2 extends NetworkActivity.RequestCallback<ScoreQueryService> {
    final PointChangeRecordActivity activity;

    ScoreQueryCallback2(PointChangeRecordActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(ScoreQueryService data, boolean isHint) throws Exception {
        if(isHint) {
            // records is replaced even when the new list is null, so the old records are dropped.
            this.activity.records = data.getList();
            // A null or empty list hides the list view and shows the empty layout, leaving the old
            // adapter attached.
            if(this.activity.records != null && this.activity.records.size() > 0) {
                this.activity.recordList.setVisibility(View.VISIBLE);
                this.activity.emptyLayout.setVisibility(View.GONE);
                // A new adapter is created for every successful reply that has records.
                this.activity.recordAdapter = new ExchangeRecordAdapter(this.activity, this.activity.records);
                this.activity.recordList.setAdapter(this.activity.recordAdapter);
                this.activity.recordAdapter.notifyDataSetChanged();
            } else {
                this.activity.recordList.setVisibility(View.GONE);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if(data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(this.activity, "" + data.getMsg());
        }

    }
}
