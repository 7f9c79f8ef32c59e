/*
 * Holds the permission-denied flow built on AndPermission. showPermissionDeniedDialog lists the
 * refused permissions in a dialog that cannot be dismissed by back or outside touch. Its settings
 * button opens the app's runtime permission settings started with requestCode, and its cancel
 * button just closes the dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import com.draravia.ydd.R;

import java.util.List;

public class PermissionDialogs {
    /**
     * Request code the settings screen is started with, so the activity can recognise its return.
     */
    public static final int requestCode = 256;

    public static void onSettingClicked(Activity activity, DialogInterface dialog, int id) {
        requestPermissions(activity);
    }

    public static void onCancelClicked(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * Opens the runtime permission setting screen rather than showing a new permission prompt.
     */
    public static void requestPermissions(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(requestCode);
    }

    public static void showPermissionDeniedDialog(Activity activity, List<String> deniedPermissions) {
        // Permission.transformText turns the permission names into readable labels, which are
        // joined one per line into the string resource's placeholder.
        String msg = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(activity, deniedPermissions)));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton(R.string.setting, (dialog, id) -> {
                    onSettingClicked(activity, dialog, id);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {

                    onCancelClicked(dialog, id);
                })
                .show();
    }
}
