package com.fenneza.appstore.fragment;

import android.os.Handler;

import com.fenneza.appstore.api.DetailByKeyRequest;
import com.fenneza.appstore.api.request.KeyDetailParams;
import com.fenneza.appstore.api.response.AppDetail;
import com.fenneza.appstore.api.response.AppItem;
import com.fenneza.appstore.util.PrefsUtil;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

/** Detail page of a free-traffic zone app, found by its app key (/sdk/appKeyDetail). */
public class TrafficDetailFragment extends AppDetailFragment {

    private String instCode;
    private int appKey;

    public TrafficDetailFragment setup(String instCode, int appKey) {
        this.instCode = instCode;
        this.appKey = appKey;
        return this;
    }

    @Override
    public Object fetchResults(int id, Condition condition, Handler handler) throws Exception {
        AppDetail detail = DetailByKeyRequest.getKeyDetail(new KeyDetailParams(appKey, instCode));
        if (detail != null) {
            DownloadInfo shown = AppItem.toDownloadInfo(detail);
            shown.mAppKey = appKey;
            shown.mInstCode = instCode;
            PrefsUtil.putInt(shown.mPackageName + "." + shown.mVersionCode + ".appKey", appKey);
            PrefsUtil.putString(shown.mPackageName + "." + shown.mVersionCode + ".instCode", instCode);
            info = shown;
        }
        return detail;
    }

    @Override
    public String getPageName() {
        return TrafficDetailFragment.class.getSimpleName();
    }

    @Override
    protected String getPageTitle() {
        return "免流量应用详情";
    }
}
