package com.fenneza.appstore.fragment;

import com.fenneza.appstore.FennezaApplication;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/** Task-centre page: the installed apps that have a newer version in the store (/sdk/appUpdate). */
public class AppUpdateFragment extends DownloadFragment {

    @Override
    protected List<DownloadInfo> loadItems() {
        return FennezaApplication.appUpdateList;
    }

    @Override
    protected String getPageTitle() {
        return "应用升级";
    }
}
