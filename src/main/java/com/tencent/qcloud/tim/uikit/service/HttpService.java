/*
 * The chat kit reaches the app's backend and the current user's state only through this contract,
 * which ARouter resolves as an IProvider. Results come back in one of three ways. A few getters
 * answer synchronously, most network calls report through an HttpCallback, and the void methods
 * without a callback give the kit no result at all. Message sends take either a MessageInfo or raw
 * text and go through the server.
 */
package com.tencent.qcloud.tim.uikit.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import okhttp3.MultipartBody;

/**
 * The app's backend as the chat kit uses it: sending messages through the server, the mic link,
 * fleets, families and the user's pinned conversations. The app implements it and registers it
 * with ARouter at "/http/UikitHttp"; the kit looks it up there.
 */
public interface HttpService extends IProvider {
    /**
     * There is no callback here, so the kit fires this and never learns the outcome, like the
     * other void methods without an HttpCallback.
     */
    void ClickAction(int type);

    void DoWechatPop(int tUid);

    void DownGame(int game_id, int uid);

    void DownGameWithMsg(int game_id, int isGroup, int uid, String gameRoomId);

    void startGame(int game_id);

    void FamilyInviteAccept(int familyId, String from_uid);

    void FamilyLantaRen3(int familyId, HttpCallback callback);

    void GetGameList(HttpCallback callback);

    void InstallGameWithMsg(int game_id, int uid, int hello, String gameRoomId);

    void LeaveMicAll(HttpCallback callback);

    /** The uid of the user's own customer-service conversation, 0 when there is none. */
    int getKeNv();

    /**
     * ifSend is passed through as an int flag, and the profile arrives in the callback.
     */
    void getOtherDetail(String uid, int ifSend, HttpCallback callback);

    /** The uid of the user's family owner, 0 when there is none. */
    int getQunOwner();

    /**
     * This returns at once rather than through a callback, so a caller on the main thread waits
     * for the implementation.
     */
    String getRemarkName(String uid);

    /** The uid of the user's guild owner, 0 when there is none. */
    int getSociatyOwner();

    /** The logged-in user's uid. */
    String getUid();

    void chatLock(String uid, HttpCallback callback);

    void familyRoom(int familyId);

    void fleet2Create(int type, Integer gameId, String area, String name, Integer familyId, HttpCallback callback);

    void fleet2Destroy(int fleetId, HttpCallback callback);

    void fleet2Info(int fleetId, HttpCallback callback);

    /**
     * Unlike the other fleet calls, joining takes no callback.
     */
    void fleet2Join(int uid, int fleetId, int gameId);

    void fleet2Leave(int fleetId, HttpCallback callback);

    void fleet2List(int page, int limit, HttpCallback callback);

    void joinFamily(int familyId);

    void liveRoom(boolean isTips, int liveId);

    void micJoinAccept(int upMicUid, int isMiniWin);

    /**
     * Takes the target uid as a String, while the other mic-link calls take an int.
     */
    void micJoinDown(String t_uid, HttpCallback callback);

    void micJoinInfo(int t_uid, HttpCallback callback);

    void micJoinLeave(int t_uid, HttpCallback callback);

    void micJoinOpenMic(int t_uid, int stat, HttpCallback callback);

    void micJoinReject(int t_uid);

    void micJoinUp(int t_uid, HttpCallback callback);

    void msgNeedFee(HttpCallback callback);

    void receiveFarmRedMsg(String to_uid, String red_id, HttpCallback callback);

    void receiveGiftMsg(CustomMsgStringBean.MessageDataBean bean, HttpCallback callback);

    /**
     * The result of the revoke arrives in the callback, and the kit does not change the message
     * itself here.
     */
    void revokeMessage(MessageInfo info, HttpCallback callback);

    /**
     * syncOtherMachine is forwarded to the implementation together with the message.
     */
    void sendAudioMsg(MessageInfo info, boolean syncOtherMachine, HttpCallback callback);

    void sendCustomMsg(MessageInfo info, HttpCallback callback);

    void sendGameAudioMsg(String to_uid, int isHello, MessageInfo info, HttpCallback callback);

    void sendFleetInvite(int tUid, int fleetId, HttpCallback callback);

    void sendGameChatMsg(MessageInfo info, int isHello, HttpCallback callback);

    void sendGiftMsg(MessageInfo info, HttpCallback callback);

    void sendGroupTextMsg(String content, String roomId, HttpCallback callback);

    void sendImageMsg(MessageInfo info, boolean syncOtherMachine, HttpCallback callback);

    /**
     * Has the same parameters as sendImageMsg, and the implementation decides which backend path
     * each one takes.
     */
    void sendImageMsg2(MessageInfo info, boolean syncOtherMachine, HttpCallback callback);

    /**
     * Sends raw text rather than a MessageInfo, with isMiniWin forwarded alongside it.
     */
    void sendTextMsg(String content, boolean syncOtherMachine, boolean isMiniWin, HttpCallback callback);

    void sendVideoMsg(MessageInfo info, boolean syncOtherMachine, HttpCallback callback);

    void testData(HttpCallback callback);

    void unLockChat(String uid, HttpCallback callback);

    void updateMengBlance(long count);

    /**
     * Uploads the recording as one multipart part, and the text comes back in the callback.
     */
    void uploadVoiceToText(MultipartBody.Part file, HttpCallback callback);

    /** A message the kit received, handed to the app. */
    void onReceiveMsg(MessageInfo msg);

    void SendXiaomeng();

    /**
     * A flag the kit reads synchronously.
     */
    boolean isComplete();

    void UploadChannel(int uid, String sid);

    void ViewGameCard(int gameId, int uid);

    void UserVoiceStat2(HttpCallback httpCallback);
}
