/*
 * Holds a fixed list of protected package names. isProtectedPackage returns false for null and
 * otherwise needs an exact match. loadDownloadInfos returns every known DownloadInfo and rebuilds
 * packageVersions with the version code of each protected package the resolver knows.
 */
package com.fenneza.appstore.activity;

import com.mellario.entry.DownloadInfo;
import com.mellario.cache.DownloadInfoResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProtectedPackages {

  public static final String[] PROTECTED_PACKAGES = { "com.android.systemplus", "com.mellario.suit",
      "com.fenneza.landlordlua", "com.fenneza.traffic.surface" };

  public static final HashMap<String, Integer> packageVersions = new HashMap<String, Integer>();

  public static final boolean isProtectedPackage(String packageName) {
    if (packageName != null) {

      int l = PROTECTED_PACKAGES.length;

      for (int i = 0; i < l; i++) {
        if (packageName.equals(PROTECTED_PACKAGES[i])) {
          return true;
        }
      }
    }
    return false;
  }

  public static List<DownloadInfo> loadDownloadInfos() {
    ArrayList<DownloadInfo> infos = DownloadInfoResolver.getInstance().getAllDownloadInfos();

    int l = PROTECTED_PACKAGES.length;
    // Cleared first, so a protected package the resolver no longer knows drops out of the map.
    packageVersions.clear();
    for (int i = 0; i < l; i++) {
      DownloadInfo info = DownloadInfoResolver.getInstance().getDownloadInfo(PROTECTED_PACKAGES[i]);
      if(info != null){
        packageVersions.put(info.mPackageName, info.mVersionCode);  
      }
    }

    return infos;
  }
}
