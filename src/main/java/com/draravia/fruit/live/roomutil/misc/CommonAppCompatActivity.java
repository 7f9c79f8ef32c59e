/*
 * Base activity that builds a PermissionHelper in onCreate for the permissions listed by
 * getPermissions and, when a subclass opts in through needsPermissionCheck, asks for any that are
 * not yet granted. The system result comes back through onRequestPermissionsResult and is reduced
 * to one of two abstract callbacks, so subclasses only handle onPermissionsGranted or
 * onPermissionsDenied.
 */
package com.draravia.fruit.live.roomutil.misc;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;

import com.draravia.commlib.base.BaseActivity;

import permission.PermissionHelper;

public abstract class CommonAppCompatActivity extends BaseActivity {
    public static final String TAG = "CommonAppCompatActivity";

    public PermissionHelper permissionHelper;
    public static final int REQUEST_PERMISSIONS_CODE = 1;

    public boolean hasPermissions() {
        return permissionHelper.hasAll();
    }

    /**
     * When every permission is already held, no system request is made and the granted callback
     * runs at once, on the calling thread.
     */
    public void requestPermissions() {
        if (!permissionHelper.hasAll()) {
            permissionHelper.request(REQUEST_PERMISSIONS_CODE);
        } else {
            onPermissionsGranted();
        }
    }

    public String[] getPermissions(){
        return new String[]{

                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before hasPermissions or requestPermissions, because both dereference
        // permissionHelper; a subclass that overrides getPermissions has its list used here.
        permissionHelper = new PermissionHelper(this, getPermissions());
        if (needsPermissionCheck()) {
            requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult");

        // One denied entry in the result is enough to send the whole request to
        // onPermissionsDenied.
        if (permissionHelper.hasDenied(permissions, grantResults)) {
            onPermissionsDenied();
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Defaults to false, so nothing is requested on creation unless a subclass overrides this.
     */
    public boolean needsPermissionCheck() {
        return false;
    }

    public abstract void onPermissionsGranted();

    public abstract void onPermissionsDenied();
}
