package com.draravia.fruit.lantaren;

import android.content.Context;
import android.os.Handler;

import impl.TRTCVoiceRoomImpl;
import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.List;

/**
 * Abstract facade for the voice room. The instance comes from TRTCVoiceRoomImpl, and the seat,
 * invitation and room operations below report their results asynchronously through the callback
 * interfaces. Room IDs appear as an int in createRoom and enterRoom, as a String in joinRoom and
 * getRoomInfo, and as an Integer list in getRoomInfoList, so callers convert to whichever form
 * each call takes.
 */
abstract public class TRTCLantaRen {

    /**
     * 获得房间实例
     */
    public static synchronized TRTCLantaRen sharedInstance(Context context) {
        // Synchronized on TRTCLantaRen.class, so concurrent callers reach the implementation's
        // sharedInstance one at a time.
        return TRTCVoiceRoomImpl.sharedInstance(context);
    }

    /**
     * 销毁房间实例
     */
    public static void destroySharedInstance() {
        // Unlike sharedInstance, this call is not synchronized on this class.
        TRTCVoiceRoomImpl.destroySharedInstance();
    }

    /**
     * 获取房间信息列表
     */
    public abstract void getRoomInfoList(List<Integer> roomIdList, TRTCLantaRenCallbacks.RoomListCallback callback);
    /**
     * 设置语音质量
     */
    public abstract void setAudioQuality(int quality);

    /**
     * 设置音量类型
     */
    public abstract void setVolumeType(int volumeType);

    /**
     * 设置通话用音频路由，即是否使用扬声器播放
     */
    public abstract void setAudioRoute(int route);

    /**
     * 设置语音房间回调
     */
    public abstract void setListener(TRTCLantaRenListener listener);

    /**
     * 设置发送消息回调时所需的 Hander
     */
    public abstract void setHandler(Handler handler);

    /**
     * 发送一个自定义 cmd 消息
     *
     * @param cmd:      用户自定义功能字符串
     * @param message:  自定义消息
     * @param callback: 消息发送状态回调
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 麦位相关操作
     * 开关麦克风
     *
     * @param enable true:开麦 false:关麦
     */
    public abstract void enableMic(boolean enable);

    /**
     * 开始采集并上行音频数据
     */
    public abstract void startAudioCapture();

    /**
     * 停止采集并上行音频数据
     */
    public abstract void stopAudioCapture();

    /**
     * 禁麦|解禁麦克风
     *
     * @param userId:   被禁麦的用户 id
     * @param isMute:   Mute=true 禁麦， Mute=false 取消禁麦
     */
    public abstract void muteRemoteAudio(String userId, boolean isMute);

    /**
     * 禁麦|解禁本地麦克风
     */
    public abstract void muteLocalAudio(boolean isMute);

    /**
     * 直接踢掉位置上的用户
     *
     * @param seatIndex: 麦位
     * @param callback:  踢下麦位结果回调
     */
    public abstract void kickSeat(int seatIndex, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 关闭或打开扬声器
     */
    public abstract void setSpeakerphone(boolean isEnable);


    /**
     * 获取当前用户信息
     *
     * @param callback: 获取当前用户信息的结果回调
     */
    public abstract void getCurrentUserInfo(TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 获取音效管理接口
     *
     * @return 音效管理接口
     */
    public abstract TXAudioEffectManager getAudioEffectManager();

    /**
     * 创建房间并且进房
     *
     * @param roomId:       房间号
     * @param roomName      房间名称
     * @param coverUrl:     房间封面
     * @param callback: 创建房间回调
     */
    public abstract void createRoom(int roomId, String roomName, String coverUrl,
                                    TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 销毁房间
     *
     * @param callback: 销毁房间结果回调
     */
    public abstract void destroyRoom(TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 主动向房间中的某个观众发送房间邀请
     *
     * @param userId:          用户Id
     * @param invitationParams: 自定义参数
     * @param callback:        发送结果
     * @return 返回邀请请求的Id，用于【接受邀请】 【取消邀请】
     */
    public abstract String sendInvitation(String userId, List<String> inviteeList, String invitationParams,
                                          TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 接受某个用户的邀请
     *
     * @param id:   邀请Id
     * @param userId: 邀请者的用户Id
     * @param callback:  发送结果
     */
    public abstract void acceptInvitation(String id, String userId, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 拒绝某个用户的邀请
     *
     * @param id:   邀请Id
     * @param callback:  发送结果
     */
    public abstract void rejectInvitation(String id, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 获取房间列表
     *
     * @param roomIdList: 房间列表id
     * @param callback:   查询结果
     */
    public abstract void getRoomInfo(String roomIdList, TRTCLantaRenCallbacks.ActionCallback callback);


    /**
     * 为特定用户静音或者取消静音
     *
     * @param seatIndex:   麦位
     * @param isMute:      禁麦状态
     * @param callback:    回调
     */
    public abstract void muteSeat(int seatIndex, boolean isMute, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 上麦
     *
     * @param seatIndex: 要上麦的麦位
     * @param callback:  申请上麦结果回调
     */
    public abstract void takeSeat(int seatIndex, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 下麦
     *
     * @param seatIndex: 麦位
     * @param callback:  申请下麦回调
     */
    public abstract void leaveSeat(int seatIndex, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 获取麦位列表
     *
     * @param callback: 麦位信息列表
     */
    public abstract void getSeatList(TRTCLantaRenCallbacks.ActionCallback callback);


    /**
     * 锁麦|解锁麦位，主持人可以锁住某个麦位，不允许用户上麦
     *
     * @param seatIndex: 麦位Index
     * @param lock:     lock=true 锁麦， lock=false 取消禁麦
     * @param callback: 锁麦结果回调
     */
    public abstract void lockSeat(int seatIndex, boolean lock, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 抱人上麦
     *
     * @param index:    麦位
     * @param userId:   oId
     * @param callback: 抱人上麦结果回调
     */
    public abstract void pickSeatForUser(int index, String userId, TRTCLantaRenCallbacks.ActionCallback callback);


    /**
     * 获取已在房间中的用户信息
     *
     * @param userIdList: 用户id列表
     * @param callback:   通用回调，返回值在异步回调 {@link TRTCLantaRenCallbacks.UserListCallback}
     */
    public abstract void getUserInfoList(List<String> userIdList, TRTCLantaRenCallbacks.UserListCallback callback);

    /**
     * 获取用户信息
     *
     * @param userId:   用户id
     * @param callback: 通用回调，返回值在异步回调 {@link TRTCLantaRenCallbacks.ActionCallback}
     */
    public abstract void getUserInfo(String userId, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 进入语音房间
     *
     * @param strRoomId: 房间Id
     * @param callback:  进入房间结果回调
     */
    public abstract void joinRoom(String strRoomId, TRTCLantaRenCallbacks.ActionCallback callback);

    /**
     * 进入语音房间
     *
     * @param roomId:   房间号
     * @param param:    进入房间所需要的主播信息
     * @param callback: 进入房间结果回调
     */
    public abstract void enterRoom(int roomId, TRTCLantaRenDef.RoomParam param, TRTCLantaRenCallbacks.ActionCallback callback);


    /**
     * 退出语音房间
     *
     * @param callback: 退出房间结果回调
     */
    public abstract void exitRoom(TRTCLantaRenCallbacks.ActionCallback callback);


}
