/*
 * Event payload with a MessageDataBean and an int event code; both fields are public and mutable,
 * so receivers read them, and may change them, directly.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

/**
 * @desc 房间内上麦通知
 */
public class MicJoinEventBus implements JsonInterface {
    public MicJoinEventBus(CustomMsgStringBean.MessageDataBean data, int event) {
        this.data = data;
        this.event = event;
    }

    public CustomMsgStringBean.MessageDataBean data;
    public int event;
}
