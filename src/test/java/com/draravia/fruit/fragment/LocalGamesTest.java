/*
 * Adds each game fragment to one host activity with commitNow, so its view and WebView exist at
 * once, and then waits for the WebView's URL. Before each test the stored package directories are
 * reset, so the fruit and snake packages must be unpacked under AppConfig.webCacheDir and served
 * from localhost:9088. Gobang is expected to load from the session server's h5 path instead. After
 * each test the host is destroyed and the main looper idled before the session closes.
 */
package com.draravia.fruit.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.widget.base.CommonWebView;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import api.AppConfig;
import server.ShopSession;

/** The fruit H5 game and snake unpacked from their packages for the local web server; gobang from its page. */
@RunWith(RobolectricTestRunner.class)
public class LocalGamesTest {

    /**
     * The base address that the unpacked games are expected to load from.
     */
    private static final String LOCAL_SERVER = "http://localhost:9088";

    private ShopSession session;
    private ActivityController<FragmentActivity> host;

    @Before
    public void signInWithDictionary() {
        session = ShopSession.signIn().withUserInfoAndDictionary();
        // a first run: no package unpacked yet
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_game_dir", "");
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_snake_game_dir", -1);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void close() {
        host.pause().stop().destroy();
        // Runs work posted during the destroy while the session is still open.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void packagesAreUnpackedAndTheGamesLoadFromTheLocalServer() {
        CommonWebView fruit = webViewOf(WebViewFragment.newInstance(new Bundle()), R.id.webview);
        // A null URL keeps the wait going. Only a URL under /fruit-h5/ on the local server ends
        // it.
        ShopSession.await(() -> fruit.getUrl() != null && fruit.getUrl().startsWith(LOCAL_SERVER + "/fruit-h5/"));
        assertTrue(new File(AppConfig.webCacheDir + "fruit-h5/index.html").exists());

        Bundle snakeArguments = new Bundle();
        snakeArguments.putString(GameSnakeFragment.EXTRAS_ORDER_ID, "order-7");
        snakeArguments.putInt(GameSnakeFragment.GAME_MODE_KEY, 2);
        CommonWebView snake = webViewOf(GameSnakeFragment.newInstance(snakeArguments), R.id.webView);
        ShopSession.await(() -> snake.getUrl() != null && snake.getUrl().startsWith(LOCAL_SERVER + "/game/snake/"));
        // The order id and mode 2 from the arguments must show up in the query, with mode last.
        // The URL doubles as the failure message.
        assertTrue(snake.getUrl(), snake.getUrl().contains("orderId=order-7") && snake.getUrl().endsWith("&mode=2"));
        assertTrue(new File(AppConfig.webCacheDir + "game/snake/index.html").exists());

        // gobang opens from its page while the dictionary names a game resource file
        Bundle gobangArguments = new Bundle();
        gobangArguments.putString(GameFiveFragment.EXTRAS_ORDER_ID, "order-8");
        CommonWebView gobang = webViewOf(GameFiveFragment.newInstance(gobangArguments), R.id.webView);
        ShopSession.await(() -> gobang.getUrl() != null);
        // Gobang is expected at the session server's baseUrl plus h5/gobangPage/, carrying the
        // order id, not on the local server.
        assertTrue(gobang.getUrl(), gobang.getUrl().startsWith(session.server.baseUrl() + "h5/gobangPage/")
                && gobang.getUrl().contains("orderId=order-8"));
    }

    /**
     * commitNow attaches the fragment synchronously, so getView is already non-null on the next
     * line. The id differs by fragment: R.id.webview for the fruit game, R.id.webView for the
     * others.
     */
    private CommonWebView webViewOf(Fragment fragment, int webViewId) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(webViewId);
    }
}
