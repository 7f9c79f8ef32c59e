// Stands in for the app's backend (stubs/server): the chat messages the app sends through the
// server (UikitHttp: s/txmsg/UserSendTextmsg, UserSendCustommsg), which the server delivers over
// the IM (ImArea's mailbox) and, when asked to sync, back to the sender's own IM.
package server;

import com.google.gson.JsonObject;

/**
 * s/txmsg/UserSendTextmsg {to_uid, text, syncOtherMachine?, mini_win} sends a text element;
 * s/txmsg/UserSendCustommsg {to_uid, text, msg_type, second_msg_type, msg_data, syncOtherMachine?}
 * sends a custom element whose data is the app's card JSON (msg_type, second_msg_type, msg_data,
 * text). Both answer as the IM's send does (MsgBean.res: ActionStatus, ErrorCode, MsgKey, MsgTime),
 * the key being the stored message's id. A chat the receiver locked ({@link ChatArea}) refuses them.
 * A to_uid that names a group the sender is a member of sends to that group.
 */
public final class TxMsgArea implements BackendArea {

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/txmsg/UserSendTextmsg", this::sendText);
        routes.add("s/txmsg/UserSendCustommsg", this::sendCustom);
    }

    private Reply sendText(BackendRequest request) {
        BackendUser from = request.requireUser();
        return deliver(request, from, ImSdkArea.textBody(request.require("text", "消息内容不能为空")));
    }

    private Reply sendCustom(BackendRequest request) {
        BackendUser from = request.requireUser();
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", request.integer("msg_type", 0));
        card.addProperty("second_msg_type", request.integer("second_msg_type", 0));
        card.addProperty("msg_data", request.string("msg_data"));
        card.addProperty("text", request.string("text"));
        return deliver(request, from, ImSdkArea.customBody(card.toString()));
    }

    /**
     * Posts the message body from the user to to_uid: a group the user is a member of (to its members and
     * back to the sender's IM, as RoomArea's group send), or a user, who must exist and not have
     * blacklisted the user.
     */
    private Reply deliver(BackendRequest request, BackendUser from, JsonObject body) {
        ImArea.Mailbox mailbox = ImArea.mailbox(request.state);
        String groupId = request.string("to_uid").trim();
        if (mailbox.groupsOf(from.uid).contains(groupId)) {
            JsonObject stored = mailbox.post(from.uid, 0, groupId, body);
            stored.addProperty(ImArea.SYNC_SENDER, true);
            return sent(stored);
        }
        BackendUser to = request.requireUser("to_uid");
        if (to.blacklist.contains(from.uid)) {
            throw new BackendException("对方已将你拉黑，消息发送失败");
        }
        if (ChatArea.locked(request.state, to, from)) {
            throw new BackendException(ChatArea.CHAT_LOCKED_CODE, "需要先送礼才能聊天");
        }
        JsonObject stored = mailbox.post(from.uid, to.uid, null, body);
        if (request.integer("syncOtherMachine", 0) == 1) {
            stored.addProperty(ImArea.SYNC_SENDER, true);
        }
        return sent(stored);
    }

    /** The answer to a send, as the IM's (MsgBean.res): the stored message's id as its MsgKey, and its time. */
    static Reply sent(JsonObject stored) {
        JsonObject res = new JsonObject();
        res.addProperty("ActionStatus", "OK");
        res.addProperty("ErrorCode", 0);
        res.addProperty("MsgKey", stored.get("msg_id").getAsString());
        res.addProperty("MsgTime", stored.get("time").getAsLong());
        return Reply.ok(res);
    }
}
