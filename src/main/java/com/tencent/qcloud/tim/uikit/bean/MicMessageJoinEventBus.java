/*
 * Pairs a public join flag with a user id, both set by the constructor, which overwrites their
 * initial values.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MicMessageJoinEventBus implements JsonInterface {

    public boolean Join = false;
    public int uid = 0;


    public MicMessageJoinEventBus(boolean join, int uid) {
        Join = join;
        this.uid=uid;
    }


}
