/*
 * Handles the two buttons of the exchange confirmation dialog opened by ExchangeClickListener,
 * reaching the activity and the chosen item through that parent listener. Both buttons dismiss
 * activity.pointsTask first. The later button only records the event QXDH_2, while the now button
 * calls requestExchange in mode 1 with the item's product id and name, then records DHJF_2.
 */
package com.velnenia.activity;

import android.view.View;

import com.chinaMobile.MobileAgent;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

class ExchangeDialogListener
    implements com.velnenia.utils.UpdateDialog.UpdateDialogListener
{

    final ExchangeClickListener parent;

    ExchangeDialogListener(ExchangeClickListener exchangeclicklistener)
    {
        parent = exchangeclicklistener;
    }

    public void onButtonClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_update_later: 
			parent.activity.pointsTask.dismiss();
            LogUtil.error("\u529E\u7406\u53D6\u6D88");
            c.a.a.f.a(parent.activity.context, "QXDH_2", null, 1);
            MobileAgent.onEvent(parent.activity.context, "QXDH_2");
            LogUtil.infoWithTag("cp", "QXDH_2");
            break;

        case R.id.btn_update_now: 
			parent.activity.pointsTask.dismiss();
			parent.activity.requestExchange(1, parent.item.getProductid(), parent.item.getName());
            LogUtil.error("\u5F00\u59CB\u529E\u7406");
            c.a.a.f.a(parent.activity.context, "DHJF_2", null, 1);
            MobileAgent.onEvent(parent.activity.context, "DHJF_2");
            break;
        }
    }
}
