/*
 * Event holding two ints, state and pos. Both are set by the constructor and exposed through
 * getters, and the constructor takes state as its first argument.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class FamilySwitchLiveEventBus implements JsonInterface {

    private int state;
    private int pos;
    private String toUserId;


    public FamilySwitchLiveEventBus(int state, int pos) {
        this.pos = pos;
        this.state = state;
    }

    public int getPos() {
        return pos;
    }

    public int getState() {
        return state;
    }
}
