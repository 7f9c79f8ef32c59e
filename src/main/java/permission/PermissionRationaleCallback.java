/*
 * AndPermission calls showRationale with the denied permissions and an executor. The dialog lists
 * their readable names, one per line, and ties its two buttons to the executor's execute and
 * cancel.
 */
package permission;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.draravia.ydd.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * Shown by AndPermission before it asks again for permissions the user denied once: says which
 * ones are needed, then goes on with the request or cancels it.
 */
public class PermissionRationaleCallback implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // transformText turns the permission strings into names a user can read.
        List<String> names = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", names));
        // The dialog can't be cancelled, so it closes only through a button and the executor
        // always gets an answer.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.resume, (dialog, which) -> executor.execute())
                .setNegativeButton(R.string.cancel, (dialog, which) -> executor.cancel())
                .show();
    }
}
