/*
 * Receives download events for one PageDirManager and one URL key. A null response counts as a
 * failed finish; otherwise only the ETag header is saved for the next request. Progress is posted
 * to the main thread as a ProgressRunnable, which reports finish and starts unpacking at 100%.
 * onError reports a failed finish to both the legacy listener and the keyed listeners.
 */
package app.account;

import android.text.TextUtils;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.ydd.YddApp;

import okhttp3.Response;

class PageDownloadCallback implements app.network.DownloadCallback {
    final String key;
    final PageDirManager manager;

    PageDownloadCallback(PageDirManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onSuccess(Response task) {
        if (task == null) {
            if (manager.getListener() != null) {
                manager.getListener().onFinished(false);
            }
            manager.dispatchFinish(key, false);
            return;
        }
        String etag = task.header("ETag");
        if (!TextUtils.isEmpty(etag)) {
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "sp_five_game_etag", etag);
        }
    }

    @Override
    public void onProgress(long current, long total, boolean done) {
        YddApp.postToMain(new ProgressRunnable(this, current, total));
    }

    @Override
    public void onError() {
        if (manager.getListener() != null) {
            manager.getListener().onFinished(false);
        }
        manager.dispatchFinish(key, false);
    }
}
