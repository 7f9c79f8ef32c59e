/*
 * Read-only event payload that pairs a MessageDataBean with an agree flag; both fields are final
 * and set only in the constructor, so receivers can only read them through isAgree and getData.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

/**
 * @desc 房间游戏处理
 */
public class GameOrderEventBus implements JsonInterface {
    private final boolean agree;
    private final CustomMsgStringBean.MessageDataBean data;

    public GameOrderEventBus(boolean agree, CustomMsgStringBean.MessageDataBean data) {
        this.agree = agree;
        this.data = data;
    }

    public CustomMsgStringBean.MessageDataBean getData() {
        return data;
    }

    public boolean isAgree() {
        return agree;
    }
}
