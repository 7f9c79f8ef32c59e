// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConversation): a C2C or group
// conversation; see TIMManager. It keeps the messages this login has seen (the local store) and
// its unread count; sending, history, read marks and revokes go to the stand-in server.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TIMConversation {
    static final int ERR_INVALID_MESSAGE = 6004;

    /** Oldest first; a message still being sent (seq 0) goes after those with a seq of the same second. */
    private static final Comparator<TIMMessage> ORDER = (a, b) -> {
        if (a.time != b.time) {
            return Long.compare(a.time, b.time);
        }
        return Long.compare(a.seq == 0 ? Long.MAX_VALUE : a.seq, b.seq == 0 ? Long.MAX_VALUE : b.seq);
    };

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.lock) {
            return unread;
        }
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.lock) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Sends on the SDK's worker thread (files first); the callback runs on the main thread. */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
        synchronized (TIMManager.lock) {
            message.conversation = this;
            message.sender = TIMManager.getInstance().getLoginUser();
            message.status = TIMMessageStatus.Sending;
            message.time = System.currentTimeMillis() / 1000;
            addLocal(message);
        }
        IMServer.worker.execute(() -> {
            int code = 0;
            String desc = null;
            JsonObject request = TIMManager.getInstance().auth();
            try {
                if (request == null) {
                    throw new IMServer.IMException(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
                if (message.getElementCount() == 0) {
                    throw new IMServer.IMException(ERR_INVALID_MESSAGE, "message has no element");
                }
                if (type == TIMConversationType.Group) {
                    request.addProperty("group_id", peer);
                } else {
                    request.addProperty("to", peer);
                }
                request.add("body", IMElems.body(message));
                JsonObject stored = IMServer.post("im/send", request);
                synchronized (TIMManager.lock) {
                    message.seq = IMElems.number(stored, "seq");
                    message.msgId = IMElems.text(stored, "msg_id");
                    message.time = IMElems.number(stored, "time");
                    message.status = TIMMessageStatus.SendSucc;
                    Collections.sort(messages, ORDER);
                }
            } catch (IMServer.IMException e) {
                synchronized (TIMManager.lock) {
                    message.status = TIMMessageStatus.SendFail;
                }
                code = e.code;
                desc = e.getMessage();
            }
            IMServer.onMain(callback, code, desc, message);
            TIMManager.getInstance().notifyRefresh(Collections.singletonList(this));
        });
    }

    /** From the server: count messages before last (the newest when null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        JsonObject params = target();
        params.addProperty("before", last == null ? 0 : last.seq);
        params.addProperty("count", count);
        IMServer.call("im/history", params, res -> {
            List<TIMMessage> page = new ArrayList<>();
            synchronized (TIMManager.lock) {
                for (JsonElement item : res.getAsJsonArray("list")) {
                    TIMMessage message = TIMManager.getInstance().messageFromJson(item.getAsJsonObject());
                    addLocal(message);
                    page.add(message);
                }
            }
            return page;
        }, callback);
    }

    /** From the local store: count messages before last (the newest when null), newest first. */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (TIMManager.lock) {
            int end = last == null ? messages.size() : messages.indexOf(last);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        IMServer.onMain(callback, 0, null, page);
    }

    /** Marks the whole conversation read (the SDK reads up to the newest message whatever is passed). */
    public void setReadMessage(TIMMessage message, TIMCallBack callback) {
        IMServer.call("im/read", target(), res -> {
            synchronized (TIMManager.lock) {
                unread = 0;
                for (TIMMessage each : messages) {
                    each.read = true;
                }
            }
            return res;
        }, IMServer.done(callback));
    }

    public void revokeMessage(final TIMMessage message, TIMCallBack callback) {
        if (message == null || message.seq == 0) {
            IMServer.onMain(IMServer.done(callback), ERR_INVALID_MESSAGE, "message was not sent", null);
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("seq", message.seq);
        IMServer.call("im/revoke", params, res -> {
            synchronized (TIMManager.lock) {
                message.status = TIMMessageStatus.HasRevoked;
            }
            return res;
        }, IMServer.done(callback));
    }

    /** Puts a message into the local store only, as sent by sender. */
    public TIMMessage saveMessage(TIMMessage message, String sender, boolean isReaded) {
        synchronized (TIMManager.lock) {
            message.conversation = this;
            message.sender = sender == null ? "" : sender;
            message.status = TIMMessageStatus.LocalImported;
            message.time = System.currentTimeMillis() / 1000;
            message.read = isReaded;
            addLocal(message);
            if (!isReaded && !message.isSelf()) {
                unread++;
            }
        }
        TIMManager.getInstance().notifyRefresh(Collections.singletonList(this));
        return message;
    }

    /** The route parameters naming this conversation. */
    private JsonObject target() {
        JsonObject params = new JsonObject();
        params.addProperty(type == TIMConversationType.Group ? "group_id" : "peer", peer);
        return params;
    }

    /** Adds to the local store (under TIMManager.lock), once. */
    void addLocal(TIMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
            Collections.sort(messages, ORDER);
        }
    }

    boolean removeLocal(TIMMessage message) {
        synchronized (TIMManager.lock) {
            return messages.remove(message);
        }
    }

    TIMMessage findBySeq(long seq) {
        for (TIMMessage message : messages) {
            if (seq > 0 && message.seq == seq) {
                return message;
            }
        }
        return null;
    }

    /** The user's own messages up to time (seconds) are read by the peer. */
    void markPeerRead(long time) {
        for (TIMMessage message : messages) {
            if (message.isSelf() && message.time <= time) {
                message.peerRead = true;
            }
        }
    }

    boolean isEmpty() {
        return messages.isEmpty();
    }
}
