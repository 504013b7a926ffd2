/*
 * Opens and closes groups of the bill list on click, using selectedIndex as the last clicked
 * group, with -1 meaning none yet.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final QueryAccountBillActivity activity;

    GroupClickListener(QueryAccountBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupId, long id) {
        // On the first click the group is expanded here, and since the checks below still see -1,
        // nothing else changes.
        if(this.activity.selectedIndex == -1) {
            this.activity.billList.expandGroup(groupId);
        }

        // Clicking another group closes the previous one and opens the new one; for example,
        // selectedIndex 2 and groupId 5 collapses 2 and expands 5.
        if(this.activity.selectedIndex != -1 && this.activity.selectedIndex != groupId) {
            this.activity.billList.collapseGroup(this.activity.selectedIndex);
            this.activity.billList.expandGroup(groupId);
        } else if(this.activity.selectedIndex == groupId) {
            if(this.activity.billList.isGroupExpanded(groupId)) {
                this.activity.billList.collapseGroup(groupId);
            } else if(!this.activity.billList.isGroupExpanded(groupId)) {
                this.activity.billList.expandGroup(groupId);
            }
        }

        this.activity.selectedIndex = groupId;
        // Returning true tells ExpandableListView the click is handled, so its own toggle does not
        // run.
        return true;
    }
}
