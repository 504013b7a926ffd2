package com.velnenia.base;

import android.content.Intent;

import com.velnenia.service.LocalFlowService;

/**
 * Posted by startFlowServiceDelayed to start LocalFlowService shortly after it is called.
 */
class StartFlowServiceTask implements Runnable {
    
    private final ApplicationEx application;
    
    StartFlowServiceTask(ApplicationEx application)
    {
        this.application = application;
    }
    
    @Override
    public void run()
    {
        try {
            Intent service = new Intent(application, LocalFlowService.class);
            // On newer Android versions, starting a service from the background can throw. The
            // exception is only printed.
            application.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
