/*
 * Mutable data holder for a custom message, with no logic beyond storing and returning values. The
 * outer object keeps a text, two integer type codes, a raw msg_data string, an id and a
 * MessageDataBean. MessageDataBean nests a VoiceBean and an ExtraMessageBean, and ExtraMessageBean
 * holds a list of MessageListBean. Nothing validates, converts or links one field to another, and
 * no call order is required. Any getter called before its setter returns the Java default: null
 * for objects and strings, 0 for numbers, 0.0 for doubles.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * Only the outer level of the nesting; the nested types are static, so each can be built and
 * filled on its own without an outer instance.
 */
public class CustomMsgStringBean implements JsonInterface {

    /**
     * Separate from MessageDataBean.text and ExtraMessageBean.text; each of the three holds its
     * own value, and setting one leaves the others unchanged.
     */
    private String text;
    /**
     * Reads 0 until set, so an unset type cannot be told apart from an explicit 0; no range is
     * enforced here.
     */
    private int msg_type;
    /**
     * Exposed only through getMsg_type_desc and setMsg_type_desc, not through accessors named
     * after the field.
     */
    private int second_msg_type;
    /**
     * Stored as a plain string next to messageDataBean; no code here fills one from the other, so
     * setting msg_data does not change messageDataBean, and the reverse holds too.
     */
    private String msg_data;
    /**
     * Null until setMessageDataBean is called, so callers of getMessageDataBean must handle null
     * before reading nested fields.
     */
    private MessageDataBean messageDataBean;

    /**
     * 消息id
     */
    private String msg_id;

    public MessageDataBean getMessageDataBean() {
        return messageDataBean;
    }

    public void setMessageDataBean(MessageDataBean messageDataBean) {
        this.messageDataBean = messageDataBean;
    }


    public String getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(String msg_data) {
        this.msg_data = msg_data;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    /**
     * Returns second_msg_type; code that wants that field has to call this method, because no
     * getSecond_msg_type exists.
     */
    public int getMsg_type_desc() {
        return second_msg_type;
    }

    /**
     * Writes second_msg_type, the counterpart of getMsg_type_desc.
     */
    public void setMsg_type_desc(int second_msg_type) {
        this.second_msg_type = second_msg_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * One flat holder whose field groups are named for gifts, red packets, users, images, video,
     * voice and orders. All groups exist on every instance, and the groups a given message does
     * not set keep their defaults. Some fields are public and have no accessors, so they are read
     * and written directly.
     */
    public static class MessageDataBean implements JsonInterface {
        private String url;
        private String text;
        /**
         * 送礼的id
         */
        private long gift_id;
        /**
         * 送礼
         */
        private String gift_name;
        /**
         * 礼物图片
         */
        private String gift_picture;
        /**
         * 礼物类型
         */
        private int gift_type;
        /**
         * 礼物数量
         */
        private long number;
        /**
         * 礼物价格
         */
        private double gift_price;
        /**
         * 礼物记录id
         */
        private long gift_log_id;
        /**
         * 送出的礼物的文案
         */
        private String gift_text;
        /**
         * 礼物状态
         */
        private int gift_state;

        /**
         * A String, unlike the int type codes on the outer object; the two are unrelated fields.
         */
        private String type;
        /**
         * 红包id
         */
        private int red_id;
        /**
         * 红包的文本
         */
        private String receive_text;

        public String getReceive_text() {
            return receive_text;
        }

        public void setReceive_text(String receive_text) {
            this.receive_text = receive_text;
        }

        /**
         * 微信号
         */
        private String wechat;

        /**
         * Accessors may come before the field they use; Java resolves fields regardless of
         * declaration order.
         */
        public String getGift_animation() {
            return gift_animation;
        }

        public void setGift_animation(String gift_animation) {
            this.gift_animation = gift_animation;
        }

        /**
         * 礼物的动画地址
         */
        private String gift_animation;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        private String html;

        public String getGift_text() {
            return gift_text;
        }

        public void setGift_text(String gift_text) {
            this.gift_text = gift_text;
        }

        public long getGift_id() {
            return gift_id;
        }

        public void setGift_id(long gift_id) {
            this.gift_id = gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGift_picture() {
            return gift_picture;
        }

        public void setGift_picture(String gift_picture) {
            this.gift_picture = gift_picture;
        }

        public int getGift_type() {
            return gift_type;
        }

        public void setGift_type(int gift_type) {
            this.gift_type = gift_type;
        }

        public long getNumber() {
            return number;
        }

        public void setNumber(long number) {
            this.number = number;
        }

        public double getGift_price() {
            return gift_price;
        }

        public void setGift_price(double gift_price) {
            this.gift_price = gift_price;
        }

        public long getGift_log_id() {
            return gift_log_id;
        }

        public void setGift_log_id(long gift_log_id) {
            this.gift_log_id = gift_log_id;
        }

        public int getGift_state() {
            return gift_state;
        }

        public void setGift_state(int gift_state) {
            this.gift_state = gift_state;
        }

        /**
         * The value is an int rather than a boolean; the meaning of each value is not defined in
         * this class.
         */
        public int getIf_friend() {
            return if_friend;
        }

        public void setIf_friend(int if_friend) {
            this.if_friend = if_friend;
        }

        public int getGift_free_type() {
            return gift_free_type;
        }

        public void setGift_free_type(int gift_free_type) {
            this.gift_free_type = gift_free_type;
        }

        /**
         * 是否是好友
         */
        private int if_friend;
        /**
         * 免费礼物的类型
         */
        private int gift_free_type;

        private String user_tag;

        public String getUser_tag() {
            return user_tag;
        }

        public void setUser_tag(String user_tag) {
            this.user_tag = user_tag;
        }

        /**
         * Public with no accessors, so callers access it directly; it reads 0 until assigned.
         */
        public int family_id;

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public void setTo_uid(String to_uid) {
            this.to_uid = to_uid;
        }

        /**
         * A separate field from fromUid and f_uid; each of the three sender-uid fields has its own
         * accessors, and none copies into another.
         */
        private String from_uid;
        private String to_uid;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * 状态
         */
        public int stat;

        /**
         * pic, t_nickname and t_uid are public without accessors, unlike the f_ fields below,
         * which are private with getters and setters.
         */
        public String pic;

        public String t_nickname;
        public String t_uid;

        public String getF_avatar() {
            return f_avatar;
        }

        public void setF_avatar(String f_avatar) {
            this.f_avatar = f_avatar;
        }

        public String getF_nickname() {
            return f_nickname;
        }

        public void setF_nickname(String f_nickname) {
            this.f_nickname = f_nickname;
        }

        public String getF_uid() {
            return f_uid;
        }

        public void setF_uid(String f_uid) {
            this.f_uid = f_uid;
        }

        private String f_avatar;

        private String f_nickname;

        private String f_uid;

        /**
         * from_user and from_text have accessors further down, next to those for msgId.
         */
        private String from_user;
        private String from_text;
        /**
         * Camel-case counterpart of from_uid, stored independently; getFromUid returns only this
         * field.
         */
        private String fromUid;

        public String getFromUid() {
            return fromUid;
        }

        public void setFromUid(String fromUid) {
            this.fromUid = fromUid;
        }

        public int getRed_id() {
            return red_id;
        }

        public void setRed_id(int red_id) {
            this.red_id = red_id;
        }

        /**
         * These four public ints read 0 until assigned, and no accessors exist for them.
         */
        public int reply_red;
        public int lucky;
        public int rank;
        public int live_id;

        /**
         * One of three message-id fields in this class, with msg_id and messageId; each is read
         * and written only through its own accessors.
         */
        private String msgId;

        /**
         * Private with accessors, whereas tip further down is a separate public field.
         */
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getFrom_user() {
            return from_user;
        }

        public void setFrom_user(String from_user) {
            this.from_user = from_user;
        }

        public String getFrom_text() {
            return from_text;
        }

        public void setFrom_text(String from_text) {
            this.from_text = from_text;
        }

        public String getImageURL() {
            return imageURL;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public String getVideoURL() {
            return videoURL;
        }

        public void setVideoURL(String videoURL) {
            this.videoURL = videoURL;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public double getSnapLength() {
            return snapLength;
        }

        public void setSnapLength(double snapLength) {
            this.snapLength = snapLength;
        }

        public double getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(double videoLength) {
            this.videoLength = videoLength;
        }

        public String getSnapURL() {
            return snapURL;
        }

        public void setSnapURL(String snapURL) {
            this.snapURL = snapURL;
        }

        /**
         * Remote image and video addresses; the local paths are held separately in imagePath,
         * videoPath and snapshotPath.
         */
        private String imageURL;

        private String videoURL;

        /**
         * Image sizes are ints, while snapLength and videoLength below are doubles.
         */
        private int imageHeight;

        private int imageWidth;

        private double snapLength;

        private double videoLength;

        private String snapURL;

        public String getSnapshotPath() {
            return snapshotPath;
        }

        public void setSnapshotPath(String snapshotPath) {
            this.snapshotPath = snapshotPath;
        }

        public int getSnapHeight() {
            return snapHeight;
        }

        public void setSnapHeight(int snapHeight) {
            this.snapHeight = snapHeight;
        }

        public int getSnapWidth() {
            return snapWidth;
        }

        public void setSnapWidth(int snapWidth) {
            this.snapWidth = snapWidth;
        }

        private int snapHeight;

        private int snapWidth;

        /**
         * Local paths kept apart from the URLs, so setting a path leaves the matching URL
         * unchanged.
         */
        private String imagePath;

        private String videoPath;

        private String snapshotPath;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public ExtraMessageBean getExtraMessage() {
            return extraMessage;
        }

        public void setExtraMessage(ExtraMessageBean extraMessage) {
            this.extraMessage = extraMessage;
        }

        /**
         * Null until setExtraMessage is called.
         */
        private ExtraMessageBean extraMessage;
        // 音频
        private VoiceBean voiceBean;
        /**
         * voice and voicePath sit beside voiceBean, which has its own url and voicePath; setting
         * one does not update the other.
         */
        private String voice;
        private String voicePath;

        public String getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }

        private String msg_id;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        /**
         * Reached only through getLength and setLength, not through accessors named after the
         * field.
         */
        private int imageLength;

        /**
         * Returns imageLength, an int, whereas VoiceBean.getLength returns a double.
         */
        public int getLength() {
            return imageLength;
        }

        public void setLength(int imageLength) {
            this.imageLength = imageLength;
        }

        /**
         * An int here; VoiceBean.duration is a long, and the two are not synced.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        private int duration;

        public VoiceBean getVoiceBean() {
            return voiceBean;
        }

        public void setVoiceBean(VoiceBean voiceBean) {
            this.voiceBean = voiceBean;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * A public field separate from the private tips.
         */
        public String tip;

        /**
         * game and chat_group_id are public Strings with no accessors.
         */
        public String game;
        public String chat_group_id;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Public and also has accessors, so both direct access and getVoice_id/setVoice_id touch
         * the same field.
         */
        public String voice_id;

        public String getVoice_id() {
            return voice_id;
        }

        public void setVoice_id(String voice_id) {
            this.voice_id = voice_id;
        }

        /**
         * 用户信息
         */
        public int gender;
        /**
         * avatar and nickname are public with no accessors and are separate from f_avatar and
         * f_nickname.
         */
        public String avatar;
        public String nickname;

        /**
         * Separate from ExtraMessageBean.orderId and MessageListBean.orderId.
         */
        private String orderId;

        /**
         * Separate from msgId and msg_id, even though all three have similar names.
         */
        private String messageId;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Holder for voice data nested in MessageDataBean; it has no reference back to its parent.
         */
        public static class VoiceBean implements JsonInterface {
            /**
             * A double, while the parent's getLength returns an int.
             */
            private double length;
            private String url;
            private String voicePath;
            /**
             * A long, wider than the parent's int duration.
             */
            private long duration;

            public double getLength() {
                return length;
            }

            public void setLength(double length) {
                this.length = length;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVoicePath() {
                return voicePath;
            }

            public void setVoicePath(String voicePath) {
                this.voicePath = voicePath;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }
        }

        /**
         * Holds extra order, game and user details; it is reached through
         * MessageDataBean.getExtraMessage.
         */
        public static class ExtraMessageBean implements JsonInterface {

            private String avatar;
            /**
             * num and price are Strings, so any numeric use needs parsing by the caller.
             */
            private String num;
            private String price;
            /**
             * A String kept beside serviceStartTimeMillis, a long; neither is derived from the
             * other.
             */
            private String serviceStartTime;
            private String orderId;
            private String userAvatar;
            private String city;
            private String serviceTime;

            private String text;
            private String userName;
            private String userNickName;

            /**
             * The getter returns the stored list itself, not a copy, so changes made through it
             * show up in this bean; the list is null until set.
             */
            private List<MessageListBean> orderCreateMessageList;

            public List<MessageListBean> getOrderCreateMessageList() {
                return orderCreateMessageList;
            }

            public void setOrderCreateMessageList(List<MessageListBean> orderCreateMessageList) {
                this.orderCreateMessageList = orderCreateMessageList;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getGiftMessage() {
                return giftMessage;
            }

            public void setGiftMessage(String giftMessage) {
                this.giftMessage = giftMessage;
            }

            private String giftMessage;

            /**
             * An int with no defined set of values in this class.
             */
            private int transmit;

            private int playType;
            private int gameType;
            private String godNickName;
            private String godAvatar;
            /**
             * Typed as Object, so any value can be stored and callers must check its type before
             * casting.
             */
            private Object godReceiveBeanNum;
            /**
             * An int used in place of a boolean; the accepted values are not checked.
             */
            private int loadVideoOrNot;
            /**
             * A long that reads 0 until set.
             */
            private long serverCurrentTime;

            public int getPlayType() {
                return playType;
            }

            public void setPlayType(int playType) {
                this.playType = playType;
            }

            public int getGameType() {
                return gameType;
            }

            public void setGameType(int gameType) {
                this.gameType = gameType;
            }

            public String getGodNickName() {
                return godNickName;
            }

            public void setGodNickName(String godNickName) {
                this.godNickName = godNickName;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public String getGodAvatar() {
                return godAvatar;
            }

            public void setGodAvatar(String godAvatar) {
                this.godAvatar = godAvatar;
            }

            public Object getGodReceiveBeanNum() {
                return godReceiveBeanNum;
            }

            public void setGodReceiveBeanNum(Object godReceiveBeanNum) {
                this.godReceiveBeanNum = godReceiveBeanNum;
            }

            public int getLoadVideoOrNot() {
                return loadVideoOrNot;
            }

            public void setLoadVideoOrNot(int loadVideoOrNot) {
                this.loadVideoOrNot = loadVideoOrNot;
            }

            public long getServerCurrentTime() {
                return serverCurrentTime;
            }

            public void setServerCurrentTime(long serverCurrentTime) {
                this.serverCurrentTime = serverCurrentTime;
            }

            public String getServiceStartTime() {
                return serviceStartTime;
            }

            public void setServiceStartTime(String serviceStartTime) {
                this.serviceStartTime = serviceStartTime;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public int getTransmit() {
                return transmit;
            }

            public void setTransmit(int transmit) {
                this.transmit = transmit;
            }

            /**
             * 互抽
             */
            private String userId1;
            /**
             * Each numbered user field pairs with the same suffix: userId1, userAvatar1,
             * userNickName1 and gender1 describe one side, and the fields ending in 2 describe the
             * other.
             */
            private String userId2;
            private String userAvatar1;
            private String userAvatar2;

            public int getGender1() {
                return gender1;
            }

            public void setGender1(int gender1) {
                this.gender1 = gender1;
            }

            public int getGender2() {
                return gender2;
            }

            public void setGender2(int gender2) {
                this.gender2 = gender2;
            }

            private String userNickName1;
            private String userNickName2;
            /**
             * gender1 and gender2 read 0 until set.
             */
            private int gender1;

            public Object getBlackUser() {
                return blackUser;
            }

            public void setBlackUser(Object blackUser) {
                this.blackUser = blackUser;
            }

            private int gender2;
            /**
             * Object-typed like godReceiveBeanNum, so callers must cast it.
             */
            private Object blackUser;

            public String getUserId1() {
                return userId1;
            }

            public void setUserId1(String userId1) {
                this.userId1 = userId1;
            }

            public String getUserId2() {
                return userId2;
            }

            public void setUserId2(String userId2) {
                this.userId2 = userId2;
            }

            public String getUserAvatar1() {
                return userAvatar1;
            }

            public void setUserAvatar1(String userAvatar1) {
                this.userAvatar1 = userAvatar1;
            }

            public String getUserAvatar2() {
                return userAvatar2;
            }

            public void setUserAvatar2(String userAvatar2) {
                this.userAvatar2 = userAvatar2;
            }

            public String getUserNickName1() {
                return userNickName1;
            }

            public void setUserNickName1(String userNickName1) {
                this.userNickName1 = userNickName1;
            }

            public String getUserNickName2() {
                return userNickName2;
            }

            public void setUserNickName2(String userNickName2) {
                this.userNickName2 = userNickName2;
            }

            private String customerUserId;
            /**
             * createTimeMill：创建时间毫秒
             */
            private long createTimeMill;

            public long getCreateTimeMill() {
                return createTimeMill;
            }

            public void setCreateTimeMill(long createTimeMill) {
                this.createTimeMill = createTimeMill;
            }

            /**
             * A long stored independently of the String serviceStartTime.
             */
            private long serviceStartTimeMillis;

            public long getServiceStartTimeMillis() {
                return serviceStartTimeMillis;
            }

            public void setServiceStartTimeMillis(long serviceStartTimeMillis) {
                this.serviceStartTimeMillis = serviceStartTimeMillis;
            }

            public String getGodUserId() {
                return godUserId;
            }

            public void setGodUserId(String godUserId) {
                this.godUserId = godUserId;
            }

            public String getCustomerUserId() {
                return customerUserId;
            }

            public void setCustomerUserId(String customerUserId) {
                this.customerUserId = customerUserId;
            }

            /**
             * Distinct from customerUserId; the two ids are set separately.
             */
            private String godUserId;
            /**
             * 对方信息
             */
            private String opponentAvatar;
            private String opponentNickName;

            public String getOpponentAvatar() {
                return opponentAvatar;
            }

            public void setOpponentAvatar(String opponentAvatar) {
                this.opponentAvatar = opponentAvatar;
            }

            public String getOpponentNickName() {
                return opponentNickName;
            }

            public void setOpponentNickName(String opponentNickName) {
                this.opponentNickName = opponentNickName;
            }

            /**
             * 订单计费状态
             */
            private int billingType;

            /**
             * Returns the stored int as is; no billing values are defined here.
             */
            public int getBillingType() {
                return billingType;
            }

            public void setBillingType(int billingType) {
                this.billingType = billingType;
            }

            /**
             * An int that reads 0 until set.
             */
            private int gameInviteType;

            public int getGameInviteType() {
                return gameInviteType;
            }

            public void setGameInviteType(int gameInviteType) {
                this.gameInviteType = gameInviteType;
            }

            private String gameName;

            public String getGameName() {
                return gameName;
            }

            public void setGameName(String gameName) {
                this.gameName = gameName;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            private int orderType;

            public int getMedia_tp() {
                return media_tp;
            }

            public void setMedia_tp(int media_tp) {
                this.media_tp = media_tp;
            }

            /**
             * An int with no constants defined in this class.
             */
            private int media_tp;

            public Object getWriteUser() {
                return writeUser;
            }

            public void setWriteUser(Object writeUser) {
                this.writeUser = writeUser;
            }

            /**
             * Object-typed like blackUser, so callers must cast it.
             */
            private Object writeUser;

            /**
             * Unlike the types around it, it does not implement JsonInterface.
             */
            public static class MessageListBean {

                private String userId;
                private int godFrom;
                private String orderId;
                private String messageId;
                private String userHeadImage;
                /**
                 * A String rather than a number; callers must parse it themselves.
                 */
                private String orderTotal;
                private String userName;
                /**
                 * Separate from ExtraMessageBean.gameType, although it has the same name.
                 */
                private int gameType;

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public int getGodFrom() {
                    return godFrom;
                }

                public void setGodFrom(int godFrom) {
                    this.godFrom = godFrom;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getMessageId() {
                    return messageId;
                }

                public void setMessageId(String messageId) {
                    this.messageId = messageId;
                }

                public String getUserHeadImage() {
                    return userHeadImage;
                }

                public void setUserHeadImage(String userHeadImage) {
                    this.userHeadImage = userHeadImage;
                }

                public String getOrderTotal() {
                    return orderTotal;
                }

                public void setOrderTotal(String orderTotal) {
                    this.orderTotal = orderTotal;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public int getGameType() {
                    return gameType;
                }

                public void setGameType(int gameType) {
                    this.gameType = gameType;
                }
            }
        }
    }
}
