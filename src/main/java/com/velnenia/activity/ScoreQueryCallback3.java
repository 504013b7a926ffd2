/*
 * Handles ScoreQueryNewData responses for ScoreQueryNewActivity: mode 0 is the data query, and any
 * other mode is an exchange request.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.utils.ToastUtil2;

class ScoreQueryCallback3 extends NetworkActivity.RequestCallback<ScoreQueryNewData>
{

    final ScoreQueryNewActivity activity;
    final int mode;

    ScoreQueryCallback3(ScoreQueryNewActivity scorequerynewactivity, int i)
    {
        scorequerynewactivity.super();
    	activity = scorequerynewactivity;
        mode = i;
    }

    public void onResult(ScoreQueryNewData scorequerynewdata, boolean flag) throws Exception
    {
        if(flag)
        {
            // Mode 0 ends loading and shows the returned data.
            if(mode == 0)
            {
				activity.loading = false;
				activity.showData(scorequerynewdata);
            } else
            {
                // After a successful exchange a toast is shown. If loading is set, a mode-0
                // requestExchange(0, "", "") refreshes the data; otherwise only the dialog is
                // dismissed.
                ToastUtil2.showToast(activity.context, "\u529E\u7406\u6210\u529F,\u6B63\u5728\u5237\u65B0\u6570\u636E\uFF01");
                if(!activity.loading)
                {
					activity.dismissDialog();
                } else
                {
					activity.requestExchange(0, "", "");
                }
            }
        } else
        {
			// Failure always ends loading, and it toasts the message unless the remind type is
			// "1".
			activity.loading = false;
            if(scorequerynewdata.getRemindType() == null || !"1".equals(scorequerynewdata.getRemindType()))
            {
                ToastUtil2.showToast(activity, (new StringBuilder()).append(scorequerynewdata.getMsg()).toString());
            }
        }
    }
}
