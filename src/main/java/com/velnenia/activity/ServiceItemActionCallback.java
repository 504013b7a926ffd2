/*
 * Called through ResultCallback.onFinished; opens the service item's target through ViewNodeHelper
 * and ignores the boolean flag. Type 4 items pass name and versionid where other items pass native
 * and web arguments, and pass 2 instead of 3. Afterwards the item's red-point value is reset, the
 * shared counter lowered when needed, and the badge view hidden. Any exception is logged and
 * swallowed.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyTextView;

class ServiceItemActionCallback implements NetworkActivity.ResultCallback {
    private final NewMoreActivity activity;
    private final NewService.NewServiceItem item;
    private final MyTextView view;

    ServiceItemActionCallback(NewMoreActivity newMoreActivity,
            NewService.NewServiceItem newServiceItem, MyTextView myTextView) {
        this.activity = newMoreActivity;
        this.item = newServiceItem;
        this.view = myTextView;
    }

    @Override
    public void onFinished(boolean flag) {
        try {
            // Appending "" converts whatever getType returns to text, so a numeric type 4 also
            // matches "4".
            if ("4".equals(this.item.getType() + "")) {
                ViewNodeHelper.handleViewClickWithId(this.activity,
                        this.item.getNeed_login() + "",
                        this.item.getType() + "",
                        this.item.getViewname(), this.item.getName(),
                        this.item.getUrl(), this.item.getUrl_title(),
                        this.item.getVersionid(), this.item.getM_id() + "",
                        this.item.getDescr(), 2, this.item.need_gesture);
            } else {
                ViewNodeHelper.handleViewClickWithId(this.activity,
                        this.item.getNeed_login() + "",
                        this.item.getType() + "",
                        this.item.getViewname(), this.item.getNative_args(),
                        this.item.getUrl(), this.item.getUrl_title(),
                        this.item.getWeb_args(), this.item.getM_id() + "",
                        this.item.getDescr(), 3, this.item.need_gesture);
            }
            // The counter drops only when the stored value for this m_id is 1 and sw_type is 1.
            // This check must come before the value is reset to 0 on the next step.
            if (PreferenceUtils.getRedPointMValue(this.activity,
                    this.item.getM_id() + "") == 1) {
                if (this.item.getSw_type() == 1) {
                    PreferenceUtils.decreaseRedPointM(this.activity);
                }
            }
            PreferenceUtils.setRedPointMValue(this.activity,
                    this.item.getM_id() + "", 0);
            // 4 is View.INVISIBLE, so the badge is hidden but keeps its space in the layout.
            this.view.setVisibility(4);
        } catch (Exception e) {
            LogUtil.error(e.toString() + "");
        }
    }
}
