/*
 * Wraps a plain Android Dialog that shows a centred loading view with a message line. The
 * constructor builds the whole window up front and sizes it from the default display, so the other
 * methods only set the text and show or hide it. show and dismiss check isShowing first, so
 * repeated calls do nothing. dismissDelayed schedules the close through the content view's message
 * queue.
 */
package app.dialog5;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.draravia.commlib.utils.StringUtils;
import com.draravia.ydd.R;

/**
 * 自定义加载框
 */
public class LoadingDialog {

    public Context context;
    public Dialog dialog;
    public TextView tvLoadingText;
    public View contentView;

    public LoadingDialog(Context context) {
        this.dialog = new Dialog(context, R.style.CommDialogStyle);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
        tvLoadingText = contentView.findViewById(R.id.tv_loading_text);
        dialog.setContentView(contentView);
        // Touches outside the window do not close it; setCancelable is never called, so the back
        // key keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Orientation is read once, here, so a later rotation keeps the first size. Portrait uses
        // 60% of width by 30% of height: a 1080x1920 display gives 648x576 px. Landscape uses 30%
        // of width by 35% of height.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = (int) (display.getHeight() * 0.3);
            lp.width = (int) (display.getWidth() * 0.6);
        } else {
            lp.height = (int) (display.getHeight() * 0.35);
            lp.width = (int) (display.getWidth() * 0.3);
        }
        window.setAttributes(lp);
    }


    public void setLoadingText(String text) {
        // Empty text leaves the current label as it is, so the layout's default text stays.
        if (!StringUtils.isEmpty(text)) {
            tvLoadingText.setText(text);
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showWithText(String text) {
        if (StringUtils.isEmpty(text)) {
            show();
        } else {
            // The text is applied only when the dialog is not already visible, so calling this
            // while it shows changes nothing.
            if (dialog != null && !dialog.isShowing()) {
                tvLoadingText.setText(text);
                dialog.show();
            }
        }
    }


    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * dismiss() for callbacks that can arrive after the dialog's activity has gone (a network
     * answer, say): the window is then no longer attached, and there is nothing left to close.
     */
    public void dismiss2() {
        try {
            dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void dismissDelayed(long delayTime) {
        if (dialog != null && dialog.isShowing()) {
            // The check happens only when the call is made; the posted run() dismisses without
            // checking isShowing again.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, delayTime);
        }
    }


}
