/*
 * Opens a link when clicked, by URL when one is set, otherwise by code.
 */
package com.chinamobile.flow.activity2;

import android.view.View;

import com.velnenia.enterance.Fragment.ViewNodeHelper;

class JumpClickListener implements View.OnClickListener {

    final FlowMainActivity activity;
    
    final String linkUrl, linkTitle, linkCode;
    
    JumpClickListener(FlowMainActivity activity, String linkUrl, String linkTitle, String linkCode) {
        this.activity = activity;
        this.linkUrl = linkUrl;
        this.linkTitle = linkTitle;
        this.linkCode = linkCode;
    }

    @Override
    public void onClick(View v) {
        // A null or empty URL falls to the code branch, which passes linkCode with the fixed
        // "type=2&jingfen=1" parameters in place of the URL and title.
        if (this.linkUrl != null && this.linkUrl.length() > 0) {
            ViewNodeHelper.handleViewClickPos(activity, "1", "2", "", "", this.linkUrl, this.linkTitle, "", 0xc, 0);
        } else {
            ViewNodeHelper.handleViewClickPos(activity, "1", "1", this.linkCode, "type=2&jingfen=1", "", "", "", 0xc, 0);
        }
    }

}
