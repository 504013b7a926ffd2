package com.mellario.buried;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.MP_Application;
import com.mellario.entry.DownloadInfo;

import java.io.Closeable;
import java.io.File;
import java.io.UnsupportedEncodingException;

/** Helpers of the store framework: installed apps, install/launch, storage, icons, text bytes, logging. */
public final class AppIconUtil {

    private static final String TAG = "mellario";

    private AppIconUtil() {
    }

    // ---- text and bytes

    public static byte[] utf8Bytes(String s) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    public static byte[] toBytes(String s) {
        return utf8Bytes(s);
    }

    public static byte[] encodeString(String s) {
        return utf8Bytes(s);
    }

    /** Cache key of an image URL: the URL without scheme, with path separators flattened. */
    public static String buildKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.replaceFirst("^[a-zA-Z]+://", "").replaceAll("[/:?&=]", "_");
    }

    /** Last path segment of a URL, without its query; null when there is none. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        return TextUtils.isEmpty(name) ? null : name;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    // ---- logging

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        if (BuriedFlags.debugEnabled) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    // ---- storage

    /** Root for the store's files on external storage, or null when none is mounted. */
    public static File getExternalRoot() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        Context ctx = MP_Application.context;
        File dir = ctx != null ? ctx.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getStorageDir() {
        return getExternalRoot();
    }

    public static boolean hasExternalSpace(long size) {
        File root = getExternalRoot();
        return root != null && root.getUsableSpace() > size;
    }

    public static boolean hasInternalSpace(long size) {
        Context ctx = MP_Application.context;
        File dir = ctx != null ? ctx.getFilesDir() : Environment.getDataDirectory();
        return dir != null && dir.getUsableSpace() > size;
    }

    // ---- installed apps

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openApp(Context context, String packageName) {
        launchApp(context, packageName);
    }

    /** Opens the system installer for the downloaded file of info. */
    public static void install(Context context, DownloadInfo info) {
        if (context == null || info == null || info.mFilePath == null) {
            return;
        }
        File file = new File(info.mFilePath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            logError("install failed: " + e);
        }
    }

    public static void installApp(Context context, DownloadInfo info) {
        install(context, info);
    }

    public static void installApk(Context context, DownloadInfo info) {
        install(context, info);
    }

    // ---- icons

    public static Bitmap getPackageIcon(PackageManager pm, String packageName) {
        if (pm == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return toBitmap(pm.getApplicationIcon(packageName));
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadIconFromPackage(PackageManager pm, String packageName) {
        return getPackageIcon(pm, packageName);
    }

    /** Icon of an APK file, as a BitmapDrawable; null when the file can't be read. */
    public static Drawable getFileDrawable(Context context, String path) {
        if (context == null || path == null || !new File(path).exists()) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo ai = info.applicationInfo;
            ai.sourceDir = path;
            ai.publicSourceDir = path;
            Bitmap bitmap = toBitmap(ai.loadIcon(pm));
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadIconFromFile(Context context, String path) {
        return getFileDrawable(context, path);
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }
}
