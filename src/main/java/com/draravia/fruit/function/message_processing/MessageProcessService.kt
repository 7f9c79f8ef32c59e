/*
 * A bound service whose onBind returns a new MessageBinder on every call; that binder is both the
 * IBinder handed to the client and a DataObserver of MessageInfo notifications.
 */
package com.draravia.fruit.function.message_processing

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.restructure.repository.interfaces.DataObserver

class MessageProcessService : Service() {

    override fun onBind(intent: Intent): IBinder {
        return MessageBinder()
    }

    inner class MessageBinder : Binder(), DataObserver<MessageInfo> {
        override fun onObservedNotify(info: MessageInfo?) {

        }

    }

}
