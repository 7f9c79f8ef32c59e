/*
 * Manages web page packages that are downloaded as archives and unpacked under
 * AppConfig.WEB_CACHE_DIR, with one lazily created manager per preference key name. updateIfNeeded
 * decides whether to fetch, and downloadPackage hands the URL to ImageDownloader with a
 * PageDownloadCallback. When progress reaches 100, ProgressRunnable calls loadPage, which unzips
 * the archive, records a build tag under this manager's dirName preference, deletes the archive
 * and reports the result. Events go both to a single legacy listener field and to per-key listener
 * lists keyed by the download URL. A key's list is dropped once a load result is dispatched or a
 * download finishes with failure.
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

import app.ui.AppSession;
import app.ui.ImageDownloader;

import log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageDirManager {
    public static PageDirManager instance;
    /**
     * Lazily created shared managers, one per known directory name; only getInstance assigns them.
     */
    public static PageDirManager gameDir;
    public static PageDirManager snakeGameDir;
    public static PageDirManager familyPageDir;
    public static PageDirManager sharePageDir;
    public static PageDirManager defaultDir;
    public static PageDirManager fiveGameDir;
    /**
     * Legacy single listener, notified alongside the keyed lists in every event path.
     */
    public PageListener listener;

    public interface PageListener {

        void onProgress(int progress);
        void onFinished(boolean succeeded);
        void onLoaded(boolean succeeded);
    }

    /**
     * Selects both the preference key written by loadPage and the web service paths returned by
     * getDirUrl and getCommonDir.
     */
    public String dirName;

    /**
     * dirName must not be null, because a switch on a null String throws NullPointerException.
     * Every unrecognised name shares defaultDir, which keeps the name of its first caller:
     * getInstance("a") followed by getInstance("b") returns the same manager, still with dirName
     * "a".
     */
    public static PageDirManager getInstance(String dirName) {
        PageDirManager manager;
        switch (dirName) {
            case "sp_game_dir":
                if (gameDir == null) {
                    gameDir = new PageDirManager(dirName);
                }
                manager = gameDir;
                break;
            case "sp_snake_game_dir":
                if (snakeGameDir == null) {
                    snakeGameDir = new PageDirManager(dirName);
                }
                manager = snakeGameDir;
                break;
            case "sp_five_game_dir":
                if (fiveGameDir == null) {
                    fiveGameDir = new PageDirManager(dirName);
                }
                manager = fiveGameDir;
                break;
            case "sp_family_page_dir":
                if (familyPageDir == null) {
                    familyPageDir = new PageDirManager(dirName);
                }
                manager = familyPageDir;
                break;
            case "sp_share_page_dir":
                if (sharePageDir == null) {
                    sharePageDir = new PageDirManager(dirName);
                }
                manager = sharePageDir;
                break;
            default:
                if (defaultDir == null) {
                    defaultDir = new PageDirManager(dirName);
                }
                manager = defaultDir;
                break;
        }
        return manager;
    }

    /**
     * Keyed by the package URL, the same key PageDownloadCallback and loadPage use. A listener
     * added twice under one key is stored twice and gets each event twice.
     */
    public final Map<String, List<PageListener>> listeners = new HashMap<>();

    public void addListener(String key, PageListener listener){
        List<PageListener> list = listeners.get(key);
        if (list == null){
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public void removeListener(String key, PageListener listener){
        List<PageListener> list = listeners.get(key);
        if (list != null){
            list.remove(listener);
        }
    }

    /**
     * onLoaded ends a download cycle, so the key's list is removed afterwards and listeners must
     * register again for the next load.
     */
    public final void dispatchResult(String key, boolean succeeded){
        List<PageListener> list = listeners.get(key);
        if (list == null) return;
        for (PageListener listener : list) {
            listener.onLoaded(succeeded);
        }
        listeners.remove(key);
    }

    /**
     * Progress keeps the list, since finish and load events still follow.
     */
    public final void dispatchProgress(String key, int progress){
        List<PageListener> list = listeners.get(key);
        if (list == null) return;
        for (PageListener listener : list) {
            listener.onProgress(progress);
        }
    }

    /**
     * After success the list is kept because loadPage still has to deliver onLoaded. After failure
     * it is removed, since no load follows.
     */
    public final void dispatchFinish(String key, boolean succeeded){
        List<PageListener> list = listeners.get(key);
        if (list == null) return;
        for (PageListener listener : list) {
            listener.onFinished(succeeded);
        }
        if (!succeeded){
            listeners.remove(key);
        }
    }

    /**
     * Only the snake and five names have their own paths; every other name, including the game,
     * family, share and default names, gets the game service path.
     */
    public String getDirUrl(){
        switch (dirName){
            case "sp_snake_game_dir":
                return AppConfig.WEB_CACHE_DIR + WebServiceConfig.snake_game.getUrlDir();

            case "sp_five_game_dir":
                return AppConfig.WEB_CACHE_DIR + WebServiceConfig.five_game.getUrlDir();
        }
        return AppConfig.WEB_CACHE_DIR + WebServiceConfig.game.getUrlDir();
    }

    public String getCommonDir(){
        switch (dirName){
            case "sp_snake_game_dir":
                return AppConfig.WEB_CACHE_DIR + WebServiceConfig.snake_game.getCommonDir();

            case "sp_five_game_dir":
                return AppConfig.WEB_CACHE_DIR + WebServiceConfig.five_game.getCommonDir();
        }
        return AppConfig.WEB_CACHE_DIR + WebServiceConfig.five_game.getCommonDir();
    }

    // Downloads the package again when the stored name differs or the unpacked directory is missing or empty.
    public void updateIfNeeded(String dirName){
        // The stored name and the URL are read from the five-game preference and the gobang page
        // entry, whatever dirName is passed.
        String currentDir = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_five_game_dir", "");
        String url = YddApp.getDictInfo().getRes().getGobangPage().getDownUrl();
        // With no URL configured there is nothing to fetch, so the existing files are left as they
        // are.
        if (TextUtils.isEmpty(url)){
            return;
        }
        // Compares the URL's last path segment with the stored name. For example, a URL ending in
        // "/pkg_v3.zip" gives "pkg_v3.zip", and a different stored value triggers a download.
        if (!getInstance(dirName).fileName(url).equals(currentDir)){
            getInstance(dirName).downloadPackage(url);
            return;
        }

        File dir = new File(getInstance(dirName).getCommonDir());
        if (!dir.exists()){
            getInstance(dirName).downloadPackage(url);
            return;
        }
        File[] list = dir.listFiles();
        // listFiles gives null when the path is not a readable directory. That case, and an empty
        // directory, fall through to a fresh download.
        if (list != null && (list.length > 0 || new File(dir, "index.html").exists())){
            return;
        }
        getInstance(dirName).downloadPackage(url);
    }

    public PageDirManager(String dirName) {
        this.dirName = dirName;
    }

    @Deprecated
    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public PageListener getListener() {
        return this.listener;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void downloadPackage(String url) {
        // Sends along the ETag that PageDownloadCallback.onSuccess saved from the previous
        // response. The URL also serves as the listener key for this download.
        String etag = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_five_game_etag", "");
        ImageDownloader.downloadImage(url, AppConfig.WEB_CACHE_DIR, etag,
                new PageDownloadCallback(this, url));
    }

    /**
     * The key is the download URL. An empty key or a missing archive reports failure through both
     * the legacy listener and the keyed list without unzipping.
     */
    public final void loadPage(String key) {
        if (TextUtils.isEmpty(key)) {
            if (listener != null) {
                listener.onLoaded(false);
            }
            dispatchResult(key, false);
            return;
        }
        final String destPath = AppConfig.WEB_CACHE_DIR + AppSession.getFileName(key);
        File webPackage = new File(destPath);
        if (!webPackage.exists()) {
            if (listener != null) {
                listener.onLoaded(false);
            }
            dispatchResult(key, false);
            return;
        }
        // The build tag is the URL's last segment, the same value updateIfNeeded compares against.
        String buildTag = fileName(key);
        boolean succeeded = AppSession.unzipFile(webPackage, AppConfig.WEB_CACHE_DIR);
        LogUtils.i("", succeeded);
        if (succeeded) {
            // Names outside these cases unzip without recording anything, so their next
            // updateIfNeeded check has no stored name to match.
            switch (dirName) {
                case "sp_game_dir":
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_game_dir", buildTag);
                    break;
                case "sp_snake_game_dir":
                    // The snake package records the configured page version instead of the
                    // URL-based tag.
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(),"sp_snake_game_dir",YddApp.getDictInfo().getRes().getSnakePage().getVersion());
                    break;
                case "sp_five_game_dir":
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_five_game_dir", buildTag);
                    break;
                case "sp_family_page_dir":
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_family_page_dir", buildTag);
                    break;
                case "sp_share_page_dir":
                    SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_share_page_dir", buildTag);
                    break;
            }
            // The archive is deleted only after a successful unzip; after a failure it stays on
            // disk.
            FileUtils.deleteRecursively(destPath);
        }
        if (listener != null) {
            listener.onLoaded(succeeded);
        }
        dispatchResult(key, succeeded);
    }

    public String fileName(String url) {
        if (StringUtils.isBlank(url)) {
            return String.valueOf(System.nanoTime());
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
