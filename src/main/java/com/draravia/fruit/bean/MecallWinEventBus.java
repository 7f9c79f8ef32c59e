/*
 * An event object whose call state, forbidden flag and target user id are all fixed by the
 * constructor. There are no setters, so a changed value needs a new instance.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MecallWinEventBus implements JsonInterface {
    private int callState = 0;
    /**
     * Never null after construction, because the only constructor takes a primitive boolean.
     */
    private Boolean isForbidden;
    private String toUserId;

    public MecallWinEventBus(int callState, boolean isForbidden, String toUserId) {
        this.callState = callState;
        this.isForbidden = isForbidden;
        this.toUserId = toUserId;
    }

    public boolean IsForbidden() {
        return isForbidden;
    }

    public int getCallState() {
        return callState;
    }

    public String getToUserId() {
        return toUserId;
    }
}
