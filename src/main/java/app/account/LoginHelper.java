/*
 * Checks for a newer release and offers it in a dialog. checkUpdate sends the installed version
 * name and code to the server. It opens VersionUpdateDialog only for a reply with status "ok", a
 * download url, and a version name that isNewer ranks above the installed one; otherwise it tells
 * the user only when asked to. The version helpers read the app's own package info and fall back
 * to "" or 0.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.mine.CheckUpdateBean;

import java.util.HashMap;
import java.util.Map;

import app.activity.ActivityStackManager;
import app.dialog2.VersionUpdateDialog;
import app.json.JsonUtils;
import app.network.ApiService;
import callback.HttpCallback2;
import callback.HttpClient;
import toast.ToastUtils2;

/**
 * The version check of the login screens and of the H5 pages (common/CheckUpdate): a newer release
 * with a download URL opens {@link VersionUpdateDialog}, which downloads and installs it.
 */
public class LoginHelper {

    /**
     * Asks the server for the newest release.
     *
     * @param showLatest true when the user asked: "已是最新版本" is said when there is nothing newer,
     *                   and a failed check is reported. The login screens check quietly.
     */
    public static void checkUpdate(final Activity activity, final boolean showLatest) {
        // A null activity, which check() may pass, means nothing is sent.
        if (activity == null) {
            return;
        }
        final String current = versionName(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("version", current);
        params.put("vercode", versionCode(activity));
        params.put("os", 1);
        params.put("channel_id", YddApp.channel);
        HttpClient.request(ApiService.getApi().checkUpdate(ApiService.toRequestBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                CheckUpdateBean bean = JsonUtils.fromJson(data, CheckUpdateBean.class);
                CheckUpdateBean.ResBean res = bean == null ? null : bean.getRes();
                // Every condition must hold; a reply without a url, or with an equal or older
                // version, falls through to the toast branch.
                if (bean != null && "ok".equals(bean.getStatus()) && res != null
                        && !TextUtils.isEmpty(res.getUrl()) && isNewer(res.getVername(), current)) {
                    // The request may finish after the user has left the screen, so a finished or
                    // destroyed activity gets no dialog.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        new VersionUpdateDialog(activity, res).show();
                    }
                } else if (showLatest) {
                    ToastUtils2.show("已是最新版本");
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                if (showLatest) {
                    ToastUtils2.show(msg);
                }
            }
        });
    }

    /** The quiet check, from the screen in front. */
    public static void check() {
        checkUpdate(ActivityStackManager.getInstance().getTopActivity(), false);
    }

    /** Whether version name release ("V3.6.0", "3.6.0") is later than current, part by part. */
    public static boolean isNewer(String release, String current) {
        if (TextUtils.isEmpty(release)) {
            return false;
        }
        String[] newParts = release.replaceFirst("^[vV]", "").split("\\.");
        String[] oldParts = (current == null ? "" : current).replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int newPart = i < newParts.length ? number(newParts[i]) : 0;
            int oldPart = i < oldParts.length ? number(oldParts[i]) : 0;
            if (newPart != oldPart) {
                return newPart > oldPart;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            // Non-digits are stripped before parsing, so "2beta" reads as 2. A part with no
            // digits, or too many for an int, makes parseInt throw and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any failure is swallowed, so versionName then gives "" and versionCode gives 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }
}
