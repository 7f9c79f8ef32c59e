/*
 * Hosts a web page in a lazily loaded fragment: init finds the views, installs the download
 * listener, the chrome and page clients and a JavaScript bridge, then calls the subclass's
 * loadContent. PageDirManager.PageListener callbacks report progress and load results; they are
 * posted to the main thread, where they drive the progress bar and the LoadingLayout, and on
 * failure show either a retry button or an action that finishes the activity. HTTP callbacks with
 * what == 1 store a dictionary before content loads. A static map of soft-referenced callbacks,
 * shared by all instances, is run with an empty string after each successful onLoaded, and loadUrl
 * loads the argument URL or an inline fallback page.
 */
package com.draravia.fruit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.commlib.webview.MyWebViewDownLoadListener;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.account.DictHelper;
import app.account.PageDirManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import app.ui.AppSession;

import app.webbridge.WebViewBridge;

import api.AppConfig;

import callback.HttpCallback2;
import callback.ValueCallback2;

import log.LogUtils;
import toast.ToastUtils2;

import com.draravia.commlib.utils.NetworkUtils;

public abstract class BaseWebFragment extends LazyLoadFragment implements PageDirManager.PageListener, HttpCallback2 {
    /**
     * Argument key read by loadUrl; a missing or empty value there selects the inline fallback
     * page.
     */
    public static final String URL_KEY = "extras.url";
    public CommonWebView webView;
    public WebViewBridge jsBridge;
    public ProgressBar progressBar;
    public LoadingLayout loadingLayout;
    /**
     * Static, so entries outlive any one fragment and are shared by all instances; the soft
     * references let the collector clear a callback under memory pressure, and invokeCallbacks
     * skips cleared ones.
     */
    public static HashMap<String, SoftReference<ValueCallback2<String>>> callbackCache = new HashMap<>();

    /**
     * HashMap.put overwrites, so a second call with the same name replaces the earlier callback.
     */
    public static void cacheCallback(String callbackName, ValueCallback2<String> consumer) {
        callbackCache.put(callbackName, new SoftReference<>(consumer));
    }


    /**
     * Empty hook for subclasses; the bridge's stopGameLoading calls it on the UI thread.
     */
    public void onStopGameLoading() {
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_web;
    }


    @Override
    public void init() {
        // Web contents debugging follows AppConfig.isPreview and is set only on KITKAT or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppConfig.isPreview);
        }
        // fragment_base_web must hold these three ids with these view types; a different type
        // throws ClassCastException.
        webView = (CommonWebView) findView(R.id.webView);
        progressBar = (ProgressBar) findView(R.id.webView_loading_progress_bar);
        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        // The spinner runs from here until progress reaches 100, a load error arrives, or a
        // PageListener callback stops it.
        loadingLayout.startLoading();
        webView.setDownloadListener(new MyWebViewDownLoadListener());

        // The clients and bridge are installed before loadContent so the first load already
        // reports to them; chromeClient and webViewClient are field initializers built at
        // construction, so they are non-null here.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        // stopGameLoading is the method page script can call; bridge calls arrive off the UI
        // thread, so it hops to the UI thread before running onStopGameLoading, and
        // requireActivity throws IllegalStateException if the fragment is detached then.
        jsBridge = new WebViewBridge(getActivity(), webView) {
            private void stopLoadingOnUi() {
                onStopGameLoading();
            }
            @JavascriptInterface
            public void stopGameLoading() {
                BaseWebFragment.this.requireActivity().runOnUiThread(this::stopLoadingOnUi);
            }

        };
        // The same bridge object is exposed under two names, so page script can call it as
        // external or as yddJs; the fallback page in loadUrl uses yddJs.
        webView.addJavascriptInterface(jsBridge, "external");
        webView.addJavascriptInterface(jsBridge, "yddJs");
        loadContent();
    }

    /**
     * Subclasses decide what to load; it runs at the end of init and again after a retry, a
     * successful onLoaded, or a dictionary response.
     */
    public abstract void loadContent();

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Only the final progress value stops the spinner, and it does so 800 ms later.
            if (i == 100) {
                YddApp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.stopLoading();
                    }
                },800L);
            }
        }


        // Request code passed to startActivityForResult; the chosen file comes back to the host
        // activity's onActivityResult under this code, not to this client.
        public final int requestCode = 36865;

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The page's callback gets null at once, so the page receives no file from this
            // request, and returning true marks the request handled; the three openFileChooser
            // overloads below take the same two steps.
            filePathCallback.onReceiveValue(null);
            openFileChooseProcess();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            filePathCallback.onReceiveValue(null);
            openFileChooseProcess();
        }


        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            filePathCallback.onReceiveValue(null);
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            filePathCallback.onReceiveValue(null);
            openFileChooseProcess();
        }

        // Opens the system chooser for openable images; it uses getActivity(), so the fragment
        // must be attached.
        public final void openFileChooseProcess() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(intent, "Choose"), requestCode);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new-window request reloads this fragment's own argument URL, or the fallback page,
            // into the existing view and hides the progress bar before the default handling runs.
            onNewWindow(BaseWebFragment.this, "");
            progressBar.setVisibility(View.GONE);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

    };


    public WebViewClient webViewClient = new WebViewClient() {

        // Each of the three error callbacks only stops the spinner and then defers to the default
        // handling; no retry button is shown from here.
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            loadingLayout.stopLoading();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }


        @Override
        public void onReceivedHttpError(WebView webView, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest, com.tencent.smtt.export.external.interfaces.WebResourceResponse webResourceResponse) {
            loadingLayout.stopLoading();
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            loadingLayout.stopLoading();
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

    };


    /**
     * Left empty; loading starts from init and from the listener callbacks.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onProgress(int progress) {
        // Views are touched only on the main thread, so the update is posted through
        // YddApp.postToMain.
        YddApp.postToMain(() -> updateProgress(progress));
    }

    /**
     * Shows the bar and sets its value; handleLoadResult or onCreateWindow hide it again.
     */
    private void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }


    @Override
    public void onFinished(boolean success) {
        YddApp.postToMain(() -> handleLoadResult(success));
    }

    /**
     * Either result hides the progress bar and stops the spinner; a false result also shows the
     * retry button and a load-failed toast.
     */
    private void handleLoadResult(boolean res) {
        progressBar.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        if (!res) {
            showRetryButton();
            ToastUtils2.show(BaseApplication.c(), "加载失败！");
        }
    }

    @Override
    public void onLoaded(boolean res) {
        YddApp.postToMain(() -> this.handleRefreshState(res));
    }

    /**
     * On success the cached callbacks run before loadContent, each getting an empty string, and
     * they stay cached, so a later successful onLoaded runs them again; on failure the error
     * state's action finishes the activity.
     */
    private void handleRefreshState(boolean res) {
        if (res) {
            loadingLayout.stopLoading();
            if (callbackCache.size() > 0) {
                invokeCallbacks();
            }
            loadContent();
        } else {
            loadingLayout.failedLoading(R.drawable.ic_empty_data, this::finishActivity, "发生异常", "");
        }

    }

    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * A null reference or one whose referent was cleared is skipped; with two entries, one of them
     * cleared, only the live one gets accept with an empty string.
     */
    public final void invokeCallbacks() {
        if (callbackCache.size() == 0) {
            return;
        }
        for (Map.Entry<String, SoftReference<ValueCallback2<String>>> stringSoftReferenceEntry : callbackCache.entrySet()) {
            SoftReference<ValueCallback2<String>> consumerSoftReference = stringSoftReferenceEntry.getValue();
            if (consumerSoftReference == null || consumerSoftReference.get() == null) continue;
            consumerSoftReference.get().accept("");
        }
    }

    /**
     * Shows the failed state with a button whose press calls retryLoad.
     */
    public void showRetryButton() {
        loadingLayout.failedLoadingWithButton(R.drawable.ic_empty_data, this::retryLoad, R.drawable.btn_outline_grey
                , new String[]{"加载失败", "重新加载"});
    }


    /**
     * Retries only when a network is available, restarting the spinner and calling loadContent;
     * otherwise a notice asks the user to check the network and the failed state stays.
     */
    private void retryLoad() {
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            loadingLayout.startLoading();
            loadContent();
        } else {
            ToastUtils2.showNotice("暂无网络可用，请检查网络");
        }

    }


    @Override
    public void httpFail(String msg, int what) {
        // Every failure is logged, whatever its request code.
        LogUtils.info("html  %s", msg);
        // what == 1 marks the dictionary request, and other codes are ignored. On failure the
        // content still loads with whatever dictionary is already stored; with none, the retry
        // button waits instead of fetching again at once.
        if (what == 1) {
            if (AppSession.getDictRes() == null) {
                showRetryButton();
            } else {
                loadContent();
            }
        }
    }

    @Override
    public void httpSuccess(String data, int what) {
        LogUtils.info("html  %s", data);
        if (what == 1) {
            // DictHelper.saveDict reports whether the dictionary was stored; on false the response
            // text goes to httpFail as the message, so a dictionary already in AppSession still
            // lets content load, and without one the retry button is shown.
            if (DictHelper.saveDict(data)) {
                loadContent();
            } else {
                httpFail(data, what);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Static entry used by onCreateWindow; it loads the given fragment's argument URL, or the
     * fallback page, into that fragment's web view.
     */
    public static void onNewWindow(BaseWebFragment fragment, String url) {
        fragment.loadUrl();
    }

    public final void loadUrl() {
        // Non-empty URL_KEY arguments load AppSession.buildUrl(url), built once for the log and
        // once for the load; null arguments, a missing key or an empty value fall through to the
        // inline HTML.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString(URL_KEY, "");
            if (!TextUtils.isEmpty(url)) {
                LogUtils.debug("url=%s", AppSession.buildUrl(url));
                webView.loadUrl(AppSession.buildUrl(url));
                return;
            }
        }
        // Fallback page: a centred list of links, each calling yddJs.doCmd with a screen name,
        // loaded through loadData as UTF-8 HTML.
        String html = "<!DOCTYPE html><html>  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"><body>  <style>    html,body{width:100%;height:100%;margin:0;padding:0;}    body{display:flex;align-items:center;justify-content:center;background-color: #FFFFFF;}    .ly{width:50%;font-size:large;text-align:center;}  </style>  </style>  <script type=\"text/javascript\">    function login() {androidJs.jumpLogin();}  </script>  <div class=\"ly\">    <a href=\"javascript:yddJs.doCmd('GameHomeActivity');\">游戏室</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameMatchActivity');\">游戏匹配</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameMatchFilterDialog');\">收费匹配用户</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameMatchFreeChargeActivity');\">免费匹配用户</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameInvitationDialog');\">邀请一块玩游戏对话框</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameConfirmDialog');\">邀请确认对话框</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameOrderConfirmDialog');\">游戏订单待完成对话框</a><br><br>    <a href=\"javascript:yddJs.doCmd('GameCommentDialog');\">游戏评论对话框</a><br><br>    <a href=\"javascript:yddJs.doCmd('RealNameActivity');\">实名认证</a><br><br>    <a href=\"javascript:yddJs.doCmd('FaceLive');\">活体验证</a><br><br>  </div></body></html>";
        webView.loadData(html, "text/html", "UTF-8");
    }
}
