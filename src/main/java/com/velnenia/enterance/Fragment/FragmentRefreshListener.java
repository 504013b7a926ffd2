package com.velnenia.enterance.Fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import com.velnenia.utils.LogUtil;

/**
 * 下拉刷新状态回调
 */
class FragmentRefreshListener implements PtrUIHandler {

    /**
     * Hides the top bar while the pull-to-refresh header is showing. onUIReset makes the bar visible
     * again on reset.
     */
    final NewHomeFragment fragment;

    FragmentRefreshListener(NewHomeFragment fragmentt) {
        fragment = fragmentt;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        LogUtil.error("onRefreshPrepare");
        fragment.topLayout.setVisibility(View.GONE);
    }


    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        LogUtil.error("onRefreshBegin");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        LogUtil.error("onRefreshComplete");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        LogUtil.error("onRefreshReset");
        // Restores the bar that onUIRefreshPrepare hid.
        fragment.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
