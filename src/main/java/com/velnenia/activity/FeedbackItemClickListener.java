/*
 * Handles a tap on one entry of a phone-number list in PaymentActivity's select dialog by putting
 * that number in the phone field. It then asks for the recharge offer for the latest amount in
 * amountHistory and closes the dialog after a short delay.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;

import com.example.businesshall.R;

import java.util.ArrayList;

class FeedbackItemClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final ArrayList items;
    final int index;

    FeedbackItemClickListener(PaymentActivity activity, ArrayList items, int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    public void onClick(View view) {
        ((ImageView)view.findViewById(R.id.iv_state)).setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
        String phoneStr = (String)this.items.get(this.index);
        this.activity.phoneEdit.setText(phoneStr);
        // Puts the cursor after the last character.
        this.activity.phoneEdit.setSelection(this.activity.phoneEdit.getText().toString().length());
        // With an empty amountHistory no offer is requested.
        if(this.activity.amountHistory.size() > 0) {
            String lastAmout = (String)this.activity.amountHistory.get(this.activity.amountHistory.size() - 1);
            this.activity.requestRechargeOffer(lastAmout);
        }

        // The dialog is closed 100 ms later through the activity's handler rather than at once.
        this.activity.handler.postDelayed(new DismissPopupTask(this), 100L);
    }
}
