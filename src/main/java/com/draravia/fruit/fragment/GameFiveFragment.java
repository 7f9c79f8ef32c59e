/*
 * Loads the gobang game page into the web view and forwards socket and recharge events to it as
 * JavaScript calls. When the dictionary's gobang path parses as a URL, that address is loaded with
 * the order id attached. Otherwise the downloaded package under "sp_five_game_dir" is used: it is
 * re-downloaded when its stored name differs from the download URL's name or its directory is
 * missing or empty. When the package is present, the configured five-game URL is loaded.
 * GameEventBus data passes through toJsArgument into yddSocketMsg, and a successful
 * RechargeEventBus calls rechargeSuccess on the page.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.eventbus.GameEventBus;
import com.draravia.fruit.eventbus.RechargeEventBus;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.ydd.YddApp;

import java.io.File;

import app.ui.AppSession;
import org.greenrobot.eventbus.EventBus;
import log.LogUtils;
import app.network.ApiClient;
import app.account.DictHelper;
import app.account.PageDirManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 五子棋
 */
public class GameFiveFragment extends BaseWebFragment {

    /**
     * Argument key under which the order id is passed in.
     */
    public static final String EXTRAS_ORDER_ID = "extras_order_id";

    public String orderId;//订单id

    public static GameFiveFragment newInstance(Bundle args) {
        GameFiveFragment fragment = new GameFiveFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void loadContent() {
        // Stays empty when the dictionary or its gobang entry is missing, which selects the
        // package branch below.
        String dirUrl = "";

        if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null || YddApp.getDictInfo().getRes().getGobangPage() == null) {
        } else {
            dirUrl = YddApp.getDictInfo().getRes().getGobangPage().getPath();
        }
        // A parseable gobang page path means the gobang page is loaded from its dictionary path;
        // the downloaded package is not used.
        if (!EmptyUtils.isEmpty(dirUrl) && ApiClient.parseUrl(dirUrl) != null) {
            String local_url = AppSession.buildUrlWithExtras(YddApp.getDictInfo().getRes().getGobangPage().getPath(), orderId,-1);
            webView.loadUrl(local_url);
        } else {
            // Name of the package last unpacked for this game, compared with the name derived from
            // the download URL.
            String fiveFile = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), "sp_five_game_dir", "");
            // Without the gobang entry nothing can be resolved, so the dictionary is requested and
            // loading stops.
            if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null || YddApp.getDictInfo().getRes().getGobangPage() == null) {
                DictHelper.fetchDict(this, 1);
                return;
            }
            String download_url = YddApp.getDictInfo().getRes().getGobangPage().getDownUrl();
            if (TextUtils.isEmpty(download_url)) {
                startActivityWithAnim(LoginTypeActivity.class);
                return;
            }
            String file_name = PageDirManager.getInstance("sp_five_game_dir").fileName(download_url);
            if (!file_name.equals(fiveFile)) {
                downloadGame(download_url);
            } else {
                // Even with matching names the package is downloaded again when its common
                // directory is missing, cannot be listed, or is empty with no index.html.
                File temp_dir = new File(PageDirManager.getInstance("sp_five_game_dir").getCommonDir());

                if (!temp_dir.exists()) {
                    downloadGame(download_url);
                    return;
                }
                File[] f_files = temp_dir.listFiles();
                if (f_files == null || (f_files.length <= 0 && !new File(temp_dir, "index.html").exists())) {
                    downloadGame(download_url);
                    return;
                } else {
                    if (webView != null) {
                        String local_url = WebServiceConfig.five_game.getFiveGameUrl();
                        // An empty configured game URL shows the retry button instead of loading.
                        if (TextUtils.isEmpty(local_url)) {
                            showRetryButton();
                        }else {
                            local_url = AppSession.buildUrlWithExtras(local_url, orderId, -1);
                            webView.loadUrl(local_url);
                        }
                    } else {
                        startActivityWithAnim(LoginTypeActivity.class);
                    }
                }
            }

        }
    }

    public final void downloadGame(String download_url) {
        // The listener for this URL is added before the download starts, so it is in place for the
        // package manager's report.
        PageDirManager.getInstance("sp_five_game_dir").addListener(download_url, this);
        PageDirManager.getInstance("sp_five_game_dir").downloadPackage(download_url);
    }

    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle args = getArguments();
        if (args != null) {
            // The order id defaults to empty when the key is absent and stays null when there are
            // no arguments.
            orderId = args.getString(EXTRAS_ORDER_ID, "");
        }
        super.init();

    }

    @Override
    public void afterViewCreated() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(GameEventBus eventBus) {
        LogUtils.log("GamePlayActivity", eventBus.getData());
        // Each socket message is handed to the page's yddSocketMsg as one JavaScript argument
        // built by toJsArgument.
        webView.loadUrl("javascript:yddSocketMsg(" + toJsArgument(eventBus.getData()) + ");");
    }

    /**
     * Turns message text into a JavaScript expression. Examples: 42 stays 42, {"a":1} stays
     * {"a":1}, text that fails to parse is quoted whole as a string literal, and null becomes
     * null.
     */
    private static String toJsArgument(String data) {
        if (data == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            if (value instanceof Number) {
                return JSONObject.numberToString((Number) value);
            }
            // Objects, arrays and booleans are written through toString, which yields JSON text
            // and so a valid JavaScript literal.
            return String.valueOf(value);
        } catch (JSONException e) {
            return JSONObject.quote(data);
        }
    }

    /**
     * 充值成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rechargeSuccess(RechargeEventBus eventBus) {
        // Delivered on the main thread; only a successful recharge is passed on to the page.
        if (eventBus.isSuccess()) {
            webView.loadUrl("javascript:rechargeSuccess()");
        }
    }

}
