/*
 * Passes the kit's toast texts unchanged to ToastUtils2, as short or long toasts, so the app's
 * helper decides how they show.
 */
package com.tencent.qcloud.tim.uikit.utils;

import toast.ToastUtils2;

/**
 * The chat kit's toast entry; the app's toast helper shows them.
 */
public class ToastUtil {

    public static void toastShortMessage(final String message) {
        ToastUtils2.showShort(message);
    }

    public static void toastLongMessage(final String message) {
        ToastUtils2.showLong(message);
    }
}
