/*
 * Receives SafeNumInfo responses for SafeNumMainActivity and acts according to the request type it
 * was created with. Success with result 0 does one of three things: type "1" stores the info in
 * AppDataHolder.safeNumInfo and calls retryPendingRequests, type "4" toggles and saves billView's
 * state, and type "3" calls submitAction("1"). Other types and non-zero results do nothing.
 */
package com.velnenia.activity;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.ToastUtil2;

class SafeNumMainCallback extends NetworkActivity.RequestCallback<SafeNumInfo>
{

    final SafeNumMainActivity activity;
    final String type;

    SafeNumMainCallback(SafeNumMainActivity safenummainactivity, String s)
    {
        safenummainactivity.super();
    	activity = safenummainactivity;
        type = s;
    }

    public void onResult(SafeNumInfo safenuminfo, boolean flag) throws Exception
    {
        if(flag)
        {
            if(safenuminfo != null && 0 == safenuminfo.getResult())
            {
                if("1".equalsIgnoreCase(type))
                {
                    AppDataHolder.safeNumInfo = safenuminfo;
					activity.retryPendingRequests();
                } else
                if("4".equalsIgnoreCase(type))
                {
					activity.billView.toggleState();
					activity.billView.saveStopState();
                } else
                if("3".equalsIgnoreCase(type))
                {
					activity.submitAction("1");
                }
            }
        } else
        if(safenuminfo.getRemindType() == null || !"1".equals(safenuminfo.getRemindType()))
        {
            ToastUtil2.showToast(activity, (new StringBuilder()).append(safenuminfo.getMsg()).toString());
        }
    }
}
