package com.evledex.b;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.RemoteException;

import android.axml.parser.BinaryXmlParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's bridge to the DroidPlugin plugin host, whose PluginManager
 * (com.evledex.droidplugin.pm.PluginManager: getInstance, isConnected, installPackage(path, flags),
 * deletePackage(pkg, flags), getInstalledPackages(flags)) is bound by reflection through
 * pluginClassLoader. Without the host every plugin call reports "not available".
 */
public final class PluginFileUtil {

    static final String MANAGER = "com.evledex.droidplugin.pm.PluginManager";
    /** Result of PluginManager.installPackage that means installed. */
    static final int INSTALL_SUCCEEDED = 1;
    /** Install flag that lets a newer version replace the installed plugin. */
    static final int INSTALL_REPLACE_EXISTING = 2;
    /** Result of installApk/updateApk when the host failed. */
    public static final int INSTALL_ERROR = -100001;

    public static ClassLoader pluginClassLoader = PluginFileUtil.class.getClassLoader();
    public static Object pluginManager;
    public static Class<?> pluginManagerClass;
    public static Object pluginManagerImpl;
    public static Class<?> pluginManagerImplClass;
    public static Object servicesManager;
    public static Class<?> servicesManagerClass;

    private PluginFileUtil() {
    }

    private static synchronized boolean bind() {
        if (pluginManager != null) {
            return true;
        }
        try {
            pluginManagerClass = pluginClassLoader.loadClass(MANAGER);
            pluginManager = pluginManagerClass.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            pluginManager = null;
        }
        return pluginManager != null;
    }

    private static Object call(String name, Class<?>[] types, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (!bind()) {
            throw new NoSuchMethodException(MANAGER + "." + name);
        }
        return pluginManagerClass.getMethod(name, types).invoke(pluginManager, args);
    }

    /** True when the plugin host is present. */
    public static boolean isAvailable() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return bind();
    }

    /** True when the plugin host is present and its service is connected. */
    public static boolean isConnected() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return bind() && Boolean.TRUE.equals(call("isConnected", new Class<?>[0]));
    }

    @SuppressWarnings("unchecked")
    public static List<PackageInfo> getInstalledPackages() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (!bind()) {
            return new ArrayList<PackageInfo>();
        }
        List<PackageInfo> list = (List<PackageInfo>) call("getInstalledPackages", new Class<?>[]{int.class}, 0);
        return list == null ? new ArrayList<PackageInfo>() : list;
    }

    /** The installed plugins; empty when the host is missing or fails. */
    public static List<PackageInfo> getPluginPackages() {
        try {
            return getInstalledPackages();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<PackageInfo>();
        }
    }

    /** versionName in the APK's manifest, or null. */
    public static String getApkVersion(String path) {
        return ManifestUtils.getVersionName(path);
    }

    public static String getApkVersionName(String path) {
        return ManifestUtils.getVersionName(path);
    }

    /** Pre-check of a plugin APK: 11001 installable, 11002 a permission the host lacks, 11003 no file, 11004 minSdk. */
    public static int getPluginState(Context context, String path)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        try {
            return ManifestUtils.checkInstallable(context, path);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 11003;
        }
    }

    /** Installs the plugin APK at path; 1 when installed, else the host's error code. */
    public static int installPlugin(String path) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (Integer) call("installPackage", new Class<?>[]{String.class, int.class}, path, 0);
    }

    /** Installs path over the installed version of the plugin; 1 when done. */
    public static int upgradePlugin(String path) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return (Integer) call("installPackage", new Class<?>[]{String.class, int.class}, path, INSTALL_REPLACE_EXISTING);
    }

    public static int installApk(String path) {
        try {
            return installPlugin(path);
        } catch (Exception e) {
            e.printStackTrace();
            return INSTALL_ERROR;
        }
    }

    public static int updateApk(String path) {
        try {
            return upgradePlugin(path);
        } catch (Exception e) {
            e.printStackTrace();
            return INSTALL_ERROR;
        }
    }

    /** Removes the plugin whose APK is at path; 1 when removed. */
    public static int uninstallPlugin(String path) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        String packageName = getApkPackageName(path);
        if (packageName == null) {
            return 0;
        }
        removePlugin(packageName);
        return 1;
    }

    /** The package attribute of the APK's manifest, or null. */
    static String getApkPackageName(String path) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            BinaryXmlParser parser = new BinaryXmlParser();
            parser.open(zip.getInputStream(entry));
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && "manifest".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if ("package".equals(parser.getAttributeName(i))) {
                            return parser.getAttributeValue(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
                // ignored
            }
        }
        return null;
    }

    public static void removePlugin(String packageName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        call("deletePackage", new Class<?>[]{String.class, int.class}, packageName, 0);
    }

    /** The download dir of plugin APKs (<external storage>/BS1) exists or could be made. */
    public static boolean isPluginDirReady() {
        File dir = new File(Environment.getExternalStorageDirectory(), "BS1");
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * First part of the plugin server's RSA public key (the string resource
     * "pub_rich_usercont_001"); empty when the app defines none.
     */
    public static String getDeviceSeq(Context context) {
        int id = context.getResources().getIdentifier("pub_rich_usercont_001", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
