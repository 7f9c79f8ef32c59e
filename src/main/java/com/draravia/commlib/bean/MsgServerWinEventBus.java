/*
 * Carries a call state, a message and a Uid string in private fields with getters only, so the
 * values are fixed once the constructor runs.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MsgServerWinEventBus implements JsonInterface {

    private int callState;
    private String msg;
    private String Uid;

    public MsgServerWinEventBus(int callState, String msg, String Uid) {
        this.callState = callState;
        this.msg = msg;
        this.Uid = Uid;
    }

    public int getCallState() {
        return callState;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return Uid;
    }
}
