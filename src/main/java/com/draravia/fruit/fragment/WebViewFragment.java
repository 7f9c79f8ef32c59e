/*
 * Hosts a Tencent X5 WebView that runs a locally unpacked game, with a loading layer shown while
 * game resources are checked, downloaded and unpacked. init registers for EventBus events, binds
 * the views and clients, exposes a WebViewBridge to page script, and calls loadGame. loadGame
 * checks the dict data, the saved game file name and the local directory, then either asks
 * GameResourceManager to download the zip or loads the game URL. Download and unpack callbacks are
 * posted to the main thread before they touch views, and a successful unpack calls loadGame again.
 * EventBus events and the WeChat binding result reach the page by loading javascript: URLs.
 */
package com.draravia.fruit.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.webview.MyWebViewDownLoadListener;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.eventbus.BindWxEventBus;
import com.draravia.fruit.eventbus.RemoveFruitEventBus;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.mine.WxBindBean;
import com.draravia.ydd.evenbus.AudioSwitchEventBus;
import com.draravia.ydd.evenbus.DialogCloseEventBus;
import com.draravia.ydd.evenbus.YddOpenFruitBasketEventBus;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.account.DictHelper;
import app.account.GameResourceManager;

import java.io.File;
import java.util.Map;

import app.ui.AppSession;

import app.webbridge.WebViewBridge;

import callback.HttpCallback2;
import callback.HttpClient;

import api.ApiService;
import api.AppConfig;

import app.network.ApiFactory;

import app.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils2;

import log.LogUtils;


import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GameDownloadListener brings progress, download and unpack results here; HttpCallback2 lets this
 * fragment be passed to DictHelper.fetchDict, whose requests use tag 1.
 */
public class WebViewFragment extends LazyLoadFragment implements GameResourceManager.GameDownloadListener, HttpCallback2 {
    /**
     * Argument key read by loadContent; a missing or empty value makes it fall back to the inline
     * HTML page.
     */
    public static final String EXTRAS_URL = "extras.url";
    private CommonWebView webView;

    private WebViewBridge jsInterface;
    /**
     * Set true at the end of init and cleared by onResume, so a resume right after init skips
     * checkGameResource (loadGame has just run), while each later resume calls it.
     */
    private boolean initDone = false;
    private boolean pendingLoad = false;
    private View loadingView;//加载布局
    private ProgressBar loadingProgressBar;
    private TextView loadingProgressText;
    private ImageView loadingImage;
    /**
     * Assigned only when loadGame reaches the local-game branch, so it stays null until then,
     * hence the null checks in the error and progress callbacks.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * The bundle becomes the fragment arguments and may carry EXTRAS_URL.
     */
    public static WebViewFragment newInstance(Bundle extras) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void init() {
        // The guard avoids a second registration if init runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        GameResourceManager.getInstance().setListener(this);
        // Remote debugging of page content follows AppConfig.isPreview and is only set on API 19
        // and above.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(AppConfig.isPreview);
        }
        webView = (CommonWebView) findView(R.id.webview);
        loadingView = findView(R.id.fragment_webview_loading);
        loadingProgressBar = (ProgressBar) findView(R.id.webView_loading_progress_bar);
        loadingProgressText = (TextView) findView(R.id.webView_loading_progress_txt);
        loadingImage = (ImageView) findView(R.id.loading_progress);
        // The loading layer is shown before anything loads and is hidden by a load error or 800 ms
        // after page progress reaches 100.
        loadingView.setVisibility(View.VISIBLE);
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);

        // One bridge instance is exposed under both the names external and yddJs; the inline
        // fallback page calls yddJs.doCmd.
        jsInterface = new WebViewBridge(getActivity(), webView);
        webView.addJavascriptInterface(jsInterface, "external");
        webView.addJavascriptInterface(jsInterface, "yddJs");
        // Set before loadGame so the following onResume knows this resume comes straight after
        // init.
        initDone = true;
        loadGame();
        if (Build.VERSION.SDK_INT >= 19) {
            // The callback gets the localStorage result as text; a missing item arrives as the
            // string null, which saveAudioFlag stores as 0.
            webView.evaluateJavascript("javascript:window.localStorage.getItem('audio_flag')", value -> {
                saveAudioFlag(value);
            });
        }
    }

    /**
     * Every other value is stored in the global prefs exactly as received from the script.
     */
    private static void saveAudioFlag(String audioFlag) {
        if ("null".equals(audioFlag)) {
            audioFlag = "0";
        }
        SharedPrefUtils.putGlobalSpValue(BaseApplication.c(), "audio_flag", audioFlag);
    }

    /**
     * The progress value from GameResourceManager is passed straight to the bar, which is made
     * visible on every update.
     */
    private void showProgress(int progress) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setProgress(progress);
    }

    /**
     * Only the progress bar is hidden, not the loading layer; a failed download also shows a
     * toast.
     */
    private void hideLoading(boolean isSuccess) {
        loadingProgressBar.setVisibility(View.GONE);
        if (!isSuccess) {
            ToastUtils2.show(BaseApplication.c(), "加载失败！");
        }
    }

    /**
     * Success re-enters loadGame, which should now find the unpacked files; failure writes the
     * text into the progress label and leaves the loading layer up.
     */
    private void onInitResult(boolean isSuccess) {
        if (isSuccess) {
            loadGame();
        } else {
            loadingProgressText.setText("初始化失败！");
        }
    }

    @Override
    public void onProgress(int progress) {
        // Posted to the main thread because the listener may be called from the download worker
        // and showProgress touches views.
        YddApp.postToMain(() -> {
            showProgress(progress);
        });
    }

    @Override
    public void onDownloaded(boolean isSuccess) {
        YddApp.postToMain(() -> {
            hideLoading(isSuccess);
        });
    }

    @Override
    public void onUnpacked(boolean isSuccess) {
        YddApp.postToMain(() -> {
            onInitResult(isSuccess);
        });
    }

    /**
     * Each error callback, HTTP or network, hides the loading layer and stops the animation if it
     * is running.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            loadingView.setVisibility(View.GONE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            loadingView.setVisibility(View.GONE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            loadingView.setVisibility(View.GONE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            super.onReceivedError(webView, i, s, s1);
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        // Passed to the activity's startActivityForResult, so the picker result is delivered to
        // the activity under this code.
        private final int fileChooserRequestCode = 0x9001;//hex:9001=dec:36865

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);

            // At 100 percent the overlay is hidden and the dialog dismissed after an 800 ms delay;
            // the runnable rechecks loadingView because it runs later.
            if (i == 100) {
                YddApp.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                                loadingAnimation.stop();
                            }
                        }
                        dismissDialog();
                    }
                }, 800L);
            }
        }

        //js 中 window.open() 的回调
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A window.open shows the loading dialog and the loading layer without the progress
            // bar; a later progress of 100 dismisses both.
            showLoadingDialog("");
            loadingProgressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Every chooser variant answers the page's callback with null at once, then opens the
            // system picker separately.
            uploadMsg.onReceiveValue(null);
            openFileChooseProcess();

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMsg.onReceiveValue(null);
            openFileChooseProcess();

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMsg.onReceiveValue(null);
            openFileChooseProcess();

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            valueCallback.onReceiveValue(null);
            openFileChooseProcess();
            // Returning true tells the WebView the app handled the chooser request.
            return true;

        }

        // Limited to openable image content and shown through a system chooser titled Choose.
        private void openFileChooseProcess() {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(i, "Choose"), fileChooserRequestCode);
        }
    };

    @Override
    public void loadData() {
    }

    @Override
    public void afterViewCreated() {
    }

    @Subscribe
    public void AudioSwitch(AudioSwitchEventBus bus) {
        // The event carries a complete script or page URL that is loaded as is.
        webView.loadUrl(bus.jsUrl);
    }

    @Subscribe
    public void onEvent(BindWxEventBus event) {
        // Skipped when the fragment is detached, since the OAuth call needs the activity.
        if (getActivity() == null) {
            return;
        }
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only a completed authorization binds; onError and onCancel do nothing, so the
                // page then gets no bindWx call.
                String openid = map.get("openid");
                String token = map.get("access_token");
                bindWxAccount(openid, token);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    /**
     * Sends the WeChat openid and access_token with soft_id to the bind API; the page always
     * learns the result through bindWx(1) or bindWx(0).
     */
    private void bindWxAccount(String openid, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token", token);
            json.put("openid", openid);
            json.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).bindWx(ApiFactory.getInstance().toRequestBody(json.toString())), new HttpCallback2() {
                @Override
                public void httpSuccess(String res, int tag) {
                    WxBindBean bean = JsonUtils.fromJson(res, WxBindBean.class);
                    // Success needs a parsed bean whose status is ok and whose res is set;
                    // anything else, including unparseable JSON, reports 0.
                    if (null != bean && ("ok").equals(bean.getStatus()) && null != bean.getRes())
                        webView.loadUrl("javascript:bindWx(1)");
                    else webView.loadUrl("javascript:bindWx(0)");
                    // The server message is shown as a toast whenever a bean was parsed and its
                    // msg is not empty, success or not.
                    if (null != bean && !bean.getMsg().isEmpty())
                        showToast((bean.getMsg()));
                }

                @Override
                public void httpFail(String msg, int tag) {
                    webView.loadUrl("javascript:bindWx(0)");
                }
            });
        } catch (JSONException e) {
            // A JSON build failure also reports 0, so the page never waits without an answer.
            webView.loadUrl("javascript:bindWx(0)");
            e.printStackTrace();
        }
    }

    /**
     * 加载主页
     */
    private void loadContent() {
        // A non-empty argument URL is expanded by AppSession.buildUrl and loaded instead of the
        // inline page.
        if (getArguments() != null) {
            final String url = getArguments().getString(EXTRAS_URL, "");
            if (!TextUtils.isEmpty(url)) {
                LogUtils.debug("url=%s", AppSession.buildUrl(url));
                webView.loadUrl(AppSession.buildUrl(url));
                return;
            }
        }

        // Fallback page: each link calls yddJs.doCmd with a screen or dialog name for the bridge
        // to open.
        String html = "<!DOCTYPE html>" +
                "<html>" +
                "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                "<body>" +
                "  <style>" +
                "    html,body{width:100%;height:100%;margin:0;padding:0;}" +
                "    body{display:flex;align-items:center;justify-content:center;background-color: #FFFFFF;}" +
                "    .ly{width:50%;font-size:large;text-align:center;}" +
                "  </style>" +
                "  </style>" +
                "  <script type=\"text/javascript\">" +
                "    function login() {androidJs.jumpLogin();}" +
                "  </script>" +
                "  <div class=\"ly\">" +
                "    <a href=\"javascript:yddJs.doCmd('GameHomeActivity');\">游戏室</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameMatchActivity');\">游戏匹配</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameMatchFilterDialog');\">收费匹配用户</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameMatchFreeChargeActivity');\">免费匹配用户</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameInvitationDialog');\">邀请一块玩游戏对话框</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameConfirmDialog');\">邀请确认对话框</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameOrderConfirmDialog');\">游戏订单待完成对话框</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('GameCommentDialog');\">游戏评论对话框</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('RealNameActivity');\">实名认证</a><br>" +
                "<br>" +
                "    <a href=\"javascript:yddJs.doCmd('FaceLive');\">活体验证</a><br>" +
                "<br>" +
                "  </div>" +
                "</body>" +
                "</html>";
        webView.loadData(html, "text/html", "UTF-8");
    }

    /**
     * Public entry that reruns the whole check-and-load sequence.
     */
    public void reload() {
        loadGame();
    }

    private void loadGame() {
        loadingView.setVisibility(View.VISIBLE);
        // Name of the game file recorded under sp_game_dir; it is compared below with the name
        // GameResourceManager derives from the current zip URL.
        String firstIn = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.c(), "sp_game_dir", "");
        // Missing dict data triggers a fetch with tag 1; a saved answer calls back into this
        // method, and so does a failed fetch that left a stored dict with gameRecFile; else the
        // failure text is shown.
        if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null || YddApp.getDictInfo().getRes().getGameRecFile() == null) {
            DictHelper.fetchDict(WebViewFragment.this, 1);
            return;
        }
        String zipUrl = YddApp.getDictInfo().getRes().getGameRecFile().getSrc();
        // Dict data without a zip source sends the user to LoginTypeActivity instead of loading.
        if (TextUtils.isEmpty(zipUrl)) {
            startActivityWithAnim(LoginTypeActivity.class);
            return;
        }
        String gameFileName = GameResourceManager.getInstance().getFileName(zipUrl);
        // A different name means a newer zip, so it is downloaded; for example, a stored name that
        // differs from the current one triggers downloadGame.
        if (!gameFileName.equals(firstIn)) {
            GameResourceManager.getInstance().downloadGame(zipUrl);
            return;
        }
        File localGameDir = new File(GameResourceManager.getInstance().getGameDir());
        if (!localGameDir.exists()) {
            GameResourceManager.getInstance().downloadGame(zipUrl);
            return;
        }
        File[] listFiles = localGameDir.listFiles();
        // A null listing (not a directory or unreadable) or an empty directory triggers a
        // download; any directory with at least one entry, e.g. one file, passes.
        if (listFiles == null || !(listFiles.length > 0 || new File(localGameDir, "index.html").exists())) {
            GameResourceManager.getInstance().downloadGame(zipUrl);
            return;
        }
        // The frame animation starts only on the path that actually loads the game; the error and
        // progress callbacks stop it.
        loadingImage.setImageResource(R.drawable.common_loading_animation);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        if (null != webView) {
            // The game URL comes from WebServiceConfig.game, expanded by AppSession.buildUrl.
            String gameUrl = AppSession.buildUrl(WebServiceConfig.game.getUrl());
            LogUtils.log("getInstance", "fruitGrand" + gameUrl);
            webView.loadUrl(gameUrl);
        } else {
            startActivityWithAnim(LoginTypeActivity.class);
        }
    }

    @Subscribe
    public void dialogClose(DialogCloseEventBus bus) {
        // The refresh call runs first; then exactly one of onShowPage() or onShowPage(1) is sent,
        // depending on onShow.
        if (bus.refresh)
            webView.loadUrl("javascript:yddFruitRefresh()");
        if (bus.onShow)
            webView.loadUrl("javascript:onShowPage()");
        else webView.loadUrl("javascript:onShowPage(1)");
    }

    @Subscribe
    public void openFruitBasket(YddOpenFruitBasketEventBus bus) {
        webView.loadUrl("javascript:yddOpenFruitBasket()");
    }

    @Subscribe
    public void fruitRemove(RemoveFruitEventBus bus) {
        // The event supplies the full script or page URL.
        webView.loadUrl(bus.getUrl());
    }

    @Override
    public void httpSuccess(String res, int tag) {
        LogUtils.info("html  %s", res);
        // Only tag 1, the dict fetch from loadGame, is handled; a response that saveDict rejects
        // is treated as a failure with the response text as the message.
        if (tag == 1) {
            if (DictHelper.saveDict(res)) {
                loadGame();
            } else {
                httpFail(res, tag);
            }
        }
    }

    @Override
    public void httpFail(String msg, int tag) {
        LogUtils.info("html  %s", msg);
        if (tag == 1) {
            // A failed fetch still proceeds when the stored dict has gameRecFile; loadGame itself
            // checks YddApp.getDictInfo, so that check decides whether it fetches again.
            onInitResult(AppSession.getDictRes() != null && AppSession.getDictRes().getGameRecFile() != null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView's timers and script, which onPause suspended.
        webView.onResume();
        if (!initDone) {
            GameResourceManager.getInstance().checkGameResource();
        }
        initDone = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told it is hidden before onPause suspends the WebView, so its script can
        // still run.
        webView.loadUrl("javascript:onHidePage()");
        webView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Request code 2 is reported to the page through the bridge as 1 when the first permission
        // was granted; empty results count as a denial and send 0.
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

}
