/*
 * Read-only event payload that wraps one MessageListBean taken from a CustomMsgStringBean's
 * message data and extra message; the field is final and is set only by the constructor.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

/**
 * @desc 自动匹配订单开启
 */
public class GameAutoStartEventBus implements JsonInterface {
    private final CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean data;

    public GameAutoStartEventBus(CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean data) {
        this.data = data;
    }

    public CustomMsgStringBean.MessageDataBean.ExtraMessageBean.MessageListBean getData() {
        return data;
    }
}
