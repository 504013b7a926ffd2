/*
 * Handles the activity-list response. On success the list goes to the Find tab if that fragment
 * exists. On failure the server message is shown as a toast, unless the response asks to stay
 * silent.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.ToastUtil2;

class ActivityListCallback extends NetworkActivity.RequestCallback<NewHuoDongList> {

    final NewMainActivity activity;

    ActivityListCallback(NewMainActivity activity){
        // The qualified super call binds this inner RequestCallback to the given activity as its
        // enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(NewHuoDongList rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            if (FindFragment.instance != null) {
                FindFragment.instance.showHuodongList(rt);
            }
        } else {
            if (rt.getRemindType() != null
                    && "1".equals(rt.getRemindType())) {
                // 后台返回异常，不提示。
            } else {
                // Prefixing with "" turns a null message into the text "null".
                ToastUtil2
                        .showToast(activity, "" + rt.getMsg());
            }
        }

    }

}
