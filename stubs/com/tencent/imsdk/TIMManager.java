// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMManager): the served SDK's native
// library (libImSDK.so) can't load here, and Tencent's IM servers are not reachable. This one
// talks HTTP to the IM routes of the app's backend stand-in (stubs/server ImArea, ImSdkArea):
// login checks the user sig the server issued (txmsg/TxMsgUserSig) and loads the conversation
// list with each conversation's messages after the user's read mark (an unbroken run up to its
// last one, older ones come with history); while logged in it polls im/fetch every second
// and hands new messages, revokes and read receipts to the registered listeners on the main
// thread (and the user status: kicked off by a login elsewhere, sig expired). Only the members the
// app calls exist.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final long POLL_MILLIS = 1000;

    /** Guards the login, the conversations and their messages. */
    static final Object lock = new Object();

    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile TIMUserConfig userConfig = new TIMUserConfig();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String loginUser = "";
    private String userSig = "";
    private long lastSeq;
    /** The server's number of this login; a later login of the same user elsewhere kicks this one off. */
    private long loginNumber;
    /** Counts logins and logouts, so a poll answer of an earlier login is dropped. */
    private int session;
    private boolean connected;
    private ScheduledFuture<?> poll;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The logged-in user's identifier, "" when logged out. */
    public String getLoginUser() {
        synchronized (lock) {
            return loginUser;
        }
    }

    /**
     * Login here needs no earlier init call or SDK app id and works as soon as the instance
     * exists, unlike the SDK, whose login fails with an error until TIMManager has been
     * initialised.
     */
    public void login(final String identifier, final String sig, final TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || sig == null || sig.isEmpty()) {
            IMServer.onMain(IMServer.done(callback), ERR_INVALID_PARAMETERS, "identifier or userSig is empty", null);
            return;
        }
        IMServer.worker.execute(() -> {
            JsonObject params = new JsonObject();
            params.addProperty("uid", identifier);
            params.addProperty("sig", sig);
            JsonObject res;
            try {
                res = IMServer.post("im/conversations", params);
            } catch (IMServer.IMException e) {
                IMServer.onMain(IMServer.done(callback), e.code, e.getMessage(), null);
                return;
            }
            synchronized (lock) {
                stopPolling();
                session++;
                loginUser = identifier;
                userSig = sig;
                conversations.clear();
                TIMFriendshipManager.getInstance().clearCache();
                for (JsonElement item : res.getAsJsonArray("list")) {
                    JsonObject entry = item.getAsJsonObject();
                    for (JsonElement json : entry.getAsJsonArray("messages")) {
                        TIMMessage message = messageFromJson(json.getAsJsonObject());
                        message.conversation.addLocal(message);
                    }
                    TIMMessage last = messageFromJson(entry.getAsJsonObject("last"));
                    last.conversation.addLocal(last);
                    last.conversation.unread = IMElems.number(entry, "unread");
                }
                lastSeq = IMElems.number(res, "last_seq");
                loginNumber = IMElems.number(res, "login");
                connected = true;
                poll = IMServer.worker.scheduleWithFixedDelay(this::poll, POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
            }
            IMContext.getInstance().runOnMainThread(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
                TIMUserConfig config = userConfig;
                if (config.connectionListener != null) {
                    config.connectionListener.onConnected();
                }
                if (config.refreshListener != null) {
                    config.refreshListener.onRefresh();
                }
            });
        });
    }

    public void logout(final TIMCallBack callback) {
        IMServer.worker.execute(() -> {
            synchronized (lock) {
                stopPolling();
                session++;
                loginUser = "";
                userSig = "";
                conversations.clear();
            }
            IMServer.onMain(IMServer.done(callback), 0, null, null);
        });
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (lock) {
            return conversation(type, peer == null ? "" : peer);
        }
    }

    /** Takes the conversation and its messages out of the local store; false when there was none. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (lock) {
            return conversations.remove(type + ":" + (peer == null ? "" : peer)) != null;
        }
    }

    /** The conversations that have messages, the most recent first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (lock) {
            for (TIMConversation conversation : conversations.values()) {
                if (!conversation.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.getLastMsg().time, a.getLastMsg().time));
        return list;
    }

    /** uid and sig of the login, for a route's parameters; null when logged out. */
    JsonObject auth() {
        synchronized (lock) {
            if (loginUser.isEmpty()) {
                return null;
            }
            JsonObject params = new JsonObject();
            params.addProperty("uid", loginUser);
            params.addProperty("sig", userSig);
            params.addProperty("login", loginNumber);
            return params;
        }
    }

    /** Under lock. */
    private TIMConversation conversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** A stored message (ImSdkArea's shape) as this login sees it; the one already known if so. Under lock. */
    TIMMessage messageFromJson(JsonObject json) {
        String from = IMElems.text(json, "from");
        String groupId = IMElems.text(json, "group_id");
        TIMConversation conversation = groupId.isEmpty()
                ? conversation(TIMConversationType.C2C, from.equals(loginUser) ? IMElems.text(json, "to") : from)
                : conversation(TIMConversationType.Group, groupId);
        long seq = IMElems.number(json, "seq");
        TIMMessage message = conversation.findBySeq(seq);
        if (message == null) {
            message = new TIMMessage();
            message.conversation = conversation;
            message.sender = from;
            message.seq = seq;
            message.msgId = IMElems.text(json, "msg_id");
            message.time = IMElems.number(json, "time");
            JsonElement body = json.get("body");
            JsonElement elems = body != null && body.isJsonObject() ? body.getAsJsonObject().get("elems") : null;
            if (elems != null && elems.isJsonArray()) {
                for (JsonElement elem : elems.getAsJsonArray()) {
                    message.addElement(IMElems.fromJson(elem.getAsJsonObject()));
                }
            }
        }
        boolean revoked = json.has("revoked") && json.get("revoked").getAsBoolean();
        message.status = revoked || message.status == TIMMessageStatus.HasRevoked ? TIMMessageStatus.HasRevoked : TIMMessageStatus.SendSucc;
        message.read = json.has("read") && json.get("read").getAsBoolean();
        message.peerRead = message.peerRead || json.has("peer_read") && json.get("peer_read").getAsBoolean();
        return message;
    }

    /** Fetches what arrived since the last poll and hands it to the listeners. On the worker. */
    private void poll() {
        JsonObject params = auth();
        int current;
        synchronized (lock) {
            if (params == null) {
                return;
            }
            params.addProperty("after", lastSeq);
            current = session;
        }
        JsonObject res;
        try {
            res = IMServer.post("im/fetch", params);
        } catch (IMServer.IMException e) {
            if (e.code == IMServer.ERR_NETWORK) {
                setConnected(false, e.code, e.getMessage());
            } else if (e.getMessage() != null
                    && (e.getMessage().contains("KickedOffline") || e.getMessage().contains("UserSig"))) {
                final boolean kicked = e.getMessage().contains("KickedOffline");
                synchronized (lock) {
                    if (current != session) {
                        return;
                    }
                    stopPolling();
                }
                TIMUserConfig config = userConfig;
                IMContext.getInstance().runOnMainThread(() -> {
                    if (config.userStatusListener == null) {
                        return;
                    }
                    if (kicked) {
                        config.userStatusListener.onForceOffline();
                    } else {
                        config.userStatusListener.onUserSigExpired();
                    }
                });
            }
            return;
        }
        setConnected(true, 0, null);
        final List<TIMMessage> received = new ArrayList<>();
        final Set<TIMConversation> changed = new LinkedHashSet<>();
        final List<TIMMessageLocator> revoked = new ArrayList<>();
        final List<TIMMessageReceipt> receipts = new ArrayList<>();
        synchronized (lock) {
            if (current != session) {
                return;
            }
            for (JsonElement item : res.getAsJsonArray("list")) {
                JsonObject json = item.getAsJsonObject();
                long seq = IMElems.number(json, "seq");
                if (seq <= lastSeq) {
                    continue;
                }
                lastSeq = seq;
                JsonObject body = json.get("body").isJsonObject() ? json.getAsJsonObject("body") : new JsonObject();
                String event = IMElems.text(body, "event");
                String from = IMElems.text(json, "from");
                String groupId = IMElems.text(json, "group_id");
                TIMConversation conversation = groupId.isEmpty()
                        ? conversation(TIMConversationType.C2C, from.equals(loginUser) ? IMElems.text(json, "to") : from)
                        : conversation(TIMConversationType.Group, groupId);
                if ("revoke".equals(event)) {
                    long revokedSeq = IMElems.number(body, "seq");
                    TIMMessage message = conversation.findBySeq(revokedSeq);
                    if (message != null) {
                        message.status = TIMMessageStatus.HasRevoked;
                    }
                    revoked.add(new TIMMessageLocator(conversation.getPeer(), conversation.getType(), revokedSeq,
                            message == null ? 0 : message.rand, message == null ? 0 : message.time, false));
                    changed.add(conversation);
                } else if ("receipt".equals(event)) {
                    long time = IMElems.number(body, "time");
                    conversation.markPeerRead(time);
                    receipts.add(new TIMMessageReceipt(conversation, time));
                } else if (event.isEmpty()) {
                    TIMMessage message = messageFromJson(json);
                    conversation = message.conversation;
                    conversation.addLocal(message);
                    if (!message.isSelf()) {
                        conversation.unread++;
                    }
                    received.add(message);
                    changed.add(conversation);
                }
            }
            lastSeq = Math.max(lastSeq, IMElems.number(res, "last_seq"));
        }
        if (received.isEmpty() && revoked.isEmpty() && receipts.isEmpty()) {
            return;
        }
        final TIMUserConfig config = userConfig;
        IMContext.getInstance().runOnMainThread(() -> {
            if (!received.isEmpty()) {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(new ArrayList<>(received))) {
                        break;
                    }
                }
            }
            if (config.messageRevokedListener != null) {
                for (TIMMessageLocator locator : revoked) {
                    config.messageRevokedListener.onMessageRevoked(locator);
                }
            }
            if (config.messageReceiptListener != null && !receipts.isEmpty()) {
                config.messageReceiptListener.onRecvReceipt(receipts);
            }
            if (config.refreshListener != null && !changed.isEmpty()) {
                config.refreshListener.onRefreshConversation(new ArrayList<>(changed));
            }
        });
    }

    /** Tells the refresh listener (main thread) that these conversations changed. */
    void notifyRefresh(final List<TIMConversation> changed) {
        final TIMUserConfig config = userConfig;
        if (config.refreshListener != null) {
            IMContext.getInstance().runOnMainThread(() -> config.refreshListener.onRefreshConversation(changed));
        }
    }

    private void setConnected(boolean now, final int code, final String desc) {
        synchronized (lock) {
            if (connected == now) {
                return;
            }
            connected = now;
        }
        final TIMUserConfig config = userConfig;
        IMContext.getInstance().runOnMainThread(() -> {
            if (config.connectionListener == null) {
                return;
            }
            if (now) {
                config.connectionListener.onConnected();
            } else {
                config.connectionListener.onDisconnected(code, desc);
            }
        });
    }

    /** Under lock. */
    private void stopPolling() {
        if (poll != null) {
            poll.cancel(false);
            poll = null;
        }
    }
}
