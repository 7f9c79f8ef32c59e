/*
 * Receives share results from the UMeng share SDK; only failures have any effect, while the start,
 * result and cancel callbacks do nothing.
 */
package com.draravia.fruit.iterface;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import toast.ToastUtils2;
import log.LogUtils;

public class ShareQQCallBack implements UMShareListener {
    @Override
    public void onStart(SHARE_MEDIA media) {

    }

    @Override
    public void onResult(SHARE_MEDIA media) {

    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable error) {
        // The same error message goes both to the log under this class's tag and to a toast.
        LogUtils.log("ShareQQCallBack" , error.getMessage());

        ToastUtils2.show(error.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {

    }
}
