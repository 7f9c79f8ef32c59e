/*
 * Offers an app update. If a given package is installed, tapping the button launches that app;
 * otherwise it starts a one-time APK download. The download callback moves each event onto the UI
 * thread through the Activity context. It hides the button in favour of a progress bar and
 * percentage, and on error it restores the button and makes the dialog cancelable. If
 * DownloadHelper already holds a callback for this URL when the dialog is built, the new callback
 * takes its place so the dialog follows that download.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravia.commlib.utils.SystemUtils;
import com.draravia.ydd.R;

import app.account.DialogUtils;
import app.account.LoginHelper;
import app.network.DownloadHelper;
import app.network.DownloadCallback;
import app.ui.AppSession;
import okhttp3.Headers;
import toast.ToastUtils2;

import java.util.Locale;

public class VersionInfoDialog extends com.flyco.dialog.widget.base.BaseDialog<VersionInfoDialog> {
    /**
     * The timestamp is fixed when the instance is created, so the reattach lookup finds only a
     * download registered under exactly this string.
     */
    final public String downloadUrl = "https://download.example/uploads/oss/assets/apk/app.v2.apk?t=" + System.currentTimeMillis();
    public TextView btnUpdate;
    public DownloadCallback downloadCallback;
    public ProgressBar progressBar;
    public TextView tvProgress;

    public VersionInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.95f);
        View inflate = View.inflate(mContext, R.layout.dialog_version_info2, null);
        btnUpdate = inflate.findViewById(R.id.tv_update_open_btn);
        progressBar = inflate.findViewById(R.id.progress_bar);
        tvProgress = inflate.findViewById(R.id.tv_progress);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Each callback casts mContext to Activity, so the dialog must be created with an Activity
        // context.
        downloadCallback = new DownloadCallback() {
            @Override
            public void onProgress(long downloadSize, long totalSize, boolean isCompleted) {
                ((Activity) mContext).runOnUiThread(() -> updateProgress(downloadSize, totalSize, isCompleted));
            }

            @Override
            public void onStart(Headers headers) {
            }

            @Override
            public void onError() {
                ((Activity) mContext).runOnUiThread(this::showDownloadError);
            }

            private void updateProgress(long downloadSize, long totalSize, boolean isCompleted) {
                // For example, 512 of 2048 bytes gives 25. A totalSize of 0 or less shows 100.
                int num = totalSize > 0 ? (int) (downloadSize * 100 / totalSize) : 100;
                log.LogUtils.i("num  %s", num);
                btnUpdate.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setProgress(num);
                tvProgress.setText(
                        String.format(Locale.CHINA,
                                mContext.getString(R.string.download_progress_label),
                                num) + "%"
                );
            }

            private void showDownloadError() {
                btnUpdate.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tvProgress.setText(R.string.update_app_error_tips);
                // The dialog was made non-cancelable in setUiBeforShow, so after a failure the
                // user can dismiss it again.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                ToastUtils2.showRes(R.string.update_app_error_tips);
            }
        };

        btnUpdate.setOnClickListener(this::onUpdateClick);

        // follow a download of this url that has already been started
        if (!TextUtils.isEmpty(downloadUrl) && DownloadHelper.getCallback(downloadUrl) != null) {
            DownloadHelper.putCallback(downloadUrl, downloadCallback);
            btnUpdate.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // A fixed 30 stands until the next onProgress call from the running download.
            progressBar.setProgress(30);
        }
    }

    private void onUpdateClick(View v) {
        LoginHelper.check();
        // If the package is installed, the app is launched instead of downloading anything.
        if (SystemUtils.isPackageInstalled(mContext,"com.fruitgarden.qiqiwan")) {
            DialogUtils.launchApp(mContext,"com.fruitgarden.qiqiwan");
        } else {
            AppSession.downloadOnce(mContext,downloadUrl, downloadCallback);
        }
    }
}
