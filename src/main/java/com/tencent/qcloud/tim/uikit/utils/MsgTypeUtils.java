/*
 * Maps the custom JSON payload of a chat message to the integer type the rest of the UI uses. The
 * payload bytes of a TIMCustomElem are decoded with the platform default charset. getMsgStringBean
 * parses them in two passes: first the outer object, then its msg_data string, into a nested bean.
 * getMsgType and getMsgTypeDesc both fall back to the message's own type for non-custom elements,
 * for type 275, and when parsing gives no bean. getMsgType also copies the text of a text or emoji
 * payload into the message's extra.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgBaseBean;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import app.json.JsonUtils;

public class MsgTypeUtils {

    /**
     * Callers must pass a message whose element is a TIMCustomElem, because the cast runs outside
     * the try block. Only Gson parse errors are caught; they are logged and turned into a null
     * return.
     */
    public static CustomMsgBaseBean getMsgBean(MessageInfo info) {
        // 自定义消息
        TIMCustomElem elem = (TIMCustomElem) info.getElement();
        TUIKitLog.v("MsgTypeUtils", "MsgTypeUtils json: " + new String(elem.getData()));

        CustomMsgBaseBean customMsgBaseBean = null;
        try {
            Gson gson = new Gson();
            customMsgBaseBean = gson.fromJson(new String(elem.getData()), CustomMsgBaseBean.class);
        } catch (Exception e) {
            TUIKitLog.e("MsgTypeUtils", "invalid json: " + new String(elem.getData())+  " "
                    + e.getMessage());
            //异常返回空
        }
        return customMsgBaseBean;
    }


    /**
     * Returns null for non-custom elements instead of casting, so it can be called on any message.
     */
    public static CustomMsgStringBean getMsgStringBean(MessageInfo info) {

        if (!(info.getElement() instanceof TIMCustomElem)) {
            return null;
        }
        // 自定义消息
        TIMCustomElem elem = (TIMCustomElem) info.getElement();
        CustomMsgStringBean customMsgBaseBean = JsonUtils.fromJson(new String(elem.getData()), CustomMsgStringBean.class);
        if (customMsgBaseBean != null) {
            // msg_data holds JSON encoded as a string, so it is parsed a second time into
            // MessageDataBean. If that fails, the nested bean can be null, which getMsgType checks
            // before reading text.
            customMsgBaseBean.setMessageDataBean(JsonUtils.fromJson(customMsgBaseBean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class));

        }
        return customMsgBaseBean;
    }

    public static int getMsgType(MessageInfo info) {
        if (!(info.getElement() instanceof TIMCustomElem)) {
            return info.getMsgType();
        }
        // Type 275 is returned unchanged before the payload is parsed.
        if (info.getMsgType() == 275) {
            return 275;
        }
        CustomMsgStringBean customMsgStringBean = MsgTypeUtils.getMsgStringBean(info);
        // For msg_type 1, each msg_type_desc maps to a fixed type; for example desc 1 and desc 13
        // both give 32. A desc not listed here falls through to the message's own type at the end.
        if (customMsgStringBean != null && customMsgStringBean.getMsg_type() == 1) {//自定义消息
            if (customMsgStringBean.getMsg_type_desc() == 0) {//文字/表情
                if (customMsgStringBean.getMessageDataBean() != null) {
                    // Side effect: the text carried in msg_data is written into the message's
                    // extra before type 0 is returned.
                    info.setExtra(customMsgStringBean.getMessageDataBean().getText());
                }
                return 0;
            } else if (customMsgStringBean.getMsg_type_desc() == 1) {//图片
                return 32;
            } else if (customMsgStringBean.getMsg_type_desc() == 13) {
                return 32;
            } else if (customMsgStringBean.getMsg_type_desc() == 2) {//视频
                return 64;
            } else if (customMsgStringBean.getMsg_type_desc() == 3) {//位置信息
                return 48;
            } else if (customMsgStringBean.getMsg_type_desc() == 4) {//礼物信息
                return 384;
            } else if (customMsgStringBean.getMsg_type_desc() == 6) {//趣题
                return 387;
            } else if (customMsgStringBean.getMsg_type_desc() == 17) {//图片包
                return 390;
            } else if (customMsgStringBean.getMsg_type_desc() == 18) {//语音接单
                return 392;
            } else if (customMsgStringBean.getMsg_type_desc() == 16) {//翻牌接单
                return 393;
            } else if (customMsgStringBean.getMsg_type_desc() == 50) {//表情
                return 389;
            } else if (customMsgStringBean.getMsg_type_desc() == 19) {//语音价格设置
                return 401;
            } else if (customMsgStringBean.getMsg_type_desc() == 20) {//翻牌价格设置
                return 402;
            }
        } else if (customMsgStringBean != null && customMsgStringBean.getMsg_type() == 11) {//自定义消息


            // Under msg_type 11, only desc 100 gets 400; any other desc gets 388.
            if (customMsgStringBean.getMsg_type_desc() == 100) {//解聊
                return 400;
            }
            return 388;
        } else if (customMsgStringBean != null && customMsgStringBean.getMsg_type() == 8) {


            // Under msg_type 8, desc 84 or 85 gives 385 and desc 135 gives 391; other descs fall
            // through to the message's own type.
            if (customMsgStringBean.getMsg_type_desc() == 84 || customMsgStringBean.getMsg_type_desc() == 85) {//评价
                return 385;
            } else if (customMsgStringBean.getMsg_type_desc() == 135) {
                return 391;
            }

        }
        return info.getMsgType();

    }


    /**
     * Returns the raw msg_type_desc rather than a mapped type. In the fallback cases it returns
     * the message type instead, so the result can come from either numbering.
     */
    public static int getMsgTypeDesc(MessageInfo info) {
        if (!(info.getElement() instanceof TIMCustomElem)) {
            return info.getMsgType();
        }

        if (info.getMsgType() == 275) {
            return 275;
        }
        CustomMsgStringBean customMsgStringBean = MsgTypeUtils.getMsgStringBean(info);
        if (customMsgStringBean == null) {
            return info.getMsgType();
        }
        return customMsgStringBean.getMsg_type_desc();

    }

}
