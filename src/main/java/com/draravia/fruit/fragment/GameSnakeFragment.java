/*
 * Loads the snake game page into the web view and forwards socket messages to it, holding them
 * back until the game reports it has finished loading. A static queue and a static isReady flag
 * are shared by every instance. onEvent sends a message directly only when the page is ready and
 * nothing is waiting; otherwise it queues the message, and onStopGameLoading drains the queue in
 * arrival order. init resets the flag and onDestroy clears both flag and queue. Content comes
 * either from the dictionary's snake path or from a downloaded package under "sp_snake_game_dir",
 * which is re-downloaded when its stored version differs from the dictionary's.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.eventbus.GameEventBus;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.ydd.YddApp;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.ui.AppSession;
import org.greenrobot.eventbus.EventBus;
import log.LogUtils;
import app.network.ApiClient;
import app.account.DictHelper;
import app.account.PageDirManager;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 贪吃蛇
 */
public class GameSnakeFragment extends BaseWebFragment {

    public static final String EXTRAS_ORDER_ID = "extras_order_id";
    public static final String GAME_MODE_KEY = "game_mode";

    public String orderId;//订单id
    /**
     * Game mode from the arguments, default 1, appended to the package page URL as "mode".
     */
    public int gameMode;

    // do-while消息队列
    public static ConcurrentLinkedQueue<String> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * Set when game loading stops; reset to false by init and onDestroy, so messages arriving in
     * between are queued.
     */
    public static boolean isReady = false;

    /**
     * Recreates the queue if onDestroy nulled it, with a second check inside the lock so
     * concurrent callers create only one queue, then appends the message.
     */
    public static void enqueueMessage(String message) {
        if (pendingMessages == null) {
            synchronized (GameSnakeFragment.class) {
                if (pendingMessages == null) {
                    pendingMessages = new ConcurrentLinkedQueue<>();
                }
            }
        }
        pendingMessages.add(message);
    }

    public static GameSnakeFragment newInstance(Bundle args) {
        GameSnakeFragment fragment = new GameSnakeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStopGameLoading() {
        // The flag is set before draining, so onEvent can send directly once the queue is empty.
        isReady = true;
        if (pendingMessages == null) return;

        String message;
        // Messages are sent oldest first; a null poll ends the loop, and so does an empty message,
        // which leaves any messages behind it in the queue.
        do {
            message = pendingMessages.poll();
            if (!TextUtils.isEmpty(message)) {
                webView.loadUrl("javascript:yddSocketMsg(" + toJsArgument(message) + ");");
            }
        } while (!TextUtils.isEmpty(message));
    }

    @Override
    public void loadContent() {
        // Once the game has reported ready the page is already loaded, so it is not loaded again.
        if (isReady) return;

        String dirUrl = "";
        if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null || YddApp.getDictInfo().getRes().getSnakePage() == null) {
        } else {
            dirUrl = YddApp.getDictInfo().getRes().getSnakePage().getPath();
        }
        if (!EmptyUtils.isEmpty(dirUrl) && ApiClient.parseUrl(dirUrl) != null) {
            String local_url = AppSession.buildUrlWithExtras(YddApp.getDictInfo().getRes().getSnakePage().getPath(), orderId, -1);
            LogUtils.log("getInstance", local_url);
            webView.loadUrl(local_url);
        } else {
            if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null || YddApp.getDictInfo().getRes().getSnakePage() == null) {
                DictHelper.fetchDict(this, 1);
                return;
            }
            String download_url = YddApp.getDictInfo().getRes().getSnakePage().getDownUrl();
            if (TextUtils.isEmpty(download_url)) {
                startActivityWithAnim(LoginTypeActivity.class);
                return;
            }
            // Version of the unpacked package, -1 when none is stored; any difference from the
            // dictionary's version triggers a download, for example a stored -1 against dictionary
            // version 3.
            int package_version = (int) SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), "sp_snake_game_dir", -1);
            boolean shouldExtract = package_version != YddApp.getDictInfo().getRes().getSnakePage().getVersion();
            if (shouldExtract) {
                downloadGame(download_url);
            } else {
                // With a matching version the package is still downloaded again when its directory
                // is missing, cannot be listed, or is empty with no index.html.
                File temp_dir = new File(PageDirManager.getInstance("sp_snake_game_dir").getCommonDir());

                if (!temp_dir.exists()) {
                    downloadGame(download_url);
                    return;
                }
                File[] f_files = temp_dir.listFiles();
                if (f_files == null || (f_files.length <= 0 && !new File(temp_dir, "index.html").exists())) {
                    downloadGame(download_url);
                } else {
                    if (webView != null) {
                        String local_url = AppSession.buildUrlWithExtras(WebServiceConfig.snake_game.getSnakeGameUrl(), orderId, -1);
                        // The mode is appended to the URL returned by
                        // AppSession.buildUrlWithExtras.
                        local_url += "&mode=" + gameMode;

                        LogUtils.log("0getInstance", local_url);
                        webView.loadUrl(local_url);
                    } else {
                        startActivityWithAnim(LoginTypeActivity.class);
                    }
                }
            }
        }
    }

    public final void downloadGame(String download_url) {
        PageDirManager.getInstance("sp_snake_game_dir").addListener(download_url, this);
        PageDirManager.getInstance("sp_snake_game_dir").downloadPackage(download_url);
    }

    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Cleared so that messages for the new page are queued until it reports ready.
        isReady = false;

        Bundle args = getArguments();
        // 初始化绑定事件需要的队列成员
        if (pendingMessages == null) {
            pendingMessages = new ConcurrentLinkedQueue<>();
        }
        if (args != null) {
            orderId = args.getString(EXTRAS_ORDER_ID, "");
            gameMode = args.getInt(GAME_MODE_KEY, 1);

        }
        super.init();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        isReady = false;
        // Nulling the queue drops any undelivered messages; enqueueMessage, init and onEvent
        // recreate it when needed.
        pendingMessages = null;
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(GameEventBus eventBus) {
        LogUtils.log("GameSnakeFragment", eventBus.getData());

        // A message is sent directly only when the page is ready and nothing is waiting, so a new
        // message never overtakes queued ones.
        if (isReady && (pendingMessages == null || pendingMessages.peek() == null)) {
            // html 接收 socket 消息事件
            webView.loadUrl("javascript:yddSocketMsg(" + toJsArgument(eventBus.getData()) + ");");
        } else {
            // 启用消息队列存储消息
            if (pendingMessages == null) {
                pendingMessages = new ConcurrentLinkedQueue<>();
            }
            pendingMessages.add(eventBus.getData());
        }
    }

    /**
     * Same conversion as in the gobang fragment: JSON strings and numbers are re-encoded, other
     * JSON values use toString, unparseable text is quoted whole, and null becomes null.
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
            return String.valueOf(value);
        } catch (JSONException e) {
            return JSONObject.quote(data);
        }
    }
}
