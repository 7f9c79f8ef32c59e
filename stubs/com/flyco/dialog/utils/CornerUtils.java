// Stand-in for FlycoDialog (H07000223), not served here:
// com.flyco.dialog.utils.CornerUtils, with the members the app calls.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /** A filled rectangle of bgColor with all corners rounded by cornerRadius px. */
    public static Drawable cornerDrawable(final int bgColor, float cornerRadius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(bgColor);
        return bg;
    }
}
