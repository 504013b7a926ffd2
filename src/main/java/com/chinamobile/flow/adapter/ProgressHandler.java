/*
 * Grows a VerticalProgressBar toward a target value by 3 every 200 ms, driven by its own delayed
 * messages. Each message handled adds one step, and the last step is clamped to the target and
 * ends the chain.
 */
package com.chinamobile.flow.adapter;

import android.os.Handler;
import android.os.Message;

import com.chinamobile.flow.view.VerticalProgressBar;

class ProgressHandler extends Handler{

	final FlowMonthlyAdapter adapter;
	final VerticalProgressBar progressBar;
	final int targetProgress;
	ProgressHandler (FlowMonthlyAdapter adapter,VerticalProgressBar progressBar,int targetProgress)
	{
		this.adapter=adapter;
		this.progressBar=progressBar;
		this.targetProgress=targetProgress;
		
	}
	@Override
    public void handleMessage(Message msg) {
    	// The bar's current progress is the start value, so a bar already past the target is set
    	// down to the target in one step.
    	int nextProgess=progressBar.getProgress()+3;
    	if(nextProgess>targetProgress)
    	{
    		// For a target of 10 from 0 the bar goes 3, 6, 9, then 12 is clamped to 10 and no
    		// further message is sent.
    		nextProgess=targetProgress;
    		progressBar.setProgress(nextProgess);
	     	progressBar.invalidate();
    	}else
    	{
    		
	     	progressBar.setProgress(nextProgess);
	     	progressBar.invalidate();
	     	sendEmptyMessageDelayed(0, 200);
    	}
     	
    }
}
