// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessage): a message of elements; see
// TIMManager. A new message is the user's own until sent; a received one carries what the
// stand-in server stored (sender, seq, id, time) and whether it is read, peer-read or revoked.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TIMMessage {
    private static final Random random = new Random();

    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;
    String sender = "";
    long seq;
    final long rand = random.nextInt() & 0xffffffffL;
    long time = System.currentTimeMillis() / 1000;
    String msgId = "local-" + Long.toHexString(rand) + "-" + System.nanoTime();
    TIMMessageStatus status = TIMMessageStatus.Invalid;
    boolean read = true;
    boolean peerRead;
    private int customInt;
    private String customStr = "";

    /** 0 when added; 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender.isEmpty() ? TIMManager.getInstance().getLoginUser() : sender;
    }

    public boolean isSelf() {
        return sender.isEmpty() || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isPeerReaded() {
        return peerRead;
    }

    /** Takes the message out of its conversation's local store. */
    public boolean remove() {
        return conversation != null && conversation.removeLocal(this);
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr == null ? "" : customStr;
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(conversation == null ? "" : conversation.getPeer(),
                conversation == null ? TIMConversationType.Invalid : conversation.getType(), seq, rand, time, isSelf());
    }

    /** Whether the locator names this message: same conversation and the server's seq. */
    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && conversation != null && seq > 0 && locator.getSeq() == seq
                && conversation.getType() == locator.getConversationType()
                && conversation.getPeer().equals(locator.getConversationId());
    }

    public void getSenderProfile(final TIMValueCallBack<TIMUserProfile> callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(getSender()), false,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(code, desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        callback.onSuccess(profiles.isEmpty() ? null : profiles.get(0));
                    }
                });
    }
}
