/*
 * Shows a single centered progress dialog for a game download and updates its text from
 * DownloadBean events received through EventBus. The static instance keeps a second dialog from
 * opening while one is showing, and the dismiss listener clears it again. The dialog registers on
 * EventBus in onCreateView, unregisters in onStop, and closes itself when an event reports 100
 * percent.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.flyco.dialog.widget.base.BaseDialog;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.ydd.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载进度弹窗
 */
public class DownloadProgressDialog extends BaseDialog<DownloadProgressDialog> {

    public String tag = DownloadProgressDialog.class.getSimpleName();
    public Handler handler = new Handler();
    public int progress = 0;
    public int downloadCount = 0;
    public String savePath = "";
    public int category = 0;
    public int subtype = 0;

    public ProgressBar progressBar;
    public TextView progressText;
    public static DownloadProgressDialog instance;

    public String url;
    public RadiusRelativeLayout cancelLayout;
    public View cancelIcon;

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    /**
     * url must be non-null, since onCreateView derives the file name from it; the fields are set
     * before show() because onCreateView and setUiBeforShow read them.
     */
    static public void show(Context context, String url, int category, int subtype) {
        if (instance != null && instance.isShowing()) return;
        DownloadProgressDialog dialog = new DownloadProgressDialog(context);
        instance = dialog;
        dialog.category = category;
        dialog.subtype = subtype;
        dialog.url = url;
        dialog.show();
    }


    @Subscribe
    public void onEvent(DownloadBean downloadBean) {
        // Text such as "下载中42%" is written on each event; only a percent of exactly 100 switches
        // to the finished text and dismisses.
        String text = "下载中" + downloadBean.percent + "%";
        progressText.setText(text);
        if(downloadBean.percent == 100) {
            progressText.setText("下载完成");
            dismiss();
        }
    }

    static public String getFileName(String url) {
        // Returns the text after the last '/', e.g. "dir/sub/game.apk" gives "game.apk"; with no
        // slash, lastIndexOf returns -1 and the whole string is returned.
        int lastSlashIndex = url.lastIndexOf('/');
        return url.substring(lastSlashIndex + 1);
    }

    private void cancelDownload(View view) {
        // Passes the stored url and category to GameDownloader.startDownload, with empty strings
        // and 0 for the remaining arguments.
        GameDownloader.getInstance().startDownload(url,"",category, 0, "");
    }
    private void onCloseClick(View view) {
        dismiss();
    }

    public final double roundToTwoDecimals(double number) {
        // Locale.ROOT keeps '.' as the decimal separator so Double.valueOf can parse the output,
        // e.g. 3.14159 formats to "3.14" and returns 3.14.
        DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT)); // 控制小数位为两位
        String roundedNumberStr = decimalFormat.format(number);
        return Double.valueOf(roundedNumberStr);
    }

    @Override
    public View onCreateView() {
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
         widthScale(0.85f);
        downloadCount = 0;

        // savePath is the cache directory plus the URL's file name; here it is only written to the
        // log.
        savePath = FileUtils.getCacheDirectory(getContext()).getAbsolutePath() + File.separator + getFileName(url);


        mLlTop.setGravity(Gravity.CENTER);
        mLlControlHeight.setGravity(Gravity.CENTER);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.CENTER);
        View inflate = View.inflate(mContext, R.layout.dialog_load_progress, null);
        progressBar = inflate.findViewById(R.id.pb_progress);
        progressText = inflate.findViewById(R.id.tv_text);
        cancelLayout = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_confirm);
        cancelIcon = inflate.findViewById(R.id.iv_cancel);

        Log.d("Download", "onCreateView: "+savePath);

        return inflate;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Once the dialog stops, progress events no longer reach it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // If a download is already running, the text says so before the first progress event
        // arrives.
        if(GameDownloader.getInstance().isRunning())
            progressText.setText("正在下载中");
        // 设置对话框消失时的监听器
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the static reference lets the next show() call open a new dialog.
                instance = null;
            }
        });
        cancelLayout.setOnClickListener(this::cancelDownload);
        // The close icon only dismisses the dialog and does not call GameDownloader.
        cancelIcon.setOnClickListener(this::onCloseClick);
    }
}
