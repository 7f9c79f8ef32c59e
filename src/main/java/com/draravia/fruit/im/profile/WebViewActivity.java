/*
 * An activity that shows one fixed web page inside a CommonWebView, under a title bar labelled
 * with the about_im string. The left title action finishes the activity. After the URL load has
 * started, ProfileWebViewClient is installed, and it sends every link navigation back into the
 * same web view.
 */
package com.draravia.fruit.im.profile;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.draravia.fruit.im.BaseActivity;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {
    public CommonWebView webView;
    public TitleBarLayout titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_about_activity);
        titleBar = findViewById(R.id.webview_title);
        titleBar.setTitle(getResources().getString(R.string.about_im), ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_view);
        String url = "https://cloud.tencent.com/product/im";
        webView.loadUrl(url);
        webView.setWebViewClient(new ProfileWebViewClient());
    }

    /**
     * Declared static, so the client keeps no reference to the activity. Its page start and finish
     * hooks only delegate to the base class.
     */
    public static class ProfileWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Android版本变量
            int version = Build.VERSION.SDK_INT;
            if (version >= 21) {
                //在此拦截请求url，通知view加载，否则返回false底层会自己处理
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            // Returning true tells the web view that the client has handled the request.
            // Navigation therefore always continues through the loadUrl call above, inside this
            // view.
            return true;
        }
    }
}
