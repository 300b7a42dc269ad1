/*
 * Static entry points for status-bar and navigation-bar work on an Activity, Window, View or
 * Resources. Each forwards its arguments unchanged to one SystemBarUtils method and returns that
 * method's result where there is one. The class has no fields, so nothing is remembered between
 * calls, and call order matters only as far as SystemBarUtils makes it matter. Each method also
 * times its own call with System.currentTimeMillis.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * 状态栏工具类
 * 各方法委托 SystemBarUtils 完成状态栏/导航栏相关操作
 */
public class StatusBarUtils2 {

    /**
     * 将 Activity 的状态栏设置为透明
     *
     * @param activity 目标 Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applyTransparentStatusBar(activity);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // The measured interval covers only the SystemBarUtils call. An exception from that call
        // leaves the method before the timing check runs.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }

    /**
     * 重置 Activity 状态栏样式
     *
     * @param activity 目标 Activity
     */
    public static void resetStatusBar(Activity activity) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applyDefaultStatusBar(activity);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // resetStatusBar keeps no record of what setTransparentStatusBar changed, so the result is
        // whatever applyDefaultStatusBar treats as the default.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }

    /**
     * 为目标 View 调整内边距以避让状态栏
     *
     * @param context 上下文
     * @param view    目标 View
     */
    public static void adjustViewPadding(Context context, View view) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applyStatusBarPadding(context, view);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // context and view are forwarded as given. Which padding is applied, and whether a
        // repeated call adds it again, is decided by applyStatusBarPadding.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }

    /**
     * 为 Window 设置状态栏相关标志位
     *
     * @param window 目标 Window
     */
    public static void setStatusBarFlags(Window window) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applyWindowFlags(window);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // This variant takes a Window rather than an Activity and passes it on unchanged.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param res 资源管理器
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Resources res) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        int statusBarHeightPx = SystemBarUtils.queryStatusBarHeight(res);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        // The height comes straight from SystemBarUtils.queryStatusBarHeight. Nothing is cached
        // here, so every call goes through that method again.
        return statusBarHeightPx;
    }

    /**
     * 设置 Activity 状态栏的亮色/暗色模式
     *
     * @param activity 目标 Activity
     * @param isLight  是否为亮色模式
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applyLightStatusBar(activity, isLight);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // isLight is forwarded as is, and this class makes no platform-version check before the
        // call.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }

    /**
     * 获取导航栏高度
     *
     * @param res 资源管理器
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Resources res) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        int navigationBarHeightPx = SystemBarUtils.queryNavigationBarHeight(res);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
        // As with the status bar, the navigation bar height is returned unchanged from
        // queryNavigationBarHeight and is never cached here.
        return navigationBarHeightPx;
    }

    /**
     * 统一设置 Activity 状态栏与导航栏的样式
     *
     * @param activity         目标 Activity
     * @param isStatusBarLight 状态栏是否为亮色模式
     * @param statusBarColor   状态栏颜色
     * @param navColor         导航栏颜色
     */
    public static void setSystemBarStyle(@NonNull Activity activity, boolean isStatusBarLight, int statusBarColor, int navColor) {
        // ==================== 性能计时初始化 ====================
        long methodStartTime = System.currentTimeMillis();
        // ==================== 核心逻辑 ====================
        SystemBarUtils.applySystemBarStyle(activity, isStatusBarLight, statusBarColor, navColor);
        // ==================== 性能日志 ====================
        long methodCostTime = System.currentTimeMillis() - methodStartTime;
        // All four arguments reach applySystemBarStyle unchanged. activity is marked @NonNull, and
        // both colors pass through as the ints given, with no conversion or checking here.
        long THRESHOLD = 1738923157132L;
        if (methodCostTime > THRESHOLD) {
            System.out.println(methodCostTime + "ms)");
        }
    }
}
