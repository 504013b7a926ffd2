package com.fenneza.appstore.init;

import com.fenneza.appstore.config.AppConfig;
import com.mellario.MP_Application;
import com.mellario.buried.DeviceInfo2;
import com.mellario.callback.NetworkClient;
import com.mellario.download.DownloadHelper;

/** First step of the store's start: network state and the download sub-directory. */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        NetworkClient.refreshNetworkState(MP_Application.context);
        DownloadHelper.subDir = AppConfig.getSdkName();
    }
}
