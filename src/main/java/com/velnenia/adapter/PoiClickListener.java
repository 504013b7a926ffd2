/*
 * Responds to a tap on a map search result row by fetching the PoiInfo at its position from the
 * adapter. When the result has coordinates, it hides the keyboard, asks the LocationActivity to
 * search by longitude, latitude, city and address, and then applies the place name as a
 * suggestion.
 */
package com.velnenia.adapter;

import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class PoiClickListener implements View.OnClickListener {
    final PoiAddressAdapter adapter;
    final int position;

    PoiClickListener(PoiAddressAdapter poiAddressAdapter, int position) {
        this.adapter = poiAddressAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            PoiInfo info = (PoiInfo) this.adapter.getItem(position);
            LogUtil.debug("PoiInfo.name=" + info.name + ",PoiInfo.address" + info.address);
            if (info.location != null) {
                LogUtil.debug("PoiInfo.latitude=" + info.location.latitude + ",longitude=" + info.location.longitude);
                AppUtils.hideSoftKeyboard();
                this.adapter.activity.searchByCityName(info.location.longitude, info.location.latitude, info.city, info.address, true);
                this.adapter.activity.applySuggestion(info.name);
            } else {
                LogUtil.debug("PoiInfo.location=null");
                ToastUtil2.showToast(this.adapter.activity, "无法定位到当前位置");
            }
        } catch (Exception e) {
            LogUtil.error("MapAddrAdapter.getView()=" + e.toString());
        }
    }
}
