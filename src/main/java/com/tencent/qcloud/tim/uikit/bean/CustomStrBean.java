/*
 * Holds status flags and codes for a message: a long time value, a three-state service answer code
 * with named constants, several booleans and an int status. No method validates or derives
 * anything, and every field starts at its Java default.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class CustomStrBean implements JsonInterface {
    /**
     * A new bean reads SERVICE_SOON_DEFAULT, because an int field starts at 0.
     */
    public static final int SERVICE_SOON_DEFAULT = 0;
    public static final int SERVICE_SOON_AGREE = 1; // 同意
    public static final int SERVICE_SOON_REFUSE = 2;// 拒绝
    public static final int SERVICE_SOON_OVERTIME = 3; // 超时

    private long currentTimeMills;

    /**
     * The setter accepts any int; nothing checks it against the SERVICE_SOON constants.
     */
    private int service_soon_agree;

    private boolean red_packet_get;

    private boolean evaluate;

    /**
     * The accessors are isGiftGame and setGiftGame, which follow the usual naming for a boolean
     * property called giftGame.
     */
    private boolean isGiftGame;

    private boolean msg_suc;//消息发送成功

    private boolean msg_Illegal;//消息非法

    /**
     * No constants are defined for this status, so its values are not enforced here.
     */
    private int status_game_invite;//状态


    public long getCurrentTimeMills() {
        return currentTimeMills;
    }

    public void setCurrentTimeMills(long currentTimeMills) {
        this.currentTimeMills = currentTimeMills;
    }

    public int getService_soon_agree() {
        return service_soon_agree;
    }

    public void setService_soon_agree(int service_soon_agree) {
        this.service_soon_agree = service_soon_agree;
    }

    public boolean isRed_packet_get() {
        return red_packet_get;
    }

    public void setRed_packet_get(boolean red_packet_get) {
        this.red_packet_get = red_packet_get;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    public boolean isGiftGame() {
        return isGiftGame;
    }

    public void setGiftGame(boolean giftGame) {
        isGiftGame = giftGame;
    }

    public boolean isMsg_suc() {
        return msg_suc;
    }

    public void setMsg_suc(boolean msg_suc) {
        this.msg_suc = msg_suc;
    }

    public boolean isMsg_Illegal() {
        return msg_Illegal;
    }

    public void setMsg_Illegal(boolean msg_Illegal) {
        this.msg_Illegal = msg_Illegal;
    }

    public int getStatus_game_invite() {
        return status_game_invite;
    }

    public void setStatus_game_invite(int status_game_invite) {
        this.status_game_invite = status_game_invite;
    }
}
