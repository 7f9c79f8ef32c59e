/*
 * Feeds PermissionHelper.hasDenied granted, partly denied and empty result arrays for two
 * permissions, and checks hasAll on a fresh Robolectric activity.
 */
package permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The answer to a permission request, as CommonAppCompatActivity reads it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void anyRefusalOrACancelledRequestCountsAsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionHelper helper = new PermissionHelper(activity, permissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        assertFalse(helper.hasDenied(permissions, new int[]{granted, granted}));
        assertTrue(helper.hasDenied(permissions, new int[]{granted, denied}));
        // An empty result array, which is what a cancelled request delivers, counts as denied.
        assertTrue(helper.hasDenied(permissions, new int[0]));
        // Robolectric grants neither permission unless the test grants it, so hasAll is false.
        assertFalse(helper.hasAll());
    }
}
