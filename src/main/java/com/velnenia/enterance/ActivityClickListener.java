/*
 * Opens a personal-activity entry when its view is tapped. The server-supplied Info fields go to
 * ViewNodeHelper.handleViewClickPos, and the owning callback's task is the screen that navigation
 * starts from.
 */
package com.velnenia.enterance;

import android.view.View;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.PersonalActivity;

class ActivityClickListener implements View.OnClickListener {

    final PersonalActivityCallback callback;
    final PersonalActivity.Info info;

    ActivityClickListener(PersonalActivityCallback callback,PersonalActivity.Info info){
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // An empty needgesture becomes 0; any other value goes through Integer.parseInt, which
        // throws on null or non-numeric text.
        ViewNodeHelper.handleViewClickPos(callback.task,
                info.getLogin(),
                info.getType(),
                info.getUrl(),
                info.getParams(),
                info.getUrl(),
                info.getUrltitle(),
                info.getParams(),
                5, "".equals(info.getNeedgesture()) ? 0 : Integer.parseInt(info.getNeedgesture()));
    }
}
