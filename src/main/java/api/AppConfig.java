/*
 * Gathers the backend URLs, fixed identifiers and local folders into static values that are set
 * once, when the class loads. Every URL is derived from BACKEND. The two folders are created under
 * the app's files directory during class initialization, which needs the application context.
 */
package api;

import android.content.Context;

import com.draravia.commlib.BaseApplication;

import java.io.File;

/**
 * Hosts, URLs and local folders of the app.
 *
 * Every host comes from one setting, the Java system property "app.backend" (default
 * http://127.0.0.1:18080/, the stand-in backend on this machine), so that no run calls an outside
 * address. The main API, order and proxy hosts are the base itself, so the Retrofit paths with and
 * without a leading slash resolve alike; the other back ends get a path prefix of their own under
 * it. The @Encrypt body cipher key comes from the system property "app.cipherKey".
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The backend base, always ending with '/'. */
    public static final String BACKEND = withSlash(System.getProperty("app.backend", "http://127.0.0.1:18080/"));

    /** Key of the @Encrypt body cipher (see app.ui.YddUtils.encrypt). */
    public static final String CIPHER_KEY = System.getProperty("app.cipherKey", "local-stand-in-key");

    /**
     * These aliases are not compile-time constants, so they are assigned in declaration order
     * during class initialization and depend on BACKEND being declared above them.
     */
    public static final String URL = BACKEND;
    public static final String BASE_URL = BACKEND;
    public static final String baseUrl = BACKEND;
    public static final String apiHost = BACKEND;
    /** @JavaHost requests keep their path and take scheme, host and port from here. */
    public static final String ORDER_URL = BACKEND;

    /**
     * Each secondary base ends with '/', so the paths appended below need no leading slash. For
     * example, guoyuanHost plus "game/match/start" gives BACKEND followed by
     * "guoyuan/game/match/start".
     */
    public static final String guoyuanHost = BACKEND + "guoyuan/";
    public static final String gameHost = BACKEND + "game-api/";
    public static final String biHost = BACKEND + "bi/";
    public static final String imageHost = BACKEND + "image/";
    public static final String h5Host = BACKEND + "h5/";
    public static final String PAGE_HOST = BACKEND + "page/";

    /** Accept or refuse of a game invitation message. */
    public static final String HOST = guoyuanHost + "game/message/operate";
    public static final String gameMatchUrl = guoyuanHost + "game/match/start";
    public static final String gameOutMatchUrl = guoyuanHost + "game/match/out";
    public static final String gameGobangCallbackUrl = guoyuanHost + "game/gobang/callback";
    public static final String gameOrderMatchUrl = guoyuanHost + "game/order/match";
    public static final String gameOrderMatchAgreeUrl = guoyuanHost + "game/order/match/agree";
    public static final String gameStatisticsUrl = guoyuanHost + "game/statistics";
    public static final String gameGodCommentUrl = guoyuanHost + "game/god/comment";
    public static final String gameOrderListMarkUrl = guoyuanHost + "game/order/listMark";

    /**
     * Both are compile-time false, so code guarded by these flags is never taken in this build.
     */
    public static final boolean isPreview = false;
    public static final boolean isDebug = false;

    /** Label of the server dictionary (dict/GetDict). */
    public static final String globalConfigName = "global";
    /** Group id of the nearby chat channel. */
    public static final String channelId = "nearby_chat";
    /** Bucket of the uploaded files; their public URLs start with imageHost. */
    public static final String appChannelName = "qiqiwan";
    /** WeChat mini program shared by ShareUtils. */
    public static final String miniProgramId = "";

    /** Unpacked H5 pages and games, served by the local web server; ends with '/'. */
    public static final String webCacheDir = appFolder("web");
    public static final String WEB_CACHE_DIR = webCacheDir;
    /** Downloaded files; ends with '/'. */
    public static final String DOWNLOAD_DIR = appFolder("download");

    /**
     * Adds the trailing slash only when it is missing, so a base given with or without it yields
     * the same value.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Runs during class initialization, so BaseApplication's context must already be available
     * when AppConfig is first used. An existing folder is kept, and the returned path always ends
     * with the separator.
     */
    private static String appFolder(String name) {
        Context context = BaseApplication.getContext();
        File folder = new File(context.getFilesDir(), name);
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }
}
