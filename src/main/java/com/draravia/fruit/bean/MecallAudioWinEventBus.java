/*
 * An event object built with a call state and a forbidden flag, with Uid and GameId filled in
 * afterwards through setters.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MecallAudioWinEventBus implements JsonInterface {
    private int callState = 0;
    /**
     * The field is boxed, but the only constructor takes a primitive, so IsForbidden can unbox it
     * without meeting a null.
     */
    private Boolean isForbidden;
    /**
     * Uid stays null and GameId stays 0 until their setters run.
     */
    private String Uid;
    private int GameId;

    public MecallAudioWinEventBus(int callState, boolean isForbidden) {
        this.callState = callState;
        this.isForbidden = isForbidden;
    }

    public boolean IsForbidden() {
        return isForbidden;
    }

    public int getCallState() {
        return callState;
    }

    public int getGameId() {
        return GameId;
    }

    public String getUid() {
        return Uid;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }

    public void setUid(String uid) {
        Uid = uid;
    }
}
