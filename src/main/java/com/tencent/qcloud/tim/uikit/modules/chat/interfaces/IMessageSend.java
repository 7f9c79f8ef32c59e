/*
 * Declares one send call per kind of message, each taking the message and a callback for the
 * result. The text and custom-face calls take a flag saying whether the message has already been
 * shown, and the build calls take a sendProgress flag.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Sending each kind of message.
 */
public interface IMessageSend {
    void sendTextMessage(MessageInfo message, boolean hasBeenShown, IUIKitCallBack callBack);

    void sendCustomFaceMessage(MessageInfo message, boolean hasBeenShown, IUIKitCallBack callBack);

    void buildImageMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);

    void buildVideoMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);

    void buildAudioMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);

    void buildFileMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);

    void buildCustomMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);

    void buildGroupCustomMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack);
}
