package com.velnenia.enterance.Fragment;

import android.view.View;

/**
 * Toggles MeFragment's topLayout: visible in d(), gone in a(). The other two callbacks leave it
 * unchanged.
 */
class RefreshHeaderListener implements in.srain.cube.views.ptr.a_2.b_2 {

    private final MeFragment fragment;

    RefreshHeaderListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void d() {
        fragment.topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a() {
        fragment.topLayout.setVisibility(View.GONE);
    }

    @Override
    public void c() {

    }

    @Override
    public void b() {

    }
}
