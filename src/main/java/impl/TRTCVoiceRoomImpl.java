/*
 * Keeps one process-wide room session: the login fields, the entered room id, and a local copy of
 * the seats. Every seat change edits that copy, writes it back to the group as a whole, and then
 * reads it again. Control comes in from two sides: public calls from the room screen, and group
 * messages that the IM SDK delivers to onNewMessages, which sorts them into invitations, member
 * events and other room messages. Every result and listener call goes through post, so it runs on
 * the handler's thread, by default the main one. createRoom must come before entering, because
 * enterRoom uses the stored sdkAppId and userSig.
 */
package impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draravia.fruit.lantaren.TRTCLantaRen;
import com.draravia.fruit.lantaren.TRTCLantaRenCallbacks;
import com.draravia.fruit.lantaren.TRTCLantaRenDef;
import com.draravia.fruit.lantaren.TRTCLantaRenListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.json.JsonUtils;

/**
 * The voice room behind {@link TRTCLantaRen}: the room is an IM group of the same id whose
 * attribute "seat_list" holds the seats (as RoomManager.setSeatList writes them), its audio a TRTC
 * room of the same id.
 *
 * <p>The method names of TRTCLantaRen are not what its one user, RoomManager, takes them for;
 * each method here does what RoomManager calls it for: createRoom logs in, takeSeat enters the
 * room (joins the group, enters the audio room as audience, reads the seats), exitRoom leaves it.
 * Likewise the listener calls are the ones LantaRenActivity reads: a room message (a custom
 * message of the group, msg_type 6) reaches onUserEnterSeat with its JSON and its sender, after
 * the seats are read again (a room message is what the server sends when seats change); a user
 * who enters reaches onUserUpdated, one who leaves onUserJoinRoom; an invitation
 * (sendInvitation) reaches onRecvInvitation of every member.
 */
public class TRTCVoiceRoomImpl extends TRTCLantaRen {

    /** The "business" of the custom messages that carry invitations. */
    private static final String INVITATION = "voice_room_invitation";

    /**
     * Created on the first sharedInstance call and cleared by destroySharedInstance; both are
     * synchronized on the class, so concurrent first calls still make one instance.
     */
    private static TRTCVoiceRoomImpl instance;

    private final Context context;
    private final TRTCCloud trtcCloud;
    private TRTCLantaRenListener listener;
    /**
     * The thread on which results and listener events run; setHandler replaces it, and null
     * restores the main looper.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int sdkAppId;
    /**
     * userId and userSig never hold null, because createRoom turns null into empty; they go into
     * TRTCParams and serve as the fallback of currentUserId.
     */
    private String userId = "";
    private String userSig = "";
    /** The room entered, null outside a room. */
    private String roomId;
    /**
     * Replaced whole by refreshSeats, edited in place by the seat methods, serialized whole by
     * writeSeats, and emptied by exitRoom.
     */
    private List<TRTCLantaRenDef.SeatInfo> seats = new ArrayList<>();
    private boolean speakerphone = true;
    /**
     * Read only when startAudioCapture starts capture, so setAudioQuality must come first to take
     * effect; it is 0 until then.
     */
    private int audioQuality;
    private int volumeType;
    /**
     * One method reference is kept in a field so that removeMessageListener gets the very object
     * that addMessageListener got; a fresh this::onNewMessages could be a distinct object that
     * would not match.
     */
    private final TIMMessageListener messageListener = this::onNewMessages;

    private TRTCVoiceRoomImpl(Context context) {
        // Holds the application context where one exists, so the singleton does not keep an
        // Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        trtcCloud = TRTCCloud.sharedInstance(this.context);
    }

    /**
     * Only the first call's context is used; later callers get the same instance, whatever context
     * they pass.
     */
    public static synchronized TRTCLantaRen sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCVoiceRoomImpl(context);
        }
        return instance;
    }

    /**
     * Detaches the message listener before dropping the instance so that the IM SDK stops calling
     * it; it leaves neither the TRTC room nor the group.
     */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            TIMManager.getInstance().removeMessageListener(instance.messageListener);
            instance = null;
        }
    }

    // ---- login, entering and leaving (RoomManager.login / joinRoom / setCallbackListener)

    /** RoomManager.login: the account the room is entered with. */
    @Override
    public void createRoom(int sdkAppId, String userId, String userSig, TRTCLantaRenCallbacks.ActionCallback callback) {
        // Nothing is sent here: the values are only stored for enterRoom, and the callback always
        // gets code 0.
        this.sdkAppId = sdkAppId;
        this.userId = userId == null ? "" : userId;
        this.userSig = userSig == null ? "" : userSig;
        result(callback, 0, "login success");
    }

    /** RoomManager.joinRoom: enters room roomId. */
    @Override
    public void takeSeat(int roomId, TRTCLantaRenCallbacks.ActionCallback callback) {
        // The int id becomes its decimal string, so room 1024 joins group "1024" and TRTC room
        // "1024".
        enterRoom(String.valueOf(roomId), callback);
    }

    @Override
    public void joinRoom(String strRoomId, TRTCLantaRenCallbacks.ActionCallback callback) {
        enterRoom(strRoomId, callback);
    }

    @Override
    public void enterRoom(int roomId, TRTCLantaRenDef.RoomParam param, TRTCLantaRenCallbacks.ActionCallback callback) {
        enterRoom(String.valueOf(roomId), callback);
    }

    /**
     * The group is joined first. Only on success is roomId set and the audio room entered, so a
     * failed join leaves roomId unchanged and passes on the IM error code.
     */
    private void enterRoom(final String room, final TRTCLantaRenCallbacks.ActionCallback callback) {
        V2TIMManager.getInstance().joinGroup(room, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Set before refreshSeats, which returns at once while roomId is null, and before
                // messages arrive, which onNewMessages drops while it is null.
                roomId = room;
                TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
                params.sdkAppId = sdkAppId;
                params.userId = currentUserId();
                params.userSig = userSig;
                params.strRoomId = room;
                // Enters as audience, so nothing is published until startAudioCapture switches the
                // role to anchor.
                params.role = TRTCCloudDef.TRTCRoleAudience;
                trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
                // Removing first means that entering again without exitRoom leaves the listener
                // registered once instead of adding it a second time.
                TIMManager.getInstance().removeMessageListener(messageListener);
                TIMManager.getInstance().addMessageListener(messageListener);
                refreshSeats();
                // Success means the group join succeeded; the TRTC entry and the seat read finish
                // later, and a failed seat read goes to listener.onError instead.
                result(callback, 0, "enter room success");
            }

            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }
        });
    }

    /** RoomManager.setCallbackListener (LantaRenActivity.onDestroy): leaves the room. */
    @Override
    public void exitRoom(final TRTCLantaRenCallbacks.ActionCallback callback) {
        // The room is captured before roomId is cleared, because the quitGroup call below needs
        // it.
        final String room = roomId;
        TIMManager.getInstance().removeMessageListener(messageListener);
        trtcCloud.exitRoom();
        // Local state is cleared before quitGroup answers, so even a failed quit leaves this
        // object outside any room, and getSeatList then answers "[]".
        roomId = null;
        seats = new ArrayList<>();
        // Called outside a room, it still stops TRTC and answers with code 0.
        if (room == null) {
            result(callback, 0, "not in a room");
            return;
        }
        V2TIMManager.getInstance().quitGroup(room, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                result(callback, 0, "exit room success");
            }

            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }
        });
    }

    @Override
    public void destroyRoom(TRTCLantaRenCallbacks.ActionCallback callback) {
        exitRoom(callback);
    }

    // ---- audio

    @Override
    public void startAudioCapture() {
        // The role switch comes before capture so that the local audio is published;
        // stopAudioCapture stops capture but keeps the anchor role.
        trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        trtcCloud.startLocalAudio(audioQuality);
    }

    @Override
    public void stopAudioCapture() {
        trtcCloud.stopLocalAudio();
    }

    @Override
    public void enableMic(boolean enable) {
        // The flag is inverted: enable true unmutes.
        trtcCloud.muteLocalAudio(!enable);
    }

    @Override
    public void muteLocalAudio(boolean isMute) {
        trtcCloud.muteLocalAudio(isMute);
    }

    @Override
    public void muteRemoteAudio(String userId, boolean isMute) {
        trtcCloud.muteRemoteAudio(userId, isMute);
    }

    @Override
    public void setSpeakerphone(boolean isEnable) {
        speakerphone = isEnable;
    }

    @Override
    public void setAudioRoute(int route) {
        speakerphone = route == 0;
    }

    @Override
    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    @Override
    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    @Override
    public TXAudioEffectManager getAudioEffectManager() {
        return trtcCloud.getAudioEffectManager();
    }

    // ---- listener

    @Override
    public void setListener(TRTCLantaRenListener listener) {
        this.listener = listener;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    // ---- seats: the group attribute "seat_list"

    /** Reads the seats of the room and hands them to onSeatListChanged. */
    private void refreshSeats() {
        // The room is captured so that an answer which arrives after the room changed can be
        // recognized below.
        final String room = roomId;
        if (room == null) {
            return;
        }
        V2TIMManager.getGroupManager().getGroupAttributes(room, null, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                // Drops the answer when roomId changed while the request was out, for example to
                // null after exitRoom, so an old room's seats never replace the current ones.
                if (!room.equals(roomId)) {
                    return;
                }
                String json = attributes == null ? null : attributes.get("seat_list");
                // A missing or empty attribute gives an empty seat list, never null.
                List<TRTCLantaRenDef.SeatInfo> list = json == null || json.isEmpty() ? null
                        : JsonUtils.getGson().<List<TRTCLantaRenDef.SeatInfo>>fromJson(json,
                        new TypeToken<List<TRTCLantaRenDef.SeatInfo>>() { }.getType());
                // seats gets its own mutable list, because the seat methods add and remove in
                // place; the listener gets a second copy, so those edits never change a list it
                // holds.
                seats = list == null ? new ArrayList<>() : new ArrayList<>(list);
                final List<TRTCLantaRenDef.SeatInfo> copy = new ArrayList<>(seats);
                post(() -> {
                    if (listener != null) {
                        listener.onSeatListChanged(copy);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                // A failed read leaves seats as they were and reports the IM error to the
                // listener, not to any caller.
                post(() -> {
                    if (listener != null) {
                        listener.onError(code, desc);
                    }
                });
            }
        });
    }

    /**
     * Writes the whole local list: the current attributes are read, "seat_list" is replaced, and
     * the full map is set again so other attributes are kept. Callers edit seats before calling,
     * so after a failure the local edit stays until the next refreshSeats.
     */
    private void writeSeats(final TRTCLantaRenCallbacks.ActionCallback callback) {
        if (roomId == null) {
            result(callback, -1, "not in a room");
            return;
        }
        final String room = roomId;
        V2TIMManager.getGroupManager().getGroupAttributes(room, null, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> attributes) {
                HashMap<String, String> all = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
                // Serialized when the read answers, so it also carries any seat edits made in
                // between.
                all.put("seat_list", JsonUtils.toJson(seats));
                V2TIMManager.getGroupManager().setGroupAttributes(room, all, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        // The caller hears success before the re-read, which then hands the stored
                        // list to onSeatListChanged.
                        result(callback, 0, "success");
                        refreshSeats();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        result(callback, code, desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }
        });
    }

    /**
     * Searches by each seat's index field, not by list position; gives null when no seat has that
     * index, for example after kickSeat removed it.
     */
    private TRTCLantaRenDef.SeatInfo seat(int index) {
        for (TRTCLantaRenDef.SeatInfo seat : seats) {
            if (seat.index == index) {
                return seat;
            }
        }
        return null;
    }

    @Override
    public void getSeatList(TRTCLantaRenCallbacks.ActionCallback callback) {
        // Answers at once with the local copy as JSON in the message, not with a fresh read.
        result(callback, 0, JsonUtils.toJson(seats));
    }

    /** Opens (status 1) or closes (status 0) the mike of seat seatIndex. */
    @Override
    public void muteSeat(int seatIndex, boolean isMute, TRTCLantaRenCallbacks.ActionCallback callback) {
        TRTCLantaRenDef.SeatInfo seat = seat(seatIndex);
        if (seat == null) {
            result(callback, -1, "no such seat");
            return;
        }
        // Edited in place before the write, so the local list shows the change even if the write
        // fails.
        seat.status = isMute ? 0 : 1;
        writeSeats(callback);
    }

    @Override
    public void kickSeat(int seatIndex, TRTCLantaRenCallbacks.ActionCallback callback) {
        TRTCLantaRenDef.SeatInfo seat = seat(seatIndex);
        if (seat == null) {
            result(callback, -1, "no such seat");
            return;
        }
        // Removes the entry entirely, so a later pickSeatForUser on the same index creates a new
        // entry.
        seats.remove(seat);
        writeSeats(callback);
    }

    @Override
    public void leaveSeat(int seatIndex, TRTCLantaRenCallbacks.ActionCallback callback) {
        kickSeat(seatIndex, callback);
    }

    /** Seats are taken through the room's server (AllowPlay); a locked seat is not a state it knows. */
    @Override
    public void lockSeat(int seatIndex, boolean lock, TRTCLantaRenCallbacks.ActionCallback callback) {
        // Only the local listener hears the change; nothing is written to the group, and the
        // callback always gets 0.
        post(() -> {
            if (listener != null) {
                listener.onSeatLockChanged(seatIndex, lock);
            }
        });
        result(callback, 0, "success");
    }

    @Override
    public void pickSeatForUser(int index, String userId, TRTCLantaRenCallbacks.ActionCallback callback) {
        // An index with no entry gets a new SeatInfo appended, so the list keeps insertion order,
        // not index order; an existing entry is reused and gets the new uid.
        TRTCLantaRenDef.SeatInfo seat = seat(index);
        if (seat == null) {
            seat = new TRTCLantaRenDef.SeatInfo();
            seat.index = index;
            seats.add(seat);
        }
        seat.uid = userId;
        seat.status = 1;
        writeSeats(callback);
    }

    // ---- room messages and invitations (custom messages of the group)

    @Override
    public void sendRoomCustomMsg(String cmd, String message, TRTCLantaRenCallbacks.ActionCallback callback) {
        // With no business or member_event key, receivers pass this body to onUserEnterSeat as raw
        // JSON.
        JsonObject body = new JsonObject();
        body.addProperty("cmd", cmd);
        body.addProperty("message", message);
        sendGroupCustom(body, callback);
    }

    @Override
    public String sendInvitation(String cmd, List<String> inviteeList, String invitationParams,
                                 TRTCLantaRenCallbacks.ActionCallback callback) {
        // The random id is returned and also sent, so later accept and reject messages can name
        // the same invitation.
        String id = UUID.randomUUID().toString();
        JsonObject body = invitation(id, "invite");
        body.addProperty("cmd", cmd);
        body.addProperty("content", invitationParams);
        JsonArray invitees = new JsonArray();
        if (inviteeList != null) {
            for (String invitee : inviteeList) {
                invitees.add(invitee);
            }
        }
        body.add("invitees", invitees);
        sendGroupCustom(body, callback);
        return id;
    }

    @Override
    public void acceptInvitation(String id, String userId, TRTCLantaRenCallbacks.ActionCallback callback) {
        // userId is not sent; only the id and the current user go out.
        sendGroupCustom(invitation(id, "accept"), callback);
    }

    @Override
    public void rejectInvitation(String id, TRTCLantaRenCallbacks.ActionCallback callback) {
        sendGroupCustom(invitation(id, "reject"), callback);
    }

    private JsonObject invitation(String id, String action) {
        JsonObject body = new JsonObject();
        body.addProperty("business", INVITATION);
        body.addProperty("id", id);
        body.addProperty("action", action);
        // For accept and reject this is the user who responds, not the original inviter, and
        // receivers hand it on as that.
        body.addProperty("inviter", currentUserId());
        return body;
    }

    /**
     * Sends body as UTF-8 JSON bytes in one custom element to the group named by roomId; outside a
     * room the callback gets -1 and nothing is sent.
     */
    private void sendGroupCustom(JsonObject body, final TRTCLantaRenCallbacks.ActionCallback callback) {
        if (roomId == null) {
            result(callback, -1, "not in a room");
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(body.toString().getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomId);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                result(callback, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                result(callback, 0, "send success");
            }
        });
    }

    /**
     * Only messages of the group matching roomId are handled. Each element is handled on its own,
     * so a message with two custom elements is dispatched twice.
     */
    private boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            if (roomId == null || conversation == null || conversation.getType() != TIMConversationType.Group
                    || !roomId.equals(conversation.getPeer())) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                if (elem instanceof TIMCustomElem) {
                    onCustomMessage(message, new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                } else if (elem instanceof TIMTextElem && listener != null) {
                    final String text = ((TIMTextElem) elem).getText();
                    post(() -> listener.onRecvRoomTextMsg(message.getSender(), text));
                }
            }
        }
        // Returning false lets the IM SDK pass the messages on to its other listeners as well.
        return false;
    }

    /**
     * Checks run in order: invitation, then member event, then everything else. Data that is not a
     * JSON object fails every check and still reaches onUserEnterSeat as the raw string.
     */
    private void onCustomMessage(final TIMMessage message, final String data) {
        JsonObject json = parse(data);
        if (json != null && INVITATION.equals(text(json, "business"))) {
            onInvitationMessage(message, json);
            return;
        }
        if (json != null && json.has("member_event")) {
            onMemberEvent(json);
            return;
        }
        if (json != null && json.has("msg_type")) {
            // What the server sends when the room changes: read the seats again before the
            // message is shown.
            refreshSeats();
        }
        userInfo(message.getSender(), info -> {
            if (listener != null) {
                listener.onUserEnterSeat(data, info);
            }
        });
    }

    /**
     * Own messages are skipped, so the sender never hears its own invitation; with no listener the
     * message is dropped, not queued.
     */
    private void onInvitationMessage(TIMMessage message, JsonObject json) {
        if (message.isSelf() || listener == null) {
            return;
        }
        final String id = text(json, "id");
        final String inviter = text(json, "inviter");
        // A missing action gives "", which falls to default and is ignored.
        switch (text(json, "action")) {
            case "invite":
                final List<String> invitees = new ArrayList<>();
                if (json.has("invitees")) {
                    for (JsonElement invitee : json.getAsJsonArray("invitees")) {
                        invitees.add(invitee.getAsString());
                    }
                }
                final String cmd = text(json, "cmd");
                final String content = text(json, "content");
                post(() -> listener.onRecvInvitation(id, inviter, invitees, cmd, content));
                break;
            case "accept":
                post(() -> listener.onInvitationAccepted(id, inviter));
                break;
            case "reject":
                post(() -> listener.onInvitationCancelled(id, inviter));
                break;
            default:
                break;
        }
    }

    /** {"member_event": "enter" | "leave", "uid", "member_count"}: a member came or went. */
    private void onMemberEvent(JsonObject json) {
        final String uid = text(json, "uid");
        // Any value other than "enter", a missing one included, is handled as a leave.
        final boolean enter = "enter".equals(text(json, "member_event"));
        // -1 marks a missing count, and only a count of 0 or more is reported below.
        final int count = json.has("member_count") ? json.get("member_count").getAsInt() : -1;
        // The listener is called only after the profile lookup, so two events reach it in the
        // order their lookups finish.
        userInfo(uid, info -> {
            if (listener == null) {
                return;
            }
            if (enter) {
                listener.onUserUpdated(info);
            } else {
                listener.onUserJoinRoom(info);
            }
            if (count >= 0) {
                listener.onMemberCountChanged(count);
            }
        });
    }

    // ---- users

    private interface UserInfoCallback {
        void onUserInfo(TRTCLantaRenDef.UserInfo info);
    }

    /** The user's profile as a UserInfo, on the handler; a failed lookup gives the id alone. */
    private void userInfo(final String uid, final UserInfoCallback callback) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(uid), false,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        TRTCLantaRenDef.UserInfo info = new TRTCLantaRenDef.UserInfo();
                        info.userId = uid;
                        post(() -> callback.onUserInfo(info));
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        TRTCLantaRenDef.UserInfo info = new TRTCLantaRenDef.UserInfo();
                        info.userId = uid;
                        // A null or empty answer is handled like a failure: only userId is set.
                        if (profiles != null && !profiles.isEmpty() && profiles.get(0) != null) {
                            info.userName = profiles.get(0).getNickName();
                            info.userAvatar = profiles.get(0).getFaceUrl();
                        }
                        post(() -> callback.onUserInfo(info));
                    }
                });
    }

    @Override
    public void getCurrentUserInfo(final TRTCLantaRenCallbacks.ActionCallback callback) {
        getUserInfo(currentUserId(), callback);
    }

    /** The user's profile as UserInfo JSON in the callback's message. */
    @Override
    public void getUserInfo(String userId, final TRTCLantaRenCallbacks.ActionCallback callback) {
        if (callback == null) {
            return;
        }
        userInfo(userId, info -> callback.onResult(0, JsonUtils.toJson(info)));
    }

    @Override
    public void getUserInfoList(List<String> userIdList, final TRTCLantaRenCallbacks.UserListCallback callback) {
        if (callback == null) {
            return;
        }
        // Unlike userInfo, a failure reports the IM code with an empty list, and each entry takes
        // the profile's own identifier, so order and count follow the SDK's answer rather than
        // userIdList.
        TIMFriendshipManager.getInstance().getUsersProfile(userIdList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                post(() -> callback.onResult(code, desc, new ArrayList<>()));
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                List<TRTCLantaRenDef.UserInfo> list = new ArrayList<>();
                for (TIMUserProfile profile : profiles) {
                    TRTCLantaRenDef.UserInfo info = new TRTCLantaRenDef.UserInfo();
                    info.userId = profile.getIdentifier();
                    info.userName = profile.getNickName();
                    info.userAvatar = profile.getFaceUrl();
                    list.add(info);
                }
                post(() -> callback.onResult(0, "success", list));
            }
        });
    }

    // ---- room info: rooms are the server's; only their ids are known here

    @Override
    public void getRoomInfo(String roomIdList, TRTCLantaRenCallbacks.ActionCallback callback) {
        // Echoes the given ids back unchanged as the message; nothing is looked up.
        result(callback, 0, roomIdList);
    }

    @Override
    public void getRoomInfoList(List<Integer> roomIdList, TRTCLantaRenCallbacks.RoomListCallback callback) {
        if (callback == null) {
            return;
        }
        // One empty RoomInfo per requested id, so three ids give three blank entries: the right
        // count, but no details.
        List<TRTCLantaRenDef.RoomInfo> list = new ArrayList<>();
        if (roomIdList != null) {
            for (int i = 0; i < roomIdList.size(); i++) {
                list.add(new TRTCLantaRenDef.RoomInfo());
            }
        }
        post(() -> callback.onResult(0, "success", list));
    }

    // ----

    private String currentUserId() {
        // Prefers the id the IM SDK is logged in with; the id stored by createRoom is used only
        // while the SDK reports no login user.
        String login = TIMManager.getInstance().getLoginUser();
        return login == null || login.isEmpty() ? userId : login;
    }

    /**
     * Results go through post, so callers get them on the handler's thread even when the IM SDK
     * answers on another; a null callback is skipped.
     */
    private void result(final TRTCLantaRenCallbacks.ActionCallback callback, final int code, final String msg) {
        if (callback != null) {
            post(() -> callback.onResult(code, msg));
        }
    }

    private void post(Runnable runnable) {
        // On the handler's own looper the task runs at once, so a result can arrive before the
        // calling method returns; from any other thread it is queued.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Anything that is not a JSON object, including arrays, primitives and malformed text, gives
     * null; Gson throws its parse errors as RuntimeExceptions, which the catch turns into that
     * null.
     */
    private static JsonObject parse(String data) {
        try {
            JsonElement element = JsonParser.parseString(data);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Missing and JSON null both give "", so callers can switch on the result without a null
        // check.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
