/*
 * Shows a MainDialog as a system overlay window from a started service, and stops the service when
 * the dialog is cancelled. Each start command calls showDialog. showDialog does nothing while a
 * dialog is already showing; otherwise it picks the overlay window type by API level, shows the
 * dialog and resizes it with adjustDialogLayout. onDestroy dismisses any dialog still open.
 */
package com.draravia.fruit.im.window;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

public class DialogFloatingService extends Service {

    public static String mediaTypeKey = "audio_video";
    public String pendingType;

    public MainDialog dialog;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
            Log.d("devuser2", "onStartCommand: DialogFloatingService");
        showDialog();
        return super.onStartCommand(intent, flags, startId);
    }

    public final void showDialog() {
        // Repeated start commands reuse the visible dialog instead of stacking a second overlay.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new MainDialog(this);
        // The window type has to be set before show, so the dialog is added as an overlay that
        // does not depend on any activity window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Cancelling by back or by an outside touch stops the service, and onDestroy then
        // dismisses the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogFloatingService.this.stopSelf();
            }
        });
        // Sizing runs after show so that these attributes replace the size the dialog window took
        // when it was shown.
        adjustDialogLayout(dialog);
    }

    public void adjustDialogLayout(final Dialog dialog) {
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Log.d("devuser2", "w-h: " + display.getWidth() + "-" + display.getHeight());
        //比较窗口高低，对话框尺寸
        if (display.getHeight() > display.getWidth()) {
            p.width = (int) (display.getWidth() * 1.0);
            p.height = (int) (display.getHeight() * 0.8);
        } else {
            p.gravity = Gravity.LEFT;
            p.width = (int) (display.getWidth() * 0.5);

            p.height = (int) (display.getHeight() * 1.0);

        }
        dialog.getWindow().setAttributes(p);
    }

}
