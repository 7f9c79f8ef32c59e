/*
 * Handles vivo push callbacks. A clicked notification is only logged with its message id and skip
 * content. A new registration id is stored in PushManager as the push token and then synced, in
 * the same set-then-sync order the Huawei service uses.
 */
package com.draravia.fruit.im.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import push.PushManager;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    /**
     * The suffix marks these log lines as coming from the vivo channel.
     */
    public static final String logTag = PushMessageReceiverImpl.class.getSimpleName() + "-vivo-";

    @Override
    public void onNotificationMessageClicked(
            Context context, UPSNotificationMessage msg) {
        String customContent = msg.getSkipContent();
        String curName = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContent;
        Log.d(logTag, curName);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        String curName = "onReceiveRegId regId = " + regId;
        Log.d(logTag, curName);
        PushManager.getInstance().setToken(regId);
        PushManager.getInstance().syncPushToken();
    }

}
