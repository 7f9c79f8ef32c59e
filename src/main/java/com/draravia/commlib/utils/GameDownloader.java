/*
 * Runs one game APK download at a time through FileDownloader, kept as a singleton so all callers
 * share one state. startDownload builds the task and its listener. The listener callbacks update
 * the shared running flag, progress and byte counters, and post DownloadBean events on the
 * EventBus; on completion the APK at savePath is installed. pause and resume act on that same
 * task. The game list passed to setGameList is what findGameInfo, startDownload and isInstalled
 * search.
 */
package com.draravia.commlib.utils;

import android.content.Context;
import android.util.Log;

import app.activity.ActivityStackManager;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.bean.StartFloatEventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class GameDownloader {
    public com.liulishuo.filedownloader.BaseDownloadTask task;
    /**
     * progress is the last percentage sent. gameIndex holds the game id that startDownload
     * receives as initProgress.
     */
    public int progress = 0, gameIndex, gameType;
    public String gameKey = "";
    public boolean running = false;
    public String savePath;
    public int downloadedBytes = 0;
    public int lastBytes = 0;
    public TimerTask timerTask = null;
    public Timer timer = new Timer();
    public int retryCount = 0;
    /**
     * Read once, when the singleton is built, from whichever activity is on top at that moment.
     */
    public Context context = ActivityStackManager.getInstance().getTopActivity();
    public GameListBean gameList;

    public static class InstanceHolder {
        /**
         * Created the first time InstanceHolder is used, which happens when getInstance is first
         * called.
         */
        public static final GameDownloader INSTANCE = new GameDownloader();

        public static GameDownloader getInstance() {
            return INSTANCE;
        }
    }

    public GameDownloader() {}

    public static GameDownloader getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setGameList(GameListBean gameList) {
        this.gameList = gameList;
    }

    public GameListBean.GameInfo findGameInfo(int id) {
        // Returns null when no list was set, when res or its list is missing, or when no entry has
        // this id.
        if (gameList != null && gameList.res != null && gameList.res.list != null) {
            for (GameListBean.GameInfo gm : gameList.res.list) {
                if (gm.id == id) {
                    return gm;
                }
            }
        }
        return null;
    }

    public String getGameKey() {
        return gameKey;
    }


    public void startDownload(String url, String gameKey, int initProgress, int gameType, String gameName) {
        // 1. 已在下载中则忽略
        if (running) return;

        // 2. 重置底层变量
        downloadedBytes = 0;
        this.task = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url);

        // initProgress is used as a game id, not a progress value. It is stored here, used to look
        // up the game below, and attached to every event.
        gameIndex = initProgress;
        this.gameType = gameType;
        this.gameKey = gameKey;

        // 3. 构建保存路径
        savePath = FileUtils.getCacheDirectory(BaseApplication.getContext()).getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/') + 1);
        task.setPath(savePath);
        // The task retries on its own up to 3 times, and progress callbacks arrive at most every
        // 500 ms.
        task.setAutoRetryTimes(3);

        task.setCallbackProgressMinInterval(500);

        GameListBean.GameInfo gameInfo = findGameInfo(initProgress);
        if (gameInfo != null) {
            // Stores the game's package name under "INSTAL" before the download starts.
            SharedPrefUtils.putPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), "INSTAL", gameInfo.pkg_name);
        }


        // 4. 发送“开始下载”事件 (0%)
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(0, 0, this.gameKey, this.gameType, gameIndex, gameName));

        // 5. 配置下载回调
        task.setListener(new com.liulishuo.filedownloader.FileDownloadListener() {

            // The first DownloadBean argument is a status code: 0 start, 1 pending, 2 progress, 3
            // completed, 4 paused, 5 error. Here code 5 is sent with the last percentage reached.
            @Override
            public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                Log.d("FileGameDow", "error" + downloadedBytes + "Smalltask" + task.getSmallFileSoFarBytes() + "Large" + task.getLargeFileSoFarBytes());
                running = false;

                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(5, progress, GameDownloader.this.gameKey, gameType, initProgress, gameName));
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            }

            // The listener keeps the initProgress, gameName and gameType of this call, but reads
            // gameKey from the field each time an event is posted.
            @Override
            public void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int completedSize, int totalSize) {
                downloadedBytes = completedSize;
                // 下载开始时的回调
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(1, 0, GameDownloader.this.gameKey, gameType, initProgress, gameName));
            }

            @Override
            public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int completedSize, int totalSize) {
                // 记录最后一次下载成功的字节数，供重试回退使用
                lastBytes = downloadedBytes + completedSize;

                // 计算当前进度
                float rate = (float) (downloadedBytes + completedSize) / totalSize;
                // For example, downloadedBytes 0, completedSize 250 and totalSize 1000 give a rate
                // of 0.25 and progress 25; the int cast rounds down.
                progress = (int) (rate * 100);
                Log.d("FileGameDow", "progress" + progress);
                // 发送进度 (2)
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(2, progress, GameDownloader.this.gameKey, gameType, initProgress, gameName));
            }

            @Override
            public void retry(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e, int retryingTimes, int waitingMillisecond) {
                if (waitingMillisecond == 0) {
                    // lastBytes, kept up to date by progress, becomes the base that later
                    // completedSize values are added to.
                    downloadedBytes = lastBytes;
                } else {
                    downloadedBytes = waitingMillisecond;
                }
                Log.d("FileGameDow", "retry" + downloadedBytes + "Smalltask" + task.getSmallFileSoFarBytes() + "Large" + task.getLargeFileSoFarBytes());
            }

            @Override
            public void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
                Log.d("FileGameDow", "warn" + downloadedBytes + "Smalltask" + task.getSmallFileSoFarBytes() + "Large" + task.getLargeFileSoFarBytes());
            }
            @Override
            public void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // 下载成功
                running = false;
                // Installation starts from savePath before the counters are reset and the
                // completion events are posted.
                SystemUtils.installApkFromPath(savePath);
                downloadedBytes = 0;

                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

                // 发送“下载完成”事件 (100%)
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(3, 100, GameDownloader.this.gameKey, gameType, initProgress, gameName));

                org.greenrobot.eventbus.EventBus.getDefault().post(new StartFloatEventBus());
            }

            @Override
            public void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int completedSize, int totalSize) {
                Log.d("FileGameDow", "paused" + downloadedBytes + "Smalltask" + task.getSmallFileSoFarBytes() + "Large" + task.getLargeFileSoFarBytes());
                org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadBean(4, progress, GameDownloader.this.gameKey, gameType, initProgress, gameName));
            }
        });

        // 6. 启动下载
        task.start();
        // running becomes true only after start. Because startDownload returns at once while it is
        // true, a second call during a download is ignored.
        running = true;
    }

    public boolean claimGameKey(String key) {
        // Takes the key only while none is held. gameKey starts as "" and is overwritten by each
        // startDownload.
        if (gameKey.isEmpty()) {
            gameKey = key;
            return true;
        }
        return false;
    }

    public boolean isRunning() {
    return running;
    }
    /**
     * The argument is a game id passed to findGameInfo. An id that is not in the list reports
     * true, as if the game were installed.
     */
    public boolean isInstalled(int context){
        GameListBean.GameInfo gameInfo = findGameInfo(context);
        if(gameInfo!=null){
            return SystemUtils.isPackageInstalled(ActivityStackManager.getInstance().getTopActivity(), gameInfo.pkg_name);
        }
        return true;
    }
    public void pause() {
        if (task != null) {
            // running is cleared immediately rather than in the paused callback.
            task.pause();

            running = false;
        }
    }

    public void resume() {
        if (task != null) {
            // A task that has already been used is reset with reuse before it starts again; its
            // path and listener stay attached.
            if (task.isUsing()) {
                task.reuse();
            }
            task.start();
            running = true;
        }
    }

    public void release() {

    }
}
