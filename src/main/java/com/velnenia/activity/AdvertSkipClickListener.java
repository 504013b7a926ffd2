/*
 * Click handler for the splash advert that leaves the logo screen for the advert's target. A
 * non-empty web URL wins over a native URL. When both are null or empty, the click does nothing
 * and the screen stays. Before handing the target to ViewNodeHelper, it clears the activity's
 * running flag, and afterwards it finishes the activity.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.utils.LogUtil;

class AdvertSkipClickListener implements View.OnClickListener {
    private final LogoAnimationListener2 owner;
    private final String webUrl;
    private final String nativeUrl;
    private final String needLogin;
    private final String nativeArgs;
    private final int needGesture;
    private final String webName;
    private final String webArgs;

    AdvertSkipClickListener(LogoAnimationListener2 owner, String webUrl, String nativeUrl, String needLogin,
            String nativeArgs, int needGesture, String webName, String webArgs) {
        this.owner = owner;
        this.webUrl = webUrl;
        this.nativeUrl = nativeUrl;
        this.needLogin = needLogin;
        this.nativeArgs = nativeArgs;
        this.needGesture = needGesture;
        this.webName = webName;
        this.webArgs = webArgs;
    }

    @Override
    public void onClick(View view) {
        // A null or empty webUrl falls through to the native target. The native branch passes "1"
        // in the third argument and the web branch passes "2".
        if (this.webUrl == null || "".equals(this.webUrl)) {
            if (this.nativeUrl != null && !"".equals(this.nativeUrl)) {
                this.owner.activity.running = false;
                LogUtil.infoWithTag("logo", "上半部分跳转");
                ViewNodeHelper.handleViewClickPosBack(this.owner.activity, this.needLogin, "1", this.nativeUrl,
                        this.nativeArgs, null, null, null, Integer.MAX_VALUE, this.needGesture, true);
                // Finishing after the jump means the splash activity does not stay behind the
                // launched target.
                this.owner.activity.finish();
            }
        } else {
            this.owner.activity.running = false;
            LogUtil.infoWithTag("logo", "下半部分跳转");
            ViewNodeHelper.handleViewClickPosBack(this.owner.activity, this.needLogin, "2", null, null, this.webUrl,
                    this.webName, this.webArgs, Integer.MAX_VALUE, this.needGesture, true);
            this.owner.activity.finish();
        }
    }
}
