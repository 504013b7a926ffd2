/*
 * Click handler built with a SimExportTask. Each click shows a fixed toast on that task's
 * SimCardActivity and starts nothing else.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ToastUtil2;

class SimCardImportTipClickListener implements View.OnClickListener {
    final SimCardActivity.SimExportTask task;

    SimCardImportTipClickListener(SimCardActivity.SimExportTask simExportTask) {
        this.task = simExportTask;
    }

    @Override
    public void onClick(View view) {
        ToastUtil2.showToast(this.task.simCardActivity, "\u6b63\u5728\u5bfc\u5165SIM\u5361\u4e2d\u3002\u3002\u3002");
    }
}
