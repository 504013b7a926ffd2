/*
 * Feeds a two-level expandable bill list in which each top-level bill item is a group and the
 * items from its getList are the children. Group rows show the name, the amount followed by "元",
 * and an arrow whose image depends on whether the group is expanded and has children. Child rows
 * show the same name and amount text, with a bottom divider only on the last child of the group.
 * Both row types keep their looked-up views in a holder stored in the view tag, so recycled rows
 * skip findViewById. Every id is 0 and hasStableIds returns false.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.model.Bill;
import com.example.businesshall.R;

import java.util.List;

public class BillAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each non-null entry's getList() is read without a null check, so it has to return a list,
     * possibly empty.
     */
    private List<Bill.BillItem> bills;

    public BillAdapter(Context context, List<Bill.BillItem> bills) {
        this.bills = bills;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * No bounds or null checks here; an invalid position throws from List.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return this.bills.get(groupPosition).getList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Used below to decide whether this row is the last child.
        int childCount = getChildrenCount(groupPosition);
        BillAdapter.ChildViewHolder viewHolder;
        // First use inflates the row and caches its views in the tag; recycled rows read the
        // holder back.
        if (convertView == null) {
            viewHolder = new BillAdapter.ChildViewHolder();
            convertView = this.inflater.inflate(R.layout.list_item_billchild, null);
            viewHolder.childLayout = ((RelativeLayout) convertView.findViewById(R.id.child_list_layout));
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
            viewHolder.countView = ((TextView) convertView.findViewById(R.id.tv_count));
            viewHolder.bottomDivider = convertView.findViewById(R.id.child_img_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BillAdapter.ChildViewHolder) convertView.getTag();
        }

        // If the group or child is null the text views keep whatever they held before.
        if (this.bills.get(groupPosition) != null && this.bills.get(groupPosition).getList().get(childPosition) != null) {
            viewHolder.nameView.setText(((Bill.BillItem) this.bills.get(groupPosition).getList().get(childPosition)).getName());
            // The amount is appended to "元" as is, so 58.5 is shown as "58.5元".
            viewHolder.countView.setText(((Bill.BillItem) this.bills.get(groupPosition).getList().get(childPosition)).getAmount() + "元");
        }

        // With three children only position 2 shows the divider, closing off the group.
        if (childPosition == childCount - 1) {
            viewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomDivider.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // A null group or an empty child list both give 0.
        if ((this.bills.get(groupPosition) != null) && (this.bills.get(groupPosition).getList().size() != 0))
            return this.bills.get(groupPosition).getList().size();
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return this.bills.get(groupPosition);
    }

    public int getGroupCount() {
        return this.bills.size();
    }

    public long getGroupId(int groupPosition) {
        return 0L;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Holds this group's child count, not the number of groups; it decides the arrow state
        // below.
        int groupCount = getChildrenCount(groupPosition);
        getGroupCount();
        BillAdapter.GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BillAdapter.GroupViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_billgroup, null);
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
            viewHolder.arrowView = ((ImageView) convertView.findViewById(R.id.iv_arrow));
            viewHolder.countView = ((TextView) convertView.findViewById(R.id.tv_count));
            viewHolder.bottomView = convertView.findViewById(R.id.list_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BillAdapter.GroupViewHolder) convertView.getTag();
        }

        if (this.bills.get(groupPosition) != null) {
            viewHolder.nameView.setText(this.bills.get(groupPosition).getName());
            viewHolder.countView.setText(this.bills.get(groupPosition).getAmount() + "元");
        }

        // A group with children shows the up arrow and hides its bottom view when expanded, and
        // the down arrow with the bottom view when collapsed.
        if (groupCount != 0) {
            if (isExpanded) {
                viewHolder.arrowView.setBackgroundResource(R.drawable.list_img_up);
                viewHolder.bottomView.setVisibility(View.GONE);
            } else {
                viewHolder.arrowView.setBackgroundResource(R.drawable.list_img_down);
                viewHolder.bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            // Resource 0 clears the arrow background, so childless groups show no arrow but keep
            // the bottom view.
            viewHolder.arrowView.setBackgroundResource(0);
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Ids are all 0, so they cannot be stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows never respond as selectable items.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Cached views of one child row, kept in the row's tag.
     */
    class ChildViewHolder {
        private RelativeLayout childLayout;
        private TextView nameView;
        private TextView countView;
        private View bottomDivider;

        ChildViewHolder() {
        }
    }

    /**
     * Cached views of one group row, kept in the row's tag.
     */
    class GroupViewHolder {
        private ImageView arrowView;
        private TextView nameView;
        private TextView countView;
        private View bottomView;

        GroupViewHolder() {
        }
    }
}
