// Stands in for the app's backend (stubs/server): the IM side (user sig, sending, fetching).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * txmsg/TxMsgUserSig (MsgUserSigBean: res.sig) and the message store the IM stand-in talks to:
 * im/send puts a message for a user or a group, im/fetch gives a user the messages sent to them
 * after a sequence number (refused to a login ended by a later one of the same user), im/group/join
 * and im/group/quit keep group members. Each im/ call
 * names its user by uid and sig. Other areas post messages (e.g. the server-side chat sends)
 * through {@link #mailbox(BackendState)}.
 */
public final class ImArea implements BackendArea {
    /** Marks a message the server sent for a user that goes back to that user's IM as well. */
    public static final String SYNC_SENDER = "sync_sender";

    /** Messages and group members. */
    public static final class Mailbox {
        private final byte[] secret;
        private final List<JsonObject> messages = new ArrayList<>();
        private final Map<String, Set<Integer>> groups = new HashMap<>();
        private final Map<Integer, Long> logins = new HashMap<>();
        private long lastSeq;

        Mailbox(byte[] secret) {
            this.secret = secret;
        }

        /** The user sig of uid: an HMAC of the uid under this server's secret. */
        public String userSig(int uid) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret, "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(String.valueOf(uid).getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Counts uid's IM logins (im/conversations): a login on another device ends the earlier ones. */
        public long login(int uid) {
            return logins.merge(uid, 1L, Long::sum);
        }

        public Set<Integer> members(String groupId) {
            Set<Integer> members = groups.get(groupId);
            if (members == null) {
                members = new LinkedHashSet<>();
                groups.put(groupId, members);
            }
            return members;
        }

        /** The groups uid is a member of. */
        public List<String> groupsOf(int uid) {
            List<String> joined = new ArrayList<>();
            for (Map.Entry<String, Set<Integer>> entry : groups.entrySet()) {
                if (entry.getValue().contains(uid)) {
                    joined.add(entry.getKey());
                }
            }
            return joined;
        }

        /** Stores a message from one user to another user (to) or to a group (groupId, to = 0). */
        public JsonObject post(int from, int to, String groupId, JsonElement body) {
            return post(String.valueOf(from), to, groupId, body);
        }

        /** The same from an account that is not a user (e.g. the nearby people's channel). */
        public JsonObject post(String from, int to, String groupId, JsonElement body) {
            JsonObject message = new JsonObject();
            message.addProperty("seq", ++lastSeq);
            message.addProperty("msg_id", from + "-" + lastSeq);
            message.addProperty("from", from);
            message.addProperty("to", to == 0 ? "" : String.valueOf(to));
            message.addProperty("group_id", groupId == null ? "" : groupId);
            message.addProperty("time", System.currentTimeMillis() / 1000);
            message.add("body", body == null ? new JsonObject() : body.deepCopy());
            messages.add(message);
            return message;
        }

        /**
         * The messages for uid after seq: sent to them, or to a group they are in, by someone else;
         * and their own ones the server was asked to sync back to them (SYNC_SENDER).
         */
        public List<JsonObject> fetch(int uid, long after) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject message : messages) {
                boolean own = message.get("from").getAsString().equals(String.valueOf(uid));
                if (message.get("seq").getAsLong() <= after || own && !message.has(SYNC_SENDER)) {
                    continue;
                }
                String groupId = message.get("group_id").getAsString();
                boolean forUser = own || (groupId.isEmpty()
                        ? message.get("to").getAsString().equals(String.valueOf(uid))
                        : members(groupId).contains(uid));
                if (forUser) {
                    list.add(message);
                }
            }
            return list;
        }

        public long lastSeq() {
            return lastSeq;
        }
    }

    public static Mailbox mailbox(BackendState state) {
        return state.area(Mailbox.class, () -> new Mailbox(state.randomHex(32).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("txmsg/TxMsgUserSig", request -> {
            BackendUser user = request.requireUser("uid");
            JsonObject res = new JsonObject();
            res.addProperty("sig", mailbox(request.state).userSig(user.uid));
            return Reply.ok(res);
        });
        routes.add("im/send", this::send);
        routes.add("im/fetch", this::fetch);
        routes.add("im/group/join", request -> {
            BackendUser user = imUser(request);
            mailbox(request.state).members(request.require("group_id", "缺少群组")).add(user.uid);
            return Reply.ok();
        });
        routes.add("im/group/quit", request -> {
            BackendUser user = imUser(request);
            mailbox(request.state).members(request.require("group_id", "缺少群组")).remove(user.uid);
            return Reply.ok();
        });
    }

    /** The user named by uid and sig; a wrong sig is refused. */
    private static BackendUser imUser(BackendRequest request) {
        BackendUser user = request.requireUser("uid");
        if (!mailbox(request.state).userSig(user.uid).equals(request.string("sig"))) {
            throw new BackendException("UserSig 无效");
        }
        return user;
    }

    /** {uid, sig, to | group_id, body}: to a user who exists and hasn't blacklisted the sender, or to a group the sender is in. */
    private Reply send(BackendRequest request) {
        BackendUser from = imUser(request);
        Mailbox mailbox = mailbox(request.state);
        String groupId = request.string("group_id").trim();
        int to = 0;
        if (groupId.isEmpty()) {
            BackendUser receiver = request.requireUser("to");
            if (receiver.blacklist.contains(from.uid)) {
                throw new BackendException("对方已将你拉黑，消息发送失败");
            }
            to = receiver.uid;
        } else if (!mailbox.members(groupId).contains(from.uid)) {
            throw new BackendException("你不在该群组中");
        }
        JsonObject message = mailbox.post(from.uid, to, groupId, request.element("body"));
        return Reply.ok(message);
    }

    private Reply fetch(BackendRequest request) {
        BackendUser user = imUser(request);
        Mailbox mailbox = mailbox(request.state);
        if (request.has("login") && request.number("login", 0) < mailbox.logins.getOrDefault(user.uid, 0L)) {
            throw new BackendException("KickedOffline: 帐号已在其它终端登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : mailbox.fetch(user.uid, request.number("after", 0))) {
            list.add(message);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.addProperty("last_seq", mailbox.lastSeq());
        return Reply.ok(res);
    }
}
