package com.velnenia.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * 程序界面堆栈管理类
 *
 */
public class ActivityStack {
    /**
     * Created lazily by peekTop or pushActivity. finishActivity assumes one of them has already
     * run.
     */
    private Stack<Activity> activityStack;
    private static ActivityStack instance;

    private ActivityStack() {}

    /**
     * 全局单例实例化
     *
     * @return ActivityStack
     */
    public static ActivityStack getInstance() {
        // Not synchronized, so use it from a single thread, such as the main thread.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 结束并推出指定Activity界面
     *
     * @param activity
     * @return void
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Removes the first matching entry, so an activity pushed twice needs two calls.
            activityStack.remove(activity);
        }
    }

    /**
     * 获取并返回当前顶层Activity界面对象
     *
     * @return Activity
     */
    public Activity peekTop() {
        Activity activity = null;
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }

        if (!activityStack.empty()) {
            // The last element is the most recently pushed activity.
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 将当前Activity推入堆栈
     *
     * @param activity 当前Activity
     * @return void
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity界面
     *
     * @return void
     */
    public void finishAll() {
        // Ends once the stack is empty. Each pass finishes and removes the current top.
        while (true) {
            Activity activity = peekTop();
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity界面并退出应用
     *
     * @return void
     */
    public void exitApp(Context context) {
        try {
            finishAll();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.os.Process.killProcess(android.os.Process.myPid());
            am.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
