// Stands in for the app's backend (stubs/server): the rest of the IM service the IM SDK stand-in
// (stubs/com/tencent/imsdk) talks to, over ImArea's message store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Conversations, history, read marks, revokes, user profiles, friends and groups, over the messages of
 * {@link ImArea} (sent with im/send, fetched with im/fetch). Every call names its user by uid and
 * sig, as ImArea's.
 *
 * <p>A message body is what the IM SDK stand-in sends: {@code {"elems": [...]}} with one object
 * per element ({@code {"type":"Text","text":...}}, {@code {"type":"Custom","data":...,"desc":...,"ext":...}},
 * Image, Sound, Video with their file URLs). Areas that send chat messages themselves post
 * {@link #textBody} or {@link #customBody} through {@link ImArea#mailbox}. Revokes and read
 * receipts travel through the same store as bodies {@code {"event":"revoke","seq":n}} and
 * {@code {"event":"receipt","time":t}}, so im/fetch hands them to the other side too (a revoke to the
 * sender's IM as well).
 */
public final class ImSdkArea implements BackendArea {

    /** A sender may revoke a message this long after sending it. */
    static final long REVOKE_SECONDS = 120;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_REVOKE_TIME_LIMIT = 20016;

    /** What this area keeps beside the message store. */
    static final class ImState {
        /** uid -> conversation key -> the last seq the user has read. */
        final Map<Integer, Map<String, Long>> readMarks = new HashMap<>();
        final Set<Long> revoked = new HashSet<>();
        final Map<String, JsonObject> groups = new HashMap<>();
        final Map<String, Map<String, String>> groupAttributes = new HashMap<>();
    }

    static ImState imState(BackendState state) {
        return state.area(ImState.class, ImState::new);
    }

    /** The body of a text message, for areas that send chat messages themselves. */
    public static JsonObject textBody(String text) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", text);
        return body(elem);
    }

    /** The body of a custom message (the app's JSON cards), for areas that send them themselves. */
    public static JsonObject customBody(String data) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        elem.addProperty("data", data);
        elem.addProperty("desc", "");
        elem.addProperty("ext", "");
        return body(elem);
    }

    private static JsonObject body(JsonObject elem) {
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.add("elems", elems);
        return body;
    }

    /** A group's info (name, notification, introduction, face_url, owner), which other areas may fill. */
    public static JsonObject group(BackendState state, String groupId) {
        Map<String, JsonObject> groups = imState(state).groups;
        JsonObject group = groups.get(groupId);
        if (group == null) {
            group = new JsonObject();
            group.addProperty("name", "");
            group.addProperty("notification", "");
            group.addProperty("introduction", "");
            group.addProperty("face_url", "");
            group.addProperty("owner", "");
            groups.put(groupId, group);
        }
        return group;
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("im/conversations", this::conversations);
        routes.add("im/history", this::history);
        routes.add("im/read", this::read);
        routes.add("im/revoke", this::revoke);
        routes.add("s/txmsg/WithdrawMsg", this::withdraw);
        routes.add("im/profiles", this::profiles);
        routes.add("im/friends", this::friends);
        routes.add("im/blacklist", this::blacklist);
        routes.add("im/friend/pendency", this::friendPendency);
        routes.add("im/friend/delete", this::deleteFriends);
        routes.add("im/groups", this::joinedGroups);
        routes.add("im/group/attrs", this::groupAttributes);
        routes.add("im/group/info", this::groupInfo);
    }

    /**
     * {uid, sig}: each conversation with its last message, all its messages after the user's read mark
     * (the user's own and revoked ones too, oldest first: an unbroken run up to the last) and its
     * unread count, newest first; last_seq for im/fetch; the login's number.
     */
    private Reply conversations(BackendRequest request) {
        BackendUser user = imUser(request);
        ImState im = imState(request.state);
        Map<String, JsonObject> lastByKey = new LinkedHashMap<>();
        Map<String, JsonArray> afterMarkByKey = new HashMap<>();
        Map<String, Integer> unreadByKey = new HashMap<>();
        for (JsonObject message : messagesOf(request.state, user.uid)) {
            String key = key(message, user.uid);
            lastByKey.remove(key);
            lastByKey.put(key, message);
            if (seq(message) > readMark(im, user.uid, key)) {
                afterMarkByKey.computeIfAbsent(key, k -> new JsonArray()).add(annotate(request.state, message, user.uid));
            }
            if (isUnread(im, message, user.uid, key)) {
                unreadByKey.merge(key, 1, Integer::sum);
            }
        }
        List<String> keys = new ArrayList<>(lastByKey.keySet());
        JsonArray list = new JsonArray();
        for (int i = keys.size() - 1; i >= 0; i--) {
            String key = keys.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("type", key.startsWith("G:") ? "Group" : "C2C");
            item.addProperty("peer", key.substring(2));
            item.add("last", annotate(request.state, lastByKey.get(key), user.uid));
            item.add("messages", afterMarkByKey.getOrDefault(key, new JsonArray()));
            item.addProperty("unread", unreadByKey.getOrDefault(key, 0));
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.addProperty("last_seq", ImArea.mailbox(request.state).lastSeq());
        res.addProperty("login", ImArea.mailbox(request.state).login(user.uid));
        return Reply.ok(res);
    }

    /** {uid, sig, peer | group_id, before (seq, 0: the newest), count}: the conversation's messages before "before", newest first. */
    private Reply history(BackendRequest request) {
        BackendUser user = imUser(request);
        String key = conversationKey(request);
        long before = request.number("before", 0);
        int count = Math.max(1, request.integer("count", 20));
        List<JsonObject> messages = messagesOf(request.state, user.uid);
        JsonArray list = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            JsonObject message = messages.get(i);
            if (key.equals(key(message, user.uid)) && (before <= 0 || seq(message) < before)) {
                list.add(annotate(request.state, message, user.uid));
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /** {uid, sig, peer | group_id}: marks the conversation read; a C2C peer gets a read receipt. */
    private Reply read(BackendRequest request) {
        BackendUser user = imUser(request);
        String key = conversationKey(request);
        ImState im = imState(request.state);
        ImArea.Mailbox mailbox = ImArea.mailbox(request.state);
        Map<String, Long> marks = im.readMarks.computeIfAbsent(user.uid, uid -> new HashMap<>());
        marks.put(key, mailbox.lastSeq());
        if (key.startsWith("C:")) {
            BackendUser peer = request.state.user(parseUid(key.substring(2)));
            if (peer != null) {
                JsonObject receipt = new JsonObject();
                receipt.addProperty("event", "receipt");
                receipt.addProperty("time", System.currentTimeMillis() / 1000);
                mailbox.post(user.uid, peer.uid, null, receipt);
            }
        }
        return Reply.ok();
    }

    /** {uid, sig, seq}: revokes one of the user's own messages, within REVOKE_SECONDS of sending it. */
    private Reply revoke(BackendRequest request) {
        BackendUser user = imUser(request);
        long seq = request.number("seq", 0);
        JsonObject target = null;
        for (JsonObject message : messagesOf(request.state, user.uid)) {
            if (seq(message) == seq) {
                target = message;
            }
        }
        return revoke(request.state, user, target);
    }

    /**
     * s/txmsg/WithdrawMsg {to_uid, msgkey}: the same through the app's server, for the message to to_uid
     * (a user, or a group the user is a member of) whose send answered that MsgKey.
     */
    private Reply withdraw(BackendRequest request) {
        BackendUser user = request.requireUser();
        String to = request.string("to_uid").trim();
        String field = "group_id";
        if (!ImArea.mailbox(request.state).groupsOf(user.uid).contains(to)) {
            to = String.valueOf(request.requireUser("to_uid").uid);
            field = "to";
        }
        String key = request.string("msgkey");
        JsonObject target = null;
        for (JsonObject message : messagesOf(request.state, user.uid)) {
            if (key.equals(message.get("msg_id").getAsString()) && to.equals(message.get(field).getAsString())) {
                target = message;
            }
        }
        return revoke(request.state, user, target);
    }

    private static Reply revoke(BackendState state, BackendUser user, JsonObject target) {
        if (target == null || !String.valueOf(user.uid).equals(target.get("from").getAsString())) {
            throw new BackendException("只能撤回自己发送的消息");
        }
        long seq = seq(target);
        if (System.currentTimeMillis() / 1000 - target.get("time").getAsLong() > REVOKE_SECONDS) {
            throw new BackendException(ERR_REVOKE_TIME_LIMIT, "消息撤回超过了时间限制");
        }
        imState(state).revoked.add(seq);
        JsonObject event = new JsonObject();
        event.addProperty("event", "revoke");
        event.addProperty("seq", seq);
        String groupId = target.get("group_id").getAsString();
        if (groupId.isEmpty()) {
            ImArea.mailbox(state).post(user.uid, parseUid(target.get("to").getAsString()), null, event)
                    .addProperty(ImArea.SYNC_SENDER, true);
        } else {
            ImArea.mailbox(state).post(user.uid, 0, groupId, event).addProperty(ImArea.SYNC_SENDER, true);
        }
        return Reply.ok();
    }

    /** {uid, sig, ids: [uid, ...]}: the profiles of the users that exist. */
    private Reply profiles(BackendRequest request) {
        imUser(request);
        JsonArray list = new JsonArray();
        for (String id : ids(request)) {
            BackendUser user = request.state.user(parseUid(id));
            if (user == null) {
                continue;
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("identifier", String.valueOf(user.uid));
            profile.addProperty("nickname", user.nickname());
            profile.addProperty("avatar", user.text("avatar"));
            profile.addProperty("gender", user.gender());
            profile.addProperty("birthday", user.text("birthday"));
            profile.addProperty("signature", user.text("signature"));
            profile.addProperty("role", user.number("role"));
            list.add(profile);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /**
     * {uid, sig}: the user's friends, the users they follow (s/userinfo/AddFollow), each as a
     * profile with the remark the user gave them (s/userinfo/SetUserMark).
     */
    private Reply friends(BackendRequest request) {
        BackendUser user = imUser(request);
        return friendList(request, user, user.follows);
    }

    /** {uid, sig}: the users this user blacklisted (s/txmsg/DoBlack). */
    private Reply blacklist(BackendRequest request) {
        BackendUser user = imUser(request);
        return friendList(request, user, user.blacklist);
    }

    /** {uid, sig}: the users who follow this user and whom the user does not follow back. */
    private Reply friendPendency(BackendRequest request) {
        BackendUser user = imUser(request);
        List<Integer> uids = new ArrayList<>();
        for (BackendUser other : request.state.users()) {
            if (other.follows.contains(user.uid) && !user.follows.contains(other.uid)) {
                uids.add(other.uid);
            }
        }
        return friendList(request, user, uids);
    }

    /** {uid, sig, ids}: the user stops following these users. */
    private Reply deleteFriends(BackendRequest request) {
        BackendUser user = imUser(request);
        for (String id : ids(request)) {
            user.follows.remove(parseUid(id));
        }
        return Reply.ok();
    }

    private static Reply friendList(BackendRequest request, BackendUser user, Iterable<Integer> uids) {
        JsonArray list = new JsonArray();
        for (Integer uid : uids) {
            BackendUser other = request.state.user(uid);
            if (other == null) {
                continue;
            }
            JsonObject friend = new JsonObject();
            friend.addProperty("identifier", String.valueOf(other.uid));
            friend.addProperty("nickname", other.nickname());
            friend.addProperty("avatar", other.text("avatar"));
            String remark = user.marks.get(other.uid);
            friend.addProperty("remark", remark == null ? "" : remark);
            list.add(friend);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /** {uid, sig}: the groups the user is a member of, each as im/group/info gives it. */
    private Reply joinedGroups(BackendRequest request) {
        BackendUser user = imUser(request);
        JsonArray list = new JsonArray();
        for (String id : ImArea.mailbox(request.state).groupsOf(user.uid)) {
            JsonObject info = group(request.state, id).deepCopy();
            info.addProperty("group_id", id);
            info.addProperty("member_count", ImArea.mailbox(request.state).members(id).size());
            list.add(info);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /** {uid, sig, group_id[, attrs]}: a member reads the group's attributes, or replaces them with attrs. */
    private Reply groupAttributes(BackendRequest request) {
        BackendUser user = imUser(request);
        String groupId = request.require("group_id", "缺少群组");
        if (!ImArea.mailbox(request.state).members(groupId).contains(user.uid)) {
            throw new BackendException(ERR_NOT_GROUP_MEMBER, "你不在该群组中");
        }
        Map<String, Map<String, String>> all = imState(request.state).groupAttributes;
        JsonElement given = request.element("attrs");
        if (given != null && given.isJsonObject()) {
            Map<String, String> attributes = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : given.getAsJsonObject().entrySet()) {
                attributes.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
            }
            all.put(groupId, attributes);
        }
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, String> entry : all.getOrDefault(groupId, new LinkedHashMap<>()).entrySet()) {
            attrs.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject res = new JsonObject();
        res.add("attrs", attrs);
        return Reply.ok(res);
    }

    /** {uid, sig, ids: [group_id, ...]}: each group's info and member count. */
    private Reply groupInfo(BackendRequest request) {
        imUser(request);
        JsonArray list = new JsonArray();
        for (String id : ids(request)) {
            JsonObject info = group(request.state, id).deepCopy();
            info.addProperty("group_id", id);
            info.addProperty("member_count", ImArea.mailbox(request.state).members(id).size());
            list.add(info);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    /** The user named by uid and sig, as ImArea checks them; a wrong sig is refused. */
    private static BackendUser imUser(BackendRequest request) {
        BackendUser user = request.requireUser("uid");
        if (!ImArea.mailbox(request.state).userSig(user.uid).equals(request.string("sig"))) {
            throw new BackendException("UserSig 无效");
        }
        return user;
    }

    /**
     * Every message the user sent or received, in order, without events: those to them (im/fetch)
     * and those they sent, as the other users receive them.
     */
    static List<JsonObject> messagesOf(BackendState state, int uid) {
        ImArea.Mailbox mailbox = ImArea.mailbox(state);
        TreeMap<Long, JsonObject> bySeq = new TreeMap<>();
        for (JsonObject message : mailbox.fetch(uid, 0)) {
            bySeq.put(seq(message), message);
        }
        String self = String.valueOf(uid);
        for (BackendUser other : state.users()) {
            if (other.uid == uid) {
                continue;
            }
            for (JsonObject message : mailbox.fetch(other.uid, 0)) {
                if (self.equals(message.get("from").getAsString())) {
                    bySeq.put(seq(message), message);
                }
            }
        }
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : bySeq.values()) {
            JsonElement body = message.get("body");
            if (!(body.isJsonObject() && body.getAsJsonObject().has("event"))) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** "G:group" for a group message, else "C:" and the other user of the pair. */
    static String key(JsonObject message, int uid) {
        String groupId = message.get("group_id").getAsString();
        if (!groupId.isEmpty()) {
            return "G:" + groupId;
        }
        String from = message.get("from").getAsString();
        return "C:" + (from.equals(String.valueOf(uid)) ? message.get("to").getAsString() : from);
    }

    private static String conversationKey(BackendRequest request) {
        String groupId = request.string("group_id").trim();
        if (!groupId.isEmpty()) {
            return "G:" + groupId;
        }
        return "C:" + request.require("peer", "缺少会话对象");
    }

    private static boolean isUnread(ImState im, JsonObject message, int uid, String key) {
        if (message.get("from").getAsString().equals(String.valueOf(uid)) || im.revoked.contains(seq(message))) {
            return false;
        }
        return seq(message) > readMark(im, uid, key);
    }

    private static long readMark(ImState im, int uid, String key) {
        Map<String, Long> marks = im.readMarks.get(uid);
        Long mark = marks == null ? null : marks.get(key);
        return mark == null ? 0 : mark;
    }

    /** A copy of the message with what this user sees of it: revoked, read (by them) and peer_read (their C2C message, by the other). */
    private static JsonObject annotate(BackendState state, JsonObject message, int uid) {
        ImState im = imState(state);
        JsonObject copy = message.deepCopy();
        String key = key(message, uid);
        boolean self = message.get("from").getAsString().equals(String.valueOf(uid));
        copy.addProperty("revoked", im.revoked.contains(seq(message)));
        copy.addProperty("read", self || seq(message) <= readMark(im, uid, key));
        boolean peerRead = false;
        if (self && key.startsWith("C:")) {
            peerRead = seq(message) <= readMark(im, parseUid(key.substring(2)), "C:" + uid);
        }
        copy.addProperty("peer_read", peerRead);
        return copy;
    }

    private static List<String> ids(BackendRequest request) {
        List<String> ids = new ArrayList<>();
        JsonElement given = request.element("ids");
        if (given != null && given.isJsonArray()) {
            for (JsonElement id : given.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static long seq(JsonObject message) {
        return message.get("seq").getAsLong();
    }

    static int parseUid(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
