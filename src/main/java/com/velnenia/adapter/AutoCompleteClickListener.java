/*
 * Handles a tap on one row of the payment number dropdown by looking up the row's position in the
 * shared AppDataHolder.recentList and handing that string to the owning PaymentActivity through
 * onChargeNumSelected.
 */
package com.velnenia.adapter;

import android.view.View;

import com.velnenia.base.AppDataHolder;
import com.velnenia.utils.LogUtil;

class AutoCompleteClickListener implements View.OnClickListener{
    final PaymentAutoCompleteAdapter adapter;
    final int position;
    AutoCompleteClickListener(PaymentAutoCompleteAdapter autoCompleteAdapter,int position) {
        this.adapter = autoCompleteAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View parent) {
        // The list is read when the row is tapped, not when it is bound, and the size check skips
        // any position past its end.
        if (AppDataHolder.recentList != null && AppDataHolder.recentList.size() > position) {
            String num = AppDataHolder.recentList.get(position);
            LogUtil.error("onItemClick="+num);
            adapter.activity.onChargeNumSelected(num);
        }
    }
}
