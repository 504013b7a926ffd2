// Stand-in for the zbar scanner's CaptureActivity (not served): there is no camera scan, so it closes at once with no result.
package com.zbar.lib;

import android.os.Bundle;

import com.velnenia.base.NetworkActivity;

// The app passes it where a NetworkActivity is expected (ViewNodeHelper, the Confirm* callbacks).
public class CaptureActivity extends NetworkActivity {
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initAppVersion() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
