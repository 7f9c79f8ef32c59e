/*
 * Read-only event payload holding one MessageDataBean; the final field is set by the constructor
 * and getData returns it unchanged, null included.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

/**
 * @desc 快速匹配
 */
public class GameQuickStartEventBus implements JsonInterface {
    private final CustomMsgStringBean.MessageDataBean data;

    public GameQuickStartEventBus(CustomMsgStringBean.MessageDataBean data) {
        this.data = data;
    }

    public CustomMsgStringBean.MessageDataBean getData() {
        return data;
    }
}
