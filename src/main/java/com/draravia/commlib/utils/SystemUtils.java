package com.draravia.commlib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.draravia.commlib.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Static helpers over Android system services and PackageManager: app identity and version,
 * showing and hiding the keyboard, APK install intents, component meta-data, display metrics and
 * device identifiers. Most use the application context from BaseApplication.c(); the rest take a
 * Context. Package lookups catch NameNotFoundException and return a default ("", null or 0)
 * instead of failing. The four meta-data lookups share metaDataValue, so missing data always comes
 * back as "".
 */
public final class SystemUtils {

    /**
     * Returns "" when the lookup of this app's own package fails.
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        String versionName = "";
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * With nothing focused, a new unattached View stands in, so hideSoftInput never receives null.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.c().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The ResultReceiver's Handler binds to the calling thread's Looper; if the input method
        // reports the keyboard still shown, toggleSoftInput2 forces a toggle as a second attempt.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0, new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN || resultCode == InputMethodManager.RESULT_SHOWN) {
                    toggleSoftInput2();
                }
            }
        });
    }

    /**
     * A null or missing file is ignored; the activity starts from the application context, which
     * works because getInstallApkIntent sets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void installApk(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Context context = BaseApplication.c();
        context.startActivity(getInstallApkIntent(file));
    }

    public static void installApkFromPath(String apkPath) {
        File file = new File(apkPath);
        installApk(file);
    }

    /**
     * Returns true as soon as a file named su exists in any listed directory, e.g.
     * /system/xbin/su; only its presence is checked.
     */
    public static boolean isDeviceRooted() {
        String[] pathArr = new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
                "/system/sbin/", "/usr/bin/", "/vendor/bin/"};
        for (String path : pathArr) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScreenLocked(@NonNull Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardLocked();
    }

    public static void showKeyboardForActivity(Activity activity, int flag) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        showSoftInput(view, flag);
    }

    /**
     * SHOW_FORCED asks the input method to keep the keyboard open until it is hidden explicitly.
     */
    public static void showKeyboard(View view) {
        showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void showSoftInput(View view, int flag) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.c().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view is made focusable and given focus before the show request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, flag, new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // If the input method reports the keyboard hidden, a forced toggle is tried.
                if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
                    toggleSoftInput2();
                }
            }
        });
    }

    public static void toggleSoftInput2() {
        InputMethodManager imm = (InputMethodManager) BaseApplication.c().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than shows, so if the keyboard is already visible the call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean isActivityRunning(@NonNull Context context, @NonNull Class<?> cls) {
        boolean hasTask = false;
        Intent intent = new Intent(context, cls);
        // resolveActivity returns null when cls is not a resolvable activity, and then false is
        // returned without querying tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            // Only the first five running tasks are inspected, and a match requires the activity
            // to be a task's base activity, not merely somewhere on its stack.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(5);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    hasTask = true;
                    break;
                }
            }
        }
        return hasTask;
    }

    /**
     * Any NameNotFoundException or runtime exception from the lookup is reported as not installed.
     */
    public static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 256);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException ignore) {
            return false;
        }
    }

    public static void chmod(String permission, String path) {
        try {
            // Runtime.exec splits this string on whitespace, so permission and path must not
            // contain spaces; the process is neither awaited nor is its exit code read, so the
            // call returns before chmod finishes.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty keyword returns content unchanged, even null; null or empty content then returns
     * "". Every occurrence is wrapped in a font tag meant for fromHtml, and the int color is
     * written in decimal, e.g. 0xFFFF0000 becomes color="-65536".
     */
    public static String highlightKeyword(int color, String content, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return content;
        }
        if (content == null || content.length() == 0) {
            return "";
        }
        if (content.contains(keyword)) {
            content = content.replace(keyword, "<font color=\"" + color + "\">" + keyword + "</font>");
        }
        return content;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned spanned;
        // FROM_HTML_MODE_LEGACY on API 24 and later matches the behavior of the single-argument
        // overload used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.c().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns null when the icon lookup fails.
     */
    public static Drawable getAppIcon(Context context) {
        Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        try {
            icon = pm.getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ai = pi.applicationInfo;
            int labelRes = ai.labelRes;
            // A non-zero labelRes is resolved through this context's resources; otherwise
            // PackageManager supplies the label, e.g. a plain string set as android:label.
            appName = labelRes != 0 ? context.getResources().getString(labelRes) : pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density;
    }

    /**
     * Reads the default display through the application context's WindowManager; getScreenHeight
     * and getScreenWidth both take their values from here.
     */
    public static DisplayMetrics getDisplayMetrics2() {
        WindowManager windowMgr = (WindowManager) BaseApplication.c().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowMgr.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * density converts dp to px; scaledDensity also includes the user's font size setting and is
     * used for sp.
     */
    public static float getScaledDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.scaledDensity;
    }

    /**
     * Without READ_PHONE_STATE the Android ID is returned; a null device ID, or any exception from
     * the lookup such as a SecurityException, also falls back to it.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String uniqueId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String permission = Manifest.permission.READ_PHONE_STATE;
            final int ret = ContextCompat.checkSelfPermission(context, permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                uniqueId = getAndroidId();
            } else {
                uniqueId = tm.getDeviceId();
                if (uniqueId == null) {
                    uniqueId = getAndroidId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            uniqueId = getAndroidId();
        }
        return uniqueId;

    }

    public static Intent getInstallApkIntent(File file) {
        Context context = BaseApplication.c();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            // Lets the receiving installer read the content Uri for this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Uses the activity's runtime class, so a subclass reads its own manifest entry.
     */
    public static String getActivityMetaData(@NonNull Activity activity, @NonNull String key) {
        return getActivityMeta(activity.getClass(), key);
    }

    public static String getActivityMeta(@NonNull Class<? extends Activity> cls, @NonNull String key) {
        PackageManager pm = BaseApplication.c().getPackageManager();
        ComponentName cn = new ComponentName(BaseApplication.c(), cls);
        String metaDataStr = "";
        try {
            ActivityInfo activityInfo = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
            metaDataStr = metaDataValue(activityInfo.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    public static String getApplicationMetaData(@NonNull String key) {
        PackageManager pm = BaseApplication.c().getPackageManager();
        String packageName = BaseApplication.c().getPackageName();
        String metaDataStr = "";
        try {
            // GET_META_DATA is required; without it metaData stays null and every key would give
            // "".
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaDataStr = metaDataValue(applicationInfo.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    public static String getReceiverMetaData(@NonNull BroadcastReceiver receiver, String key) {
        return getReceiverMeta(receiver.getClass(), key);
    }

    /**
     * Receivers are looked up with getReceiverInfo, which returns an ActivityInfo just as
     * activities do.
     */
    public static String getReceiverMeta(@NonNull Class<? extends BroadcastReceiver> cls, String key) {
        Context context = BaseApplication.c();
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, cls);
        String metaDataStr = "";
        try {
            ActivityInfo activityInfo = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
            metaDataStr = metaDataValue(activityInfo.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    public static String getServiceMetaData(@NonNull Service service, @NonNull String key) {
        return getServiceMeta(service.getClass(), key);
    }

    public static String getServiceMeta(@NonNull Class<? extends Service> cls, @NonNull String key) {
        Context context = BaseApplication.c();
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, cls);
        String metaDataStr = "";
        try {
            ServiceInfo serviceInfo = pm.getServiceInfo(cn, PackageManager.GET_META_DATA);
            metaDataStr = metaDataValue(serviceInfo.metaData, key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    /** The meta-data value under key as text, or "" when there is no bundle or no such key. */
    private static String metaDataValue(Bundle metaData, String key) {
        // Values of any type become text, e.g. an integer 5 gives "5".
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics2();
        return metrics.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics2();
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources r = Resources.getSystem();
        // getIdentifier returns 0 when the resource doesn't exist, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = r.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = r.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    public static long getVersionCode(Context context) {
        long versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code also carries versionCodeMajor in its upper 32 bits; older
            // APIs have only the int versionCode. Returns 0 when the lookup fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pi.getLongVersionCode();
            } else {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
