/*
 * Runs when the step before a service entry opens finishes: it opens the entry through
 * ViewNodeHelper.handleViewClickWithId, then clears its red point. The isShow flag is not read. An
 * exception from either step is logged, not rethrown.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

class ServiceItemCallback implements NetworkActivity.ResultCallback {

    final NewHomeFragment fragment;
    final NewService.NewServiceItem item;
    final MyTextView view;

    ServiceItemCallback(NewHomeFragment fragmentt, NewService.NewServiceItem itemm, MyTextView vieww) {
        fragment = fragmentt;
        item = itemm;
        view = vieww;
    }

    @Override
    public void onFinished(boolean isShow) {
        try {
            // Type 4 entries pass name, file size and version where all other types pass native
            // arguments, URL title and web arguments; the constant 2 and need_gesture are passed
            // in both.
            if ("4".equals("" + item.getType())) {
                ViewNodeHelper.handleViewClickWithId(
                        (NetworkActivity) fragment.getActivity(),
                        "" + item.getNeed_login(),
                        "" + item.getType(),
                        item.getViewname(),
                        item.getName(),
                        item.getUrl(),
                        item.getFilesize(),
                        item.getVersion(),
                        "" + item.getM_id(),
                        item.getDescr(),
                        2,
                        item.need_gesture);
            } else {
                ViewNodeHelper.handleViewClickWithId(
                        (NetworkActivity) fragment.getActivity(),
                        "" + item.getNeed_login(),
                        "" + item.getType(),
                        item.getViewname(),
                        item.getNative_args(),
                        item.getUrl(),
                        item.getUrl_title(),
                        item.getWeb_args(),
                        "" + item.getM_id(),
                        item.getDescr(),
                        2,
                        item.need_gesture);
            }

            // The public business badge resets a separate counter to 0 and stays visible; any
            // other badge resets the red-point value keyed by the entry id and hides its view.
            if (view.getId() != R.id.business_public_id) {
                PreferenceUtils.setRedPointValue(fragment.getActivity(), "" + item.getM_id(), 0);
                view.setVisibility(View.INVISIBLE);
            } else if (view.getId() == R.id.business_public_id) {
                // 公企红点个数存储
                PreferenceUtils.setRedPointMWeakNumber(fragment.getActivity(), 0);
            }
        } catch (Exception e) {
            // An exception while opening the entry skips the red-point reset, so the badge stays
            // as it was.
            LogUtil.error("" + e.toString());
        }
    }

}
