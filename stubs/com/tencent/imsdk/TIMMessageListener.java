// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessageListener): new messages, on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true stops the listeners added after this one from getting the messages. */
    boolean onNewMessages(List<TIMMessage> messages);
}
