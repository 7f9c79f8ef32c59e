/*
 * Handles the WebView's file-chooser requests by answering the page's callback with null at once.
 * It then starts the system picker for images, whose result returns to the activity's
 * onActivityResult under FILE_CHOOSER_REQUEST_CODE.
 */
package com.draravia.commlib.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页的文件选择：打开系统图片选择，结果由页面所在的 Activity 以请求码 {@link #FILE_CHOOSER_REQUEST_CODE}
 * 交给网页的 picturePath
 */
public class MyWebChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST_CODE = 0x9001;

    public final Activity activity;

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the chooser is handled here. The callback has
        // already received null, so nothing keeps it for a later result.
        valueCallback.onReceiveValue(null);
        openFileChooser();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
        openFileChooser();
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
    }
}
