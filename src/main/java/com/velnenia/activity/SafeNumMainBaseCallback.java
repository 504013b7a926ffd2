/*
 * Receives a Base response for SafeNumMainActivity. On success it calls submitAction("1"). On
 * failure it toasts base.getMsg(), unless the remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class SafeNumMainBaseCallback extends NetworkActivity.RequestCallback<Base>
{

    final SafeNumMainActivity activity;

    SafeNumMainBaseCallback(SafeNumMainActivity safenummainactivity)
    {
        // The outer.super() form supplies the enclosing NetworkActivity instance that the inner
        // RequestCallback superclass needs.
        safenummainactivity.super();
    	activity = safenummainactivity;
    }

    public void onResult(Base base, boolean flag) throws Exception
    {
        if(flag)
        {
			activity.submitAction("1");
        } else
        if(base.getRemindType() == null || !"1".equals(base.getRemindType()))
        {
            ToastUtil2.showToast(activity, (new StringBuilder()).append(base.getMsg()).toString());
        }
    }
}
