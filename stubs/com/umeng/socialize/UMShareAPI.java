// Stand-in for Umeng Share's entry point (com.umeng.socialize.UMShareAPI): the share SDK is not
// served, and no third-party account can sign in here. Every sign-in answers as the SDK answers
// without the platform's app or network: onStart, then onError (error 2008 "没有安装应用" when the
// app is not installed, else 2002 "授权失败"), on the main thread, so the caller takes its fallback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** No sign-in is ever pending here, so there is no result to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String appPackage = platform == null ? null : platform.getAppPackage();
        if (appPackage == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The error the SDK gives when the platform can't be reached from here. */
    Throwable unavailable(Activity activity, SHARE_MEDIA platform) {
        if (!isInstall(activity, platform)) {
            return new Throwable("错误码：2008 错误信息：没有安装应用");
        }
        return new Throwable("错误码：2002 错误信息：授权失败");
    }

    private void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Throwable error = unavailable(null, platform);
        mainHandler.post(() -> {
            listener.onStart(platform);
            listener.onError(platform, action, error);
        });
    }
}
