/*
 * Turns a tap on a featured-service grid cell into a navigation request. It reads the tapped entry
 * from the list it was built with, parses the entry's type and gesture flag, and passes them with
 * the entry's other fields to ViewNodeHelper.handleViewClickPos, using the owner fragment's
 * activity.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FeaturedFirstItem;

import java.util.List;

class FeaturedItemClickListener implements AdapterView.OnItemClickListener {
    final ServerFragment2 owner;
    final List items;

    FeaturedItemClickListener(ServerFragment2 owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeaturedFirstItem info = (FeaturedFirstItem) items.get(position);
        // These are the fallbacks when parsing fails. A non-numeric type keeps 2 and is not parsed
        // further, so needGesture then stays 0 even if it is numeric. Type 21 is treated as type
        // 2.
        int viewtype = 2, needGesture = 0;
        try {
            viewtype = Integer.valueOf(info.getType());
            if (viewtype == 21)
                viewtype = 2;
            needGesture = Integer.valueOf(info.getNeedGesture());
        } catch (Exception ex) {
        }
        ViewNodeHelper.handleViewClickPos((NetworkActivity) owner.getActivity(), info.getLogin() + "", viewtype + "", info.getAndroidAddress(),
                info.getNativeArgs(), info.getUrl(), info.getUrltitle(), info.getParams(), 4, needGesture);
    }
}
