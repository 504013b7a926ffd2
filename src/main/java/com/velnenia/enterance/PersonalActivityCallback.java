/*
 * Fills a home-screen block from the personal-activity response. On success the block's background
 * is set from the returned info together with the link data captured at construction. Its click
 * listener is then replaced by one that opens the info's own link. Failure changes nothing.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.PersonalActivity;
import com.velnenia.utils.LogUtil;

class PersonalActivityCallback extends NetworkActivity.RequestCallback<PersonalActivity> {

    final NewMainActivity activity;
    /**
     * task, not activity, is what ActivityClickListener passes to handleViewClickPos when the
     * block is tapped.
     */
    final NetworkActivity task;
    final com.custom.view.MyLinearLayout view;
    final String login;
    final String type;
    final String url;
    final String title;

    PersonalActivityCallback(NewMainActivity activity,NetworkActivity task,com.custom.view.MyLinearLayout view,String login,String type,String url,String title){
        activity.super();
        this.activity = activity;
        this.task = task;
        this.view = view;
        this.login = login;
        this.type = type;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onResult(PersonalActivity rt, boolean isSuccess) throws Exception {
        if (isSuccess) {
            final PersonalActivity.Info info = rt.getInfo();
            LogUtil.debugWithTag("wdx",info.getBg() + "");
            ViewNodeHelper.setViewBackground(task, view, info.getBg(),login,type,url,title);
            view.setOnClickListener(new ActivityClickListener(this,info));
        }
    }
}
