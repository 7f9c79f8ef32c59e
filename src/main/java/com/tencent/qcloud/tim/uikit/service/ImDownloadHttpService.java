/*
 * Page navigation from message cards and file downloads both happen in the app, behind this
 * ARouter provider. downLoad reports through the IM SDK's TIMCallBack, while the navigation calls
 * return nothing.
 */
package com.tencent.qcloud.tim.uikit.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.imsdk.TIMCallBack;

/**
 * Downloads of message files and the actions of the message cards that open app pages. The app
 * implements it and registers it with ARouter at "/http/UikitDownloadHttpService".
 */
public interface ImDownloadHttpService extends IProvider {
    /** Downloads url into the file at path. */
    void downLoad(String path, String url, TIMCallBack callback);

    /**
     * The only navigation call here that is given a Context to start from.
     */
    void goLiveRoom(Context context, String groupId);

    void goKingRoom(String host_uid, String room_id);

    void goVipRecharge(String group_id);

    void CopyAndGoWeChat(String text);

    void PerformAction(String text);
}
