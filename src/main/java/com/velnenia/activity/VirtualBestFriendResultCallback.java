/*
 * Handles a best-friend list reply for VirtualActivity. On success with a reply, it passes the
 * list to showBestFriends and hides the progress bar. On failure it toasts the message unless the
 * remind type is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.VirtualBestFriendService;
import com.velnenia.utils.ToastUtil2;

import java.util.List;

class VirtualBestFriendResultCallback extends NetworkActivity.RequestCallback<VirtualBestFriendService> {
    final VirtualActivity activity;

    VirtualBestFriendResultCallback(VirtualActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(VirtualBestFriendService vs, boolean success) throws Exception {
        if (success) {
            if (vs != null) {
                List<VirtualBestFriendService.VirtualBestFriend> list = vs.getList();
                activity.showBestFriends(list);
                // 8 is View.GONE; the bar is left visible when the request fails or the reply is
                // null.
                activity.progressBar.setVisibility(8);
            }
        } else if (vs.getRemindType() == null || !"1".equals(vs.getRemindType())) {
            ToastUtil2.showToast(activity, "" + vs.getMsg());
        }
    }
}
