// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics.MobclickAgent), which replaces
// the class of the served common 9.4.4 jar: that class has no stack map frames, so loading it on
// the JVM under Robolectric fails with a VerifyError (at the first onResume/onPause/onPageStart/
// onPageEnd). There is no analytics service here: the session and page calls are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }
}
