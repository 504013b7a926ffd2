/*
 * Base class for the flow screens. Its initListener first calls the retryPendingRequests hook,
 * which subclasses override to set their layout, and only then looks up the title bar, so the
 * layout exists before that lookup. onViewClick passes a clicked view's id to handleClick.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.chinamobile.flow.view.TitleBar;
import com.example.businesshall.R;

/* flow base activity */
public class BaseFlowActivity extends NetworkActivity {
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the activity; it sends messages to handleMessage2.
     */
    Handler flowHandler = new BaseActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected TitleBar titleBar;

    @Override
    public void initListener() {
        retryPendingRequests();

        titleBar = (TitleBar) findViewById(R.id.titlebar);
    }

    public void onViewClick(View v) {
        handleClick(v.getId());
    }

    public void retryPendingRequests() {
    }

    public void handleClick(int viewId) {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAppVersion() {
    }
}
