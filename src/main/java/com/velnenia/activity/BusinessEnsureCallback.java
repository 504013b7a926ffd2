/*
 * Handles the reply to a request made from BusinessEnsureActivity. On success, the product's
 * details go to BusinessSuccessActivity and the current screen closes. On failure, the server
 * message may be shown as a toast.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class BusinessEnsureCallback extends NetworkActivity.RequestCallback<Base> {
    final BusinessEnsureActivity activity;

    BusinessEnsureCallback(BusinessEnsureActivity self) {
        // RequestCallback is an inner class of NetworkActivity, so self.super() binds this
        // callback to the ensure activity as its enclosing instance.
        self.super();
        activity = self;
    }

    @Override
    public void onResult(Base result, boolean succeeded) throws Exception {
        if (succeeded) {
            Intent intent = new Intent(activity, BusinessSuccessActivity.class);
            intent.putExtra("marketname", activity.marketName);
            intent.putExtra("marketid", activity.marketId);
            intent.putExtra("displayname", activity.displayName);
            intent.putExtra("desc1", activity.description);
            intent.putExtra("fee", activity.fee);
            intent.putExtra("unit", activity.unit);
            intent.putExtra("where", "0");
            intent.putExtra("isBack", activity.isBack);
            activity.startActivity(intent);
            // Finishing right after startActivity keeps the ensure screen off the back stack.
            activity.finish();
        } else if (result.getRemindType() == null
                || !"1".equals(result.getRemindType())) {
            // A remind type of "1" suppresses the toast; null or any other value shows getMsg(),
            // and a null message is shown as the text "null".
            ToastUtil2.showToast(activity, ("" + result.getMsg()));
        }
    }
}
