/*
 * Hands every download the web page starts to whatever app handles an ACTION_VIEW intent for its
 * URL, usually the system browser, which then downloads it. The user agent, content disposition,
 * MIME type and length are ignored.
 */
package com.draravia.commlib.webview;

import android.content.Intent;
import android.net.Uri;

import com.draravia.commlib.BaseApplication;
import com.tencent.smtt.sdk.DownloadListener;

/**
 * 网页里的下载链接交给系统浏览器下载
 */
public class MyWebViewDownLoadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can open the URL, the exception is printed and the download is dropped.
        try {
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
