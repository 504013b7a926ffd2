// Stand-in for DroidPlugin's PluginManager (the plugin host framework, not served; PluginFileUtil binds it by
// reflection): it loads no plugin code, it only records which plugin APKs are installed, with the package and
// version read from each APK's manifest.
package com.evledex.droidplugin.pm;

import android.axml.parser.BinaryXmlParser;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginManager {
    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;
    /** install flag: a newer APK may replace the installed one */
    public static final int INSTALL_REPLACE_EXISTING = 2;

    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, PackageInfo> installed = new LinkedHashMap<String, PackageInfo>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return true;
    }

    public synchronized int installPackage(String path, int flags) {
        PackageInfo info = parse(path);
        if (info == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        if (installed.containsKey(info.packageName) && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED_ALREADY_EXISTS;
        }
        installed.put(info.packageName, info);
        return INSTALL_SUCCEEDED;
    }

    public synchronized int deletePackage(String packageName, int flags) {
        return installed.remove(packageName) != null ? 1 : -1;
    }

    public synchronized List<PackageInfo> getInstalledPackages(int flags) {
        return new ArrayList<PackageInfo>(installed.values());
    }

    private static PackageInfo parse(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            BinaryXmlParser parser = new BinaryXmlParser();
            parser.open(zip.getInputStream(entry));
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "manifest".equals(parser.getName())) {
                    PackageInfo info = new PackageInfo();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("package".equals(name)) {
                            info.packageName = parser.getAttributeValue(i);
                        } else if ("versionName".equals(name)) {
                            info.versionName = parser.getAttributeValue(i);
                        } else if ("versionCode".equals(name)) {
                            info.versionCode = parser.getAttributeValueData(i);
                        }
                    }
                    if (info.packageName == null) {
                        return null;
                    }
                    info.applicationInfo = new ApplicationInfo();
                    info.applicationInfo.packageName = info.packageName;
                    info.applicationInfo.sourceDir = path;
                    return info;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
