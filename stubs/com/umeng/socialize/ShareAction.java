// Stand-in for Umeng Share's share builder (com.umeng.socialize.ShareAction): the share SDK is not
// served and no platform app can take the share here. share() answers as the SDK answers without
// the platform's app: onStart, then onError with the SDK's error, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaseMediaObject media;
    private String text;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        // The callback always gets onError here, even when the platform's app is installed, where
        // the SDK would open that app with the media and text; this stub never reads them.
        final Throwable error = UMShareAPI.get(activity).unavailable(activity, target);
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            callback.onStart(target);
            callback.onError(target, error);
        });
    }
}
