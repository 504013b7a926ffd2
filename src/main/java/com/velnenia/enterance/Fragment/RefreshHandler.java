package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.c_2;
import in.srain.cube.views.ptr.d_2;
import in.srain.cube.views.ptr.f;

class RefreshHandler implements f {

    private final MeFragment fragment;

    RefreshHandler(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(d_2 frame, View content, View header) {
        // Pull-to-refresh is allowed only while loggedIn; otherwise it returns false whatever the
        // views' state.
        if (fragment.loggedIn) {
            // 默认实现，根据实际情况做改动
            return c_2.b(frame, content, header);
        } else {
            return false;
        }
    }


    @Override
    public void a(d_2 frame) {
        // ptrFrame.c() is called right after the requests are sent, not when replies arrive. With
        // a null or foreign activity the exception is caught and c() is skipped.
        try {
            ((NewMainActivity) fragment.getActivity()).requestBillInfo();
            ((NewMainActivity) fragment.getActivity()).requestGprsInfo();
            fragment.ptrFrame.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
