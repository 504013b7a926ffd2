/*
 * Click handler for a hall's phone entry that asks for confirmation before calling, showing the
 * number in a ConfirmDialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog;

class HallCallClickListener2 implements View.OnClickListener {
    final HallInfos.HallInfo hallInfo;
    final VelneNiaItemsActivity activity;

    HallCallClickListener2(VelneNiaItemsActivity self,
            HallInfos.HallInfo hall) {
        activity = self;
        hallInfo = hall;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                "" + hallInfo.getTelnumber());
        // The confirm listener receives the dialog itself so it can dismiss it after starting the
        // call.
        confirmDialog.setOnConfirmListener(new CallConfirmListener2(this,
                confirmDialog));
        confirmDialog.setConfirmText("呼叫");
        confirmDialog.show();
    }
}
