/*
 * Carries an int event code and a message string in public fields set by the constructor.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GroupWindowEventBus implements JsonInterface {
    public int event;
    public String msg_data;


    public GroupWindowEventBus(int event, String msg_data) {
        this.event = event;
        this.msg_data = msg_data;
    }
}
