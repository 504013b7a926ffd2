package com.velnenia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.velnenia.activity.ChangeEnvironmentActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.FloatCircleView;
import com.velnenia.widget.FloatGuideView;
import com.velnenia.widget.FloatWindowSmall;
import com.velnenia.widget.FloatWindowView;
import com.example.businesshall.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 悬浮窗管理器
 *
 */
public class FloatWindowManager {

    /** 悬浮窗口的实例 */
    private static FloatWindowSmall smallWindowView;
    /** 弹窗按钮的实例 */
    private static FloatCircleView menuView;
    /** 消息弹窗 */
    private static FloatWindowView popupView;
    /** 悬浮引导窗口 */
    private static FloatGuideView fullScreenView;

    /** 弹窗按钮的参数 */
    private static WindowManager.LayoutParams menuParams;
    /** 小悬浮窗的参数 */
    private static WindowManager.LayoutParams smallWindowParams;
    /** 悬浮引导窗口的参数 */
    private static WindowManager.LayoutParams fullScreenParams;
    /** 消息弹窗的参数 */
    private static WindowManager.LayoutParams popupParams;

    /** 用于更新小悬浮窗的位置 */
    private static WindowManager windowManager;

    /** 用于获取手机可用内存 */
    private static ActivityManager activityManager;

    /** 上次菜单热点区域标记，用于重复区域震动过滤 */
    private static int lastMenuArea = 0;

    /** 系统震动 */
    private static Vibrator vibrator = null;

    /**
     *  创建悬浮窗
     *
     * @return 创建悬浮窗
     */
    public static void showSmallWindow(Context context) {
        // Views and params are shared statics. A show method adds its view only while the field is
        // null, and the matching hide method removes it and clears the field. Pair each show with
        // its hide and call them on the main thread.
        LogUtil.verbose("createSmallWindow");

        // 强制升级时不显示悬浮窗
        if (UpdateManager.getInstance().isForcedUpdatePending()) {
            return;
        }
        // Nothing is shown while isFlowWindowShown returns false.
        if (!AppUtil.isFlowWindowShown(context)) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (smallWindowView == null) {
            smallWindowView = new FloatWindowSmall(context);
            // Params are kept across hide and show. Only resetWindows clears them, so the type,
            // flags and size set here persist.
            if (smallWindowParams == null) {
                LogUtil.debugWithTag("floatwin", "smallWindowParams == null");
                smallWindowParams = new WindowManager.LayoutParams();
                smallWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                smallWindowParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so key input and touches outside the window
                // go to whatever is underneath.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                smallWindowParams.width = FloatWindowSmall.collapsedWidth;
                smallWindowParams.height = FloatWindowSmall.collapsedHeight;

            }
            // 横坐标防越界处理
            smallWindowParams.x = PreferenceUtils.getInt(context, "ViewAdaptation", "mParamsX", 0);
            // Snaps the saved x to the nearest edge. For example, with width 1080 and
            // collapsedWidth 100, a saved 300 becomes 0 and a saved 700 becomes 980. A saved 0
            // stays 0.
            if (smallWindowParams.x != 0 && smallWindowParams.x < (screenWidth / 2)) {
                smallWindowParams.x = 0;
            } else if (smallWindowParams.x != screenWidth - FloatWindowSmall.collapsedWidth
                       && smallWindowParams.x >= (screenWidth / 2)) {
                smallWindowParams.x = screenWidth - FloatWindowSmall.collapsedWidth;
            }
            // With no saved y, the window starts at mid-screen.
            smallWindowParams.y = PreferenceUtils.getInt(context, "ViewAdaptation", "mParamsY", screenHeight / 2);
            smallWindowView.setWindowParams(smallWindowParams);
            // TYPE_PHONE windows need the overlay permission, otherwise addView throws.
            windowManager.addView(smallWindowView, smallWindowParams);
        } else {
            LogUtil.debugWithTag("floatwin", "smallWindow != null");
        }
    }

    /**
     * 隐藏悬浮窗
     *
     * @return void
     */
    public static void hideSmallWindow(Context context) {
        if (smallWindowView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallWindowView);
            smallWindowView = null;
        }
    }

    /**
     * 消息弹窗
     */
    public static void showPopup(Context context, int pushType) {
        if (!AppUtil.isFlowWindowShown(context)) {
            return;
        }
        // With environmentType 1, the saved environment is reloaded and applied first. A null load
        // leaves the current settings in place.
        if (ServerConfig.environmentType == 1) {
            ChangeEnvironmentActivity.currentEnvironment = ChangeEnvironmentActivity.loadEnvironment();
            if (ChangeEnvironmentActivity.currentEnvironment != null) {
                ChangeEnvironmentActivity.applyEnvironment(ChangeEnvironmentActivity.currentEnvironment);
            }
        }
        // 获取应用窗口管理器
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // 创建动画效果
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        // Fades in from transparent to opaque over 3 seconds.
        aa.setDuration(3000);
        // 设置动画监听器
        aa.setAnimationListener(new AnimationEndListener());

        // Only the first call creates the view, so pushType is ignored while a popup already
        // exists.
        if (popupView == null) {
            popupView = new FloatWindowView(context, pushType);
            if (popupParams == null) {
                popupParams = new WindowManager.LayoutParams();
                // 左右居中
                popupParams.x = screenWidth / 2 - FloatWindowView.viewWidth / 2;
                // 上下居中
                popupParams.y = screenHeight / 2 - FloatWindowView.viewHeight / 2;
                popupParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                popupParams.format = PixelFormat.RGBA_8888;
                // 设置居左上
                popupParams.gravity = Gravity.LEFT | Gravity.TOP;
                popupParams.width = FloatWindowView.viewWidth;
                popupParams.height = FloatWindowView.viewHeight;
            }
            // 开启动画效果
            popupView.setAnimation(aa);
            popupView.startAnimation(aa);
            // 将弹窗添加到应用窗口
            windowManager.addView(popupView, popupParams);
        }
        popupView.setAnimation(aa);
        popupView.startAnimation(aa);
        popupView.requestFocus();
    }

    /**
     * 隐藏弹窗容器
     *
     * @return void
     */
    public static void hidePopup(Context context) {
        if (popupView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(popupView);
            popupView = null;
        }
    }

    public static void onSmallWindowClick(Context context) {
        if (smallWindowView != null) {
            // FloatWindowService's periodic refresh: the small window's figure, as its constructor first sets it
            ((TextView) smallWindowView.findViewById(R.id.percent)).setText(getMemoryUsage(context));
        }
    }

    /**
     * 是否有任意浮窗展现
     *
     * @return boolean
     */
    public static boolean isAnyWindowShown() {
        // The full-screen guide view is not counted.
        return smallWindowView != null || popupView != null || menuView != null;
    }

    /**
     * 悬浮窗是否已经显示
     *
     * @return boolean
     */
    public static boolean isSmallWindowShown() {
        return smallWindowView != null;
    }

    /**
     * 弹窗按钮已显示
     *
     * @return boolean
     */
    public static boolean isMenuShown() {
        return menuView != null;
    }

    /**
     * 悬浮引导窗口已显示
     *
     * @return boolean
     */
    public static boolean isFullScreenShown() {
        return fullScreenView != null;
    }

    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @return 返回一个WindowManager
     */
    @SuppressWarnings("static-access")
    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            // Cached from the first context passed in, and later contexts are ignored.
            // WINDOW_SERVICE is reached through the instance, which is why the warning is
            // suppressed.
            windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @return 返回一个ActivityManager
     */
    private static ActivityManager getActivityManager(Context context) {
        if (activityManager == null) {
            activityManager = (android.app.ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        }
        return activityManager;
    }

    /**
     * 返回已占用内存百分比
     *
     * @return 返回已占用内存百分比
     */
    public static String getMemoryUsage(Context context) {
        String phoneUsage = "0%";
        try {
            // Reads only the first line, which is expected to be "MemTotal: N kB".
            FileReader memfile = new FileReader("/proc/meminfo");
            BufferedReader memread = new BufferedReader(memfile, 2 * 1024);
            String memtotaltr = memread.readLine();
            memtotaltr = memtotaltr.substring(memtotaltr.indexOf("MemTotal:"));
            memfile.close();
            memread.close();
            // Keeps only the digits, so the line must hold a single number. A
            // NumberFormatException is not caught here, because only IOException gives the
            // fallback text.
            long memtotal = Integer.parseInt(memtotaltr.replaceAll("\\D+", ""));
            // availMem is in bytes and is divided to kB to match MemTotal. For example, a total of
            // 4000000 kB with 1000000 kB available gives "75%".
            long memavailable = getAvailMemory(context) / 1024;
            long useavailable = memtotal - memavailable;
            phoneUsage = (int) ((useavailable / (float) memtotal) * 100F) + "%";
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the label text is returned instead of a percentage.
            phoneUsage = "悬浮窗";
        }
        return phoneUsage;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @return 当前可用内存。
     */
    private static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 显示菜单
     *
     * @return void
     */
    public static void showMenu(Context context) {
        if (!AppUtil.isFlowWindowShown(context)) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (menuView == null) {
            int flag = PreferenceUtils.getInt(context, "ViewAdaptation", "mParamsX", 0);
            menuView = new FloatCircleView(context, flag);
            // menuParams is built only once and never cleared here, so a later change to the saved
            // position does not move the menu.
            if (menuParams == null) {
                menuParams = new WindowManager.LayoutParams();
                // 横坐标
                menuParams.x = PreferenceUtils.getInt(context, "ViewAdaptation", "mParamsX", 0);
                // A saved x of 0 keeps the circle at the left edge. Otherwise its right edge lines
                // up with the small window's. For example, x 980, circleWidth 300 and
                // collapsedWidth 100 give 780.
                if (menuParams.x > 0) {
                    menuParams.x = menuParams.x - FloatCircleView.circleWidth + FloatWindowSmall.collapsedWidth;
                }
                // 纵坐标防越界处理
                menuParams.y = PreferenceUtils.getInt(context, "ViewAdaptation", "mParamsY", screenHeight / 2);
                // Clamped to the bottom edge. Otherwise it is centred on the small window: y 800,
                // circleHeight 300 and collapsedHeight 100 give 700.
                if (menuParams.y > screenHeight - FloatCircleView.circleHeight) {
                    menuParams.y = screenHeight - FloatCircleView.circleHeight;
                } else {
                    menuParams.y = menuParams.y - FloatCircleView.circleHeight / 2 + FloatWindowSmall.collapsedHeight / 2;
                }
                menuParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                menuParams.format = PixelFormat.RGBA_8888;
                // 设置居左上
                menuParams.gravity = Gravity.LEFT | Gravity.TOP;
                menuParams.width = FloatCircleView.circleWidth;
                menuParams.height = FloatCircleView.circleHeight;
            }
            menuView.setWindowParams(menuParams);
            // 将弹窗添加到应用窗口
            windowManager.addView(menuView, menuParams);
        }
    }

    /**
     * 隐藏菜单
     *
     * @return void
     */
    public static void hideMenu(Context context) {
        if (menuView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(menuView);
            menuView = null;
        }
    }

    /**
     * 选择菜单项
     *
     * @return void
     */
    public static void selectMenuItem() {
        if (menuView != null) {
            // Area 0 means no icon is hovered.
            menuView.setIconState(detectHoveredMenuItem());
        }
    }

    /**
     * 恢复菜单图标为默认图标
     *
     * @return void
     */
    public static void deselectMenuItem() {
        if (menuView != null) {
            int area = detectHoveredMenuItem();
            menuView.updateLayout(area);
        }
    }

    /**
     * 当悬浮按钮移动在某个按钮之上就会区域震动
     *
     * @return int 返回鼠标与哪个菜单按钮交互
     */
    public static int detectHoveredMenuItem() {
        int area = 0;
        // A negative savedX turns detection off. smallWindowParams is set whenever smallWindowView
        // has been shown.
        if (smallWindowView != null && menuView != null && FloatWindowSmall.savedX >= 0) {
            // 悬浮小按钮中心坐标
            int centerX = FloatWindowSmall.savedX + smallWindowParams.width / 2;
            int centerY = FloatWindowSmall.savedY + smallWindowParams.height / 2;
            // 菜单图标中心坐标
            int flowIconCenterX = menuView.getFlowCenterX();
            int flowIconCenterY = menuView.getFlowCenterY();

            int paymentIconCenterX = menuView.getCallPayCenterX();
            int paymentIconCenterY = menuView.getCallPayCenterY();

            int powerIconCenterX = menuView.getEntranceCenterX();
            int powerIconCenterY = menuView.getEntranceCenterY();

            // The hit radius is half the small window's width plus a third of the icon's width.
            // For example, 100 and 120 give 90, so centres closer than 90 px count.
            int flowHotArea = smallWindowParams.width / 2 + menuView.getFlowWidth() / 3;

            int paymentHotArea = smallWindowParams.width / 2 + menuView.getCallPayWidth() / 3;

            int powerHotArea = smallWindowParams.width / 2 + menuView.getEntranceWidth() / 3;

            // Squared distances avoid a square root. Checks run in the order flow, payment, power,
            // so an overlap goes to the first match.
            if ((centerX - flowIconCenterX) * (centerX - flowIconCenterX) + (centerY - flowIconCenterY) * (centerY - flowIconCenterY) < flowHotArea
                    * flowHotArea) {
                area = 1;
            } else if ((centerX - paymentIconCenterX) * (centerX - paymentIconCenterX) + (centerY - paymentIconCenterY)
                    * (centerY - paymentIconCenterY) < paymentHotArea * paymentHotArea) {
                area = 2;
            } else if ((centerX - powerIconCenterX) * (centerX - powerIconCenterX)
                    + (centerY - powerIconCenterY)
                    * (centerY - powerIconCenterY) < powerHotArea * powerHotArea) {
                area = 3;
            } else {
                area = 0;
            }

            // Vibrates only when entering a new area, not while staying in one or when leaving to
            // 0.
            if (area > 0 && (area != lastMenuArea)) {
                vibrate(smallWindowView.getContext(), 0);
            }

        }

        // Also reset to 0 when detection is skipped.
        lastMenuArea = area;
        return area;
    }

    /**
     * @param time 0震动120ms，1震动30ms
     */
    public static void vibrate(Context context, int time) {
        try {
            if (vibrator == null) {
                // Cached from the first context. A missing vibrate permission throws, and the
                // error is only logged.
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            // Any other time value does nothing.
            if (time == 0) {
                vibrator.vibrate(120);
            } else if (time == 1) {
                vibrator.vibrate(30);
            }

        } catch (Exception e) {
            LogUtil.debugWithTag("floatwin", "toVibrator---" + e.toString());
        }
    }

    /**
     * 悬浮窗和菜单同时显示时将其全部移除
     *
     * @return void
     */
    public static void resetWindows(Context context) {
        LogUtil.debugWithTag("floatwin", "updateAllWindowState()");
        // Acts only when both are shown. smallWindowParams is cleared so the next show rebuilds
        // it, but menuParams is kept.
        if (isSmallWindowShown() && isMenuShown()) {
            hideSmallWindow(context);
            hideMenu(context);
            smallWindowParams = null;
            LogUtil.debugWithTag("floatwin", "updateAllWindowState()---" + isSmallWindowShown());
        }
    }

    /**
     * 显示当前窗口到全屏页面
     *
     * @param context 应用上下文
     */
    public static void showFullScreen(Context context) {
        if (!AppUtil.isFlowWindowShown(context)) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (fullScreenView == null) {
            fullScreenView = new FloatGuideView(context);
            if (fullScreenParams == null) {
                fullScreenParams = new WindowManager.LayoutParams();
                // 横坐标
                fullScreenParams.x = 0;
                // 纵坐标
                fullScreenParams.y = 0;
                fullScreenParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                fullScreenParams.format = PixelFormat.RGBA_8888;
                // 居中
                fullScreenParams.gravity = Gravity.CENTER;
                // Taken once, when the params are first built. Later rotations do not change it.
                fullScreenParams.width = screenWidth;
                fullScreenParams.height = screenHeight;
            }
            // 将弹窗添加到应用窗口
            windowManager.addView(fullScreenView, fullScreenParams);
        }
    }

    /**
     * 隐藏全屏页面引导窗
     *
     * @param context 应用上下文
     * @return void
     */
    public static void hideFullScreen(Context context) {
        if (fullScreenView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(fullScreenView);
            fullScreenView = null;
        }
    }

}
