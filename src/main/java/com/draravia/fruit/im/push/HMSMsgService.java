/*
 * Receives each new Huawei push token and passes it to PushManager, storing it first and then
 * syncing.
 */
package com.draravia.fruit.im.push;

import com.huawei.hms.push.HmsMessageService;

import push.PushManager;

public class HMSMsgService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        PushManager.getInstance().setToken(token);
        PushManager.getInstance().syncPushToken();
    }
}
