/*
 * Click handler for one row of VirtualActivity's number list. It marks the row's state icon as
 * selected and copies the chosen number into the phone field. It then posts
 * VirtualPopupDismissRunnable to the activity's handler to close chargeNumDialog 100 ms later.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class VirtualNumberPickClickListener implements View.OnClickListener {
    final VirtualActivity activity;
    final ArrayList items;
    final int index;

    VirtualNumberPickClickListener(VirtualActivity activity, ArrayList items, int i) {
        this.activity = activity;
        this.items = items;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        ImageView iv = (ImageView) view.findViewById(com.example.businesshall.R.id.iv_state);
        iv.setBackgroundResource(com.example.businesshall.R.drawable.feedback_typedialog_icon_sel);

        String selectedItem = (String) items.get(index);
        // Worked example: "+86 12 34" becomes " 12 34" here, then "1234" after trim and space
        // removal; the cursor then moves to its end.
        if (selectedItem.startsWith("+86")) {
            selectedItem = selectedItem.substring(3);
        }

        activity.phoneEdit.setText(selectedItem.trim().replace(" ", ""));
        activity.phoneEdit.setSelection(activity.phoneEdit.getText().toString().length());

        activity.handler.postDelayed(new VirtualPopupDismissRunnable(this), 100L);
    }
}
