/*
 * Shows an app update prompt from CheckUpdateBean data and displays the APK download progress in
 * the same dialog. setUiBeforShow builds a DownloadCallback that moves progress and error events
 * onto the UI thread through the Activity context. Tapping the update text hands that callback to
 * AppSession.downloadApk. If DownloadHelper already holds a callback for the URL, the callback is
 * swapped in so the running download reports here. The progress field holds the last shown percent
 * and returns to 0 on completion or error.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravia.ydd.R;
import com.draravia.ydd.bean.mine.CheckUpdateBean;

import app.network.DownloadHelper;
import app.network.DownloadCallback;
import app.ui.AppSession;
import com.flyco.dialog.widget.base.BaseDialog;
import okhttp3.Headers;
import log.LogUtils;
import toast.ToastUtils2;

public class VersionUpdateDialog extends BaseDialog<VersionUpdateDialog> {

    public TextView versionView;
    public TextView contentView;
    public TextView updateView;
    public TextView closeView;
    public ProgressBar progressBar;
    public int progress = 0;
    public DownloadCallback downloadCallback;

    public CheckUpdateBean.ResBean updateInfo;

    public VersionUpdateDialog(Context context, CheckUpdateBean.ResBean resBean) {
        super(context);
        updateInfo = resBean;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialog_version_new_info, null);
        versionView = inflate.findViewById(R.id.tv_version);
        contentView = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.tv_content);
        updateView = inflate.findViewById(R.id.tv_update);
        closeView = inflate.findViewById(R.id.tv_close_dialog);
        progressBar = inflate.findViewById(R.id.progress_bar);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Adds a V prefix only when missing: 1.2.0 becomes V1.2.0, while V1.2.0 is kept.
        versionView.setText(updateInfo.getVername().startsWith("V")
                ? updateInfo.getVername() : "V" + updateInfo.getVername());
        contentView.setText(updateInfo.getSummary());
        closeView.setVisibility(updateInfo.getForce() == 1 ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(view -> onCloseClicked(view));

        // A force value of 1 hides the close text and blocks the back key. The dialog then ends
        // through a finished download, unless an error makes it closable again.
        setCancelable(updateInfo.getForce() != 1);
        setCanceledOnTouchOutside(false);

        downloadCallback = new DownloadCallback() {
            @Override
            public void onStart(Headers headers) {


            }

            @Override
            public void onProgress(final long currentBytes, final long totalBytes, final boolean done) {
                // mContext must be an Activity or this cast throws; the view update is posted to
                // the UI thread with runOnUiThread.
                Activity activity = (Activity) mContext;

                activity.runOnUiThread(() -> updateProgress(currentBytes, totalBytes, done));

            }

            private void updateProgress(long currentBytes, long totalBytes, boolean done) {
                // Multiplying first keeps precision, e.g. 512 × 100 / 2048 = 25. A totalBytes of 0
                // (an empty body) counts as 100%.
                int num = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 100;
                LogUtils.i("num  %s", num);

                closeView.setVisibility(View.GONE);
                progress = num;
                progressBar.setProgress(progress);
                updateView.setText(String.format(mContext.getString(R.string.up_progress_label), progress) + "%");

                // Completion resets progress so a later display starts from 0, then closes the
                // dialog.
                if (done) {
                    progress = 0;
                    dismiss();
                }
            }

            @Override
            public void onError() {

                // Same Activity requirement as onProgress; the error display runs on the UI
                // thread.
                Activity activity = ((Activity) mContext);
                activity.runOnUiThread(() -> showError());

            }

            private void showError() {
                progress = 0;
                progressBar.setProgress(progress);
                closeView.setVisibility(View.VISIBLE);
                updateView.setText(R.string.update_app_error_tips);
                // Errors make the dialog closable even for a forced update, so a failed download
                // does not trap the user.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                ToastUtils2.showTextRes(R.string.update_app_error_tips);
            }
        };

        updateView.setOnClickListener(view -> onUpdateClicked(view));


        // A callback already registered for this URL means a download is running. Replacing it
        // with this dialog's callback lets a newly shown dialog take over the progress display.
        if (!TextUtils.isEmpty(updateInfo.getUrl()) && DownloadHelper.getCallback(updateInfo.getUrl()) != null) {
            DownloadHelper.putCallback(updateInfo.getUrl(), downloadCallback);

            closeView.setVisibility(View.GONE);
            updateView.setText(String.format(mContext.getString(R.string.up_progress_label), progress) + "%");
            progressBar.setProgress(progress);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onUpdateClicked(View view) {
        startDownload();
    }

    public final void startDownload() {
        closeView.setVisibility(View.GONE);
        // Shows the starting percent before downloadApk begins, using the same callback that the
        // resume path registers.
        updateView.setText(String.format(mContext.getString(R.string.up_progress_label), progress) + "%");
        progressBar.setProgress(progress);
        AppSession.downloadApk(mContext, updateInfo.getUrl(), downloadCallback);
    }
}
