/*
 * Ties MeFragment's top bar to the pull-to-refresh header. The bar is hidden from the moment a
 * pull is prepared until the header resets.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Toggles MeFragment's topLayout: visible in onUIReset, gone in onUIRefreshPrepare. The other two callbacks leave it
 * unchanged.
 */
class RefreshHeaderListener implements PtrUIHandler {

    /**
     * Only its topLayout is touched. That view must exist when the frame first calls back, because
     * neither callback checks it.
     */
    private final MeFragment fragment;

    RefreshHeaderListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        fragment.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        fragment.topLayout.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
