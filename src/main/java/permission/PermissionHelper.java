/*
 * Holds one activity and a fixed list of permissions. The usual order is hasAll() first, then
 * request(code) only when hasAll() is false, then hasDenied() with the arrays Android passes back
 * for that code.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions of one activity, asked for through the activity itself: request() shows
 * Android's prompt for the missing ones, and the answer comes back in the activity's
 * onRequestPermissionsResult, where hasDenied() reads it.
 */
public class PermissionHelper {

    private final Activity activity;
    private final String[] permissions;

    public PermissionHelper(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * True when every permission is already granted.
     */
    public boolean hasAll() {
        // An empty list of permissions has nothing missing, so it gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for all the permissions; Android answers with requestCode.
     */
    public void request(int requestCode) {
        // Every permission in the list is asked for again, granted ones too; Android reports those
        // as granted without showing a prompt.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when the answer denies at least one permission. An empty answer (the request was
     * cancelled) grants nothing, so it counts as denied.
     */
    public boolean hasDenied(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return true;
        }
        // One denied entry is enough: results of {GRANTED, DENIED} give true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
