/*
 * Keeps a LoadingLayout in step with page loads in a Tencent X5 WebView and decides where each
 * navigated link goes. onPageStarted starts the loading view, and onPageFinished or a main-frame
 * error stops it. shouldOverrideUrlLoading loads http(s) links in the same view and hands every
 * other scheme to the system as an ACTION_VIEW intent.
 */
package com.draravia.commlib.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.draravia.commlib.widget.LoadingLayout;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页加载时显示加载框；http(s) 链接在本页打开，其他协议（tel:、weixin:、alipays: 等）交给系统处理
 */
public class MyWebViewClient extends WebViewClient {

    public final Activity activity;

    public final LoadingLayout loadingLayout;

    public MyWebViewClient(Activity activity, LoadingLayout loadingLayout) {
        this.activity = activity;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The loading layout may be null, which turns the loading view off; the activity may not,
        // because shouldOverrideUrlLoading uses it.
        if (loadingLayout != null) {
            loadingLayout.startLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingLayout != null) {
            loadingLayout.stopLoading();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a main-frame error stops the loading view, so a failed image or script does not
        // hide it while the page itself is still loading.
        if (loadingLayout != null && request.isForMainFrame()) {
            loadingLayout.stopLoading();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            // Returning true tells the WebView the link is handled here, so it does not load the
            // URL itself as well.
            return true;
        }
        // If no app handles the scheme, startActivity throws (for example
        // ActivityNotFoundException); the exception is printed and the link is dropped.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
