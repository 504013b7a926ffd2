/*
 * Confirm action for a SimConfirmDialog: it submits the chosen offer id with flag "1" through the
 * owner's activity, records one event through several reporters, and then dismisses the dialog
 * whether or not those steps succeeded.
 */
package com.velnenia.widget;

import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.StackLogger;
import com.chinaMobile.MobileAgent;

class SafeNumConfirmAction implements SimConfirmDialog.ConfirmListener {
    final SafeNumApplyView owner;
    final SafeNumInfo.SafeNumOfferInfo offerInfo;
    final SimConfirmDialog dialog;

    SafeNumConfirmAction(SafeNumApplyView owner, SafeNumInfo.SafeNumOfferInfo offerInfo, SimConfirmDialog dialog) {
        this.owner = owner;
        this.offerInfo = offerInfo;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // Any exception from submitOffer is logged and swallowed, so the dismiss below still runs.
        try {
            // With a null offerInfo nothing is submitted or reported, but the dialog is still
            // dismissed.
            if (offerInfo != null) {
                owner.activity.submitOffer(offerInfo.getOfferid(), "1");
                // The inner try keeps a failure in event reporting out of the outer catch. It only
                // runs after submitOffer has already returned.
                try {
                    c.a.a.f.a(owner.activity, "shenqinganxinxiaohao_17", null, 1);
                    MobileAgent.onEvent(owner.activity, "shenqinganxinxiaohao_17");
                    new StackLogger("zlg").d("native:shenqinganxinxiaohao_17");
                }catch(Exception ex) {ex.printStackTrace();}
            }
        } catch (Exception e) {
            LogUtil.error("" + e.toString());
        }
        // Runs on every path, including failures, because both catch blocks swallow their
        // exceptions.
        dialog.dismiss();
    }
}
