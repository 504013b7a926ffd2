/*
 * Handles taps in the handle-services grid of ServerFragment. The tapped item is opened through
 * ViewNodeHelper and the cell's red dot is hidden. The listener then lowers the red-point counters
 * in PreferenceUtils and resets the item's own value, so the badge on tab 1 of NewMainActivity
 * matches what is left. It reads fragment.handleList directly, so it always sees the list the
 * fragment last loaded.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

class HandleItemClickListener implements AdapterView.OnItemClickListener {
    final ServerFragment fragment;

    HandleItemClickListener(ServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LogUtil.debug("gv_handle.onItemClick=" + position);
            // A position at or past the list size does nothing, for example a tap on a stale cell
            // after the list was reloaded shorter.
            if (fragment.handleList != null && position < fragment.handleList.size()) {
                NewService.NewServiceItem item = fragment.handleList.get(position);
                ViewNodeHelper.handleViewClickPos((NetworkActivity) fragment.getActivity(), item.getNeed_login() + "", item.getType() + "", item.getViewname(),
                        item.getNative_args(), item.getUrl(), item.getUrl_title(), item.getWeb_args(), 4, item.need_gesture);
                view.findViewById(R.id.red_point).setVisibility(View.INVISIBLE);

                // The strong count goes down only when the item's dot was showing (stored value 1)
                // and the item is strong (sw_type 1). Weak items do not change the count here.
                if (PreferenceUtils.getRedPointValue(fragment.getActivity(), item.getM_id() + "") == 1) {
                    if (item.getSw_type() == 1) {
                        PreferenceUtils.decreaseRedPoint(fragment.getActivity());
                    }
                }
                // The value is zeroed in every case, so a second tap on the same item cannot
                // decrement the count again.
                PreferenceUtils.setRedPointValue(fragment.getActivity(), item.getM_id() + "", 0);
                // When no strong points remain, the tab badge stays visible only if weak points
                // remain, and the aggregate "service" value is cleared. Any exception is swallowed
                // silently, including a failed cast when the host is not NewMainActivity.
                if (PreferenceUtils.getRedPointNumber(fragment.getActivity()) <= 0) {
                    if (PreferenceUtils.getWeakRedPointNumber(fragment.getActivity()) <= 0) {
                        ((NewMainActivity) fragment.getActivity()).setRedPointVisibility(1, View.INVISIBLE);
                    } else {
                        ((NewMainActivity) fragment.getActivity()).setRedPointVisibility(1, View.VISIBLE);
                    }
                    PreferenceUtils.setRedPointValue(fragment.getActivity(), "service", 0);
                }
            }
        } catch (Exception e) {
        }
    }
}
