/*
 * Keeps a packaged game bundle in the web cache directory up to date and unpacks it. It compares
 * the bundle's file name from dictionary info with the name saved after the last successful unzip.
 * It downloads again when the names differ or the game directory is missing or empty. Progress is
 * posted to the main thread, and reaching 100 percent triggers onDownloaded(true) and then
 * unpackGame. Two shared-preference keys carry state between runs: sp_game_etag is sent with each
 * download and refreshed from the response ETag, and sp_game_dir holds the file name of the last
 * bundle that unzipped.
 */
package app.account;

import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.ydd.YddApp;

import api.AppConfig;

import app.network.DownloadCallback;

import app.ui.AppSession;

import app.ui.ImageDownloader;

import okhttp3.Response;

import log.LogUtils;

import java.io.File;

/**
 *
 * 游戏资源管理器
 */
public class GameResourceManager {

    /**
     * A single shared instance, created on the first getInstance call and kept for the life of the
     * process.
     */
    public static GameResourceManager instance;

    /**
     * 游戏资源下载监听
     */
    public interface GameDownloadListener {
        /**
         * 下载进度更新
         * @param progress 下载进度 0-100
         */
        void onProgress(int progress);

        /**
         * 下载完成
         * @param success 是否下载成功
         */
        void onDownloaded(boolean success);

        /**
         * 解压完成
         * @param success 是否解压成功
         */
        void onUnpacked(boolean success);
    }

    /**
     * There is one listener slot: setListener replaces any earlier listener, and each callback
     * checks it for null before use.
     */
    public GameDownloadListener listener;

    /**
     * 获取单例
     */
    public static GameResourceManager getInstance() {
        if (instance == null) {
            instance = new GameResourceManager();
        }
        return instance;
    }

    /**
     * 下载游戏资源
     * @param src 下载地址
     */
    public void downloadGame(String src) {
        // The ETag saved by onSuccess after an earlier download is handed to the downloader;
        // before any download has succeeded, the stored default is used.
        String etag = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_game_etag", "");
        ImageDownloader.downloadImage(src, AppConfig.webCacheDir, etag, new DownloadCallback() {
            @Override
            public void onError() {
                if (listener != null) {
                    listener.onDownloaded(false);
                }
            }

            @Override
            public void onProgress(long totalBytes, long totalLength, boolean done) {
                // A non-positive totalLength means the length is unknown; instead of dividing by
                // it, completion is reported as 1 of 1, which updateProgress turns into 100.
                if (totalLength <= 0) {
                    // Length unknown: only completion is reported, once the download is done.
                    if (done) {
                        // Progress handling is posted to the main thread, so listener calls and
                        // unpackGame run there.
                        YddApp.postToMain(() -> updateProgress(1, 1));
                    }
                    return;
                }
                YddApp.postToMain(() -> updateProgress(totalBytes, totalLength));
            }

            private void updateProgress(long totalBytes, long totalLength) {
                // The percentage uses long arithmetic before the int cast: 512 of 1024 bytes gives
                // 51200 / 1024 = 50, and only totalBytes equal to totalLength reaches exactly 100.
                int currentProgress = (int) (totalBytes * 100 / totalLength);
                LogUtils.i("download  %d", currentProgress);
                if (listener != null) {
                    listener.onProgress(currentProgress);
                }
                // Completion and unpacking are driven by progress reaching 100, not by onSuccess,
                // which only stores the ETag.
                if (currentProgress == 100) {
                    if (listener != null) {
                        listener.onDownloaded(true);
                    }
                    unpackGame();
                }
            }

            @Override
            public void onSuccess(Response call) {
                // A null Response is reported as a failed download.
                if (call == null) {
                    if (listener != null) {
                        listener.onDownloaded(false);
                    }
                    return;
                }

                String etag = call.header("ETag");
                if (!TextUtils.isEmpty(etag)) {
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_game_etag", etag);
                }
            }
        });
    }

    /**
     * 获取文件名
     * @param src 下载地址
     * @return 文件名
     */
    public String getFileName(String src) {
        // The name is the text after the last "/", so a src ending in "/game_v2.zip" gives
        // "game_v2.zip"; an empty src gets a nanoTime string instead.
        return StringUtils.isEmpty(src)
                ? String.valueOf(System.nanoTime())
                : src.substring(src.lastIndexOf("/") + 1);
    }

    /**
     * 获取游戏目录
     * @return 游戏目录路径
     */
    public String getGameDir() {
        // The game directory is the cache directory joined with the game's url directory from
        // WebServiceConfig.
        return AppConfig.webCacheDir + WebServiceConfig.game.getUrlDir();
    }

    /**
     * 检查游戏资源
     */
    public void checkGameResource() {
        // lastDir is the file name that unpackGame saved after its last successful unzip.
        String lastDir = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_game_dir", "");
        String src = YddApp.getDictInfo().getRes().getGameRecFile().getSrc();
        if (TextUtils.isEmpty(src)) {
            return;
        }

        // 校验资源文件名是否改变
        if (!getInstance().getFileName(src).equals(lastDir)) {
            // 改变了需要重新下载
            getInstance().downloadGame(src);
            return;
        }

        // 校验游戏资源是否存在
        File gameDir = new File(getInstance().getGameDir());
        if (!gameDir.exists()) {
            getInstance().downloadGame(src);
            return;
        }

        File[] files = gameDir.listFiles();
        // A download also starts when listFiles returns null, which happens when the path is not a
        // readable directory, or when the directory has no entries and no index.html.
        if (files == null || (files.length <= 0 && !new File(gameDir, "index.html").exists())) {
            // 目录为空
            getInstance().downloadGame(src);
            return;
        }
    }

    /**
     * 设置下载监听
     * @param listener 监听器
     */
    public void setListener(GameDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 解压游戏资源
     */
    public final void unpackGame() {
        // src is read again from dictionary info rather than passed in from the download, so it
        // must still name the same bundle.
        String src = YddApp.getDictInfo().getRes().getGameRecFile().getSrc();
        if (TextUtils.isEmpty(src)) {
            if (listener != null) {
                listener.onUnpacked(false);
            }
            return;
        }

        // The archive is expected at webCacheDir plus the file name of src, where the downloader
        // wrote it.
        String fullPath = AppConfig.webCacheDir + AppSession.getFileName(src);
        File zip = new File(fullPath);
        if (!zip.exists()) {
            if (listener != null) {
                listener.onUnpacked(false);
            }
            return;
        }

        String lastDir = getFileName(src);
        // The archive is unpacked into webCacheDir itself, the parent of the directory that
        // getGameDir returns.
        boolean result = AppSession.unzipFile(zip, AppConfig.webCacheDir);
        LogUtils.i("%s", result);

        // Only a successful unzip saves the name and deletes the archive; after a failure
        // sp_game_dir is unchanged, so the next checkGameResource sees a mismatch and downloads
        // again.
        if (result) {
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_game_dir", lastDir);
            FileUtils.deleteRecursively(fullPath);
        }

        if (listener != null) {
            listener.onUnpacked(result);
        }
    }
}
