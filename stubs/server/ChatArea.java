// Stands in for the app's backend (stubs/server): the chat side screens' endpoints: remarks on
// another user, the chat blacklist, the common sentences (quick replies) and the search among the
// users one follows.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * s/userinfo/GetUserMark {uid} / SetUserMark {uid, name | game_acc | wx}: the remarks the user gave
 * uid (UserMarkBean); the name remark is also the user's mark in {@link BackendUser#marks}.
 * s/txmsg/IsBlacklist / DoBlack / UndoBlack {to_uid}: whether to_uid may still send to the user
 * (IsBlackBean.res.is_send), and putting on or taking off the user's blacklist, which
 * {@link TxMsgArea} and the IM check on every send.
 * s/txmsg/GetCommonSentences, AddSentence {sentence}, DeleteCommonSentence {id}: the user's own
 * sentences after the system ones (is_sys 1, which can't be deleted).
 * s/userinfo/FollowUsersSearch {str, page, limit}: the followed users whose uid is str or whose
 * nickname holds it.
 * s/discovery/ZhaohuDays: the users to greet, by the day they joined (the last three days; the user
 * and the customer service left out), and whether the user may still mass-greet today (cansend);
 * s/txmsg/UserSendUsersCustommsg {to_uids, msg_type, second_msg_type, msg_data}: one custom card
 * to each of to_uids, once a day.
 * s/txmsg/GetCRed: the users who left the user a red envelope ({@link #leaveRedEnvelope}), on
 * every login: the app shows a red-envelope card in their conversations.
 * s/match/AcceptInviteCooperativeUsers {invite_uid, fleet_id, invite_state: 3 agree, 2 refuse}:
 * the user's answer to invite_uid's black-hall invite, kept in {@link #inviteAnswers}.
 * A locked chat ({@link #lock}): the sender's texts to the receiver are refused (code
 * {@link #CHAT_LOCKED_CODE}, "需要先送礼才能聊天") until the sender gives the receiver a gift
 * ({@link GiftArea}) or pays the dictionary's unlockLiaoBeans chat beans ("chat_blance") with
 * s/txmsg/UnLockChat {to_uid} (refused with fewer beans); s/txmsg/ChatLock {to_uid}: whether the
 * user's chat with to_uid is locked (lock 1) and the user's chat_blance; s/txmsg/MsgNeedFee
 * {to_uid}: what a message to to_uid costs (need_fee, 0: free) beside the user's meng_blance.
 * {@link #greetFromNearby}: a nearby person's greeting, which the server relays in the nearby
 * people's channel (account "nearby_chat"): msg_type 5, second type 1.
 */
public final class ChatArea implements BackendArea {

    /** The sentences every user has; they can't be deleted. */
    static final String[] SYSTEM_SENTENCES = {"你好，很高兴认识你", "一起玩游戏吗？"};

    static final class State {
        /** uid -> (other uid -> remarks {uid, name, game_acc, wx}). */
        final Map<Integer, Map<Integer, JsonObject>> remarks = new LinkedHashMap<>();
        /** uid -> own sentences {id, sentence, is_sys}. */
        final Map<Integer, List<JsonObject>> sentences = new LinkedHashMap<>();
        int nextSentenceId = 100;
        /** uid -> the day ("yyyy-MM-dd") of the user's last mass greeting. */
        final Map<Integer, String> greetedOn = new LinkedHashMap<>();
        /** uid -> the users who left them a red envelope not yet given to the app. */
        final Map<Integer, java.util.Set<Integer>> redEnvelopes = new LinkedHashMap<>();
        /** uid -> the users whose texts the user refuses until they give a gift or unlock. */
        final Map<Integer, java.util.Set<Integer>> locks = new LinkedHashMap<>();
        /** The answers to black-hall invites: {uid, invite_uid, fleet_id, invite_state}. */
        final List<JsonObject> inviteAnswers = new ArrayList<>();
    }

    /** The code of a text refused by a locked chat (the app's STATUS_ERR_CHAT_TXMSG_LOCK). */
    public static final int CHAT_LOCKED_CODE = 6005;
    /** The account of the nearby people's channel (the app's AppConfig.channelId). */
    public static final String NEARBY_CHANNEL = "nearby_chat";

    /** Whether the receiver's chat is locked against the sender. */
    static boolean locked(BackendState state, BackendUser receiver, BackendUser sender) {
        java.util.Set<Integer> locked = state(state).locks.get(receiver.uid);
        return locked != null && locked.contains(sender.uid);
    }

    /** Locks the receiver's chat against the sender (what the receiver's settings decide). */
    public static void lock(BackendState state, BackendUser receiver, BackendUser sender) {
        state(state).locks.computeIfAbsent(receiver.uid, uid -> new java.util.LinkedHashSet<>()).add(sender.uid);
    }

    /** Opens the receiver's chat to the sender (a gift or the unlock). */
    static void unlock(BackendState state, BackendUser receiver, BackendUser sender) {
        java.util.Set<Integer> locked = state(state).locks.get(receiver.uid);
        if (locked != null) {
            locked.remove(sender.uid);
        }
    }

    /** A greeting from a nearby person to another user, relayed in the nearby people's channel. */
    public static void greetFromNearby(BackendState state, BackendUser from, BackendUser to, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("f_uid", String.valueOf(from.uid));
        data.addProperty("f_nickname", from.nickname());
        data.addProperty("f_avatar", from.text("avatar"));
        data.addProperty("text", text);
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", 5);
        card.addProperty("second_msg_type", 1);
        card.addProperty("msg_data", data.toString());
        card.addProperty("msg_id", NEARBY_CHANNEL + "-" + from.uid + "-" + (ImArea.mailbox(state).lastSeq() + 1));
        ImArea.mailbox(state).post(NEARBY_CHANNEL, to.uid, null, ImSdkArea.customBody(card.toString()));
    }

    /** A red envelope from one user waiting for another (what a sender's greeting gift leaves). */
    public static void leaveRedEnvelope(BackendState state, BackendUser from, BackendUser to) {
        state(state).redEnvelopes.computeIfAbsent(to.uid, uid -> new java.util.LinkedHashSet<>()).add(from.uid);
    }

    /** The answers users gave to black-hall invites, oldest first. */
    public static List<JsonObject> inviteAnswers(BackendState state) {
        return state(state).inviteAnswers;
    }

    static String day(long epochSeconds) {
        return java.time.LocalDate.ofEpochDay(Math.floorDiv(epochSeconds + 8 * 3600, 86400)).toString();
    }

    static State state(BackendState state) {
        return state.area(State.class, State::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/GetUserMark", this::getMark);
        routes.add("s/userinfo/SetUserMark", this::setMark);
        routes.add("s/txmsg/IsBlacklist", this::isBlacklist);
        routes.add("s/txmsg/DoBlack", this::doBlack);
        routes.add("s/txmsg/UndoBlack", this::undoBlack);
        routes.add("s/txmsg/GetCommonSentences", this::sentences);
        routes.add("s/txmsg/AddSentence", this::addSentence);
        routes.add("s/txmsg/DeleteCommonSentence", this::deleteSentence);
        routes.add("s/userinfo/FollowUsersSearch", this::searchFollows);
        routes.add("s/discovery/ZhaohuDays", this::greetingDays);
        routes.add("s/txmsg/UserSendUsersCustommsg", this::sendToUsers);
        routes.add("s/txmsg/GetCRed", this::redEnvelopes);
        routes.add("s/txmsg/ChatLock", this::lockChat);
        routes.add("s/txmsg/UnLockChat", this::unlockChat);
        routes.add("s/txmsg/MsgNeedFee", this::needFee);
        routes.add("s/match/AcceptInviteCooperativeUsers", this::answerInvite);
    }

    private Reply lockChat(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("to_uid");
        JsonObject res = new JsonObject();
        res.addProperty("chat_blance", user.balance("chat_blance"));
        res.addProperty("lock", locked(request.state, other, user) ? 1 : 0);
        return Reply.ok(res);
    }

    private Reply unlockChat(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("to_uid");
        if (locked(request.state, other, user)) {
            int cost = DictArea.dictionary(request.state).unlockLiaoBeans;
            if (user.balance("chat_blance") < cost) {
                throw new BackendException("聊豆不足");
            }
            user.changeBalance("chat_blance", -cost);
            unlock(request.state, other, user);
        }
        JsonObject res = new JsonObject();
        res.addProperty("chat_blance", user.balance("chat_blance"));
        return Reply.ok(res);
    }

    private Reply answerInvite(BackendRequest request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", request.requireUser().uid);
        answer.addProperty("invite_uid", request.requireUser("invite_uid").uid);
        answer.addProperty("fleet_id", request.number("fleet_id", 0));
        answer.addProperty("invite_state", request.integer("invite_state", 0));
        state(request.state).inviteAnswers.add(answer);
        return Reply.ok();
    }

    private Reply needFee(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("to_uid");
        JsonObject res = new JsonObject();
        res.addProperty("need_fee", locked(request.state, other, user) ? 1 : 0);
        res.addProperty("meng_blance", user.balance("meng_blance"));
        return Reply.ok(res);
    }

    private JsonObject remarks(BackendRequest request, BackendUser user, BackendUser other) {
        return state(request.state).remarks.computeIfAbsent(user.uid, uid -> new LinkedHashMap<>())
                .computeIfAbsent(other.uid, uid -> {
                    JsonObject mark = new JsonObject();
                    mark.addProperty("uid", other.uid);
                    mark.addProperty("name", "");
                    mark.addProperty("game_acc", "");
                    mark.addProperty("wx", "");
                    return mark;
                });
    }

    private Reply getMark(BackendRequest request) {
        BackendUser user = request.requireUser();
        return Reply.ok(remarks(request, user, request.requireUser("uid")));
    }

    private Reply setMark(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("uid");
        JsonObject mark = remarks(request, user, other);
        for (String field : new String[]{"name", "game_acc", "wx"}) {
            if (request.has(field)) {
                String value = request.string(field).trim();
                if (value.length() > ("name".equals(field) ? 8 : 20)) {
                    throw new BackendException("备注过长");
                }
                mark.addProperty(field, value);
            }
        }
        user.marks.put(other.uid, mark.get("name").getAsString());
        return Reply.ok();
    }

    private Reply isBlacklist(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("to_uid");
        JsonObject res = new JsonObject();
        res.addProperty("is_send", !user.blacklist.contains(other.uid));
        return Reply.ok(res);
    }

    private Reply doBlack(BackendRequest request) {
        BackendUser user = request.requireUser();
        BackendUser other = request.requireUser("to_uid");
        if (other.uid == user.uid) {
            throw new BackendException("不能拉黑自己");
        }
        user.blacklist.add(other.uid);
        return Reply.ok();
    }

    private Reply undoBlack(BackendRequest request) {
        BackendUser user = request.requireUser();
        user.blacklist.remove(request.requireUser("to_uid").uid);
        return Reply.ok();
    }

    private List<JsonObject> own(BackendRequest request, BackendUser user) {
        return state(request.state).sentences.computeIfAbsent(user.uid, uid -> new ArrayList<>());
    }

    private Reply sentences(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonArray list = new JsonArray();
        for (int i = 0; i < SYSTEM_SENTENCES.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i + 1);
            item.addProperty("sentence", SYSTEM_SENTENCES[i]);
            item.addProperty("is_sys", 1);
            list.add(item);
        }
        own(request, user).forEach(list::add);
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply addSentence(BackendRequest request) {
        BackendUser user = request.requireUser();
        String sentence = request.require("sentence", "请输入要添加的常用语");
        if (sentence.length() > 50) {
            throw new BackendException("常用语超出最大字数");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", ++state(request.state).nextSentenceId);
        item.addProperty("sentence", sentence);
        item.addProperty("is_sys", 0);
        own(request, user).add(item);
        return Reply.ok();
    }

    private Reply deleteSentence(BackendRequest request) {
        BackendUser user = request.requireUser();
        long id = request.number("id", 0);
        if (!own(request, user).removeIf(item -> item.get("id").getAsLong() == id)) {
            throw new BackendException("常用语不存在");
        }
        return Reply.ok();
    }

    private Reply searchFollows(BackendRequest request) {
        BackendUser user = request.requireUser();
        String text = request.require("str", "请输入要搜索的星悦ID/昵称");
        int page = Math.max(1, request.integer("page", 1));
        int limit = Math.max(1, request.integer("limit", 20));
        List<BackendUser> found = new ArrayList<>();
        for (int uid : user.follows) {
            BackendUser followed = request.state.user(uid);
            if (followed != null && (String.valueOf(uid).equals(text) || followed.nickname().contains(text))) {
                found.add(followed);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < found.size() && list.size() < limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", found.get(i).uid);
            item.addProperty("nickname", found.get(i).nickname());
            item.addProperty("avatar", found.get(i).text("avatar"));
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply greetingDays(BackendRequest request) {
        BackendUser user = request.requireUser();
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (int back = 0; back < 3; back++) {
            String day = day(now - back * 86400L);
            JsonArray uids = new JsonArray();
            for (BackendUser other : request.state.users()) {
                if (other.uid != user.uid && other.uid != BackendState.CUSTOMER_SERVICE_UID && day.equals(day(other.regTime))) {
                    uids.add(other.uid);
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("day", day);
            item.add("uids", uids);
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.addProperty("cansend", day(now).equals(state(request.state).greetedOn.get(user.uid)) ? 0 : 1);
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply sendToUsers(BackendRequest request) {
        BackendUser user = request.requireUser();
        String today = day(System.currentTimeMillis() / 1000);
        if (today.equals(state(request.state).greetedOn.get(user.uid))) {
            throw new BackendException("今天已经打过招呼了");
        }
        com.google.gson.JsonElement uids = request.element("to_uids");
        if (uids == null || !uids.isJsonArray() || uids.getAsJsonArray().size() == 0) {
            throw new BackendException("没有可打招呼的人");
        }
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", request.integer("msg_type", 0));
        card.addProperty("second_msg_type", request.integer("second_msg_type", 0));
        card.addProperty("msg_data", request.string("msg_data"));
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        elem.addProperty("data", card.toString());
        elem.addProperty("desc", "");
        elem.addProperty("ext", "");
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.add("elems", elems);
        for (com.google.gson.JsonElement uid : uids.getAsJsonArray()) {
            BackendUser to = request.state.user(uid.getAsInt());
            if (to != null && !to.blacklist.contains(user.uid)) {
                ImArea.mailbox(request.state).post(user.uid, to.uid, null, body.deepCopy());
            }
        }
        state(request.state).greetedOn.put(user.uid, today);
        return Reply.ok();
    }

    private Reply redEnvelopes(BackendRequest request) {
        BackendUser user = request.requireUser();
        java.util.Set<Integer> senders = state(request.state).redEnvelopes.get(user.uid);
        JsonArray list = new JsonArray();
        if (senders != null) {
            for (int uid : senders) {
                BackendUser sender = request.state.user(uid);
                if (sender != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("uid", String.valueOf(sender.uid));
                    item.addProperty("nickname", sender.nickname());
                    item.addProperty("avatar", sender.text("avatar"));
                    list.add(item);
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }
}
