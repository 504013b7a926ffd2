/*
 * Fills SafeNumRecordActivity's history list from a SafeNumHistory response, acting only for
 * request type "5". Any other type is ignored, whether the request succeeded or failed.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.adapter.SafeNumHistoryAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SafeNumHistory;
import com.velnenia.utils.ToastUtil2;

class SafeNumRecordCallback extends NetworkActivity.RequestCallback<SafeNumHistory>
{

    final SafeNumRecordActivity activity;
    final String type;

    SafeNumRecordCallback(SafeNumRecordActivity safenumrecordactivity, String s)
    {
        safenumrecordactivity.super();
    	activity = safenumrecordactivity;
        type = s;
    }

    public void onResult(SafeNumHistory safenumhistory, boolean flag) throws Exception
    {
        if("5".equalsIgnoreCase(type))
        {
            if(flag)
            {
				// The response and its list are kept on the activity. A null or empty list shows
				// hintView and hides listView, and a list with items does the reverse.
				activity.history = safenumhistory;
				activity.historyList = activity.history.getList();
                if(activity.historyList == null || activity.historyList.size() <= 0)
                {
					activity.hintView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
                } else
                {
					activity.hintView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					// A new SafeNumHistoryAdapter is built for each successful response rather
					// than reused, then set on listView.
					activity.recordAdapter = new SafeNumHistoryAdapter(activity, activity.historyList);
					activity.listView.setAdapter(activity.recordAdapter);
					activity.recordAdapter.notifyDataSetChanged();
                }
            } else
            if(safenumhistory.getRemindType() == null || !"1".equals(safenumhistory.getRemindType()))
            {
                ToastUtil2.showToast(activity, (new StringBuilder()).append(safenumhistory.getMsg()).toString());
            }
        }
    }
}
