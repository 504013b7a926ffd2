/*
 * Pull-to-refresh handler for the home screen. checkCanDoRefresh defers to the library's default
 * test for whether content can be pulled down. onRefreshBegin then asks the host NewMainActivity
 * to refresh message-center data and the home sections. The stored layout is told the refresh is
 * complete as soon as those calls return.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PreferenceUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {

    final NewHomeFragment fragment;
    final PtrClassicFrameLayout layout;

    PullRefreshHandler(NewHomeFragment fragmentt, PtrClassicFrameLayout layoutt) {
        fragment = fragmentt;
        layout = layoutt;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows the pull only when the content view is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * Picks a token request or a message pull, then re-requests every home section. An exception,
     * including a host that is not NewMainActivity, skips the remaining calls and layout.refreshComplete() and
     * is only printed.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        try {
            // An empty user name maps to the same fallback key that MessageHandler uses.
            String name = PreferenceUtils.getString(fragment.getActivity(), "user", "userName", "");
            if (name != null && "".equals(name)) {
                name = "11111111111";
            }
            String token2 = PreferenceUtils.getString((NewMainActivity) fragment.getActivity(), "message_center",
                    "message_center_token_" + name, "");

            // With no stored message-center token for this name, a token is requested; otherwise
            // messages are pulled with the existing one.
            if (token2 != null && "".equals(token2)) {
                ((NewMainActivity) fragment.getActivity()).requestAuthToken();
            } else {
                ((NewMainActivity) fragment.getActivity()).requestPullMessages();
            }

            ((NewMainActivity) fragment.getActivity()).refreshFragments(true);
            ((NewMainActivity) fragment.getActivity()).requestBillInfo();
            ((NewMainActivity) fragment.getActivity()).requestGprsInfo();
            ((NewMainActivity) fragment.getActivity()).requestStarLevel();
            ((NewMainActivity) fragment.getActivity()).dismissDialog();

            ((NewMainActivity) fragment.getActivity()).requestServiceEntries();
            ((NewMainActivity) fragment.getActivity()).requestActivityList();
            ((NewMainActivity) fragment.getActivity()).requestRedDot();
            ((NewMainActivity) fragment.getActivity()).requestFennezaApps();
            ((NewMainActivity) fragment.getActivity()).requestBusinessList();
            ((NewMainActivity) fragment.getActivity()).requestFeaturedFirst();

            // Runs right after the request calls return, so the header collapses without waiting
            // on anything else here.
            layout.refreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
