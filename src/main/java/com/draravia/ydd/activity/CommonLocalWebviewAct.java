/*
 * Shows an HTML page, either a remote address or a page package that is downloaded,
 * version-checked and opened from local storage, and connects the page's script calls to native
 * features. init reads the intent extras and wires up the views, the two WebView clients and the
 * script bridge, then loadPage chooses the source. Missing dictionary data is fetched first, and
 * package downloads report back through the PageDirManager listener methods; successful results
 * call loadPage again. Native work the page asks for arrives as EventBus events (pickers, uploads,
 * permissions, live video, gifts, sharing), and results go back by loading javascript: URLs into
 * the view. The instance registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.draravia.ydd.activity;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.webview.MyWebViewDownLoadListener;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.activity.FruitStoreDetailActivity;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.bean.GiftModelBean;
import com.draravia.fruit.bean.GlobalFloatingBean;
import com.draravia.fruit.bean.GoodsTaoBaoShareBean;
import com.draravia.fruit.bean.PromotionUrlBean;
import com.draravia.fruit.eventbus.ChatRecordingEventBus;
import com.draravia.fruit.eventbus.FaceDetectionEventBus;
import com.draravia.fruit.eventbus.GameCloseEventBus;
import com.draravia.fruit.eventbus.GetImageEventBus;
import com.draravia.fruit.eventbus.GetVideoEventBus;
import com.draravia.fruit.eventbus.GoodsEventBus;
import com.draravia.fruit.eventbus.SaveImgEventBus;
import com.draravia.fruit.eventbus.SendGiftEventBus;
import com.draravia.fruit.eventbus.SendTextEventBus;
import com.draravia.fruit.eventbus.ShareQQEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.eventbus.voice.VoiceEvenBusEnum;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.draravia.fruit.iterface.ShareQQCallBack;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.utils.ChatManager;
import com.draravia.fruit.utils.webserver.WebService;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuyh.library.imgsel.config.ISListConfig;

import callback.HttpCallback2;
import callback.HttpClient;

import api.AppConfig;
import api.ApiService;

import app.activity.ActivityStackManager;
import app.dialog2.TaobaoShareDialog;
import app.prirobex.GlobalAudioManager;
import app.json.JsonUtils;
import app.popup.LantaRenManager;
import app.ui.AppSession;
import app.ui.FloatingWindow;
import app.ui.ImageDownloader;
import app.ui.RouteHelper;
import app.ui.ShareUtils;
import app.velbelor.LiveJsBridge;
import app.webbridge.WebViewBridge;

import com.yuyh.library.imgsel.ISNav;

import log.LogUtils;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import com.yanzhenjie.permission.AndPermission;

import com.draravia.commlib.utils.StatusBarUtils;

import toast.ToastUtils2;


import app.network.ApiFactory;
import app.network.ApiClient;

import app.account.DictHelper;
import app.account.FileUploader;
import app.account.GiftAnimLoader;
import app.account.PageDirManager;

import app.log.LogFilter;

import com.draravia.commlib.utils.NetworkUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通本地webview
 */
@Route(path = "/h5/local")
public class CommonLocalWebviewAct extends BaseActivity implements HttpCallback2, PageDirManager.PageListener {

    public static final String TAG = "CommonLocalWebviewAct";
    public static final String EXTRA_IS_DESTROY = "isDestroy";
    public static final String EXTRA_IS_VOICE_RETURN = "isvoicereturn";

    public static final String EXTRA_ORDER_ID = "extras_order_id";
    public static final String EXTRA_TITLE = "extras.title";
    public static final String EXTRA_URL = "extras.url"; // 网页地址
    /**
     * Relative path of the page inside the downloaded package; its query also carries the
     * hidden_nav=1 and landscape=1 switches that init reads.
     */
    public static final String EXTRA_LOCAL_PATH = "extras.localpath";
    public static final String EXTRA_DOWNLOAD_URL = "extras.downloadurl"; // 下载地址
    /**
     * Package version the caller expects; loadPage compares it with the version saved after the
     * last good download and downloads again on any difference.
     */
    public static final String EXTRA_VERSION = "extras.version";
    /**
     * JSON object whose entries are appended as query parameters to both the local path and the
     * web address.
     */
    public static final String EXTRA_PARAMS = "extras.params";
    public static final String EXTRA_IS_RETURN = "is_return";

    /**
     * Static, so every instance shares it; only an instance opened with the voice-return extra
     * changes it, setting it true in onResume and false in onPause.
     */
    public static Boolean isVoicePageVisible = false;
    public WebViewBridge webBridge;
    /**
     * Static as well, so each init overwrites it and the value belongs to the instance initialised
     * last.
     */
    public static String sLocalPath;
    public CommonWebView webView;// 网页
    public ViewGroup rightView;
    public LoadingLayout loadingLayout; // 加载失败 成功调用的框架
    public ProgressBar progressBar; // 进度条

    public ImageView giftFromImg;
    public ImageView giftToImg;
    public TextView giftFromText;
    public TextView giftToText;

    public String orderId; // 订单号

    public String webUrl; // 网页

    public String downloadUrl;

    /**
     * Preferences key for the saved package version; loadPage appends downloadUrl to it once,
     * giving one key per package, and the same string selects the PageDirManager instance.
     */
    public String spCommonDir = "sp_common_dir";
    public int version;

    public boolean isReturn = false; // 是否手机返回键 是否优先执行H5回退上一页逻辑
    public boolean isVoiceReturn = false; // 页面隐藏/显示生命周期回调状态的判断
    /**
     * Set by a main-frame error during the current load and cleared when the next page starts;
     * onPageFinished turns it into the retry screen.
     */
    public boolean loadFailed = false;

    public LottieAnimationView lottieAnimationView;
    public RelativeLayout animationLayout;
    /**
     * True from the moment shouldOverrideUrlLoading loads a link itself until the next
     * onPageStarted; while it is set, onPageFinished shows no failure screen.
     */
    public boolean isOverrideLoading = false;
    /**
     * Set by the page through the bridge's maskedReturn; once set, back presses call the page's
     * pageBack function instead of using the WebView history.
     */
    public boolean interceptBack;
    /**
     * Entries parsed from the params extra, kept after being appended to both addresses.
     */
    public Map<String, Object> extraParams;
    public FloatingWindow floatingWindow;

    public TXCloudVideoView liveView;
    public TextView cameraTipsText;
    public View cameraTipsView;

    /**
     * Permissions checked and requested for the page's audio features; the video set below adds
     * the camera.
     */
    public final String[] audioPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    public final String[] videoPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    /**
     * While set, push-video layout events are ignored until the camera is reported open again.
     */
    public boolean pushCameraClosed = false;// 推流摄像头是否已关闭

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_web;
    }

    @Override
    public void setListeners() {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {

        // 获取数据
        Bundle data = getIntent().getExtras();
        // Without extras there is nothing to load, so the activity closes at once.
        if (data == null) {
            finish();
            return;
        }
        // Defaults to 1 while the saved version defaults to -1, so with the defaults a package
        // that was never saved counts as out of date.
        version = data.getInt(EXTRA_VERSION, 1);
        orderId = data.getString(EXTRA_ORDER_ID, ""); // 订单号
        sLocalPath = data.getString(EXTRA_LOCAL_PATH, ""); // 将要加载的本地URL路径
        String actionbarTitle = data.getString(EXTRA_TITLE, "");
        webUrl = data.getString(EXTRA_URL, ""); // 默认的网页链接
        downloadUrl = data.getString(EXTRA_DOWNLOAD_URL, ""); // 下载地址
        isReturn = data.getBoolean(EXTRA_IS_RETURN, false);
        isVoiceReturn = data.getBoolean(EXTRA_IS_VOICE_RETURN, false);
        String extrasParams = data.getString(EXTRA_PARAMS);
        // The same extra parameters go onto both addresses, so whichever one loadPage chooses
        // carries them.
        if (!EmptyUtils.isEmpty(extrasParams)) {
            extraParams = JsonUtils.parseMap(extrasParams);
            sLocalPath = AppSession.appendQuery(sLocalPath, extraParams);
            webUrl = AppSession.appendQuery(webUrl, extraParams);
        }
        // The title bar appears only when a title was given and the local path does not ask to
        // hide navigation; otherwise it is hidden.
        if (!TextUtils.isEmpty(actionbarTitle)
                && sLocalPath.contains("hidden_nav=1") == false) {
            initTitleBar(actionbarTitle, true);
        } else {
            hideTitleBarView();
        }

        // A plain substring test on the local path, so landscape=1 anywhere in it forces
        // landscape.
        if (sLocalPath.contains("landscape=1")) { //是否横屏
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // Remote debugging of page content follows the app's debug flag.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug);
        webView = (CommonWebView) findView(R.id.webView);
        rightView = (ViewGroup) findView(R.id.rightView);
        // 进度条
        progressBar = (ProgressBar) findView(R.id.webView_loading_progress_bar);

        /* 加载失败位置，可以点击的重试加载 */
        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        // The loading frame stays up until page progress reaches 100 or a package callback stops
        // it.
        loadingLayout.startLoading();

        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        giftFromImg = (ImageView) findViewById(R.id.gift_my_img);
        giftToImg = (ImageView) findViewById(R.id.gift_to_img);
        giftFromText = (TextView) findViewById(R.id.gift_my_text);
        giftToText = (TextView) findViewById(R.id.gift_to_text);
        animationLayout = (RelativeLayout) findViewById(R.id.web_relative_layout_josn);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(this.webChromeClient);
        // The subclass adds maskedReturn, which a page calls to take over the back key.
        webBridge = new LiveJsBridge(this, webView) {
            @JavascriptInterface
            public void maskedReturn() {
                interceptBack = true;
            }
        };
        // One bridge object is exposed under two script names, so pages written against either
        // name reach the same methods.
        webView.addJavascriptInterface(webBridge, "external");
        webView.addJavascriptInterface(webBridge, "yddJs");

        cameraTipsText = (TextView) findViewById(R.id.camera_tips_text);
        cameraTipsView = findViewById(R.id.camera_tips_view);
        // The live video view and its tip overlay start hidden; LiveObjectEvenBus events show and
        // place them.
        cameraTipsView.setVisibility(View.GONE);

        liveView = (TXCloudVideoView) findViewById(R.id.live_view);
        liveView.setVisibility(View.GONE);

        // Floating bar shown or hidden by the Common_Webview_DialogBar event.
        floatingWindow = new FloatingWindow(this);

        // The page loads before the animation listener below is attached; the listener only
        // matters once a gift animation plays.
        loadPage(); // 加载页面

        // The gift banner layout is visible only while an animation runs: shown on start and
        // hidden on end; cancel and repeat leave it as it is.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animationLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the share SDK so its callbacks fire for shares started from
        // this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // For request code 1025 the page is told the current state of both permission sets, '1'
        // when all are granted and '0' otherwise; this runs before the RESULT_OK check, so a
        // cancelled result still reports.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(this, audioPermissions)) {
                webView.loadUrl("javascript:audioPermissionsStatus('" + 1 + "')");
            } else {
                webView.loadUrl("javascript:audioPermissionsStatus('" + 0 + "')");
            }
            if (XXPermissions.isGranted(this, videoPermissions)) {
                webView.loadUrl("javascript:videoPermissionsStatus('" + 1 + "')");
            } else {
                webView.loadUrl("javascript:videoPermissionsStatus('" + 0 + "')");
            }
        }

        // The picker branches below act only on a confirmed result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case fileChooserRequestCode:
                if (null != data) {
                    // The chosen content URI string is quoted as a JSON string before it is placed
                    // in the script call.
                    webView.loadUrl("javascript:picturePath(" + JSONObject.quote(data.getDataString()) + ");");
                }
                break;
            case SELECT_PICTURE:
                if (null != data) {
                    // The selector returns a list under "result"; only its first path is uploaded.
                    List<String> pathList = data.getStringArrayListExtra("result");
                    LogUtils.log("onActivityResult", "path = " + pathList.get(0));
                    uploadImage(pathList.get(0));
                }
                break;
            case SELECT_VIDEO:
                if (null != data) {
                    String picturePath = FileUtil.getPathFromUri(data.getData());
                    // An oversized video is rejected with a toast naming the limit instead of
                    // being uploaded.
                    boolean isok = FileUtils.isWithinSizeLimit(picturePath);
                    if (isok) {
                        uploadVideo(picturePath);
                    } else {
                        ToastUtil.toastLongMessage("文件太大，最大支持不超过30M的视频文件");
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveMode(getWindow());
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The page gets its onDestory callback first, while the WebView can still run script,
            // and only then is the view torn down.
            webView.loadUrl("javascript:onDestory()");
            LantaRenManager.getInstance().stopVoiceHelper();
            webView.removeAllViews();
            webView.destroy();
        }
        // This instance is still registered when it posts, but its own CommonObjectEvenBus handler
        // matches none of its branches for this value.
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_WEBVIEW_CLOSE_PAGE));
        // Stops package download callbacks from reaching this activity once it is destroyed.
        PageDirManager.getInstance(spCommonDir).removeListener(downloadUrl, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so a result posted before this screen registered is still delivered; removing it
     * afterwards keeps a later subscriber from getting it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FaceDetectionEventBus eventBus) {
        String content = JsonUtils.toJson(eventBus);
        LogFilter.logError("FaceDetectionEventBus", content);
        webView.loadUrl("javascript:livingBody('" + content +
                "')");
        if (null != eventBus) {
            EventBus.getDefault().removeStickyEvent(eventBus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GoodsEventBus eventBus) {
        int platformType = eventBus.getPlatformType();
        String goodsId = eventBus.getGoodId();
        // Platform 2 asks the server for a share code, 1 and 3 for a promotion link, 4 opens the
        // in-app store detail, and any other value only toasts.
        if (platformType == 2) {//淘宝
            fetchGoodsShareCode(goodsId, platformType);
        } else if (platformType == 1 || platformType == 3) {
            fetchPromotionUrl(goodsId, platformType);
        } else if (platformType == 4) {//水果超市
            Bundle bundle = new Bundle();
            bundle.putString("extras.goodsId", goodsId);
            jumpActivity(FruitStoreDetailActivity.class, bundle);
        } else {
            toastShort("未知错误");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reached for a back press only when dispatchKeyEvent passes it on, which happens when
        // interceptBack is set or when there is neither history nor isReturn.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (interceptBack) {
                webView.loadUrl("javascript:pageBack();");
                return true;
            }
            if (webView.canGoBack() || isReturn) {
                webView.goBack(); //html回到上一个页面
                return true;
            }
            // On the family-room page, leaving by back first refreshes the voice status; the key
            // then falls through to the default back handling.
            if (AppSession.getDictRes() != null) {
                DictBean.ResBean.CommonH5PageBean bean = AppSession.getDictRes().familyRoom;
                if (sLocalPath.contains(bean.getLocalPath())) { //家族：点击返回键，检测上线
                    GlobalAudioManager.getInstance().fetchVoiceStatus();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onLoginSuccess(LoginEventBus event) {
        if (webView != null) {
            // Default thread mode, so this runs on the posting thread; the web address is reloaded
            // with orderId and version added.
            webView.loadUrl(AppSession.buildUrlWithExtras(webUrl, orderId, version));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the voice service runs and the family-room force-update flag is off;
        // onResume reverses each of these.
        webView.onPause();
        if (isVoiceReturn == true) {
            isVoicePageVisible = false;
        }
        LantaRenManager.getInstance().startVoiceService();

        // The dictionary may still be missing, so it is checked before its family-room path is
        // read.
        if (AppSession.getDictRes() != null && sLocalPath.contains(AppSession.getDictRes().familyRoom.getLocalPath())) {
            YddApp.forceUpdate = false;
        }
    }

    @Subscribe
    public void onRefreshStep(RefreshWxStepEventBus event) {
        if (webView != null) {
            webView.loadUrl(AppSession.buildUrlWithExtras(webUrl, orderId, version));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first grant result counts: '1' when it was granted, '0' for a denial or
                // for an empty result from a cancelled request.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    webBridge.notifyPermission("1");
                } else {
                    webBridge.notifyPermission("0");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        //重新启动线程
        if (!WebService.getInstance().isAlive()) {
            WebService.getInstance().StartWebServiceForSDCard();
            loadPage();
        }
        webView.onResume();

        GameDownloader.getInstance().release();

        // Mirrors onPause: the voice service stops while this page is in front.
        LantaRenManager.getInstance().stopVoiceService();

        if (isVoiceReturn == true) {
            isVoicePageVisible = true;
        }
        if (AppSession.getDictRes() != null && sLocalPath.contains(AppSession.getDictRes().familyRoom.getLocalPath())) {
            YddApp.forceUpdate = true;
        }
    }

    public final void startDownloadTask() {
        // Registers before starting so no callback is missed; results arrive on onProgress,
        // onFinished and onLoaded.
        PageDirManager.getInstance(spCommonDir).addListener(downloadUrl, this);
        PageDirManager.getInstance(spCommonDir).downloadPackage(downloadUrl);
    }

    public void loadPage() {
        // Both addresses empty opens the login type screen; only webUrl set loads it as is; a
        // webUrl that ApiClient.parseUrl accepts loads with orderId added; without dictionary data
        // the dictionary is fetched first; otherwise the downloaded package is used.
        if (TextUtils.isEmpty(webUrl) && TextUtils.isEmpty(downloadUrl)) {
            jumpActivity(LoginTypeActivity.class);
            return;
        } else if (TextUtils.isEmpty(webUrl) == false
                && TextUtils.isEmpty(downloadUrl)) {
            webView.loadUrl(webUrl);
        } else if (!EmptyUtils.isEmpty(webUrl) && ApiClient.parseUrl(webUrl) != null) {
            String url = AppSession.buildUrlWithExtras(webUrl, orderId, -1);
            LogUtils.log("getInstance", url);
            webView.loadUrl(url);
            return;
        } else if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null) {
            // The answer comes back to this activity's httpSuccess or httpFail with what equal to
            // 1, and both can lead to another loadPage.
            DictHelper.fetchDict(this, 1);
        } else {
            // Example: with downloadUrl u the key becomes sp_common_dir followed by u; the
            // contains test stops a repeat call from appending u twice.
            if (spCommonDir.contains(downloadUrl) == false) {
                spCommonDir = spCommonDir + downloadUrl;
            }
            // The global preference holds the version saved by onWebPackageReady, or -1 when none
            // was saved.
            int localVersion = (Integer) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), spCommonDir, -1);
            if (localVersion != version) {
                startDownloadTask();
            } else {
                String CommonDir = AppSession.getUriPath(sLocalPath);
                // The folder checked is the web cache directory, then the common directory, then
                // the path part of sLocalPath; a missing or empty folder means the package is
                // fetched again.
                File path = new File(AppConfig.webCacheDir + WebServiceConfig.LastUrl.getCommonDir() +
                        CommonDir);

                if (path.exists() == false) {
                    startDownloadTask();
                    return;
                }
                final File[] files = path.listFiles();
                if (files != null && files.length > 0) {
                    if (webView != null) {
                        final String localUrl = WebServiceConfig.LastUrl.getCommonUrl(sLocalPath);
                        // An empty local address means the page cannot be found in the package, so
                        // the retry screen is shown instead of loading.
                        if (TextUtils.isEmpty(localUrl)) {
                            showLoadFailedWithRetry();
                            return;
                        }
                        String innerurl = AppSession.buildUrlWithExtras(localUrl, orderId, -1);
                        LogUtils.log("0getInstance", innerurl);
                        webView.loadUrl(innerurl);
                    } else {
                        jumpActivity(LoginTypeActivity.class);
                    }

                } else {
                    startDownloadTask();
                }
                return;
            }
        }
    }
    //-------------------------------加载网络请求----------------------------/

    @Override
    public void httpFail(String err, int what) {
        LogUtils.info("html  %s", err);
        // Only request 1, the dictionary fetch, is handled: with no dictionary at all the retry
        // screen appears, otherwise the page loads with the dictionary already held.
        if (what == 1) {
            if (AppSession.getDictRes() == null) {
                showLoadFailedWithRetry();
            } else {
                loadPage();
            }
        }

    }

    @Override
    public void httpSuccess(String result, int what) {
        LogUtils.info("html  %s", result);
        if (what == 1) {
            // An answer that cannot be saved is handled the same way as a network failure.
            if (DictHelper.saveDict(result)) { //保存字典数据
                loadPage();
            } else {
                httpFail(result, what);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press goes back, once; with interceptBack set, onKeyDown hands it to the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !interceptBack) {
            if (!webView.canGoBack() && !isReturn) {
                return super.dispatchKeyEvent(event);
            }
            webView.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    //-------------------------------拉取json信息，下载页面,并解压-----------------------/

    /**
     * 页面文件下载回调接口
     */

    @Override
    public void onProgress(int percent) {
        // Each download callback is moved to the main thread before it touches views or the
        // WebView.
        YddApp.postToMain(() -> updateWebProgress(percent));
    }

    @Override
    public void onFinished(boolean success) {
        // Ends the download display; a failure toasts and offers the retry screen.
        YddApp.postToMain(() -> onPageLoadResult(success));
    }

    @Override
    public void onLoaded(boolean success) {
        // A good package saves the version and reruns loadPage, which now finds matching versions
        // and opens the local copy.
        YddApp.postToMain(() -> onWebPackageReady(success));
    }
    //-----------------------------WebView----------------------/

    /**
     * WebView 客户端
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A load started by shouldOverrideUrlLoading is still in flight, so a stale failure is
            // not shown.
            if (isOverrideLoading) return;
            if (loadFailed) {
                showLoadFailedWithRetry();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // 加载连接前 设置
            loadFailed = false;
            // Each new load starts clean, which also closes the window opened by
            // shouldOverrideUrlLoading.
            isOverrideLoading = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (request.isForMainFrame()) {
                // The view hands its pages the script bridge: a link away from the app's pages and
                // the site it opened goes to the system instead.
                if (AppSession.handOutsideLink(CommonLocalWebviewAct.this, request.getUrl(), webUrl)) {
                    return true;
                }
                // Main-frame links that stay inside are loaded by this view itself; the flag makes
                // a finish event that arrives before the new page starts skip the failure screen.
                isOverrideLoading = true;
                webView.loadUrl(request.getUrl().toString());
                return true;
            }
            // Sub-frame navigation keeps the default handling.
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from images, scripts or frames do not fail the page; only the main document
            // does.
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
    };
    // 选择图片
    private static final int fileChooserRequestCode = 0x9001;
    /**
     * Request codes for the image selector and the video picker; onActivityResult dispatches on
     * them together with fileChooserRequestCode.
     */
    public static final int SELECT_PICTURE = 0x9002; //图片
    public static final int SELECT_VIDEO = 0x9003; //视频

    /**
     * WebView 进度条监听
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        private void stopPageLoading() {
            loadingLayout.stopLoading();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // The loading frame is removed 800 ms after progress reaches 100, not at once.
            if (newProgress == 100) {
                YddApp.postDelayed(() -> stopPageLoading(), 800);
            }
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message result) {
            // A new-window request shows a loading dialog and hides the progress bar; the dialog
            // is dismissed here only when no window was created.
            showLoadingDialog("");
            progressBar.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            boolean created = super.onCreateWindow(webView, isDialog, isUserGesture, result);
            if (!created) {
                dismissDialog();
            }
            return created;
        }

        // ---------------------文件选择---------------//

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            // Each chooser variant answers the page with null at once and opens the app's own
            // picker; the pick reaches the page later as picturePath, not through this callback.
            uploadFile.onReceiveValue(null);
            openFileChooseProcess();
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            uploadFile.onReceiveValue(null);
            openFileChooseProcess();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uploadFile.onReceiveValue(null);
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            filePathCallback.onReceiveValue(null);
            openFileChooseProcess();
            // Returning true tells the WebView the chooser request was handled.
            return true;
        }

        public final void openFileChooseProcess() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever type the page asked for.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Choose"), fileChooserRequestCode);
        }
    };

    @Subscribe
    public void onEvent(DownloadBean bean) {
        // Out-of-range values are dropped; for example percent -1 or 101 never reaches the page.
        if (bean.percent < 0 || bean.percent > 100) {
            return;
        }

        // Default thread mode runs on the posting thread, so the script call is moved to the main
        // thread the WebView needs.
        YddApp.postToMain(() -> updateDownloadProgress(bean));
    }

    public final int dpToPx(int dp) {
        // Example: 48 dp at density 2.0 gives 96 px; any fraction is cut off by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public final void updateViewLayout(View view, int marginTop, int height) {
        // The view's parent must use margin layout parameters or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = width;
        // Height and top margin arrive in dp and are converted here; width always fills the
        // parent.
        layoutParams.height = dpToPx(height);
        layoutParams.topMargin = dpToPx(marginTop);
        view.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveObjectEvenBus eventBus) {
        Map<String, Object> map = eventBus.getMap();
        String playUrl, pushUrl;
        int top, height;
        switch (eventBus.getEvenBusEnum()) {
            case Live_EvenBus_Stop_Push_Video:
            case Live_EvenBus_Stop_Player_Video:
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.GONE);
                break;

            case Live_EvenBus_Open_Push_Camera:
                pushCameraClosed = false;
                liveView.setVisibility(View.VISIBLE);
                cameraTipsView.setVisibility(View.VISIBLE);
                cameraTipsText.setText("正在连麦中...");
                break;
            case Live_EvenBus_Close_Push_Camera:
                pushCameraClosed = true;
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.VISIBLE);
                cameraTipsText.setText("主播摄像头已经关闭");
                break;
            case Live_EvenBus_Player_Video:
                // The page sends top and height in dp; these casts need Integer values in the map.
                top = (int) map.get("top");
                height = (int) map.get("height");
                playUrl = (String) map.get("playUrl");
                liveView.setVisibility(View.VISIBLE);
                cameraTipsView.setVisibility(View.VISIBLE);
                updateViewLayout(liveView, top, height);
                updateViewLayout(cameraTipsView, top, height);

                cameraTipsText.setText("正在连麦中...");
                // The stream URL is trimmed before it is played into liveView.
                LantaRenManager.getInstance().playStream(playUrl.trim(), false, liveView);
                break;
            case Live_EvenBus_Push_Video:
                // While the push camera is closed, the video view is neither shown nor moved.
                if (pushCameraClosed) {
                    return;
                }
                top = (int) map.get("top");
                height = (int) map.get("height");
                pushUrl = (String) eventBus.getMap().get("pushUrl");
                liveView.setVisibility(View.VISIBLE);
                updateViewLayout(liveView, top, height);
                updateViewLayout(cameraTipsView, top, height);
                break;
            case Live_EvenBus_Start_Record:
                pushUrl = (String) map.get("pushUrl");
                // Starts pushing the screen to the given address; Stop_Record below ends it.
                LantaRenManager.getInstance().startScreenPush(pushUrl);
                break;
            case Live_EvenBus_Stop_Record:
                LantaRenManager.getInstance().stopPushUrl();
                cameraTipsText.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        LogUtils.log("third platform web view activity", eventBus.toString());
    }

    @Subscribe
    public void onEvent(GetVideoEventBus eventBus) {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // The picked video comes back under SELECT_VIDEO, where its size is checked before upload.
        startActivityForResult(intent, SELECT_VIDEO);
    }

    @Subscribe
    public void onEvent(GetImageEventBus eventBus) {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (null == topActivity) {
            return;
        }
        // The front activity is matched by simple class name, so any instance of this class in
        // front qualifies.
        boolean isCurrent = CommonLocalWebviewAct.class.getSimpleName().equals(topActivity.getClass().getSimpleName());
        if (isCurrent) {
            ISListConfig config = CommonUtils.createImageConfigNoCrop(true,1);
            LogUtils.log("jumpToImageSelect", "dddd");
            // The selection comes back under SELECT_PICTURE and is uploaded as an image.
            ISNav.getInstance().toListActivity(this, config, SELECT_PICTURE);
        }
    }

    @Subscribe
    public void onEvent(CommonObjectEvenBus eventBus) {
        if (eventBus.getEvenBusEnum() == CommonEvenBusEnum.Common_Webview_DialogBar) {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
            String topActivity = activity.getClass().getSimpleName();
            boolean result = CommonLocalWebviewAct.class.getSimpleName().equals(topActivity);
            if (result) {
                try {
                    Map<String, Object> map = eventBus.getMap();
                    // switchB decides between showing and hiding; a missing key or a value of
                    // another type ends in the catch below.
                    boolean showFloatBar = (boolean) map.get("switchB");
                    if (showFloatBar) {
                        String dataJosn = (String) map.get("data");
                        // Without data the floating window is left as it is.
                        if (TextUtils.isEmpty(dataJosn)) {
                            return;
                        }
                        GlobalFloatingBean bean = JsonUtils.parseObject(dataJosn, GlobalFloatingBean.class);
                        floatingWindow.show(bean);
                    } else {
                        floatingWindow.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (eventBus.getEvenBusEnum() == CommonEvenBusEnum.Common_WebView_AudioPermissions) {
            // The outcome goes to audioPermissionsStatus: '1' only when all were granted; a denial
            // sends '0', and with never ask again the app's settings screen is opened as well.
            XXPermissions.with(this)
                    .permission(audioPermissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                webView.loadUrl("javascript:audioPermissionsStatus('" + 1 + "')");
                            } else {
                                webView.loadUrl("javascript:audioPermissionsStatus('" + 0 + "')");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean neverAskAgain) {
                            if (neverAskAgain) {
                                //帮跳转到该应用的设置界面，让用户手动授权
                                toastShort("权限授权失败，请手动授予！");
                                XXPermissions.startPermissionActivity(CommonLocalWebviewAct.this, audioPermissions);
                            }
                            webView.loadUrl("javascript:audioPermissionsStatus('" + 0 + "')");
                        }
                    });
        } else if (eventBus.getEvenBusEnum() == CommonEvenBusEnum.Common_WebView_VideoPermissions) {
            // Same flow as the audio branch, with the camera included and the answer sent to
            // videoPermissionsStatus.
            XXPermissions.with(this)
                    .permission(videoPermissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                webView.loadUrl("javascript:videoPermissionsStatus('" + 1 + "')");
                            } else {
                                webView.loadUrl("javascript:videoPermissionsStatus('" + 0 + "')");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean neverAskAgain) {
                            if (neverAskAgain) {
                                //帮跳转到该应用的设置界面，让用户手动授权
                                toastShort("权限授权失败，请手动授予！");
                                XXPermissions.startPermissionActivity(CommonLocalWebviewAct.this, videoPermissions);
                            }
                            webView.loadUrl("javascript:videoPermissionsStatus('" + 0 + "')");
                        }
                    });
        }
    }


    /**
     * 录音完成事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRecordingEventBus eventBus) {
        String topActivityName = eventBus.getActName();
        // Only recordings tagged with this class's name are passed on; the URL and duration go as
        // two string arguments to RecordFile.
        if (CommonLocalWebviewAct.class.getSimpleName().equals(topActivityName)) {
            int duration = eventBus.getDuration();
            String content = eventBus.getUrl();
            webView.loadUrl("javascript:RecordFile('" + content +
                    "','" + duration +
                    "')");
        }
    }


    /**
     * 游戏关闭通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameCloseEventBus eventBus) {
        // Closes this screen even when another screen is in front.
        finish();
    }

    /**
     * 页面送礼物: the gift panel for toUid (giftType 1 from sendGift, 3 from sendGameGift), only on
     * the page in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendGiftEventBus eventBus) {
        // The check is by identity, unlike the class-name checks elsewhere, so a second copy of
        // this screen behind the front one does nothing.
        if (ActivityStackManager.getInstance().getTopActivity() == this) {
            ChatManager.getInstance().setChatInfo(eventBus.getToUid());
            ChatManager.getInstance().sendGift(this, eventBus.getGiftType());
        }
    }

    /**
     * 页面送文字: the text typed into the page's input goes to toUid as a chat message, charged as
     * the page says, only from the page in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendTextEventBus eventBus) {
        if (ActivityStackManager.getInstance().getTopActivity() == this) {
            ChatManager.getInstance().setChatInfo(eventBus.getToUid());
            ChatManager.getInstance().sendGameChatMsg(eventBus.getText(), eventBus.getCharge());
        }
    }

    /**
     * 页面保存图片: the image at the url goes to the gallery, only from the page in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SaveImgEventBus eventBus) {
        if (ActivityStackManager.getInstance().getTopActivity() == this) {
            ImageDownloader.saveImage(this, eventBus.getUrl(), true);
        }
    }

    /**
     * 页面分享到 QQ: the page's link through the share SDK, only from the page in front; a failure is toasted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareQQEventBus eventBus) {
        if (ActivityStackManager.getInstance().getTopActivity() == this) {
            ShareUtils.shareWebPageWithImage(this, eventBus.title, eventBus.desc, eventBus.iconUrl, eventBus.targetUrl,
                    SHARE_MEDIA.QQ, new ShareQQCallBack());
        }
    }

    /**
     * 礼物通知
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceObjectEvenBus eventBus) {
        // Any event carrying gift JSON fills the banner, whatever its type: newlines are removed
        // from the nicknames, and the second line reads recipient, gift name, X and count.
        if (eventBus.getStrjosn() != null) {
            GiftModelBean bean = JsonUtils.parseObject(eventBus.getStrjosn(), GiftModelBean.class);
            if (bean != null) {
                giftFromText.setText(bean.getFrom_nickname().replaceAll("\n", "") + " 送给");
                giftToText.setText(bean.getTo_nickname().replaceAll("\n", "") + " " + bean.getGift_name() + "X" + bean.getNumber() + "个");
                ImageLoader2.load(giftFromImg, bean.getFrom_avatar(), 0, -1);
                ImageLoader2.load(giftToImg, bean.getTo_avatar(), 0, -1);
            }
        }
        // Every branch below runs inside one catch, so a bad map entry only prints a stack trace.
        try {
            if (eventBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Animation) {
                final String url = (String) eventBus.getMap().get("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Only the unzip result matters: on success the cached animation is loaded into
                // the Lottie view, and the listener set in init shows the banner while that
                // animation runs.
                GiftAnimLoader.getInstance().download(url, new GiftAnimLoader.DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onDownloaded(boolean success) {
                    }

                    @Override
                    public void onUnzipped(boolean success) {
                        if (success) {
                            GiftAnimLoader.getInstance()
                                    .loadCachedUrl(lottieAnimationView, url);
                        }
                    }
                });
            } else if (eventBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_DetectionPermission) {
                // The recording permission dialog has three answers: obtain reports true, not open
                // reports false, and open now asks the system for recording and storage access and
                // sends the outcome to voicePermission.
                RouteHelper.requestPermission(this, PermissionType.PERMISSION_RECORDING, new RouteHelper.PermissionCallback() {
                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(() -> allowVoice());
                    }

                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(() -> denyVoice());
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(() -> requestVoicePermission());
                    }

                    private void allowVoice() {
                        webView.loadUrl("javascript:voicePermission(" + true + ")");
                    }

                    private void denyVoice() {
                        webView.loadUrl("javascript:voicePermission(" + false + ")");
                    }

                    private void requestVoicePermission() {
                        AndPermission.with(CommonLocalWebviewAct.this)
                                .runtime()
                                /*权限*/
                                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                /*录音和写入存储内存*/
                                .onGranted(permissions -> onGrantedList(permissions))
                                .onDenied(permissions -> onDeniedList(permissions))
                                .start();
                    }

                    private void onDeniedList(List list) {
                        webView.loadUrl("javascript:voicePermission(" + false + ")");
                    }

                    private void onGrantedList(List permissions) {
                        webView.loadUrl("javascript:voicePermission(" + true + ")");
                    }
                });
            } else if (eventBus.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_CameraPermission) {
                // Same three answers for the camera set, asked through XXPermissions; a
                // never-ask-again denial reports false and also opens the settings screen.
                RouteHelper.requestPermission(this, PermissionType.PERMISSION_GAME, new RouteHelper.PermissionCallback() {
                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(() -> allowVideo());
                    }

                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(() -> denyVideo());
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(() -> requestVideoPermission());
                    }

                    private void allowVideo() {
                        webView.loadUrl("javascript:videoPermission(" + true + ")");
                    }

                    private void denyVideo() {
                        webView.loadUrl("javascript:videoPermission(" + false + ")");
                    }

                    private void requestVideoPermission() {
                        XXPermissions.with(CommonLocalWebviewAct.this)
                                .permission(RouteHelper.getPermissionsFor(PermissionType.PERMISSION_GAME))
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> permissions,
                                                         boolean neverAskAgain) {
                                        if (neverAskAgain) {
                                            webView.loadUrl("javascript:videoPermission(false)");
                                            XXPermissions.startPermissionActivity(
                                                    CommonLocalWebviewAct.this, permissions);
                                        } else {
                                            webView.loadUrl("javascript:videoPermission(false)");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> permissions,
                                                          boolean allGranted) {
                                        webView.loadUrl("javascript:videoPermission(" + true + ")");
                                    }
                                });
                    }
                });
            } else {
                // Any other voice event goes on to LantaRenManager.
                LantaRenManager.getInstance().forwardVoiceEvent(eventBus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchPromotionUrl(String GoodsId, int type) {
        // Posts goods_id and shareId, the user id or zero, for a short link; on status ok with a
        // non-empty link, types 1 and 3 open it in the third-party web screen, and any other
        // answer toasts a failure.
        showLoadingDialog("正在获取分享信息");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", GoodsId);
            jsonObject.put("shareId", AppSession.getUidOrZero());

            // This anonymous callback answers the request, not the activity's own httpSuccess, so
            // the what==1 dictionary handling is not involved.
            HttpClient.execute(ApiFactory.getInstance().create(ApiService.class).getShareShortUrl(ApiFactory.getInstance().createBody(jsonObject.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String err, int what) {
                    dismissDialog();
                    toastShort(err);
                }

                @Override
                public void httpSuccess(String result, int what) {
                    dismissDialog();
                    PromotionUrlBean base = JsonUtils.parseObject(result, PromotionUrlBean.class);
                    if (base == null || !"ok".equals(base.getStatus()) || TextUtils.isEmpty(base.getRes())) {
                        toastShort("领券失败");
                    } else {
                        if (type == 1 || type == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extras.url", base.getRes());
                            bundle.putString("extras.title", "");
                            jumpActivity(ThirdPlatformWebViewActivity.class, bundle);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void fetchGoodsShareCode(String GoodsId, int type) {
        showLoadingDialog("请求中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", GoodsId);
            jsonObject.put("shareId", AppSession.getUidOrZero());
            HttpClient.execute(ApiFactory.getInstance().create(ApiService.class).shareTbGoods(ApiFactory.getInstance().createBody(jsonObject.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String err, int what) {
                    dismissDialog();
                    toastShort(err);
                }

                @Override
                public void httpSuccess(String result, int what) {
                    dismissDialog();
                    GoodsTaoBaoShareBean base = JsonUtils.parseObject(result, GoodsTaoBaoShareBean.class);
                    if (base == null || !"ok".equals(base.getStatus())) {
                        return;
                    }
                    // Only a result status of 2 leads to the code dialog, shown on whichever
                    // activity is in front; other statuses, like a non-ok answer, end silently.
                    if (base.getRes().getStatus() != 1 && base.getRes().getStatus() == 2) { //要领取口令
                        Activity activity = ActivityStackManager.getInstance().getTopActivity();
                        if (activity != null) {
                            TaobaoShareDialog codeDialog = new TaobaoShareDialog(activity, base.getRes().getGet_code_url());
                            codeDialog.show();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showLoadFailedWithRetry() {
        // Retry goes through loadWhenNetworkAvailable, which reloads only when a network is
        // present.
        loadingLayout.failedLoadingWithButton(R.drawable.ic_empty_data,
                () -> loadWhenNetworkAvailable(),
                R.drawable.btn_outline_grey, new String[]{"加载失败", "重新加载"});
    }

    private void loadWhenNetworkAvailable() {
        // Without a network only a toast is shown and the failure screen stays.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //有网络才传递加载
            loadingLayout.startLoading();
            loadPage();
        } else {
            //网络断开直接提示
            ToastUtils2.showShort("暂无网络可用，请检查网络");
        }
    }

    private void updateWebProgress(int progress) {
        // The bar is shown on each update because onPageLoadResult hides it when the download
        // ends.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    private void onPageLoadResult(boolean success) {
        progressBar.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        if (!success) {
            ToastUtils2.showShort(BaseApplication.getContext(), "加载失败！");
            showLoadFailedWithRetry();
        }
    }

    private void onWebPackageReady(boolean success) {
        if (success) {
            // The version is saved before loadPage runs, so loadPage's comparison finds a match
            // and opens the local copy.
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), spCommonDir, version);
            loadingLayout.stopLoading();
            loadPage();
        } else {
            // On failure the error screen's action closes the activity rather than retrying.
            loadingLayout.failedLoading(R.drawable.ic_empty_data, () -> this.finish(), "发生异常", "");
        }
    }

    private void showUploadProgress(long currentSize, long totalSize) {
        // The product is formed in long before narrowing, so large files do not overflow; for
        // example 3 MB of 12 MB gives 25.
        int pregress = (int) (currentSize * 100 / totalSize);
        setLoadingText("上传中(" + pregress + "%)");
    }

    private void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Progress is moved to the UI thread before the dialog text changes.
        runOnUiThread(() -> showUploadProgress(currentSize, totalSize));
    }

    private void onPictureSelected(String path) {
        dismissDialog();
        if (!TextUtils.isEmpty(path)) {
            // Image and video uploads both report through picturePath, with the uploaded path in
            // single quotes; an empty path only closes the dialog.
            webView.loadUrl("javascript:picturePath('" + path +
                    "')");
        }
    }

    private void onUploadSuccess(String path) {
        runOnUiThread(() -> onPictureSelected(path));
    }

    private void updateDownloadProgress(DownloadBean bean) {
        // The bean was range-checked in onEvent; gameId and percent go as bare script arguments.
        webView.loadUrl("javascript:downloadProgress(" + bean.gameId +
                "," + bean.percent +
                ")");
    }

    public final void uploadFile(String localPath, String remoteDir) {
        // The dialog opened here gets its text from showUploadProgress and is dismissed in
        // onPictureSelected.
        showLoadingDialog("上传中...");
        FileUploader.uploadFile(remoteDir, localPath, true,
                (request, currentSize, totalSize) -> onUploadProgress(request, currentSize, totalSize),
                path -> onUploadSuccess(path));
    }

    public final void uploadImage(String localPath) {
        // Images go to the personal picture folder and videos, below, to the personal video
        // folder; the rest of the flow is shared.
        uploadFile(localPath, FileUploader.personalPictureDir);
    }

    public final void uploadVideo(String localPath) {
        uploadFile(localPath, FileUploader.personalVideoDir);
    }
}
