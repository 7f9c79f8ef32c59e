/*
 * Keeps gift and mount animations as Lottie zips unpacked on disk and plays them in a
 * LottieAnimationView. Every entry point funnels into download. It checks the url's folder for a
 * JSON file and otherwise queues fetch on the single worker. fetch saves the zip, unpacks it,
 * deletes it and reports through notify on the main thread. Playing waits for onUnzipped(true),
 * then reads the JSON and image files back from disk in loadCachedUrl. A folder that holds a JSON
 * file is the only sign that an animation is ready.
 */
package app.account;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.EncryptUtils;
import com.draravia.fruit.bean.AnimBean;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;
import com.tencent.qcloud.tim.uikit.bean.GiftNewList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import log.LogUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The gift and mount animations (Lottie): each animation url is a zip of a Lottie JSON file and
 * its images. It is downloaded once, unpacked into its own folder under gift_anim/ in the app's
 * files directory, and played from there afterwards. Downloads run one after another off the main
 * thread; listener calls come on the main thread.
 */
public class GiftAnimLoader {

    private static final String TAG = "GiftAnimLoader";
    /**
     * Created eagerly with the class; all callers share its executor, handler and client.
     */
    private static final GiftAnimLoader INSTANCE = new GiftAnimLoader();

    /**
     * A single worker thread, so queued fetches run strictly one at a time and two requests for
     * the same url never write the same zip at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Created on first use by client().
     */
    private OkHttpClient client;

    public interface DownloadListener {
        /** Percent of the zip received. */
        void onProgress(int progress);

        void onDownloaded(boolean success);

        /** The animation is ready to play (true) or could not be had. */
        void onUnzipped(boolean success);
    }

    public static GiftAnimLoader getInstance() {
        return INSTANCE;
    }

    /** Fetches the animations of the gift list ahead of their first use. */
    public void downloadGifts(List<GiftListBean.ResBean.GiftBean> gifts) {
        // A null list is ignored; prefetch skips items with empty urls.
        if (gifts == null) {
            return;
        }
        for (GiftListBean.ResBean.GiftBean gift : gifts) {
            prefetch(gift.getGift_animation());
        }
    }

    public void downloadNewGifts(List<GiftNewList.Gift> gifts) {
        if (gifts == null) {
            return;
        }
        for (GiftNewList.Gift gift : gifts) {
            prefetch(gift.getGift_animation());
        }
    }

    /** Fetches the mount animations of the level list. */
    public void downloadAll(List<AnimBean> animations) {
        if (animations == null) {
            return;
        }
        for (AnimBean animation : animations) {
            prefetch(animation.getUrl());
        }
    }

    /** Plays a gift's animation in the view, fetching it first when it is not here yet. */
    public void loadAnimation(LottieAnimationView view, Object giftId, String url) {
        // giftId appears only in the log; the url alone decides what is fetched and played.
        LogUtils.d(TAG, "gift " + giftId + " animation " + url);
        playWhenReady(view, url);
    }

    public void play(LottieAnimationView view, Object giftId, String url) {
        loadAnimation(view, giftId, url);
    }

    /** Plays a mount's animation (named for the log), fetching it first when it is not here yet. */
    public void loadGiftAnimation(LottieAnimationView view, String name, String url) {
        LogUtils.d(TAG, "mount " + name + " animation " + url);
        playWhenReady(view, url);
    }

    /**
     * Fetches and unpacks the url's zip, unless it is here already (then the listener hears
     * onDownloaded and onUnzipped true at once). A null listener is allowed.
     */
    public void download(String url, DownloadListener listener) {
        // The listener still hears back, with both flags false, so callers need no separate check
        // for an empty url.
        if (TextUtils.isEmpty(url)) {
            notify(listener, false, false);
            return;
        }
        // Checked on the calling thread. fetch checks again because an earlier queued fetch of the
        // same url may have finished in the meantime.
        if (findJson(folderOf(url)) != null) {
            notify(listener, true, true);
            return;
        }
        executor.execute(() -> fetch(url, listener));
    }

    /** Plays the url's animation if it is here; otherwise does nothing. */
    public void loadCachedUrl(LottieAnimationView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        File json = findJson(folderOf(url));
        if (json == null) {
            return;
        }
        // Image assets are resolved relative to the JSON file's own folder. An asset with dirName
        // "images/" and fileName "img_0.png" is read from base/images/img_0.png.
        File base = json.getParentFile();
        try {
            InputStream in = new FileInputStream(json);
            // The url is the composition's cache key, and the view is only updated once parsing
            // completes.
            LottieCompositionFactory.fromJsonInputStream(in, url).addListener(composition -> {
                view.setImageAssetDelegate(asset -> BitmapFactory.decodeFile(
                        new File(base, asset.getDirName() + asset.getFileName()).getPath()));
                view.setComposition(composition);
                view.playAnimation();
            });
        } catch (IOException e) {
            LogUtils.e(TAG, "cannot read " + json + ": " + e);
        }
    }

    /**
     * Only onUnzipped matters here. On success the animation is looked up on disk again and
     * played; on failure the view is left untouched.
     */
    private void playWhenReady(LottieAnimationView view, String url) {
        download(url, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloaded(boolean success) {
            }

            @Override
            public void onUnzipped(boolean success) {
                if (success) {
                    loadCachedUrl(view, url);
                }
            }
        });
    }

    private void prefetch(String url) {
        if (!TextUtils.isEmpty(url)) {
            download(url, null);
        }
    }

    private void fetch(String url, DownloadListener listener) {
        File folder = folderOf(url);
        if (findJson(folder) != null) {
            notify(listener, true, true);
            return;
        }
        // The zip sits beside the target folder, with the folder's path plus ".zip" as its name.
        File zip = new File(folder.getPath() + ".zip");
        boolean downloaded = save(url, zip, listener);
        // Short-circuits, so nothing is unpacked after a failed download, and an archive without
        // any JSON file counts as not unzipped.
        boolean unzipped = downloaded && unzip(zip, folder) && findJson(folder) != null;
        // Removed on success and on failure alike, so only the unpacked folder stays on disk.
        zip.delete();
        notify(listener, downloaded, unzipped);
    }

    private boolean save(String url, File zip, DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body counts as a failed download, and no file is
            // written.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            File dir = zip.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // contentLength is -1 when the server sends no length, which turns progress reports
            // off. With 200000 bytes in total, 50000 received reports 25.
            long total = body.contentLength();
            long received = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    if (total > 0 && listener != null) {
                        // Multiplied as a long before dividing, so large files do not overflow and
                        // early steps do not all round to 0.
                        int progress = (int) (received * 100 / total);
                        main.post(() -> listener.onProgress(progress));
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e(TAG, "download " + url + " failed: " + e);
            return false;
        }
    }

    /** Unpacks the zip into folder; an entry that would land outside folder fails it. */
    static boolean unzip(File zip, File folder) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator stops a sibling folder whose name merely starts with the same
            // text from passing the prefix test.
            String root = folder.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // An entry such as "../other/a.json" resolves outside root and ends the whole
                // unpack with false.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry.
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "unzip " + zip + " failed: " + e);
            return false;
        }
    }

    /** The animation's JSON file: the first .json found in the folder or one level below. */
    static File findJson(File folder) {
        // listFiles gives null for a missing folder, which here means the animation is not
        // downloaded yet.
        File[] files = folder.listFiles();
        if (files == null) {
            return null;
        }
        // Top-level files are searched before subfolders, so a zip that wraps everything in one
        // folder is still found. With several JSON files, the one returned follows listFiles
        // order.
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".json")) {
                return file;
            }
        }
        for (File file : files) {
            File[] inner = file.isDirectory() ? file.listFiles() : null;
            if (inner != null) {
                for (File child : inner) {
                    if (child.isFile() && child.getName().endsWith(".json")) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gives one folder per url under files/gift_anim, named by EncryptUtils.encrypt of the url.
     */
    private File folderOf(String url) {
        Context context = BaseApplication.getContext();
        return new File(new File(context.getFilesDir(), "gift_anim"), EncryptUtils.encrypt(url));
    }

    /**
     * Both results go out in one posted runnable, so onDownloaded is always followed directly by
     * onUnzipped. Even a cache hit reaches the listener only after download has returned.
     */
    private void notify(DownloadListener listener, boolean downloaded, boolean unzipped) {
        if (listener == null) {
            return;
        }
        main.post(() -> {
            listener.onDownloaded(downloaded);
            listener.onUnzipped(unzipped);
        });
    }

    /**
     * Synchronized so that concurrent first calls still create only one client.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
