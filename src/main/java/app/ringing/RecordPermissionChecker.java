/*
 * Checks on construction whether the microphone is granted, and for video the camera as well; if
 * not, it shows an in-app prompt before asking the system. The initial result is read through
 * isGranted. callback is invoked only later, from the system request launched by the prompt's
 * open-now button. That request always asks for both permissions, and the result callbacks narrow
 * it to the microphone for audio calls.
 */
package app.ringing;

import android.Manifest;
import android.content.Context;

import com.draravia.commlib.permission.PermissionType;

import model.ModelCallback2;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import app.ui.RouteHelper;

import java.util.List;

public class RecordPermissionChecker {

    public ModelCallback2<Boolean> callback;
    /**
     * Requested together in every case; for an audio call only RECORD_AUDIO is checked up front.
     */
    public final String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    };
    public boolean granted;

    /**
     * Result of the check made in the constructor; it is not updated when a later request
     * succeeds.
     */
    public boolean isGranted() {
        return granted;
    }

    public RecordPermissionChecker(Context context, boolean isVideo, ModelCallback2<Boolean> callback) {
        this.callback = callback;
        granted = checkPermissions(context, isVideo);
    }

    /**
     * Returns true at once when already granted. Otherwise it starts the prompt as a side effect
     * and returns false, and the real answer arrives through callback.
     */
    public boolean checkPermissions(final Context context, final boolean isVideo) {
        boolean result;
        if (isVideo) {
            result = XXPermissions.isGranted(context, permissions);
        } else {
            result = XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO);
        }
        if (!result) {
            requestPermission(context, isVideo);
        }
        return result;
    }

    public final void requestPermission(Context context, boolean isVideo) {
        // The prompt type follows isVideo. The not-open and obtain buttons do nothing, so callback
        // is never called through them.
        RouteHelper.requestPermission(context,
                isVideo ? PermissionType.PERMISSION_VIDEO : PermissionType.PERMISSION_CHAT_RECORDING,
                new RouteHelper.PermissionCallback() {

                    @Override
                    public void onNotOpenClick() {

                    }

                    @Override
                    public void onObtainClick() {

                    }

                    @Override
                    public void onOpenNowClick() {
                        XXPermissions.with(context)
                                .permission(permissions)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onDenied(List<String> deniedPermissions, boolean all) {
                                        // An audio call only needs the microphone, so a denied camera
                                        // alone is not reported.
                                        if (!isVideo && !deniedPermissions.contains(Manifest.permission.RECORD_AUDIO))
                                            return;
                                        // Reports false first; then, when the flag is set, it
                                        // passes the denied list to
                                        // XXPermissions.startPermissionActivity.
                                        callback.onCallback(false);
                                        if (all)
                                            XXPermissions.startPermissionActivity(context, deniedPermissions);
                                    }

                                    @Override
                                    public void onGranted(List<String> grantedPermission, boolean all) {
                                        // Reports the helper's all flag as the grant result, or the
                                        // microphone grant alone for an audio call.
                                        callback.onCallback(all || (!isVideo
                                                && grantedPermission.contains(Manifest.permission.RECORD_AUDIO)));
                                    }
                                });

                    }
                });
    }
}
