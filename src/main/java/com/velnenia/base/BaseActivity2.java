/*
 * Base activity for the app's screens. onCreate sets up the screen and action bar and caches the
 * status bar height once per process, and it loads and applies a saved server environment when
 * ServerConfig.environmentType is 1. onResume registers the activity with ToastUtil, reports
 * resume to both analytics agents and finishes the activity while AppDataHolder.needRestart is
 * set. onPause reports to the same agents, and onStop releases ToastUtil.currentActivity only if
 * this activity still holds it.
 */
package com.velnenia.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velnenia.activity.ChangeEnvironmentActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.KeyValuePair;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.callback.LogListener;
import com.custom.view.ScreenUtil;
import com.widget.actionbar.ActionBarHelper;
import analytics.sdk.core.AnalyticsAgent;
import com.example.businesshall.R;

import java.util.ArrayList;

public class BaseActivity2 extends FragmentActivity implements LogListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        ScreenUtil.setup(this, R.string.app_name);
        ActionBarHelper.setup(this, R.string.app_name);
        this.initAppVersion();


        // Environment switching runs only in environment type 1; a null result from
        // loadEnvironment leaves the current settings untouched.
        if (ServerConfig.environmentType == 1) {
            ChangeEnvironmentActivity.currentEnvironment = ChangeEnvironmentActivity.loadEnvironment();
            //通知应用环境
            if (ChangeEnvironmentActivity.currentEnvironment != null)
                ChangeEnvironmentActivity.applyEnvironment(ChangeEnvironmentActivity.currentEnvironment);
        }
    }

    /**
     * A sessionState of 0 counts as unset, so only the first activity created computes the status
     * bar height; if that height comes back as 0, each later onCreate computes it again.
     */
    private void initAppVersion() {
        if (ApplicationEx.sessionState == 0) {
            ApplicationEx.sessionState = AppUtil.getStatusBarHeight(this);
            LogUtil.debug("initSomeThings=" + ApplicationEx.sessionState);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPause(this);

        LogUtil.debugWithTag("zyf123", "有数调用onPause前");
        MobileAgent.onPause(this);
        LogUtil.debugWithTag("zyf123", "有数调用onPause后");
    }

    @Override
    protected void onStop() {
        // Clears the slot only if it still points here: when A opens B, B.onResume sets it to B
        // before A.onStop runs, so A leaves B in place.
        if (ToastUtil.currentActivity == this) {
            ToastUtil.currentActivity = null;
        }
        super.onStop();
    }

    @Override
    protected void onResume() {

        super.onResume();
        ToastUtil.currentActivity = this;
        // foregroundActivity is not cleared in onStop, so it keeps the last resumed activity even
        // after that activity stops.
        ToastUtil.foregroundActivity = this;
        AnalyticsAgent.onResume(this);

        LogUtil.debugWithTag("zyf123", "有数调用onresume前");
        MobileAgent.onResume(this);
        LogUtil.debugWithTag("zyf123", "有数调用onresume后");
        // While the flag is set, every activity finishes as soon as it resumes; only
        // NewMainActivity calls resetState before finishing.
        if (AppDataHolder.needRestart) {
            if (this instanceof NewMainActivity) {
                AppDataHolder.resetState();
            }
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onLog(String arg0, String arg1) {
        LogUtil.debugWithTag("pymdata", "ResponseData=" + arg1);
    }

    /**
     * Each pair becomes one extra on the intent, and a null list sends no extras; with isNewTask
     * the current activity finishes after the new one starts, and both branches apply the same
     * transition.
     */
    public void startActivityWithExtras(Class<?> cls, boolean isNewTask, ArrayList<KeyValuePair> keyValuePairs,
                                        int enterAnimation, int exitAnimation) {

        Intent intent = new Intent(this, cls);
        if (keyValuePairs != null) {
            int size1 = keyValuePairs.size();
            for (int i = 0; i < size1; i++) {
                intent.putExtra(keyValuePairs.get(i).getKey(),
                        keyValuePairs.get(i).getValue());
            }
        }
        startActivity(intent);
        if (isNewTask) {
            finish();
            overridePendingTransition(enterAnimation, exitAnimation);
        } else {
            overridePendingTransition(enterAnimation, exitAnimation);
        }
    }


}
