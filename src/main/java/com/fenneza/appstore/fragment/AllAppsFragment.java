package com.fenneza.appstore.fragment;

import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

import java.util.List;

/** Task-centre page: all installed apps. */
public class AllAppsFragment extends DownloadFragment {

    @Override
    protected List<DownloadInfo> loadItems() {
        return InstalledManager.getInstance().getLocalApps();
    }

    @Override
    protected String getPageTitle() {
        return "全部应用";
    }
}
