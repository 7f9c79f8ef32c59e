/*
 * Implements IMessageSend for chat messages and holds the HttpService passed in when it is
 * constructed.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IMessageSend;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpService;

public class MessageSendManager implements IMessageSend {

    private HttpService mHttpService;

    /**
     * Keeps the given service for the lifetime of this instance.
     */
    public MessageSendManager(HttpService httpService) {
        this.mHttpService = httpService;
    }

    @Override
    public void sendTextMessage(MessageInfo message, boolean hasBeenShown, IUIKitCallBack callBack) {

    }

    @Override
    public void sendCustomFaceMessage(MessageInfo message, boolean hasBeenShown, IUIKitCallBack callBack) {

    }

    @Override
    public void buildImageMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }

    @Override
    public void buildVideoMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }

    @Override
    public void buildAudioMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }

    @Override
    public void buildFileMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }

    @Override
    public void buildCustomMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }

    @Override
    public void buildGroupCustomMessage(MessageInfo message, boolean sendProgress, IUIKitCallBack callBack) {

    }
}
