/*
 * Opens the system picker for any openable image; the chosen picture returns to the calling
 * activity's onActivityResult.
 */
package app.crop;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user choose a picture for a web page's cropper: the system's picture chooser answers the
 * activity's onActivityResult with {@link #REQUEST_CODE} and the picture's uri as the data.
 */
public final class ImageCropHelper {

    public static final int REQUEST_CODE = 0x9001;

    private ImageCropHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The answer goes to the activity passed in, under REQUEST_CODE, with the picture's uri as
        // the data.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
