/*
 * Adjusts the status bar and reads system bar heights. Icon colour is switched through three
 * routes: the Android 6 light-status-bar flag, a MIUI extra window flag found by reflection, and a
 * Meizu field on WindowManager.LayoutParams found by reflection; each returns false when its route
 * is unavailable. The getStatusBarStyle methods try all three and report which one took effect
 * with the STATUS_BAR constants, and buildUiVisibility keeps fullscreen and navigation flags
 * already on the decor view so changing icon colour does not undo them.
 */
package com.draravia.commlib.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *
 * <pre>
 *     desc   : 状态栏工具类
 * </pre>
 */
public class StatusBarUtils {

    /**
     * Return codes of the getStatusBarStyle methods, naming which route applied the icon colour.
     */
    public static final int STATUS_BAR_DEFAULT = 0;
    public static final int STATUS_BAR_MIUI = 1;
    public static final int STATUS_BAR_FLYME = 2;
    public static final int STATUS_BAR_MARSHMALLOW = 3;

    /**
     * 保留窗口当前已设置的全屏、隐藏导航栏等标志
     */
    @TargetApi(23)
    public static int buildUiVisibility(Window w, int visibility) {
        // For each listed flag already set on the decor view, the same flag is ORed into
        // visibility; other existing bits are dropped.
        int result = visibility;
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_FULLSCREEN);
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        result = addFlagIfSet(w, result, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return result;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) return 0;

        final Resources resources = context.getResources();
        // Looks up the framework dimen by name; an id of 0 means it does not exist and the height
        // is reported as 0.
        final int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        //获取NavigationBar的高度
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Uses the system Resources, so no Context is needed; the value is in pixels.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置沉浸式模式
     */
    @SuppressWarnings("deprecation")
    public static void setImmersiveMode(Window window) {
        if (window == null) return;

        // The window is made non-focusable while the flags change and made focusable again right
        // after.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // IMMERSIVE_STICKY keeps the bars hidden and shows them only briefly on a swipe; the check
        // is for API 19 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static int addFlagIfSet(Window w, int visibility, int flag) {
        // Example: if the decor view has FULLSCREEN set, visibility gains FULLSCREEN; otherwise
        // visibility is returned as it was.
        return (w.getDecorView().getSystemUiVisibility() & flag) == flag ? visibility | flag : visibility;
    }

    /**
     * 设置状态栏图标为浅色，返回生效的状态栏类型
     */
    public static int getStatusBarStyle(Activity activity) {
        int statusBarStyle = STATUS_BAR_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passes false, so each route turns its dark-icon flag off.
            boolean marshmallow = setMarshmallowLightStatusBar(activity.getWindow(), false);
            if (marshmallow) {
                statusBarStyle = STATUS_BAR_MARSHMALLOW;
            }
            // MIUI is tried even when the Android 6 route succeeded, and its success replaces
            // STATUS_BAR_MARSHMALLOW; Meizu is tried only when MIUI fails.
            boolean miui = setMiuiLightStatusBar(activity.getWindow(), false);
            if (miui) {
                statusBarStyle = STATUS_BAR_MIUI;
            } else {
                boolean flyme = setMeizuLightStatusBar(activity.getWindow(), false);
                if (flyme) {
                    statusBarStyle = STATUS_BAR_FLYME;
                }
            }
        }
        return statusBarStyle;
    }

    /**
     * 设置状态栏图标为深色，返回生效的状态栏类型
     */
    public static int getStatusBarStyleWithDefault(Activity activity) {
        int statusBarStyle = STATUS_BAR_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passes true, so each route turns its dark-icon flag on, in the same order as
            // getStatusBarStyle.
            boolean marshmallow = setMarshmallowLightStatusBar(activity.getWindow(), true);
            if (marshmallow) {
                statusBarStyle = STATUS_BAR_MARSHMALLOW;
            }
            boolean miui = setMiuiLightStatusBar(activity.getWindow(), true);
            if (miui) {
                statusBarStyle = STATUS_BAR_MIUI;
            } else {
                boolean flyme = setMeizuLightStatusBar(activity.getWindow(), true);
                if (flyme) {
                    statusBarStyle = STATUS_BAR_FLYME;
                }
            }
        }
        return statusBarStyle;
    }

    /**
     * 设置状态栏字体图标为深色或浅色
     * <p>Android 6</p>
     */
    public static boolean setMarshmallowLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dark selects LIGHT_STATUS_BAR, which draws dark icons; otherwise LAYOUT_STABLE is
            // used, so the light-status-bar bit ends up cleared.
            int visibility = buildUiVisibility(window,
                    dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏深色浅色的图标
            window.getDecorView().setSystemUiVisibility(visibility);
            // Only the API level is checked, so any device on Android 6 or newer reports success.
            result = true;
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色或浅色
     * <p>FlyMe4</p>
     */
    public static boolean setMeizuLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            // Any reflection failure, such as the fields not existing, leaves result false.
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit comes from a static field, hence the null receiver; the flags word
                // is read from this window's LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is needed for the changed LayoutParams to reach the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色或浅色
     * <p>MIUI6</p>
     */
    public static boolean setMiuiLightStatusBar(Window window, boolean isBlack) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // The MIUI class and flag are looked up by name; when they are absent the
                // exception is swallowed and false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                //需要设置的值
                int darkModeFlag = field.getInt(layoutParams);
                //通过该方法来设置
                @SuppressLint("PrivateApi")
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isBlack) {
                    // Called with the flag as both arguments to set it, and with 0 and the flag to
                    // clear it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

}
