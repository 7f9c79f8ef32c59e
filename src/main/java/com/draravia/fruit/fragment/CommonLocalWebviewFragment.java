/*
 * Hosts a web view that shows either a remote page or a versioned page package that is downloaded,
 * unzipped and served from a local web server, and ties the page to the app through a script
 * bridge and JavaScript callbacks. init reads the arguments and, when asked to show at once, calls
 * initView and then loadPage. loadPage picks the login screen, a remote URL, a dictionary fetch or
 * the local package; the dictionary callbacks (httpSuccess, httpFail) and the package callbacks
 * (onProgress, onFinished, onLoaded) all lead back into loadPage. The key in spCommonDir is shared
 * by loadPage, the package manager calls, the stored version and onDestroy. EventBus events,
 * delivered only between onStart and onStop, drive uploads, permission answers and a live video
 * overlay, and the results are pushed into the page.
 */
package com.draravia.fruit.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.webview.MyWebViewDownLoadListener;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.eventbus.FaceDetectionEventBus;
import com.draravia.fruit.eventbus.GetVideoEventBus;
import com.draravia.fruit.eventbus.voice.VoiceEvenBusEnum;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.utils.webserver.WebService;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.mine.UploadCodeBean;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.draravia.ydd.evenbus.RefreshWxStepEventBus;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import api.AppConfig;
import api.ApiService;

import app.account.DictHelper;
import app.account.FileUploader;
import app.account.PageDirManager;
import app.activity.ActivityStackManager;
import app.json.JsonUtils;
import app.log.LogFilter;
import app.network.ApiFactory;
import app.network.ApiClient;
import app.popup.LantaRenManager;
import app.ui.AppSession;
import app.ui.RouteHelper;
import app.webbridge.WebViewBridge;

import callback.HttpCallback2;
import callback.HttpClient;

import toast.ToastUtils2;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import log.LogUtils;
import com.draravia.commlib.utils.NetworkUtils;

/**
 * loadPage expects initView to have run first, because most of its branches call the web view
 * directly; handlers that can fire before that point check webView for null.
 */
public class CommonLocalWebviewFragment extends LazyLoadFragment implements HttpCallback2, PageDirManager.PageListener {

    /**
     * Stays null until initView runs, so every event handler that touches it has to allow for a
     * fragment whose views were never built.
     */
    public CommonWebView webView;
    public ProgressBar progressBar;
    /**
     * init fills these from the arguments; when a params JSON is present, url and localPath both
     * get its entries appended as query parameters.
     */
    public String orderId, localPath, url, downloadUrl, title;
    public int version;
    public WebViewBridge jsInterface;
    public LoadingLayout loadingLayout;
    /**
     * Used as the shared-preferences key for the stored package version and as the key for the
     * package manager instance; loadPage appends downloadUrl to it once.
     */
    public String spCommonDir = "sp_common_dir";
    /**
     * init sets this when the page is shown at once, and markViewReady sets it otherwise.
     */
    public boolean viewReady = false;
    /**
     * The stop-push live event only hides the views and stops streaming when this equals 2.
     */
    public int liveStatus = 0;
    /**
     * While true, play-video live events are ignored; a stop-push event sets it back to false.
     */
    public boolean playerActive = false;
    /**
     * A push-video live event is ignored while this is true; init reads the argument with the same
     * name into a local variable, not into this field.
     */
    public boolean isShow = false;
    public View cameraTipsView;
    public TextView cameraTipsText;
    public TXCloudVideoView liveView;

    /**
     * Gate for every live video event: onEvent(LiveObjectEvenBus) returns at once unless the host
     * has set this through setLiveVisible.
     */
    public boolean liveVisible = false;

    public void setLiveVisible(boolean liveVisible) {
        this.liveVisible = liveVisible;
    }

    public void markViewReady() {
        viewReady = true;
    }

    /**
     * loadUrl is stored under the local-path key and cacheUrl under the url key. The bundle
     * carries no isShow flag, so init reads false and neither builds the views nor loads the page;
     * those steps are left to a later call.
     */
    public static CommonLocalWebviewFragment newInstance(int version,String orderId, String loadUrl, String cacheUrl, String downloadUrl, String params) {
        CommonLocalWebviewFragment fragment = new CommonLocalWebviewFragment();
        Bundle bundle = new Bundle();
        // 在Bundle中添加额外的参数
        bundle.putInt(EXTRA_VERSION, version);
        bundle.putString(EXTRA_ORDER_ID,orderId);
        bundle.putString(EXTRA_LOCAL_PATH, loadUrl);
        bundle.putString(EXTRA_URL, cacheUrl);
        bundle.putString(EXTRA_DOWNLOAD_URL, downloadUrl);
        bundle.putString(EXTRA_PARAMS, params);
        // 将Bundle传递给Fragment
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * Argument keys read back by init; EXTRA_TITLE is never written by newInstance, so title falls
     * back to an empty string in that case.
     */
    public static final String EXTRA_ORDER_ID = "extras_order_id";
    public static final String EXTRA_LOCAL_PATH = "extras.localpath";
    public static final String EXTRA_URL = "extras.url";
    public static final String EXTRA_DOWNLOAD_URL = "extras.downloadurl";
    public static final String EXTRA_VERSION = "extras.version";
    public static final String EXTRA_PARAMS = "extras.params";
    public static final String EXTRA_TITLE = "extras.title";

    /**
     * The flag is written into the caller's own bundle, which then becomes the fragment's
     * arguments, so the caller's object is changed as well.
     */
    public static CommonLocalWebviewFragment newInstanceWithBundle(@NonNull Bundle bundle, boolean isShow) {
        CommonLocalWebviewFragment fragment = new CommonLocalWebviewFragment();
        // 将Bundle传递给Fragment
        bundle.putBoolean("isShow",isShow);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Result codes checked in onActivityResult: the image code by the photo upload branch, the
     * video code by the picker started from GetVideoEventBus, and the input code by the page's
     * file chooser.
     */
    public static final int REQUEST_PICK_IMAGE = 36866;
    public static final int REQUEST_PICK_VIDEO = 36867;
    private static final int INPUT_FILE_REQUEST_CODE = 36865;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // If no version was passed, the default is 1. A package that has never been stored reads
        // back as -1, so the first loadPage always sees a mismatch and starts a download.
        version = arguments.getInt(EXTRA_VERSION, 1);
        orderId = arguments.getString(EXTRA_ORDER_ID,"");
        localPath = arguments.getString(EXTRA_LOCAL_PATH, "");
        url = arguments.getString(EXTRA_URL, "");
        downloadUrl = arguments.getString(EXTRA_DOWNLOAD_URL, "");
        title = arguments.getString(EXTRA_TITLE, "");
        boolean isShow = arguments.getBoolean("isShow");
        String params = arguments.getString(EXTRA_PARAMS);
        // The same parameters go onto both URLs, so whichever one loadPage ends up using carries
        // them.
        if (!EmptyUtils.isEmpty(params)) {
            Map<String,Object> data = JsonUtils.toMap(params);
            localPath = AppSession.appendQuery(localPath,data);
            url = AppSession.appendQuery(url,data);
        }
        // Remote debugging of page scripts is turned on only in preview builds.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isPreview);
        // Only a fragment created as shown builds its views and loads at once; otherwise init
        // stops once the fields are set.
        if (isShow) {
            viewReady=true;
            initView();
            loadPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_web;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void afterViewCreated() {
    }


    /**
     * The same bridge object is registered under two script names, so pages written against either
     * name reach the same methods. The loading layout starts spinning here and is stopped by
     * onProgressChanged at 100 or by the package callbacks.
     */
    public void initView(){
        webView = (CommonWebView) findView(R.id.webView);
        progressBar = (ProgressBar) findView(R.id.webView_loading_progress_bar);
        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        loadingLayout.startLoading();
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        jsInterface = new WebViewBridge(getActivity(), webView);
        webView.addJavascriptInterface(jsInterface, "external");
        webView.addJavascriptInterface(jsInterface, "yddJs");
        cameraTipsText = (TextView) findView(R.id.camera_tips_text);
        cameraTipsView = findView(R.id.camera_tips_view);
        // The camera tips and the live view stay hidden until a live event places them over the
        // page.
        cameraTipsView.setVisibility(View.GONE);
        liveView = (TXCloudVideoView) findView(R.id.live_view);
        liveView.setVisibility(View.GONE);
    }

    /**
     * The retry action runs loadWhenOnline, which checks the network before loadPage runs again.
     */
    public final void showLoadRetryButton() {
        loadingLayout.failedLoadingWithButton(
                R.drawable.ic_empty_data,
                this::loadWhenOnline,
                R.drawable.btn_outline_grey,
                new String[]{"加载失败", "重新加载"}
        );
    }


    public void loadPage() {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(downloadUrl)) {
            startActivityWithAnim(LoginTypeActivity.class);
        } else if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(downloadUrl)) {
            webView.loadUrl(url);
        } else if (!EmptyUtils.isEmpty(url) && ApiClient.parseUrl(url) != null) {
            String tempUrl = AppSession.buildUrlWithExtras(url, orderId,-1);
            LogUtils.d("getInstance", tempUrl);
            webView.loadUrl(tempUrl);
        } else if (YddApp.getDictBean() == null || YddApp.getDictBean().getRes() == null) {
            // Type 1 marks the dictionary request; httpSuccess and httpFail only react to that
            // type, and both can call loadPage again.
            DictHelper.fetchDict(this, 1);
        } else {
            // Local package: fetch it again when the stored version differs or the unzipped folder is missing or empty
            if(!spCommonDir.contains(downloadUrl)){
                spCommonDir = spCommonDir + downloadUrl;
            }
            // The default is -1 when nothing has been stored; handleConfigResult writes the
            // version here after a successful download, so the next pass gets through this check.
            int lastVersion = (Integer) SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), spCommonDir, -1);
            if (lastVersion != version) {
                subscribeDownload();
                return;
            }
            String dir = AppSession.getUriPath(localPath);
            // The unzipped folder sits under the web cache directory, then the local server's
            // common directory, then the path part of localPath.
            File unzipDir = new File(AppConfig.webCacheDir + WebServiceConfig.LastUrl.getCommonDir() + dir);
            if (!unzipDir.exists()) {
                subscribeDownload();
                return;
            }
            // listFiles gives null when the path is not a readable directory, so a null or empty
            // result both count as a missing package and start a download.
            File[] files = unzipDir.listFiles();
            if (files != null && files.length > 0) {
                if (webView != null) {
                    // The page is served by the local web server; an empty address means it cannot
                    // be reached, so the retry button is shown instead of loading.
                    String tempUrl = WebServiceConfig.LastUrl.getCommonUrl(localPath);
                    if (TextUtils.isEmpty(tempUrl)) {
                        showLoadRetryButton();
                        return;
                    }
                    tempUrl = AppSession.buildUrlWithExtras(tempUrl, orderId,-1);
                    LogUtils.d("0getInstance", tempUrl);
                    webView.loadUrl(tempUrl);
                } else {
                    // A package is present but no web view exists, so this falls back to the login
                    // screen as the first branch does.
                    startActivityWithAnim(LoginTypeActivity.class);
                }
            } else {
                subscribeDownload();
            }
        }
    }

    /**
     * Tracks the state of the main-frame load through loadFailed and pageError, so that
     * onPageFinished can decide whether to replace the page with the retry screen.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // pageError is set when shouldOverrideUrlLoading redirects a main-frame navigation
            // itself; a finish in that state does not bring up the retry screen.
            if(pageError){
                return;
            }
            if (loadFailed) {
                showLoadRetryButton();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Both flags are reset at the start of each load, so an error from an earlier page
            // does not carry over.
            loadFailed = false;
            pageError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure counts; a failed image, script or frame inside the page
            // leaves it showing.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.isForMainFrame()) {
                // The view hands its pages the script bridge: a link away from the app's pages and
                // the site it opened goes to the system instead.
                if (AppSession.handOutsideLink(requireActivity(), request.getUrl(), url)) {
                    return true;
                }
                // The navigation is loaded explicitly in this web view and marked, so its finish
                // does not trigger the retry screen.
                pageError = true;
                view.loadUrl(request.getUrl().toString());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    };

    /**
     * Written by the web view callbacks and read in onPageFinished.
     */
    public boolean loadFailed = false;
    public boolean pageError = false;

    /**
     * Retry handler: with no network, it shows a toast and leaves the failure screen in place.
     */
    private void loadWhenOnline() {
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            loadingLayout.startLoading();
            loadPage();
        } else {
            ToastUtils2.show("暂无网络可用，请检查网络");
        }
    }

    /**
     * Every file chooser entry point completes the page's callback with null at once and opens an
     * image picker. The picked file reaches the page later through picturePath in
     * onActivityResult, not through the callback.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        final int requestCode = INPUT_FILE_REQUEST_CODE;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> ValueCallback, FileChooserParams fileChooserParams) {

            // Answering null right away releases the page's file input, so a later choose is not
            // blocked by a callback still open.
            ValueCallback.onReceiveValue(null);
            openFileChooseProcess();
            return true;
        }

        // These overloads cover the older chooser signatures that give a single Uri; each takes
        // the same path as onShowFileChooser.
        public void openFileChooser(ValueCallback<Uri> ValueCallback, String acceptType) {
            ValueCallback.onReceiveValue(null);
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> ValueCallback) {
            ValueCallback.onReceiveValue(null);
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> ValueCallback,
                                    String acceptType, String capture) {
            ValueCallback.onReceiveValue(null);
            openFileChooseProcess();
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUSerGesture, Message result) {
            // The dialog covers the time until the new window appears and is dismissed here only
            // when the base class does not create one.
            showLoadingDialog("");
            progressBar.setVisibility(View.GONE);
            boolean created = super.onCreateWindow(webView, isDialog, isUSerGesture, result);
            if (!created) {
                dismissDialog();
            }
            return created;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading layout stops 800 ms after the page reports 100 percent, not at the
            // moment it does.
            if (newProgress == 100) {
                YddApp.postDelayed(this::stopLoadingLayout, 800L);
            }
        }

        private void openFileChooseProcess() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // The result comes back through onActivityResult under INPUT_FILE_REQUEST_CODE, where
            // the returned URI string is passed to picturePath.
            startActivityForResult(Intent.createChooser(i, "Choose"), requestCode);
        }

        private void stopLoadingLayout() {    // 停止页面的加载
            loadingLayout.stopLoading();
        }
    };

    /**
     * The listener is added before the download starts, so progress and result callbacks reach
     * this fragment from the first one; both calls use the same spCommonDir instance that
     * onDestroy removes the listener from.
     */
    public final void subscribeDownload() {
        PageDirManager.getInstance(spCommonDir).addListener(downloadUrl, this);
        PageDirManager.getInstance(spCommonDir).downloadPackage(downloadUrl);
    }

    /**
     * Converts using the screen density and truncates, so 10 dp at a density of 2.75 gives 27.5,
     * stored as 27.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The cast requires the view's parent to hand out margin layout parameters; the view spans the
     * full width, with top and height given in dp.
     */
    public final void applyLayoutParams(View target, int top, int height) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = dpToPx(height);
        lp.topMargin = dpToPx(top);
        target.setLayoutParams(lp);
    }

    /**
     * Progress of the package download is moved onto the main thread before it touches the
     * progress bar.
     */
    @Override
    public void onProgress(int progress) {
        YddApp.postToMain(() -> updateProgress(progress));
    }

    private void updateProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    /**
     * The end of the download: on success this only hides the progress, and the page itself is
     * reloaded from onLoaded; on failure a toast and the retry button are shown.
     */
    @Override
    public void onFinished(boolean success) {
        YddApp.postToMain(() -> handleLoadResult(success));
    }

    private void handleLoadResult(boolean success) {
        progressBar.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        if (!success) {
            ToastUtils2.show(BaseApplication.getAppContext(), "加载失败！");
            showLoadRetryButton();
        }
    }

    @Override
    public void onLoaded(boolean success) {
        YddApp.postToMain(() -> handleConfigResult(success));
    }

    private void handleConfigResult(boolean success) {
        if (success) {
            // Storing the version before loadPage lets the version check pass, so the unzipped
            // folder is used instead of starting another download.
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), spCommonDir, version);
            loadingLayout.stopLoading();
            loadPage();
        } else {
            // No retry action is given, so this failure screen has no reload button.
            loadingLayout.failedLoading(R.drawable.ic_empty_data, null, "发生异常", "");
        }
    }

    /**
     * Type 1 is the dictionary request. If a dictionary from an earlier fetch is still there, the
     * page loads anyway; otherwise the retry button is shown.
     */
    @Override
    public void httpFail(String url, int type) {
        LogUtils.i("html  %s", url);
        if (1 == type) {
            if (AppSession.getDictRes() == null) {
                showLoadRetryButton();
            } else {
                loadPage();
            }
        }
    }

    @Override
    public void httpSuccess(String url, int type) {
        LogUtils.i("html  %s", url);
        if (1 == type) {
            // A response that saveDict rejects is handled exactly like a failed request.
            if (DictHelper.saveDict(url)) {
                loadPage();
            } else {
                httpFail(url, type);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first, whatever the request code and outcome.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so the branches below handle only results the user
        // confirmed.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (INPUT_FILE_REQUEST_CODE == requestCode && data != null) {
            webView.loadUrl("javascript:picturePath('" + data.getDataString() + "');");
        }
        if (REQUEST_PICK_IMAGE == requestCode && data != null) {
            // The picker returns paths in the "result" extra; only the first one is uploaded, as
            // the multipart field "img".
            List<String> photos = data.getStringArrayListExtra("result");
            LogUtils.d("onActivityResult", "path = " + photos.get(0));

            showLoadingDialog("上传中...");
            File imgFile = new File(photos.get(0));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("img", imgFile.getName(), requestBody);

            HttpClient.enqueue(ApiFactory.getInstance().create(ApiService.class).uploadImage(filePart), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int tag) {
                    dismissDialog();
                    showToast(msg);
                }

                @Override
                public void httpSuccess(String result, int Tag) {
                    dismissDialog();
                    UploadCodeBean map = JsonUtils.fromJson(result, UploadCodeBean.class);
                    // The upload counts only if the response parses, has status "ok" and carries a
                    // non-empty URL; otherwise the failure string is shown and the page gets
                    // nothing.
                    if (null == map || !map.getStatus().equals("ok") || TextUtils.isEmpty(map.getRes().getUrl())) {
                        showToast(getString(R.string.image_upload_fail));
                        return;
                    }
                    webView.loadUrl("javascript:picturePath('" + map.getRes().getUrl() + "')");
                }
            });
        }else if (REQUEST_PICK_VIDEO == requestCode && data!=null) {
            // The file is checked against the size limit before any upload starts; a file over the
            // limit shows the toast and is not sent.
            String path = FileUtil.getPathFromUri(data.getData());
            boolean available = FileUtils.isWithinSizeLimit(path);
            if (available) {
                uploadVideo(path);
            } else {
                ToastUtil.toastLongMessage("文件太大，最大支持不超过30M的视频文件");
            }
        }
    }

    /**
     * Runs on the UI thread through postPicturePath; the dialog is always dismissed, and an empty
     * URL leaves the page without a call.
     */
    private void sendPicturePath(String url) {
        dismissDialog();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl("javascript:picturePath('" + url + "')");
    }

    public final void uploadVideo(String filePath) {
        showLoadingDialog("上传中...");
        // The uploaded video's URL is delivered through the same picturePath script function as
        // images.
        FileUploader.uploadFile(FileUploader.personalVideoDir,filePath, true, this::onUploadProgress,this::postPicturePath);
    }

    private void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Callbacks that arrive after the fragment is detached have no activity and are dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> updateUploadProgress(currentSize, totalSize));
    }

    private void postPicturePath(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> sendPicturePath(url));
    }

    private void updateUploadProgress(long currentSize, long totalSize) {
        // Multiplying before dividing keeps the integer result exact enough: 3,000,000 of
        // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, shown as 25%.
        int progress = (int) (currentSize * 100 / totalSize);
        setLoadingText("上传中(" + progress + "%)");
    }

    private void pushDownloadProgress(DownloadBean bean) {
        // A tab page not shown yet has no web view (initView), as the other handlers here allow for.
        if (webView != null) {
            webView.loadUrl("javascript:downloadProgress(" + bean.gameId + "," + bean.percent + ")");
        }
    }

    /**
     * Reports to the page that the game may show its dialog; denyDialogPermission and
     * denyGamePermission send the same call with false.
     */
    private void grantDialogPermission(int gameId) {
        this.webView.loadUrl("javascript:dialogPermission(" + gameId + ", true)");
    }

    private void denyDialogPermission(int gameId) {
        this.webView.loadUrl("javascript:dialogPermission(" + gameId + ", false)");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 belongs to the bridge's permission request; other codes go to the base
        // class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            jsInterface.notifyPermission("1");
        } else {
            jsInterface.notifyPermission("0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local web server is restarted if it has stopped, and the page is loaded again
        // because local package URLs are served by it.
        if (!WebService.getInstance().isAlive()) {
            WebService.getInstance().StartWebServiceForSDCard();
            if (webView != null) {
                loadPage();
            }
        }
        if (null != webView) {
            webView.onResume();
        }
        // The voice service is stopped while this page is in front and started again in onPause.
        LantaRenManager.getInstance().stopVoiceService();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; registering here also delivers any
        // sticky FaceDetectionEventBus posted earlier.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshStep(RefreshWxStepEventBus evenBus) {
        //刷新页面
        if (webView != null) {
            // Both refresh and login reload url with orderId and the real version; loadPage, by
            // contrast, passes -1. They always use url, even when a local package URL is showing.
            webView.loadUrl(AppSession.buildUrlWithExtras(url, orderId,version));
        }
    }

    @Subscribe
    public void onLoginSuccess(LoginEventBus evenBus) {
        if (webView != null) {
            webView.loadUrl(AppSession.buildUrlWithExtras(url, orderId,version));
        }
    }

    @Subscribe
    public void onEvent(DownloadBean bean) {
        // Percentages outside 0 to 100 are dropped; for example, -1 or 101 never reach the page.
        if (bean.percent < 0 || bean.percent > 100) {
            return;
        }
        YddApp.postToMain(() -> pushDownloadProgress(bean));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != webView) {
            // The page is told it is hidden before the web view is paused.
            webView.loadUrl("javascript:onHidePage()");
            webView.onPause();
        }
        LantaRenManager.getInstance().startVoiceService();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null == webView) {
            return;
        }
        if (hidden) {
            webView.loadUrl("javascript:onHidePage()");
        } else {
            webView.loadUrl("javascript:onShowPage()");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // The page's teardown hook is called by this exact name before the web view's child
            // views are removed and it is destroyed.
            webView.loadUrl("javascript:onDestory()");
            webView.removeAllViews();
            webView.destroy();
        }
        // Uses the same key and downloadUrl as subscribeDownload, so the listener added there is
        // the one removed.
        PageDirManager.getInstance(spCommonDir).removeListener(downloadUrl, this);
    }

    @Subscribe
    public void onEvent(GetVideoEventBus bus) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The pick comes back under REQUEST_PICK_VIDEO, where its size is checked before
        // uploadVideo runs.
        startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }


    private void denyGamePermission(int gameId) {
        this.webView.loadUrl("javascript:dialogPermission(" + gameId + ", false)");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FaceDetectionEventBus faceDetectionEventBus) {
        String tr = JsonUtils.toJson(faceDetectionEventBus);
        LogFilter.logError("FaceDetectionEventBus", tr);
        if (webView == null) {
            return;
        }
        webView.loadUrl("javascript:livingBody('" + tr + "')");
        if (null != faceDetectionEventBus)
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(faceDetectionEventBus);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveObjectEvenBus evenBus) {
        if (!liveVisible) {
            return;
        }
        Map<String,Object> data = evenBus.getMap();
        switch (evenBus.getEvenBusEnum()) {
            // Puts the live view and the tips view over the page at the given position and plays
            // the stream in the live view.
            case Live_EvenBus_Player_Video: {
                if (playerActive) {
                    return;
                }
                int top = (Integer) data.get("top");
                int height = (Integer) data.get("height");
                String playUrl = (String) data.get("playUrl");
                liveView.setVisibility(View.VISIBLE);
                cameraTipsView.setVisibility(View.VISIBLE);
                applyLayoutParams(liveView, top, height);
                applyLayoutParams(cameraTipsView, top, height);
                cameraTipsText.setText("正在连麦中...");
                LantaRenManager.getInstance().playStream(playUrl.trim(), false, liveView);
                break;
            }
            case Live_EvenBus_Stop_Player_Video: {
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.GONE);
                LantaRenManager.getInstance().stopPlay("");
                break;
            }
            // The push places the device's own stream in the live view at the same position, but
            // leaves the tips view hidden.
            case Live_EvenBus_Push_Video: {
                if (isShow) {
                    return;
                }
                int top = (Integer) data.get("top");
                int height = (Integer) data.get("height");
                String pushUrl = (String) evenBus.getMap().get("pushUrl");
                liveView.setVisibility(View.VISIBLE);
                applyLayoutParams(liveView, top, height);
                applyLayoutParams(cameraTipsView, top, height);
                LantaRenManager.getInstance().startPushUrl(pushUrl.trim(), liveView);
                break;
            }
            case Live_EvenBus_Stop_Push_Video: {
                // playerActive is cleared even when the liveStatus check below returns early.
                playerActive = false;
                if (liveStatus != 2) {
                    return;
                }
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.GONE);
                LantaRenManager.getInstance().stopPlay("");
                LantaRenManager.getInstance().stopPushUrl();
                break;
            }
            case Live_EvenBus_Start_Record: {
                String pushUrl = (String) data.get("pushUrl");
                LantaRenManager.getInstance().startScreenPush(pushUrl);
                break;
            }
            // Only the tips text and the live view are hidden here; the tips view container keeps
            // its visibility.
            case Live_EvenBus_Stop_Record: {
                LantaRenManager.getInstance().stopPushUrl();
                cameraTipsText.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
                break;
            }
            case Live_EvenBus_Mute_Record: {
                boolean mute = (Boolean) data.get("mute");
                LantaRenManager.getInstance().setRecordMuted(mute);
                break;
            }
            default:
                break;
        }
        LogUtils.d("third platform web view activity", evenBus.toString());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceObjectEvenBus evenBus) {
        try {
            if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_DetectionPermission) {
                // Three buttons: obtain reports true at once, open now runs the system request,
                // and not open reports false. Each answer is posted to the main thread before it
                // touches the web view.
                RouteHelper.requestPermission(getContext(), PermissionType.PERMISSION_RECORDING, new RouteHelper.PermissionCallback() {
                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(this::grantVoicePermission);
                    }

                    private void grantVoicePermission() {
                        webView.loadUrl("javascript:voicePermission(true)");
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(this::requestAudioPermission);
                    }

                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(this::denyVoicePermission);
                    }

                    private void requestAudioPermission() {
                        XXPermissions.with(CommonLocalWebviewFragment.this)
                                .permission(Manifest.permission.RECORD_AUDIO)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // In both cases the page gets false; when the user chose
                                        // never to be asked again, the system settings page for
                                        // the permission is opened as well.
                                        if (never) {
                                            webView.loadUrl("javascript:voicePermission(false)");
                                            XXPermissions.startPermissionActivity(CommonLocalWebviewFragment.this, permissions);
                                        } else {
                                            webView.loadUrl("javascript:voicePermission(false)");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        webView.loadUrl("javascript:voicePermission(true)");
                                    }
                                });
                    }

                    private void denyVoicePermission() {
                        webView.loadUrl("javascript:voicePermission(false)");
                    }
                });
            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_CameraPermission) {
                // The camera request uses the permission set that RouteHelper returns for the game
                // type, not a single permission.
                RouteHelper.requestPermission(getContext(), PermissionType.PERMISSION_GAME, new RouteHelper.PermissionCallback() {
                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(this::grantVideoPermission);
                    }

                    private void grantVideoPermission() {
                        webView.loadUrl("javascript:videoPermission(true)");
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(this::requestVideoPermission);
                    }

                    private void requestVideoPermission() {
                        XXPermissions.with(CommonLocalWebviewFragment.this)
                                .permission(RouteHelper.getPermissionsFor(PermissionType.PERMISSION_GAME))
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (never) {
                                            webView.loadUrl("javascript:videoPermission(false)");
                                            XXPermissions.startPermissionActivity(CommonLocalWebviewFragment.this, permissions);
                                        } else {
                                            webView.loadUrl("javascript:videoPermission(false)");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        webView.loadUrl("javascript:videoPermission(true)");
                                    }
                                });
                    }

                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(this::denyVideoPermission);
                    }

                    private void denyVideoPermission() {
                        webView.loadUrl("javascript:videoPermission(false)");
                    }
                });
            } else {
                // Every other event is forwarded, including the floating permission event that is
                // handled below.
                LantaRenManager.getInstance().forwardVoiceEvent(evenBus);
            }

            if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Src ||
                    evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Detect_Play) {

            } else if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Push) {

            }
            // The checks run in order: the game permission, then whether the game is installed for
            // user 0; only when both pass is the page told true.
            if (evenBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_FloatingPermission) {
                int gameId = (Integer) evenBus.getMap().get("gameId");
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (!LantaRenManager.getInstance().ensurePermission(activity, PermissionType.PERMISSION_GAME)) {
                    YddApp.postToMain(() -> denyGamePermission(gameId));
                } else if (!LantaRenManager.getInstance().checkGameInstalledForUser(gameId, 0)) {
                    YddApp.postToMain(() -> denyDialogPermission(gameId));
                } else {
                    YddApp.postToMain(() -> grantDialogPermission(gameId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
