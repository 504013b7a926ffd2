/*
 * Floating guide overlay that closes through either its know button or the back key. Both paths go
 * through dismissGuide, which acts only while FloatWindowManager reports the full-screen window as
 * shown: it hides that window with the popup and menu, then brings the small window back.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

public class FloatGuideView extends LinearLayout implements View.OnClickListener {
    private Button knowButton = null;

    /**
     * 悬浮引导图构造函数
     * @param context
     */
    public FloatGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_window_guide, this);
        knowButton = (Button) findViewById(R.id.btn_know);
        knowButton.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Fires for each back event, down and up alike, and the event still continues to the
        // default dispatch afterwards.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                dismissGuide();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_know:
                dismissGuide();
                break;
            default:
                break;
        }
    }

    /** 关闭引导图并重新显示小悬浮窗 */
    private void dismissGuide(){
        LogUtil.debugWithTag("pym", "click_know");
        if (FloatWindowManager.isFullScreenShown()) {
            FloatWindowManager.hideFullScreen(getContext());
            FloatWindowManager.hidePopup(getContext());
            FloatWindowManager.hideMenu(getContext());
            // The small window is hidden before it is shown, so showSmallWindow always starts from
            // a hidden small window.
            FloatWindowManager.hideSmallWindow(getContext());
            FloatWindowManager.showSmallWindow(getContext());
        }
    }
}
