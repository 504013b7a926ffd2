/*
 * Finishes a floor-configuration download. A non-empty local path counts as success, so the
 * version is saved and the home fragment, if present, reloads its floors.
 */
package com.velnenia.enterance;

import com.velnenia.enterance.Fragment.FileUtil;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class FloorConfigCallback implements FileUtil.DownloadListener2 {

    final NewMainActivity activity;
    final String version;

    FloorConfigCallback(NewMainActivity activity,String version){
        this.activity = activity;
        this.version = version;
    }

    @Override
    public void onDownloaded(String path) {
        LogUtil.debug("本地楼层配置文件路径=" + path);
        // A null or empty path leaves the stored version untouched, so the earlier version stays
        // recorded.
        if (null != path && !"".equalsIgnoreCase(path)) {
            PreferenceUtils.putString(activity, "newmaindata",
                    "spfloorversion", version);
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.loadFloors();
            }
        }
    }

}
