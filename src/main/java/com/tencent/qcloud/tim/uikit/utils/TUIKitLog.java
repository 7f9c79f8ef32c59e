/*
 * Forwards each kit log call unchanged to LogUtils at the matching level, so the app's log helper
 * decides the output.
 */
package com.tencent.qcloud.tim.uikit.utils;

import log.LogUtils;

/**
 * The chat kit's log entry (tag, message); the app's log helper writes them.
 */
public class TUIKitLog {

    public static void v(String tag, String msg) {
        LogUtils.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
