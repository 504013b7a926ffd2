/*
 * Handles pull-to-refresh for FindFragment's frame: when the default content check allows a pull,
 * it asks NewMainActivity for the list and red dot again.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.enterance.NewMainActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshListener implements PtrHandler {

    PullRefreshListener(FindFragment parent, PtrClassicFrameLayout f) {
        owner = parent;
        frame = f;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        try {
            ((NewMainActivity)owner.getActivity()).requestActivityList();
            ((NewMainActivity)owner.getActivity()).requestRedDot();
            // Called as soon as both requests return, so the header closes without waiting for new
            // data; an exception skips it.
            frame.refreshComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    PtrClassicFrameLayout frame;
    FindFragment owner;

}
