// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageLocator): names one message, as a revoke
// notice does.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMMessageLocator {
    private final String conversationId;
    private final TIMConversationType conversationType;
    private final long seq;
    private final long rand;
    private final long timestamp;
    private final boolean self;

    public TIMMessageLocator(String conversationId, TIMConversationType conversationType, long seq, long rand, long timestamp, boolean self) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.seq = seq;
        this.rand = rand;
        this.timestamp = timestamp;
        this.self = self;
    }

    public String getConversationId() {
        return conversationId;
    }

    public TIMConversationType getConversationType() {
        return conversationType;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }
}
