// Stands in for the app's backend (stubs/server): the gift catalogue and giving gifts with diamonds
// ("meng_blance"), as the voice room's gift panel does it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * txmsg/GiftList, s/txmsg/GiftList and s/txmsg/GiftList2 {gift_type, second_id} answer the
 * catalogue (GiftListBean, GiftNewList: total, gift_list). s/txmsg/GiveGifts3 {gift_id, to_uids,
 * number, live_id} takes price x number diamonds for each receiver from the giver (refused with
 * {@link BackendUser#LOW_BALANCE_CODE}), adds them to the giver's "wealth", and, when live_id is a
 * voice room, announces the gift in the room (a room message, msg_type 6, msg_type_desc 405).
 * s/txmsg/GiveGifts {gift_id, to_uid, number,
 * second_msg_type, text} gives one user a gift in a chat the same way and answers the record of the
 * giving (MsgBean.res: gift_log_id, meng_blance), which the chat's gift card then carries; it
 * opens the receiver's chat to the giver if it was locked.
 */
public final class GiftArea implements BackendArea {

    public static final int ROOM_GIFT_MESSAGE = 405;

    /** The catalogue: id, name, price in diamonds. */
    private static final Object[][] GIFTS = {{1, "玫瑰", 1}, {2, "棒棒糖", 10}, {3, "跑车", 100}};

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("txmsg/GiftList", this::giftList);
        routes.add("s/txmsg/GiftList", this::giftList);
        routes.add("s/txmsg/GiftList2", this::giftList);
        routes.add("s/txmsg/GiveGifts3", this::give);
        routes.add("s/txmsg/GiveGifts", this::giveInChat);
    }

    /** The number of the last gift given in a chat. */
    static final class State {
        long lastLogId;
    }

    private Reply giftList(BackendRequest request) {
        JsonArray list = new JsonArray();
        for (Object[] gift : GIFTS) {
            list.add(giftJson(gift, request.integer("gift_type", 0), request.integer("second_id", 0)));
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", list.size());
        res.add("gift_list", list);
        return Reply.ok(res);
    }

    private static JsonObject giftJson(Object[] gift, int type, int secondId) {
        JsonObject json = new JsonObject();
        json.addProperty("gift_id", (Integer) gift[0]);
        json.addProperty("gift_name", (String) gift[1]);
        json.addProperty("gift_price", (Integer) gift[2]);
        json.addProperty("gift_animation", "");
        json.addProperty("gift_picture", "");
        json.addProperty("gift_text", "");
        json.addProperty("gift_state", 1);
        json.addProperty("gift_type", type);
        json.addProperty("second_id", secondId);
        // GiftNewList (s/txmsg/GiftList2) reads these as well: none is free, lucky or counted
        json.addProperty("second_name", "");
        json.addProperty("gift_free_type", 0);
        json.addProperty("number", 0);
        json.addProperty("lucky", 0);
        json.addProperty("extra_bean", 0);
        return json;
    }

    private static Object[] gift(BackendRequest request) {
        for (Object[] each : GIFTS) {
            if ((Integer) each[0] == request.integer("gift_id", 0)) {
                return each;
            }
        }
        throw new BackendException("礼物不存在");
    }

    private Reply giveInChat(BackendRequest request) {
        BackendUser giver = request.requireUser();
        Object[] gift = gift(request);
        BackendUser receiver = request.requireUser("to_uid");
        if (receiver.uid == giver.uid) {
            throw new BackendException("不能给自己送礼物");
        }
        long cost = (long) (Integer) gift[2] * Math.max(1, request.integer("number", 1));
        giver.changeBalance("meng_blance", -cost);
        giver.changeBalance("wealth", cost);
        ChatArea.unlock(request.state, receiver, giver);
        JsonObject res = new JsonObject();
        res.addProperty("gift_log_id", ++request.state.area(State.class, State::new).lastLogId);
        res.addProperty("meng_blance", giver.balance("meng_blance"));
        return Reply.ok(res);
    }

    private Reply give(BackendRequest request) {
        BackendUser giver = request.requireUser();
        Object[] gift = gift(request);
        List<BackendUser> receivers = new ArrayList<>();
        JsonElement uids = request.element("to_uids");
        if (uids != null && uids.isJsonArray()) {
            for (JsonElement uid : uids.getAsJsonArray()) {
                BackendUser receiver = request.state.user(uid.getAsInt());
                if (receiver == null) {
                    throw new BackendException("用户不存在");
                }
                receivers.add(receiver);
            }
        }
        if (receivers.isEmpty()) {
            throw new BackendException("请选中要送礼物的对象哦");
        }
        int number = Math.max(1, request.integer("number", 1));
        long cost = (long) (Integer) gift[2] * number * receivers.size();
        giver.changeBalance("meng_blance", -cost);
        giver.changeBalance("wealth", cost);
        RoomArea.VoiceRoom room = RoomArea.state(request.state).rooms.get(request.integer("live_id", 0));
        if (room != null) {
            JsonArray users = new JsonArray();
            for (BackendUser receiver : receivers) {
                JsonObject user = new JsonObject();
                user.addProperty("nick_name", receiver.nickname());
                user.addProperty("uid", receiver.uid);
                users.add(user);
            }
            JsonObject data = new JsonObject();
            data.addProperty("gift_animation", "");
            data.addProperty("gift_id", (Integer) gift[0]);
            data.addProperty("gift_name", (String) gift[1]);
            data.addProperty("number", number);
            data.add("user_info", users);
            JsonObject card = new JsonObject();
            card.addProperty("msg_type", 6);
            card.addProperty("msg_type_desc", ROOM_GIFT_MESSAGE);
            card.addProperty("second_msg_type", ROOM_GIFT_MESSAGE);
            card.addProperty("msg_data", data.toString());
            ImArea.mailbox(request.state).post(giver.uid, 0, room.groupId(), ImSdkArea.customBody(card.toString()))
                    .addProperty(ImArea.SYNC_SENDER, true);
        }
        JsonObject res = new JsonObject();
        res.addProperty("meng_blance", giver.balance("meng_blance"));
        return Reply.ok(res);
    }
}
