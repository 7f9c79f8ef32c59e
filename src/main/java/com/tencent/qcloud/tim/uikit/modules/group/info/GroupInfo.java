/*
 * A ChatInfo whose constructor sets the conversation type to Group, so every new instance starts
 * as a group chat.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * A group chat.
 */
public class GroupInfo extends ChatInfo {

    public GroupInfo() {
        setType(TIMConversationType.Group);
    }
}
