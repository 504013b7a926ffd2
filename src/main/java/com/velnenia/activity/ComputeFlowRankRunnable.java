/*
 * Runnable that asks the bridge's WebviewActivity to run computeFlowRank when executed.
 */
package com.velnenia.activity;

class ComputeFlowRankRunnable implements Runnable {
    final WebviewActivity.JsActionBridge owner;

    ComputeFlowRankRunnable(WebviewActivity.JsActionBridge self) {
        owner = self;
    }

    @Override
    public void run() {
        owner.activity.computeFlowRank();
    }
}
