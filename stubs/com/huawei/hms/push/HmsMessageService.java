// Stand-in for Huawei HMS Push's service base class (com.huawei.hms.push.HmsMessageService): HMS
// lives on Huawei's own repository and needs HMS Core on the device. A bound service that takes
// the new-token callback; nothing here issues tokens, so the app's override runs when called.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
