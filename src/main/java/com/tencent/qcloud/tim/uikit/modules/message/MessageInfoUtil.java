/*
 * Converts between the IM SDK's messages and MessageInfo in both directions. The build methods
 * wrap a new element in a new TIMMessage through buildSelfMessage, mark it as the login user's
 * own, and fill the fields the list and conversation rows read. Gift and game-chat cards are
 * custom messages whose data is the JSON that cardJson produces. The reading path goes from
 * TIMMessages2MessageInfos to TIMMessage2MessageInfo to ele2MessageInfo, which makes one
 * MessageInfo per shown element. It keys each one by the IM message id and maps the IM send status
 * onto the MSG_STATUS values.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSnapshot;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.GiftListBean;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the messages the user sends, and reads the IM's messages into MessageInfo, one per
 * element.
 */
public class MessageInfoUtil {
    private static final String TAG = MessageInfoUtil.class.getSimpleName();
    /** The custom message type of a gift card (msg_type 2, second_msg_type 1). */
    public static final int CUSTOM_TYPE_GIFT = 2;
    /** The custom message type the server's chat sends use (msg_type 1; second_msg_type 0 is text). */
    public static final int CUSTOM_TYPE_CHAT = 1;

    public static MessageInfo buildTextMessage(String message) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(message);
        MessageInfo info = buildSelfMessage(elem, MessageInfo.MSG_TYPE_TEXT);
        // extra is the raw text, so the conversation list shows the message itself.
        info.setExtra(message);
        return info;
    }

    /** A custom message carrying data (the app's card JSON). */
    public static MessageInfo buildCustomMessage(String data) {
        MessageInfo info = buildSelfMessage(customElem(data), MessageInfo.MSG_TYPE_CUSTOM);
        // The same placeholder label that ele2MessageInfo uses before it finds a card text.
        info.setExtra("[自定义消息]");
        return info;
    }

    /** A custom message from fromUser (the app's local notices). */
    public static MessageInfo buildChatMessage(String data, boolean isGroup, String fromUser) {
        MessageInfo info = buildCustomMessage(data);
        info.setGroup(isGroup);
        info.setFromUser(fromUser);
        // This overrides the values buildSelfMessage set: it is self only when fromUser equals the
        // login user, and a null fromUser is never self.
        info.setSelf(fromUser != null && fromUser.equals(TIMManager.getInstance().getLoginUser()));
        return info;
    }

    /** A voice message of the recording at recordPath, duration in milliseconds. */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(recordPath);
        // The IM element takes whole seconds, so the duration is truncated: 2500 ms gives 2.
        elem.setDuration(duration / 1000);
        MessageInfo info = buildSelfMessage(elem, MessageInfo.MSG_TYPE_AUDIO);
        info.setDataPath(recordPath);
        // A null path gives length 0, and File.length also returns 0 for a file that does not
        // exist.
        info.setLength(recordPath == null ? 0 : new File(recordPath).length());
        info.setExtra("[语音]");
        return info;
    }

    /** A picture message of the file at path. */
    public static MessageInfo buildImageMessage(String path) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        MessageInfo info = buildSelfMessage(elem, MessageInfo.MSG_TYPE_IMAGE);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the picture's size is read and no bitmap is made; on a decode failure outWidth and
        // outHeight are -1, which the max clamps to 0.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        info.setImgWidth(Math.max(0, bounds.outWidth));
        info.setImgHeight(Math.max(0, bounds.outHeight));
        info.setDataPath(path);
        // path must not be null here: unlike buildAudioMessage there is no guard, and new
        // File(null) throws.
        info.setLength(new File(path).length());
        info.setExtra("[图片]");
        return info;
    }

    /** A video message: the snapshot picture at imgPath, the video at videoPath, duration in milliseconds. */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        TIMVideoElem elem = new TIMVideoElem();
        TIMVideo video = new TIMVideo();
        // Milliseconds are truncated to whole seconds, so 15999 gives 15.
        video.setDuaration(duration / 1000);
        video.setType("mp4");
        TIMSnapshot snapshot = new TIMSnapshot();
        snapshot.setWidth(width);
        snapshot.setHeight(height);
        elem.setSnapshot(snapshot);
        elem.setVideo(video);
        elem.setSnapshotPath(imgPath);
        elem.setVideoPath(videoPath);
        MessageInfo info = buildSelfMessage(elem, MessageInfo.MSG_TYPE_VIDEO);
        info.setDataPath(imgPath);
        info.setVideoPath(videoPath);
        info.setImgWidth(width);
        info.setImgHeight(height);
        // videoPath must not be null, for the same reason as the image path.
        info.setLength(new File(videoPath).length());
        info.setExtra("[视频]");
        return info;
    }

    public static MessageInfo buildGiftMessage(GiftListBean.ResBean.GiftBean gift) {
        // Uses the gift's own log id and type.
        return buildGiftMessage(gift, gift.getGift_log_id(), gift.getGift_type());
    }

    public static MessageInfo buildGiftMessage(GiftListBean.ResBean.GiftBean gift, int giftType) {
        // Uses the gift's log id with a given type.
        return buildGiftMessage(gift, gift.getGift_log_id(), giftType);
    }

    /** A gift card of one gift of its kind; logId is the server's record of the giving. */
    public static MessageInfo buildGiftMessage(GiftListBean.ResBean.GiftBean gift, long logId, int giftType) {
        CustomMsgStringBean.MessageDataBean data = new CustomMsgStringBean.MessageDataBean();
        data.setGift_id(gift.getGift_id());
        data.setGift_name(gift.getGift_name());
        data.setGift_picture(gift.getGift_picture());
        data.setGift_type(giftType);
        // A count of 0 or less becomes 1, and the same rule is applied to info below so the card
        // and the fields agree.
        data.setNumber(Math.max(1, gift.getNumber()));
        data.setGift_price(gift.getGift_price());
        data.setGift_log_id(logId);
        data.setGift_text(gift.getGift_text());
        data.setGift_animation(gift.getGift_animation());
        // The card is built with type 2 and second type 1. msgTypeSecond is set to 1 to match what
        // ele2MessageInfo reads back from such a card.
        MessageInfo info = buildCustomMessage(cardJson(CUSTOM_TYPE_GIFT, 1, data));
        info.setMsgTypeSecond(1);
        info.setGift_id(gift.getGift_id());
        info.setGift_type(giftType);
        info.setGift_text(gift.getGift_text());
        info.setNumber(Math.max(1, gift.getNumber()));
        info.setExtra("[礼物]");
        return info;
    }

    /** An in-game chat line: a chat card of second type 0 whose text is the message. */
    public static MessageInfo buildGameChatMessage(String text) {
        CustomMsgStringBean.MessageDataBean data = new CustomMsgStringBean.MessageDataBean();
        data.setText(text);
        // A chat card of second type 0. extra is the plain text, so the conversation list shows it
        // directly.
        MessageInfo info = buildCustomMessage(cardJson(CUSTOM_TYPE_CHAT, 0, data));
        info.setMsgTypeSecond(0);
        info.setExtra(text);
        return info;
    }

    /**
     * A null list gives an empty list. One IM message can contribute several entries, in element
     * order, and messages that convert to null are skipped.
     */
    public static List<MessageInfo> TIMMessages2MessageInfos(List<TIMMessage> timMessages, boolean isGroup) {
        List<MessageInfo> infos = new ArrayList<>();
        if (timMessages == null) {
            return infos;
        }
        for (TIMMessage timMessage : timMessages) {
            List<MessageInfo> converted = TIMMessage2MessageInfo(timMessage, isGroup);
            if (converted != null) {
                infos.addAll(converted);
            }
        }
        return infos;
    }

    /** The message's elements the kit shows, each as a MessageInfo; null for a deleted or empty message. */
    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage timMessage, boolean isGroup) {
        // Callers must handle null, as TIMMessages2MessageInfos does.
        if (timMessage == null || timMessage.status() == TIMMessageStatus.HasDeleted || timMessage.getElementCount() == 0) {
            return null;
        }
        List<MessageInfo> infos = new ArrayList<>();
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            MessageInfo info = ele2MessageInfo(timMessage, timMessage.getElement(i), isGroup);
            // Elements of kinds the kit does not show give null and are left out, so the result
            // can be empty.
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    private static MessageInfo ele2MessageInfo(TIMMessage timMessage, TIMElem elem, boolean isGroup) {
        if (elem == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setElement(elem);
        info.setId(timMessage.getMsgId());
        // The key is the IM message id, so equals and checkMsgKey match this entry against a copy
        // keyed the same way.
        info.setMsgKey(timMessage.getMsgId());
        info.setFromUser(timMessage.getSender());
        info.setSelf(timMessage.isSelf());
        info.setGroup(isGroup);
        info.setMsgTime(timMessage.timestamp());
        info.setRead(timMessage.isRead());
        info.setPeerRead(timMessage.isPeerReaded());
        TIMElemType type = elem.getType();
        if (type == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        } else if (type == TIMElemType.Custom) {
            // Custom data is read as UTF-8, the same encoding customElem uses to write it.
            String data = new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
            // The second type comes from the card. The text comes from the card's top-level text,
            // or else from msg_data, which is parsed a second time as its own JSON. A card with
            // empty top-level text whose msg_data holds the text "hi" gets the extra "hi".
            try {
                CustomMsgStringBean bean = new Gson().fromJson(data, CustomMsgStringBean.class);
                if (bean != null) {
                    info.setMsgTypeSecond(bean.getMsg_type_desc());
                    String text = bean.getText();
                    if ((text == null || text.isEmpty()) && bean.getMsg_data() != null) {
                        CustomMsgStringBean.MessageDataBean msgData = new Gson().fromJson(bean.getMsg_data(), CustomMsgStringBean.MessageDataBean.class);
                        text = msgData == null ? null : msgData.getText();
                    }
                    if (text != null && !text.isEmpty()) {
                        info.setExtra(text);
                    }
                }
            } catch (RuntimeException e) {
                TUIKitLog.e(TAG, "invalid custom data: " + data);
            }
        } else if (type == TIMElemType.Image) {
            TIMImageElem image = (TIMImageElem) elem;
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
            info.setDataPath(image.getPath());
            // Only the Original-size picture sets size, url and length. With several, the last
            // wins; with none, these stay 0 or null.
            for (TIMImage picture : image.getImageList()) {
                if (picture.getType() == TIMImageType.Original) {
                    info.setImgWidth((int) picture.getWidth());
                    info.setImgHeight((int) picture.getHeight());
                    info.setUrl(picture.getUrl());
                    info.setLength(picture.getSize());
                }
            }
        } else if (type == TIMElemType.Sound) {
            TIMSoundElem sound = (TIMSoundElem) elem;
            info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
            info.setExtra("[语音]");
            info.setDataPath(sound.getPath());
            info.setLength(sound.getDataSize());
        } else if (type == TIMElemType.Video) {
            TIMVideoElem video = (TIMVideoElem) elem;
            info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
            info.setExtra("[视频]");
            info.setDataPath(video.getSnapshotPath());
            info.setVideoPath(video.getVideoPath());
            // Without snapshot info, the width and height stay 0.
            if (video.getSnapshotInfo() != null) {
                info.setImgWidth((int) video.getSnapshotInfo().getWidth());
                info.setImgHeight((int) video.getSnapshotInfo().getHeight());
            }
        } else if (type == TIMElemType.GroupSystem) {
            info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
            // A group system element becomes a tips message whose text is its user data read as
            // UTF-8.
            info.setExtra(new String(((com.tencent.imsdk.TIMGroupSystemElem) elem).getUserData(), StandardCharsets.UTF_8));
        } else {
            // Any other element type is dropped; the caller skips the null.
            return null;
        }
        // Runs only for kept elements. Statuses not listed, such as a sent message, count as sent.
        switch (timMessage.status()) {
            case Sending:
                info.setStatus(MessageInfo.MSG_STATUS_SENDING);
                break;
            case SendFail:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                break;
            case HasRevoked:
                info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                // A revoked message also takes the revoke value as its type, and its extra is
                // replaced by a notice chosen by whether the user sent it.
                info.setMsgType(MessageInfo.MSG_STATUS_REVOKE);
                info.setExtra(info.isSelf() ? "您撤回了一条消息" : "对方撤回了一条消息");
                break;
            default:
                info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                break;
        }
        return info;
    }

    /**
     * Builds the user's outgoing message: a new IM message holding elem, sent by the login user
     * and marked read, with the time in seconds. msgKey is not set here, so the result equals only
     * itself until a key is given.
     */
    private static MessageInfo buildSelfMessage(TIMElem elem, int msgType) {
        TIMMessage timMessage = new TIMMessage();
        timMessage.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(timMessage);
        info.setElement(elem);
        info.setId(timMessage.getMsgId());
        info.setMsgType(msgType);
        info.setSelf(true);
        info.setRead(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }

    private static TIMCustomElem customElem(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        // Null data gives an empty byte array rather than a null.
        elem.setData(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
        return elem;
    }

    /** The card JSON of the app: msg_type, second_msg_type and msg_data (itself JSON). */
    private static String cardJson(int msgType, int secondType, CustomMsgStringBean.MessageDataBean data) {
        Gson gson = new Gson();
        CustomMsgStringBean bean = new CustomMsgStringBean();
        bean.setMsg_type(msgType);
        bean.setMsg_type_desc(secondType);
        bean.setMsg_data(gson.toJson(data));
        return gson.toJson(bean);
    }
}
