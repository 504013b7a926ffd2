/*
 * Collects process and package facts into static fields on creation, then hands control to the
 * subclass. onCreate records the context and checks whether this process is the ':remote' one by
 * finding its own uid and pid in the running process list. It then fills the debug flag, package
 * name, version, label and channel code, and only after that calls initialize, so subclass startup
 * code can read every static field here. onTerminate passes the same remote flag to release.
 */
package com.mellario;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mellario.callback.NetworkClient;

import java.util.List;

public abstract class MP_Application extends Application
{

    public static char channelCode;

    public static Context context;

    public static String appName;

    public static String packageName;

    public static int versionCode;

    public static String versionName;

    /**
     * Set to true only when this process's name contains ':remote'; nothing here resets it to
     * false afterwards.
     */
    public static boolean isRemoteProcess = false;

    public final void setContext(Application context)
    {
        MP_Application.context = context;
    }

    public final void onCreate()
    {
        // A context already set through setContext is kept; otherwise this application instance
        // becomes the shared context.
        if (null == context)
        {
            setContext(this);
        }
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService("activity");

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list)
        {
            if (info.uid == uid && pid == info.pid)
            {
                if (info.processName.contains(":remote"))
                {
                    isRemoteProcess = true;
                }
            }
        }

        NetworkClient.debug = isDebuggable();
        packageName = context.getPackageName();
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // If the package lookup fails, versionCode, versionName and appName keep their
            // previous values (0 and null by default), and startup still goes on to the channel
            // code and initialize.
            e.printStackTrace();
        }
        channelCode = getChannelCode();
        initialize(isRemoteProcess);
    }

    public final void onTerminate()
    {
        release(isRemoteProcess);
    }

    /**
     * 获取渠道号
     */
    protected abstract char getChannelCode();

    /**
     * 程序入口，初始化
     */
    protected abstract void initialize(boolean isRemote);

    /**
     * 销毁，退出程序是调用
     */
    protected abstract void release(boolean isRemote);

    /**
     * 是否可调试模式
     */
    protected abstract boolean isDebuggable();

}
