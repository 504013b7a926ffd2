/*
 * Click handler built with a SimImportTask. Each click shows a fixed toast on that task's
 * SimCardActivity and starts nothing else.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ToastUtil2;

class SimCardBackupTipClickListener implements View.OnClickListener {
    final SimCardActivity.SimImportTask task;

    SimCardBackupTipClickListener(SimCardActivity.SimImportTask simImportTask) {
        this.task = simImportTask;
    }

    @Override
    public void onClick(View view) {
        ToastUtil2.showToast(this.task.simCardActivity, "\u6b63\u5728\u5907\u4efd\u4e2d\u3002\u3002\u3002");
    }
}
