// Stand-in for RichAuth's logger (com.rich.oauth.util.RichLogUtil): writes to android.util.Log.
package com.rich.oauth.util;

import android.util.Log;

public class RichLogUtil {
    public static void e(String message) {
        Log.e("RichAuth", String.valueOf(message));
    }
}
