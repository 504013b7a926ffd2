package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.utils.LogUtil;

/**
 * 下拉刷新状态回调
 */
class FragmentRefreshListener implements in.srain.cube.views.ptr.a_2.b_2 {

    /**
     * Hides the top bar while the pull-to-refresh header is showing. d() makes the bar visible
     * again on reset.
     */
    final NewHomeFragment fragment;

    FragmentRefreshListener(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    @Override
    public void a() {
        LogUtil.error("onRefreshPrepare");
        fragment.topLayout.setVisibility(View.GONE);
    }


    @Override
    public void b() {
        LogUtil.error("onRefreshBegin");
    }

    @Override
    public void c() {
        LogUtil.error("onRefreshComplete");
    }

    @Override
    public void d() {
        LogUtil.error("onRefreshReset");
        // Restores the bar that a() hid.
        fragment.topLayout.setVisibility(View.VISIBLE);
    }
}
