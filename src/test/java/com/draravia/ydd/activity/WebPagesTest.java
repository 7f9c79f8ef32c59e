/*
 * Checks that the web page containers load what the app opens them with. The dictionary page is
 * downloaded, served locally and passed the token. The tests also cover an oversized video pick,
 * an outside link handed to the system, and retry behaviour when the dictionary is refused. The
 * bridge's navigation calls are checked too. Before each test, a new user signs in and the
 * dictionary is loaded, because every page's bundle and paths come from AppSession.getDictRes().
 * Started activities are read back from the opening activity and built by Robolectric.
 * Asynchronous loading is waited for by polling the main looper.
 */
package com.draravia.ydd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.fragment.CommonLocalWebviewFragment;
import com.draravia.ydd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import app.ui.AppSession;
import app.ui.RouteHelper;
import app.webbridge.WebViewBridge;
import server.BackendServer;
import server.DictArea;
import server.ShopSession;
import server.Views;

/** The page containers load what the app opens them with. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The activity that pages are opened from or attached to; Robolectric records the activities
     * it starts.
     */
    private FragmentActivity from;

    /** The signed-in session is cached across tests: the next test starts signed out. */
    @After
    public void forgetSession() {
        AppSession.clearLoginInfoCache();
    }

    @Before
    public void signInWithDictionary() throws InterruptedException {
        // The dictionary must be loaded here; the tests build their pages from it.
        ShopSession.signInNewUser("136");
        ShopSession.requestDictionary();
        from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** A dictionary page is downloaded, unpacked and loaded from the local server. */
    @Test
    public void dictionaryPageIsDownloadedAndLoadedFromTheLocalServer() throws InterruptedException {
        RouteHelper.openBaodiIncomePage(from);
        CommonLocalWebviewAct page = (CommonLocalWebviewAct) started(CommonLocalWebviewAct.class);
        String localPath = AppSession.getDictRes().baodiIncome.getLocalPath();
        // The URL appears only after the download and unpacking finish, so the test waits for it
        // to point at the local server under the page's path.
        await(() -> page.webView.getUrl() != null && page.webView.getUrl().startsWith("http://localhost:9088" + localPath));
        assertTrue(page.webView.getUrl().contains("token=" + AppSession.getToken2()));
        // The page's archive has been unpacked into the web cache at its local path.
        assertTrue(new File(api.AppConfig.webCacheDir + localPath, "index.html").exists());

        // the page's live calls: the co-host camera opens over the page; once the host closes
        // it, a push the page asks for is not shown
        WebViewBridge bridge = new WebViewBridge(page, page.webView);
        bridge.openPushCamera();
        assertEquals(View.VISIBLE, page.liveView.getVisibility());
        assertEquals("正在连麦中...", page.cameraTipsText.getText().toString());
        bridge.closePushCamera();
        assertEquals("主播摄像头已经关闭", page.cameraTipsText.getText().toString());
        // The host camera was closed above; the push then leaves the live view hidden.
        bridge.voicePushVideo("rtmp://127.0.0.1/live/1", 0, 200);
        assertEquals(View.GONE, page.liveView.getVisibility());
    }

    /** A video over 30 MB picked for the page is refused before any upload. */
    @Test
    public void videoOverThirtyMegabytesIsRefused() throws Exception {
        CommonLocalWebviewFragment page = CommonLocalWebviewFragment.newInstanceWithBundle(
                AppSession.buildBundle(AppSession.getDictRes().getRecommendPage()), true);
        from.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        File video = File.createTempFile("video", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 31 × 1024 × 1024 = 32,505,856 bytes, above 30 × 1024 × 1024 = 31,457,280. setLength
            // reaches that size without writing any content.
            file.setLength(31L * 1024 * 1024);
        }
        // The result is handed in directly, as a picker returning the file's Uri would.
        page.onActivityResult(CommonLocalWebviewFragment.REQUEST_PICK_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("文件太大，最大支持不超过30M的视频文件", ShadowToast.getTextOfLatestToast());
        video.delete();
    }

    /** A tab page's link to another site goes to the system instead of into the page's view. */
    @Test
    public void tabPageLinkToAnotherSiteGoesToTheSystem() {
        CommonLocalWebviewFragment page = CommonLocalWebviewFragment.newInstanceWithBundle(
                AppSession.buildBundle(AppSession.getDictRes().getRecommendPage()), true);
        from.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // A true return means the page's view does not load the link itself.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, Views.mainFrameLink("https://example.com/")));
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());
    }

    /** With no dictionary and the server refusing it, the page asks no more and shows its retry button. */
    @Test
    public void pageWithoutDictionaryShowsRetryInsteadOfAskingAgain() throws InterruptedException {
        // The bundle is built while the dictionary is still present; it is cleared just below.
        Bundle bundle = AppSession.buildBundle(AppSession.getDictRes().getRecommendPage());
        DictArea.Dictionary dictionary = DictArea.dictionary(BackendServer.shared().state());
        // The stored copy and the in-memory one are both removed, and the server's counter is
        // reset and set to refuse. The page then has no dictionary to fall back on.
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_dict_info", "");
        AppSession.setDictBean(null);
        dictionary.globalRequests = 0;
        dictionary.globalFails = true;
        try {
            CommonLocalWebviewFragment page = CommonLocalWebviewFragment.newInstanceWithBundle(bundle, true);
            from.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            View retry = page.loadingLayout.findViewById(R.id.loading_reload);
            // the page asks once as it starts, and once more if its resume starts the local web server
            await(() -> retry.isShown() || dictionary.globalRequests > 2);
            // A further pause and idle give any extra request time to arrive before the count is
            // checked.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("dictionary requests: " + dictionary.globalRequests, dictionary.globalRequests <= 2);
            assertTrue(retry.isShown());
        } finally {
            // The server is restored and the dictionary loaded again, even when an assertion
            // failed.
            dictionary.globalFails = false;
            ShopSession.requestDictionary();
        }
    }

    /** A page's navToWebView opens the remote page, navToVoiceWebView the voice page. */
    @Test
    public void bridgeOpensRemoteAndVoicePages() throws InterruptedException {
        String url = BackendServer.shared().baseUrl() + "h5/copyright/protocol.html";
        // Navigation calls need no web view, so none is given.
        WebViewBridge bridge = new WebViewBridge(from, null);

        bridge.navToWebView(url, "用户服务协议");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The remote page adds a query to the URL, so only its start is compared.
        ThirdPlatformWebViewActivity remote = Robolectric.buildActivity(ThirdPlatformWebViewActivity.class, intent).create().get();
        assertTrue(remote.webView.getUrl(), remote.webView.getUrl().startsWith(url + "?"));

        bridge.navToVoiceWebView(url, "语音");
        CommonWebviewAct voice = (CommonWebviewAct) started(CommonWebviewAct.class);
        // The voice page loads the URL unchanged.
        assertEquals(url, voice.webView.getUrl());
    }

    /**
     * Takes the intent most recently started from the opening activity and checks its target. It
     * then builds that activity through setup so it is created, started and resumed.
     */
    private Activity started(Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 10 ms, about twenty seconds, since the page downloads and unpacks
        // before loading.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
