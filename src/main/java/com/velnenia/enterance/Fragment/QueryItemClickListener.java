/*
 * Handles taps in the query-services grid of ServerFragment, using fragment.queryList. The tapped
 * entry is launched through ViewNodeHelper and its cell's red dot is hidden. Its red-point
 * bookkeeping is then settled: the item's stored value is zeroed, a strong count is given back if
 * its dot was shown, and the badge on tab 1 of NewMainActivity is recomputed from the remaining
 * strong and weak counts.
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

class QueryItemClickListener implements AdapterView.OnItemClickListener {
    final ServerFragment fragment;

    QueryItemClickListener(ServerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LogUtil.debug("gv_query.onItemClick=" + position);
            // Taps whose position falls outside the current query list are ignored, which covers a
            // grid redrawn from older data.
            if (fragment.queryList != null && position < fragment.queryList.size()) {
                NewService.NewServiceItem item = fragment.queryList.get(position);
                ViewNodeHelper.handleViewClickPos((NetworkActivity) fragment.getActivity(), item.getNeed_login() + "", item.getType() + "", item.getViewname(),
                        item.getNative_args(), item.getUrl(), item.getUrl_title(), item.getWeb_args(), 4, item.need_gesture);
                view.findViewById(R.id.red_point).setVisibility(View.INVISIBLE);

                // Only a showing dot (value 1) on a strong item (sw_type 1) subtracts from the
                // strong red-point count. Weak items leave the counters untouched.
                if (PreferenceUtils.getRedPointValue(fragment.getActivity(), item.getM_id() + "") == 1) {
                    if (item.getSw_type() == 1) {
                        PreferenceUtils.decreaseRedPoint(fragment.getActivity());
                    }
                }
                // Resetting the value to 0 unconditionally makes repeated taps idempotent for the
                // counters.
                PreferenceUtils.setRedPointValue(fragment.getActivity(), item.getM_id() + "", 0);
                // The badge is recomputed only once strong points are exhausted. It stays visible
                // while weak points remain, and the "service" value is reset to 0.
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
            // Failures such as a failed cast to NewMainActivity are printed and otherwise ignored.
            e.printStackTrace();
        }
    }
}
