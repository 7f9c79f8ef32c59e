/*
 * Plain holder for one shown message, filled by MessageInfoUtil, either from the IM's message
 * elements or for a message the user is sending. Most members are simple fields. customInt and
 * customStr read and write through the attached TIMMessage when there is one, so they travel with
 * that message. equals and hashCode depend only on msgKey and fall back to identity when it is
 * empty, and the repository's list lookups rely on that.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

/**
 * One message as the chat kit shows it: the IM message and the element it stands for, its type
 * (what view shows it), its send status, and the fields the app's server sends need (gift,
 * picture, voice and video data). A message sent through the server carries the key the server
 * gave it (msgKey); a message from the IM carries its message id as key, so the two copies of one
 * message match (equals). Its view type (setViewType) is its item type in the app's multi-type lists.
 */
public class MessageInfo implements MultiItemEntity {
    /**
     * Values of msgType, set per element type by MessageInfoUtil; a revoked message takes
     * MSG_STATUS_REVOKE as its type instead.
     */
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_IMAGE = 0x20;
    public static final int MSG_TYPE_AUDIO = 0x30;
    public static final int MSG_TYPE_VIDEO = 0x40;
    public static final int MSG_TYPE_FILE = 0x50;
    public static final int MSG_TYPE_LOCATION = 0x60;
    public static final int MSG_TYPE_CUSTOM_FACE = 0x70;
    public static final int MSG_TYPE_CUSTOM = 0x80;
    public static final int MSG_TYPE_TIPS = 0x100;

    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    /**
     * Used by MessageInfoUtil both as a status and as a msgType, so its value must stay clear of
     * the MSG_TYPE values above.
     */
    public static final int MSG_STATUS_REVOKE = 275;

    /**
     * Starts as an empty string, not null.
     */
    private String id = "";
    private String fromUser = "";
    private int msgType;
    private int msgTypeSecond;
    private int viewType;
    private int status;
    private boolean self;
    private boolean read;
    private boolean group;
    private boolean peerRead;
    private boolean window;
    /**
     * Null until set; while it is null or empty this object equals only itself.
     */
    private String msgKey;
    private String dataPath;
    /**
     * Holds the text form the conversation list shows; builders store a String here.
     */
    private Object extra;
    private long msgTime;
    private int imgWidth;
    private int imgHeight;
    private long length;
    private String videoPath;
    private long gift_id;
    private int gift_type;
    private String gift_text;
    private int number;
    private String gifId;
    private String url;
    /**
     * When set, customInt and customStr are read from and written to this message instead of the
     * local fields.
     */
    private TIMMessage timMessage;
    private TIMElem element;
    /** Used when there is no IM message to keep them. */
    private int customInt;
    /**
     * Starts as an empty string; setCustomStr also stores null as "".
     */
    private String customStr = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** The app's type of a custom message (the server's second_msg_type). */
    public int getMsgTypeSecond() {
        return msgTypeSecond;
    }

    public void setMsgTypeSecond(int msgTypeSecond) {
        this.msgTypeSecond = msgTypeSecond;
    }

    /**
     * It has no getter of its own; getItemType returns the same value.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    /** Sent from the floating chat window. */
    public boolean isWindow() {
        return window;
    }

    public void setWindow(boolean window) {
        this.window = window;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    /** Whether this is the IM's own copy of the message: its key is its IM message id. */
    public boolean checkMsgKey() {
        // This is false whenever there is no IM message or no key. A key the server gave, which is
        // not the IM message id, also makes it false.
        return timMessage != null && !TextUtils.isEmpty(msgKey) && msgKey.equals(timMessage.getMsgId());
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        // False when no IM message is attached; otherwise the IM message decides.
        return timMessage != null && timMessage.checkEquals(locator);
    }

    /** The message the IM is delivering now, not one loaded from history. */
    public boolean isCurrentMessage() {
        // Both values are in seconds, and abs accepts times up to 59 seconds on either side of
        // now. With now at 1000, a msgTime of 950 gives 50 (true), and 930 gives 70 (false).
        return timMessage != null && Math.abs(System.currentTimeMillis() / 1000 - msgTime) < 60;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /** The text of the message, or a short description of it. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** Seconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    /** The size in bytes of the picture, voice or video file. */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getGift_id() {
        return gift_id;
    }

    public void setGift_id(long gift_id) {
        this.gift_id = gift_id;
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    public String getGift_text() {
        return gift_text;
    }

    public void setGift_text(String gift_text) {
        this.gift_text = gift_text;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /** The id of a sent picture of the picture library. */
    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMElem getElement() {
        return element;
    }

    public void setElement(TIMElem element) {
        this.element = element;
    }

    /** Kept on the IM message, so that it stays with the message in the local store. */
    public int getCustomInt() {
        // Once an IM message is attached, the local field is ignored. Call setTIMMessage before
        // setCustomInt, because a value set earlier is not copied onto the message.
        return timMessage == null ? customInt : timMessage.getCustomInt();
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
        if (timMessage != null) {
            timMessage.setCustomInt(customInt);
        }
    }

    /** Local flags of the message as JSON (see CustomStrUtils), kept on the IM message. */
    public String getCustomStr() {
        return timMessage == null ? customStr : timMessage.getCustomStr();
    }

    public void setCustomStr(String customStr) {
        // Null becomes "" only in the local field; the IM message gets the argument as given.
        this.customStr = customStr == null ? "" : customStr;
        if (timMessage != null) {
            timMessage.setCustomStr(customStr);
        }
    }

    /** Whether other stands for this same message (the same key, as equals). */
    public boolean isSameData(MessageInfo other) {
        // The same test as equals: the same object, or the same non-empty key.
        return equals(other);
    }

    /** Same object, or the same key. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageInfo)) {
            return false;
        }
        // Only this object's key is checked for emptiness, so two objects that both have an empty
        // key are never equal unless they are the same object.
        return !TextUtils.isEmpty(msgKey) && msgKey.equals(((MessageInfo) o).msgKey);
    }

    @Override
    public int hashCode() {
        // This matches equals: with an empty key only identity counts, so the identity hash is
        // used. Do not change msgKey while the object sits in a hashed collection.
        return TextUtils.isEmpty(msgKey) ? System.identityHashCode(this) : msgKey.hashCode();
    }
}
