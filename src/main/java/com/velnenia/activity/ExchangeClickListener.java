/*
 * Reacts to a tap on one points-exchange item of ScoreQueryNewActivity. When the item's isSign()
 * is true, it opens a confirmation UpdateDialog built from the item's value and name. The dialog
 * is kept in activity.pointsTask so that ExchangeDialogListener can dismiss it and reach the item
 * through this listener. Otherwise it shows a toast.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

class ExchangeClickListener
    implements android.view.View.OnClickListener
{

    final ScoreQueryNewActivity activity;
    final com.velnenia.model.ScoreQueryNewData.ExchangePointItem item;

    ExchangeClickListener(ScoreQueryNewActivity scorequerynewactivity, com.velnenia.model.ScoreQueryNewData.ExchangePointItem exchangepointitem)
    {
    	activity = scorequerynewactivity;
        item = exchangepointitem;
    }

    public void onClick(View view)
    {
        if(item.isSign())
        {
            LogUtil.debug("\u79EF\u5206\u529E\u7406");
            // A dialog that is still showing blocks a second one, so repeated taps do nothing
            // rather than stack dialogs.
            if(activity.pointsTask == null || !activity.pointsTask.isShowing())
            {
                // While the activity is loading, the exchange is refused with a toast instead of a
                // dialog.
                if(!activity.loading)
                {
                    // The message joins the item's value and name with fixed text, and the dialog
                    // listener gets this listener so it can reach both the activity and the item.
                    String s = (new StringBuilder()).append("\u60A8\u5C06\u6D88\u8017").append(item.getValue()).append("\u5151\u6362").append(item.getName()).append("\u3002\n\u6CE8\uFF1A\u79EF\u5206\u5151\u6362\u793C\u54C1\u662F\u793A\u4F8B\u516C\u53F8\u4E3A\u7B54\u8C22\u5BA2\u6237\u63D0\u4F9B\u7684\u56DE\u9988\u670D\u52A1\uFF0C\u56E0\u6B64\u901A\u8FC7\u201C\u79EF\u5206\u201D\u5151\u6362\u7684\u8BDD\u8D39\uFF0C\u4E0D\u63D0\u4F9B\u62A5\u9500\u51ED\u8BC1\u3002").toString();
					activity.pointsTask = new UpdateDialog(activity, R.style.update_dialog, "", new ExchangeDialogListener(this), "\u79EF\u5206\u5151\u6362\u786E\u8BA4", s);
					activity.pointsTask.show();
                } else
                {
                    ToastUtil2.showToast(activity.context, "\u6B63\u5728\u52A0\u8F7D\u6570\u636E\uFF0C\u8BF7\u7A0D\u5019\u529E\u7406\uFF01", false);
                }
            }
        } else
        {
            ToastUtil2.showToast(activity.context, "\u60A8\u7684\u79EF\u5206\u4E0D\u8DB3,\u65E0\u6CD5\u5151\u6362\uFF01", false);
        }
    }
}
