package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {

    private final MeFragment fragment;

    RefreshHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only while loggedIn; otherwise it returns false whatever the
        // views' state.
        if (fragment.loggedIn) {
            // 默认实现，根据实际情况做改动
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else {
            return false;
        }
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // ptrFrame.refreshComplete() is called right after the requests are sent, not when replies arrive. With
        // a null or foreign activity the exception is caught and refreshComplete() is skipped.
        try {
            ((NewMainActivity) fragment.getActivity()).requestBillInfo();
            ((NewMainActivity) fragment.getActivity()).requestGprsInfo();
            fragment.ptrFrame.refreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
