package com.draravia.fruit.lantaren;

import java.util.List;

/**
 * Room events delivered to the listener passed to setListener. Seat events use an int index,
 * except onUserEnterSeat, which passes the index as a String. User events carry either a full
 * UserInfo or only a user ID, so handlers that need details for an ID-only event must look them
 * up.
 */
public interface TRTCLantaRenListener {
    /**
     * 错误通知
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 警告回调
     *
     * @param warningCode 警告码
     * @param warningMsg  警告信息
     */
    void onWarning(int warningCode, String warningMsg);

    /**
     * 房间被销毁
     */
    void onRoomDestroyed(String roomId);

    /**
     * 收到文本消息
     *
     * @param message 消息内容
     */
    void onRecvRoomTextMsg(String commandID, String message);

    /**
     * 房间人数发送改变
     */
    void onMemberCountChanged(int count);

    /**
     * 房间信息变更
     */
    void onRoomInfoChanged(TRTCLantaRenDef.RoomInfo roomInfo);

    /**
     * 麦位静音更变
     *
     * @param index index
     * @param mute  设置
     */
    void onSeatMuteChanged(int index, boolean mute);

    /**
     * 麦位锁定更变
     *
     * @param index index
     * @param lock  是否锁定
     */
    void onSeatLockChanged(int index, boolean lock);

    /**
     * 麦位上用户信息更变
     *
     * @param seatIndex seatIndex
     */
    void onSeatUserChanged(int seatIndex,TRTCLantaRenDef.UserInfo userInfo);

    /**
     * 麦位信息更变
     *
     * @param userInfo userInfo
     */
    void onSeatStatusChanged(int seatIndex,TRTCLantaRenDef.UserInfo userInfo);

    /**
     * 有观众进入房间
     *
     * @param userInfo 用户信息
     */
    void onUserJoinRoom(TRTCLantaRenDef.UserInfo userInfo);

    /**
     * 用户信息更新
     *
     * @param userInfo 用户信息
     */
    void onUserUpdated(TRTCLantaRenDef.UserInfo userInfo);

    /**
     * 收到邀请通知
     *
     * @param id         邀请id
     * @param inviter    邀请者id
     * @param cmd        邀请命令字
     * @param message    消息
     */
    void onRecvInvitation(String id, String inviter, List<String> inviteeList, String cmd, String message);

    /**
     * 邀请被取消
     *
     * @param id      邀请id
     * @param invitee 被邀请者id
     */
    void onInvitationCancelled(String id, String invitee);

    /**
     * 被邀请者接受
     *
     * @param id      邀请id
     * @param invitee 被邀请者id
     */
    void onInvitationAccepted(String id, String invitee);

    /**
     * 用户音量更变
     *
     * @param userId userId
     */
    void onUserVolumeChanged(String userId, int volume);

    /**
     * 用户离开语音房间
     *
     * @param userId 用户id
     */
    void onUserExitRoom(String userId);

    /**
     * 麦位列表更变
     *
     * @param seatInfoList 当前麦位列表
     */
    void onSeatListChanged(List<TRTCLantaRenDef.SeatInfo> seatInfoList);

    /**
     * 用户音频更变
     *
     * @param userId 用户id
     */
    void onUserAudioChanged(String userId);

    /**
     * 用户上麦
     *
     * @param userInfo 用户信息
     */
    void onUserEnterSeat(String seatIndex,TRTCLantaRenDef.UserInfo userInfo);

    /**
     * 用户下麦信息更变
     *
     * @param userId 用户id
     */
    void onUserLeaveSeat(String userId);

    /**
     * 用户相关事件通知
     *
     * @param userInfo 用户信息
     */
    void onUserEvent(String event, String data, TRTCLantaRenDef.UserInfo userInfo);

}
