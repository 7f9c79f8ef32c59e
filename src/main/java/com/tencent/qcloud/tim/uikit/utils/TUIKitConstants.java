/*
 * Builds the kit's download directories once, when the class loads, from the app's files
 * directory.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.TUIKit;

/**
 * Where the kit keeps downloaded message files: under the app's files directory, a file named by
 * the element's uuid.
 */
public class TUIKitConstants {
    /**
     * This is fixed at class initialization, so a context that TUIKit gets later does not change
     * these paths.
     */
    public static final String APP_DIR = TUIKit.getAppContext() == null ? ""
            : TUIKit.getAppContext().getFilesDir().getAbsolutePath();
    public static final String RECORD_DOWNLOAD_DIR = APP_DIR + "/record/download/";
    public static final String IMAGE_DOWNLOAD_DIR = APP_DIR + "/image/download/";
}
