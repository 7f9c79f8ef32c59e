/*
 * Hosts a remote H5 page in an X5 WebView and serves as the native side of that page's JavaScript
 * bridge. init reads the launch extras, decorates the URL through AppSession.buildUrlWithExtras,
 * loads it and exposes one WebViewBridge under two JavaScript names. Native results go back to the
 * page as "javascript:" URLs. Picked images and videos are uploaded and their URLs handed to
 * picturePath or a pending callback, and EventBus events for goods, live streams, voice,
 * permissions, downloads and recordings become page calls or native actions. The subscriber is
 * registered in onStart and unregistered in onStop, so only sticky events survive the time the
 * activity is stopped.
 */
package com.draravia.ydd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.webview.MyWebChromeClient;
import com.draravia.commlib.webview.MyWebViewClient;
import com.draravia.commlib.webview.MyWebViewDownLoadListener;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.fruit.activity.FruitStoreDetailActivity;
import com.draravia.fruit.bean.GlobalFloatingBean;
import com.draravia.fruit.bean.GoodsTaoBaoShareBean;
import com.draravia.fruit.bean.PromotionUrlBean;
import com.draravia.fruit.eventbus.ChatRecordingEventBus;
import com.draravia.fruit.eventbus.FaceDetectionEventBus;
import com.draravia.fruit.eventbus.GetImageEventBus;
import com.draravia.fruit.eventbus.GetVideoEventBus;
import com.draravia.fruit.eventbus.GoodsEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.eventbus.voice.VoiceEvenBusEnum;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.utils.webserver.WebService;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.draravia.ydd.evenbus.RefreshWxStepEventBus;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;
import com.yuyh.library.imgsel.config.ISListConfig;

import app.account.FileUploader;
import app.account.GiftAnimLoader;
import app.activity.ActivityStackManager;
import app.dialog2.TaobaoShareDialog;
import app.json.JsonUtils;
import app.log.LogFilter;
import app.network.ApiFactory;
import app.popup.LantaRenManager;
import app.ui.AppSession;
import app.ui.FloatingWindow;
import app.ui.RouteHelper;
import app.webbridge.WebViewBridge;

import api.ApiService;
import api.AppConfig;

import callback.HttpCallback2;
import callback.HttpClient;

import com.hjq.permissions.XXPermissions;

import com.draravia.commlib.utils.StatusBarUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import log.LogUtils;


/**
 * Opened through the ARouter path "/h5/remote". Callers put the EXTRA_* keys below into the
 * intent, and init reads the extras bundle directly, so the intent must carry one.
 */
@Route(path = "/h5/remote")
public class ThirdPlatformWebViewActivity extends BaseActivity {

    public static final String TAG = "ThirdPlatformWebViewActivity";

    /**
     * Raw page address, empty by default. Its query is checked for hidden_nav, and it is passed
     * through buildUrlWithExtras before every load.
     */
    public static final String EXTRA_URL = "extras.url";

    /**
     * Title bar text. An empty title hides the bar, and hidden_nav=1 in the URL hides it even when
     * a title is given.
     */
    public static final String EXTRA_TITLE = "extras.title";

    /**
     * Version number handed to buildUrlWithExtras on every load; defaults to 1 when absent.
     */
    public static final String EXTRA_VERSION = "extras.version";

    /**
     * Order number handed to buildUrlWithExtras on every load; defaults to an empty string.
     */
    public static final String EXTRA_ORDER_NUMBER = "orderNumber";

    public static final String EXTRA_GO_SCHEMA = "go_schema";

    /**
     * When true, init sets the cache mode to LOAD_DEFAULT; when false, the cache mode is left as
     * the CommonWebView set it.
     */
    public static final String EXTRA_CACHE = "extras.cache";

    public CommonWebView webView;

    public LoadingLayout loadingLayout;

    /**
     * One bridge instance registered under both androidJs and yddJs, so page code using either
     * name reaches the same object. It also receives permission results for request code 2.
     */
    public WebViewBridge jsInterface;

    public ImageView finishButton;

    /**
     * Kept undecorated so that login, step refresh and web service restarts can rebuild exactly
     * the same address with the current orderNumber and webVersion.
     */
    public String url;

    public String orderNumber;

    public int webVersion;

    /**
     * Shown or hidden by Common_Webview_DialogBar events, and only while this activity is on top
     * of the stack.
     */
    public FloatingWindow floatingWindowHelper;

    public ConstraintLayout webViewBarLayout;

    public LottieAnimationView lottieView;

    /**
     * Render surface for both playing and pushing live streams. It starts hidden and is placed
     * from the top and height dp values that live events carry.
     */
    public TXCloudVideoView liveView;

    /**
     * Overlay laid out on the same rectangle as liveView. It is hidden at start and again on every
     * onPause.
     */
    public View cameraTipsView;

    public TextView cameraTipsText;

    /**
     * Request code for the image selector opened on GetImageEventBus; the first path in its result
     * list is uploaded.
     */
    public static final int REQUEST_PICK_IMAGE = 0x9002;

    /**
     * Request code for the system content picker opened on GetVideoEventBus; the returned Uri is
     * resolved to a path and size-checked before upload.
     */
    public static final int REQUEST_PICK_VIDEO = 0x9003;

    /**
     * When non-empty, the next uploaded image URL goes to this JavaScript function instead of
     * picturePath. The field is reset to empty after that one call, so it applies to a single
     * upload.
     */
    public String uploadJSCallback = "";

    /**
     * Starts at 0 and is changed here only by setLiveState. Value 2 is the only one handled
     * specially: leaving it hides liveView, and Stop_Push_Video events act only while it holds.
     */
    public int liveState = 0;

    /**
     * While true, Push_Video events are ignored, so a second push cannot be started over a running
     * one.
     */
    public boolean isPush = false;


    /**
     * Runs in one pass. It picks the title bar, binds views with the tips and live views hidden,
     * applies the cache mode and clients, then loads the decorated URL and attaches the bridge.
     * Example: a URL whose query has hidden_nav=1 and a title of "Shop" still hides the bar,
     * because the hidden_nav check runs first.
     */
    @Override
    public void init() {
        final Bundle extras = getIntent().getExtras();
        String title = extras.getString(EXTRA_TITLE, "");
        webVersion = extras.getInt(EXTRA_VERSION, 1);
        orderNumber = extras.getString(EXTRA_ORDER_NUMBER, "");
        url = extras.getString(EXTRA_URL, "");
        Map<String, String> params = AppSession.parseQueryParams(url);
        // Comparing with "1".equals keeps the check null-safe when the URL has no hidden_nav
        // parameter.
        if ("1".equals(params.get("hidden_nav"))) {
            hideTitleBarView();
        } else if (!EmptyUtils.isEmpty(title)) {
            initTitleBar(title, true);
        } else {
            hideTitleBarView();
        }
        // Remote debugging of web contents is switched on only when AppConfig.isPreview is set.
        WebView.setWebContentsDebuggingEnabled(AppConfig.isPreview);
        webView = findView(R.id.webview);
        loadingLayout = findView(R.id.loading_frame);
        finishButton = findView(R.id.webview_finish_im);
        webViewBarLayout = findView(R.id.webview_bar_layout);
        lottieView = findViewById(R.id.lottieAnimationView);

        cameraTipsText = findViewById(R.id.camera_tips_text);
        cameraTipsView = findViewById(R.id.camera_tips_view);
        cameraTipsView.setVisibility(View.GONE);

        liveView = findViewById(R.id.live_view);
        liveView.setVisibility(View.GONE);

        final boolean cache = extras.getBoolean(EXTRA_CACHE, false);
        final WebSettings webSettings = webView.getSettings();
        if (cache) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // Downloads are routed to MyWebViewDownLoadListener, and MyWebViewClient receives
        // loadingLayout so it can drive the loading frame during page loads.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(new MyWebViewClient(this, loadingLayout));
        // The bar layout starts hidden, and nothing in this class shows it again.
        webViewBarLayout.setVisibility(View.GONE);

        webView.setWebChromeClient(new MyWebChromeClient(this));
        // The same buildUrlWithExtras call is repeated in onRefreshStep, onLoginSuccess and
        // onResume, so every reload targets an identical address.
        String dest = AppSession.buildUrlWithExtras(url, orderNumber,
                webVersion);
        LogUtils.debug(dest + "=====" + orderNumber);
        webView.loadUrl(dest);
        jsInterface = new WebViewBridge(this, webView);
        webView.addJavascriptInterface(jsInterface, "androidJs");
        webView.addJavascriptInterface(jsInterface, "yddJs");

        // Created here so it already exists when a DialogBar event asks it to show or hide.
        floatingWindowHelper = new FloatingWindow(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void setListeners() {
        // The close icon finishes the activity at once, while the back key first walks back
        // through the WebView history.
        finishButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Converts top and height from dp and sets the width to MATCH_PARENT. The view's parent must
     * give it MarginLayoutParams, or the cast throws. Example: top 100 at density 2.0 gives a
     * topMargin of 200 px.
     */
    public final void setViewLayoutParams(View view, int top, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dpToPx(height);
        params.topMargin = dpToPx(top);
        view.setLayoutParams(params);
    }

    /**
     * applyDimension returns a float, and the cast truncates it. Example: 25 dp at density 1.5 is
     * 37.5, which becomes 37 px.
     */
    public final int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Setting the current state again does nothing. Leaving state 2 hides liveView before the new
     * value is stored. Example: 2 to 0 hides the view, while 0 to 2 only records the state and
     * shows nothing.
     */
    public void setLiveState(int state) {
        if (state == this.liveState)
            return;
        if (this.liveState == 2) {
            liveView.setVisibility(View.GONE);
        }
        this.liveState = state;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟 SDK 回调
        UMShareAPI.get(ThirdPlatformWebViewActivity.this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x9001:
                    if (null != data)
                        webView.loadUrl("javascript:picturePath('" + data.getDataString() + "');");
                    break;
                case REQUEST_PICK_IMAGE:
                    if (null != data) {
                        // The image selector returns its paths under "result". Only the first path
                        // is uploaded.
                        List<String> path = data.getStringArrayListExtra("result");
                        LogUtils.info("onActivityResult", "path = " + path.get(0));
                        uploadImage(path.get(0));
                    }
                    break;
                case REQUEST_PICK_VIDEO:
                    if (null != data) {
                        // The content Uri is resolved to a file path before the size check. The
                        // toast gives the limit as 30M.
                        String path = FileUtil.getPathFromUri(data.getData());
                        if (FileUtils.isWithinSizeLimit(path)) {
                            uploadVideo(path);
                        } else {
                            ToastUtil.toastLongMessage("文件太大，最大支持不超过30M的视频文件");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveMode(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.loadUrl("javascript:onDestory()");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Sticky, so a face detection result posted while this activity was unregistered is delivered
     * on the next registration. The event is removed once delivered so a later onStart does not
     * replay it. The event is serialised to JSON and passed to livingBody.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FaceDetectionEventBus bus) {
        String jsonObject = JsonUtils.toJson(bus);
        LogFilter.logError("FaceDetectionEventBus", jsonObject);
        webView.loadUrl("javascript:livingBody('" + jsonObject + "')");
        if (null != bus) {
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(bus);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(GoodsEventBus bean) {
        int Type = bean.getPlatformType();
        String id = bean.getGoodId();
        if (Type == 2) {
            requestTaobaoShare(id, Type);
        } else if (Type == 1 || Type == 3) {
            requestPromotionUrl(id, Type);
        } else if (Type == 4) {
            Bundle bundle = new Bundle();
            bundle.putString("extras.goodsId", id);
            jumpActivity(FruitStoreDetailActivity.class, bundle);
        } else {
            toastShort("未知错误");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript:onHidePage()");
        webView.onPause();
        cameraTipsView.setVisibility(View.GONE);
        LantaRenManager.getInstance().startVoiceService();
    }

    @Subscribe
    public void onRefreshStep(RefreshWxStepEventBus eventBus) {
        if (webView != null) {
            webView.loadUrl(AppSession.buildUrlWithExtras(url, orderNumber, webVersion));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                jsInterface.notifyPermission("1");
            } else {
                jsInterface.notifyPermission("0");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (!WebService.getInstance().isAlive()) {
            WebService.getInstance().StartWebServiceForSDCard();
            String dest = AppSession.buildUrlWithExtras(url, orderNumber, webVersion);
            webView.loadUrl(dest);
        }
        webView.loadUrl("javascript:onShowPage()");
        GameDownloader.getInstance().release();
        LantaRenManager.getInstance().stopVoiceService();
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onLoginSuccess(LoginEventBus event) {
        if (webView != null) {
            webView.loadUrl(AppSession.buildUrlWithExtras(url, orderNumber, webVersion));
        }
    }

    /**
     * Sends goods_id and shareId (the uid, or zero) to getShareShortUrl. Success requires a status
     * of "ok" and a non-empty res, which then opens a new instance of this activity on that URL.
     * The title passed is empty, so the new page has no title bar. A JSONException can only come
     * from put, and it skips the request entirely.
     */
    public final void requestPromotionUrl(String id, final int Type) {
        showLoadingDialog("正在获取分享信息");
        JSONObject params = new JSONObject();
        try {
            params.put("goods_id", id);
            params.put("shareId", AppSession.getUidOrZero());
            HttpClient.execute(ApiFactory.getInstance().create(ApiService.class).getShareShortUrl(ApiFactory.getInstance().toRequestBody(params.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    dismissDialog();
                    showCouponToast(ThirdPlatformWebViewActivity.this, msg);
                }

                @Override
                public void httpSuccess(String result, int code) {
                    dismissDialog();
                    PromotionUrlBean urlBean = JsonUtils.fromJson(result, PromotionUrlBean.class);
                    if (null != urlBean && "ok".equals(urlBean.getStatus()) && !TextUtils.isEmpty(urlBean.getRes())) {
                        if (Type == 1 || Type == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extras.url", urlBean.getRes());
                            bundle.putString("extras.title", "");
                            jumpToActivity(ThirdPlatformWebViewActivity.this, ThirdPlatformWebViewActivity.class, bundle);
                        }

                    } else {
                        showShareToast(ThirdPlatformWebViewActivity.this, "领券失败");
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static toast wrapper used from inside the anonymous HTTP callbacks.
     */
    public static void showToastFor(ThirdPlatformWebViewActivity activity, String msg) {
        activity.toastShort(msg);
    }

    /**
     * 淘宝分享
     */
    public final void requestTaobaoShare(String id, int platformType) {
        // Same request body as requestPromotionUrl, sent to shareTbGoods. The loading dialog is
        // dismissed on both failure and success.
        showLoadingDialog("请求中...");
        JSONObject params = new JSONObject();
        try {
            params.put("goods_id", id);
            params.put("shareId", AppSession.getUidOrZero());
            HttpClient.execute(ApiFactory.getInstance().create(ApiService.class).shareTbGoods(ApiFactory.getInstance().toRequestBody(params.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    dismissDialog();
                    showToastFor(ThirdPlatformWebViewActivity.this, msg);
                }

                @Override
                public void httpSuccess(String result, int code) {
                    dismissDialog();
                    GoodsTaoBaoShareBean bean = JsonUtils.fromJson(result, GoodsTaoBaoShareBean.class);
                    if (null != bean && "ok".equals(bean.getStatus())) {
                        // Only res status 2 leads to any action. It shows a TaobaoShareDialog with
                        // get_code_url, while 1 and every other value end silently.
                        if (bean.getRes().getStatus() != 1) {
                            if (bean.getRes().getStatus() == 2) {
                                // The dialog is attached to whatever activity is on top when the
                                // response arrives, not to this one. It is skipped when the stack
                                // reports no top activity.
                                Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
                                if (currentActivity != null) {
                                    TaobaoShareDialog dialog = new TaobaoShareDialog(currentActivity, bean.getRes().getGet_code_url());
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static navigation wrapper so anonymous callbacks can open another activity with a bundle.
     */
    public static void jumpToActivity(ThirdPlatformWebViewActivity activity, Class cls, Bundle bundle) {
        activity.jumpActivity(cls, bundle);
    }

    public static void showShareToast(ThirdPlatformWebViewActivity activity, String msg) {
        activity.toastShort(msg);
    }

    public static void showCouponToast(ThirdPlatformWebViewActivity activity, String msg) {
        activity.toastShort(msg);
    }

    @Subscribe
    public void onEvent(GetImageEventBus event) {
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity != null && ThirdPlatformWebViewActivity.class.getSimpleName().equals
                (currentActivity.getClass().getSimpleName())) {
            ISListConfig config = CommonUtils.createImageConfigNoCrop(true, 1);
            LogUtils.info("jumpToImageSelect", "dddd");
            com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, config, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Uploads into personalPictureDir. Progress and the final URL are passed to the UI thread
     * through runOnUiThread before any view or WebView is touched.
     */
    public final void uploadImage(final String img) {
        showLoadingDialog("上传中...");
        FileUploader.uploadFile(FileUploader.personalPictureDir, img, true, (request, currentSize, totalSize) -> postUploadProgress(request, currentSize, totalSize), this::postPicturePicked);
    }

    /**
     * The percentage is computed in long arithmetic before the int cast. Example: 512 of 2048
     * bytes gives 51200 / 2048 = 25, so the text is "上传中(25%)".
     */
    private void updateUploadProgress(long currentSize, long totalSize) {
        setLoadingText("上传中(" + (int) (currentSize * 100 / totalSize) + "%)");
    }

    private void postUploadProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
        runOnUiThread(() -> updateUploadProgress(currentSize, totalSize));
    }

    /**
     * The dialog is always dismissed. An empty URL leaves the page uncalled and keeps any pending
     * uploadJSCallback for the next upload.
     */
    private void onPicturePicked(String imgUrl) {
        dismissDialog();
        if (!TextUtils.isEmpty(imgUrl)) {
            if (uploadJSCallback.isEmpty()) {
                webView.loadUrl("javascript:picturePath('" + imgUrl + "')");
            } else {
                webView.loadUrl("javascript:" + uploadJSCallback + "('" + imgUrl + "')");
                uploadJSCallback = "";
            }
        }
    }

    private void postPicturePicked(final String imgUrl) {
        runOnUiThread(() -> onPicturePicked(imgUrl));
    }

    /**
     * Map values are cast directly. top and height must be boxed Integers in dp, and the URL
     * strings must be non-null. Play shows both views over the same rectangle, while Push sizes
     * both but makes only liveView visible. Stop_Push_Video acts only in liveState 2, and the
     * three record events go straight to LantaRenManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveObjectEvenBus event) {
        Map<String, Object> map = event.getMap();
        switch (event.getEvenBusEnum()) {
            case Live_EvenBus_Player_Video:
                int topPlayer = (int) map.get("top");
                int heightPlayer = (int) map.get("height");
                // This local url shadows the field, so the page address kept for reloads is not
                // touched.
                String url = (String) map.get("playUrl");
                liveView.setVisibility(View.VISIBLE);
                cameraTipsView.setVisibility(View.VISIBLE);
                setViewLayoutParams(liveView, topPlayer, heightPlayer);
                setViewLayoutParams(cameraTipsView, topPlayer, heightPlayer);
                cameraTipsText.setText("正在连麦中...");
                // The URL is trimmed before playing, and the same is done for push URLs below.
                LantaRenManager.getInstance().playStream(url.trim(), false, liveView);
                break;
            case Live_EvenBus_Stop_Player_Video:
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.GONE);
                LantaRenManager.getInstance().stopPlay("");
                break;
            case Live_EvenBus_Push_Video:
                if (isPush) return;
                int top = (int) map.get("top");
                int height = (int) map.get("height");
                String pushPath = (String) event.getMap().get("pushUrl");
                liveView.setVisibility(View.VISIBLE);
                setViewLayoutParams(liveView, top, height);
                setViewLayoutParams(cameraTipsView, top, height);
                LantaRenManager.getInstance().startPushUrl(pushPath.trim(), liveView);
                break;
            case Live_EvenBus_Stop_Push_Video:
                if (liveState!=2)return;
                liveView.setVisibility(View.GONE);
                cameraTipsView.setVisibility(View.GONE);
                LantaRenManager.getInstance().stopPlay("");
                LantaRenManager.getInstance().stopPushUrl();
                break;
            case Live_EvenBus_Start_Record:
                String pushUrl = (String) event.getMap().get("pushUrl");
                LantaRenManager.getInstance().startScreenPush(pushUrl);
                break;
            case Live_EvenBus_Stop_Record:
                LantaRenManager.getInstance().stopPushUrl();
                break;
            case Live_EvenBus_Mute_Record:
                boolean mute = (boolean) event.getMap().get("mute");
                LantaRenManager.getInstance().onFloatingChanged(mute);
                break;
            default:
                break;
        }
        LogUtils.info("third platform web view activity", event.toString());
    }

    @Subscribe
    public void onEvent(DownloadBean result) {
        if (result.percent >= 0 && result.percent <= 100) {
            YddApp.postToMain(() -> notifyDownloadProgress(result));
        }
    }

    @Subscribe
    public void onEvent(GetVideoEventBus event) {
        Intent getVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getVideoIntent.setType("video/*");
        getVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(getVideoIntent, REQUEST_PICK_VIDEO);
    }

    /**
     * Uses the same flow as uploadImage, but into personalVideoDir. The result always goes to
     * picturePath; uploadJSCallback is not consulted.
     */
    public final void uploadVideo(String img) {
        showLoadingDialog("上传中...");
        FileUploader.uploadFile(FileUploader.personalVideoDir, img, true, (request, currentSize, totalSize) -> postUploadProgressText(request, currentSize, totalSize), this::postPicturePathReady);
    }

    private void updateUploadProgressText(long currentSize, long totalSize) {
        setLoadingText("上传中(" + (int) (currentSize * 100 / totalSize) + "%)");
    }

    private void postUploadProgressText(PutObjectRequest request, final long currentSize, final long totalSize) {
        runOnUiThread(() -> updateUploadProgressText(currentSize, totalSize));
    }

    /**
     * Dismisses the dialog and passes a non-empty video URL to picturePath.
     */
    private void onPicturePathReady(String imgUrl) {
        dismissDialog();
        if (!TextUtils.isEmpty(imgUrl)) {
            webView.loadUrl("javascript:picturePath('" + imgUrl + "')");
        }
    }

    private void postPicturePathReady(final String imgUrl) {
        runOnUiThread(() -> onPicturePathReady(imgUrl));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatRecordingEventBus event) {
        if (ThirdPlatformWebViewActivity.class.getSimpleName().equals(event.getActName())) {
            int duration = event.getDuration();
            String url = event.getUrl();
            webView.loadUrl("javascript:RecordFile('" + url + "','" + duration + "')");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Webview_DialogBar) {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity != null && ThirdPlatformWebViewActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                try {
                    Map<String, Object> map = event.getMap();
                    boolean switchBar = (boolean) map.get("switchB");
                    if (switchBar) {
                        String data = (String) map.get("data");
                        if (TextUtils.isEmpty(data))
                            return;
                        GlobalFloatingBean globalFloatingBean = JsonUtils.fromJson(data, GlobalFloatingBean.class);
                        floatingWindowHelper.show(globalFloatingBean);

                    } else {
                        floatingWindowHelper.hide();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Webview_Pay_Successful) {
            Map<String, Object> map = event.getMap();
            // 支付成功回调
            webView.loadUrl("javascript:payComplete()");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceObjectEvenBus event) {
        try {
            Map<String, Object> map;
            if (event.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_Play_Animation) {
                map = event.getMap();
                String animUrl = (String) map.get("url");
                if (!TextUtils.isEmpty(animUrl)) {
                    playVoiceAnimation(animUrl);
                }
            } else if (event.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_DetectionPermission) {
                // onNotOpenClick reports false and onObtainClick reports true without a system
                // prompt. onOpenNowClick asks the system for RECORD_AUDIO through XXPermissions.
                // Each reply is posted to the main thread before reaching the WebView.
                RouteHelper.requestPermission(this, PermissionType.PERMISSION_RECORDING
                        , new RouteHelper.PermissionCallback() {
                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(() -> refusePermission());
                    }

                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(() -> grantPermission());
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(() -> requestSystemPermission());
                    }

                    private void refusePermission() {
                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                .loadUrl("javascript:voicePermission(false)");
                    }

                    private void grantPermission() {
                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                .loadUrl("javascript:voicePermission(true)");
                    }

                    private void requestSystemPermission() {
                        XXPermissions.with(ThirdPlatformWebViewActivity.this)
                                .permission(android.Manifest.permission.RECORD_AUDIO)
                                .request(new com.hjq.permissions.OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> permissions
                                            , boolean isAlways) {
                                        // isAlways means the permission is denied permanently. The
                                        // page is told false, and the app's permission settings
                                        // screen is opened so the user can grant it by hand.
                                        if (isAlways) {
                                            getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                    .loadUrl("javascript:voicePermission(false)");
                                            XXPermissions.startPermissionActivity(ThirdPlatformWebViewActivity.this, permissions);
                                        } else {
                                            getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                    .loadUrl("javascript:voicePermission(false)");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> permissions
                                            , boolean isAll) {
                                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                .loadUrl("javascript:voicePermission(true)");
                                    }
                                });
                    }
                });
            } else if (event.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_CameraPermission) {
                // Same three-way prompt as the recording case, but for PERMISSION_GAME and
                // reported through videoPermission.
                RouteHelper.requestPermission(this, PermissionType.PERMISSION_GAME
                        , new RouteHelper.PermissionCallback() {
                    @Override
                    public void onNotOpenClick() {
                        YddApp.postToMain(() -> refusePermission());
                    }

                    @Override
                    public void onObtainClick() {
                        YddApp.postToMain(() -> grantPermission());
                    }

                    @Override
                    public void onOpenNowClick() {
                        YddApp.postToMain(() -> requestSystemPermission());
                    }

                    private void refusePermission() {
                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                .loadUrl("javascript:videoPermission(false)");
                    }

                    private void grantPermission() {
                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                .loadUrl("javascript:videoPermission(true)");
                    }

                    private void requestSystemPermission() {
                        // The permission list comes from RouteHelper.getPermissionsFor rather than
                        // a fixed manifest constant.
                        XXPermissions.with(ThirdPlatformWebViewActivity.this)
                                .permission(RouteHelper.getPermissionsFor(PermissionType.PERMISSION_GAME))
                                .request(new com.hjq.permissions.OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> permissions
                                            , boolean isAlways) {
                                        if (isAlways) {
                                            getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                    .loadUrl("javascript:videoPermission(false)");
                                            XXPermissions.startPermissionActivity(ThirdPlatformWebViewActivity.this, permissions);
                                        } else {
                                            getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                    .loadUrl("javascript:videoPermission(false)");
                                        }
                                    }

                                    @Override
                                    public void onGranted(List<String> permissions
                                            , boolean isAll) {
                                        getWebViewOf(ThirdPlatformWebViewActivity.this)
                                                .loadUrl("javascript:videoPermission(true)");
                                    }
                                });
                    }
                });
            } else {
                LantaRenManager.getInstance().forwardVoiceEvent(event);
            }
            // FloatingPermission falls into the forwarding branch above, so it reaches
            // LantaRenManager before this check runs.
            if (event.getEvenBusEnum() == VoiceEvenBusEnum.Voice_EvenBus_FloatingPermission) {
                map = event.getMap();
                // gameId must be a boxed Integer, or the cast throws and the catch below swallows
                // it.
                int gameId = (int) map.get("gameId");
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                // Checks run in order, ensurePermission on the top activity and then
                // checkGameInstalledForUser(gameId, 0). The first failure reports false and
                // returns. Example: gameId 12 with the permission held but the second check
                // failing sends dialogPermission(12, false).
                if (!LantaRenManager.getInstance().ensurePermission(
                        activity, PermissionType.PERMISSION_GAME)) {
                    YddApp.postToMain(() -> notifyPermissionRefused(gameId));
                    return;
                }
                if (!LantaRenManager.getInstance().checkGameInstalledForUser(gameId, 0)) {
                    YddApp.postToMain(() -> notifyPermissionRejected(gameId));
                    return;
                }
                YddApp.postToMain(() -> notifyPermissionGranted(gameId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The refused and rejected outcomes send identical false calls, so the page sees only granted
     * or not.
     */
    private void notifyPermissionRefused(int gameId) {
        webView.loadUrl("javascript:dialogPermission("
                + gameId + ", false)");
    }

    private void notifyPermissionRejected(int gameId) {
        webView.loadUrl("javascript:dialogPermission("
                + gameId + ", false)");
    }

    private void notifyPermissionGranted(int gameId) {
        webView.loadUrl("javascript:dialogPermission("
                + gameId + ", true)");
    }

    /**
     * Called on the main thread through YddApp.postToMain after onEvent(DownloadBean) has
     * range-checked the percent.
     */
    private void notifyDownloadProgress(DownloadBean result) {
        webView.loadUrl("javascript:downloadProgress("
                + result.gameId + "," + result.percent
                + ")");
    }

    /**
     * Only the unzip step matters. After a successful unzip, the cached animation for url is
     * loaded into lottieView, and progress and download results are ignored.
     */
    public final void playVoiceAnimation(String url) {
        GiftAnimLoader.getInstance().download(url
                , new GiftAnimLoader.DownloadListener() {
                    @Override
                    public void onProgress(int p) {
                    }

                    @Override
                    public void onDownloaded(boolean success) {
                    }

                    @Override
                    public void onUnzipped(boolean success) {
                        if (success) {
                            GiftAnimLoader.getInstance().loadCachedUrl(
                                    getLottieViewOf(ThirdPlatformWebViewActivity.this), url);
                        }
                    }
                });
    }
    /**
     * Static accessor used by the anonymous listeners to reach the Lottie view.
     */
    public static LottieAnimationView getLottieViewOf(ThirdPlatformWebViewActivity activity) {
        return activity.lottieView;
    }
    /**
     * Static accessor that the permission callbacks use to reach the WebView.
     */
    public static CommonWebView getWebViewOf(ThirdPlatformWebViewActivity activity) {
        return activity.webView;
    }
}
