/*
 * Describes one chat for the chat screens and can be passed between them because it is
 * Serializable. It holds the conversation type and the peer or group id, which select the manager
 * and the message store, and the title. It also carries flags and values for the order, lock
 * state, nearby distance, game type, invitations, and how the screen appears. It is a plain
 * holder: setting a field changes nothing until a screen or manager reads it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/**
 * The chat a chat screen shows: the conversation (type and peer or group id), its title, and what
 * the app's chat screens need to know about it (the order being served, whether it is locked,
 * nearby and game details, how the screen is shown).
 */
public class ChatInfo implements Serializable {
    /**
     * The title; when it is null or empty, ChatLayout shows the id instead.
     */
    private String chatName;
    /**
     * Defaults to one-to-one, so a ChatInfo without setType opens through C2CChatManagerKit and
     * matches only C2C conversations.
     */
    private TIMConversationType type = TIMConversationType.C2C;
    /**
     * The peer or group id. It keys the per-chat message store, is compared with the peer of
     * incoming conversations, and serves as the title when chatName is empty.
     */
    private String id;
    private String orderId;
    private boolean lock;
    private boolean nearBy;
    private String distance;
    private int gameType;
    private boolean canInviteFamily;
    private boolean liveInvite;
    private boolean dialogShow;
    private boolean noCloseView;
    /** Keep the conversation among the recent ones even without messages. */
    private boolean saveConversation;

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isNearBy() {
        return nearBy;
    }

    public void setNearBy(boolean nearBy) {
        this.nearBy = nearBy;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public boolean isCanInviteFamily() {
        return canInviteFamily;
    }

    public void setCanInviteFamily(boolean canInviteFamily) {
        this.canInviteFamily = canInviteFamily;
    }

    public boolean isLiveInvite() {
        return liveInvite;
    }

    public void setLiveInvite(boolean liveInvite) {
        this.liveInvite = liveInvite;
    }

    public boolean isDialogShow() {
        return dialogShow;
    }

    public void setDialogShow(boolean dialogShow) {
        this.dialogShow = dialogShow;
    }

    public boolean isNoCloseView() {
        return noCloseView;
    }

    public void setNoCloseView(boolean noCloseView) {
        this.noCloseView = noCloseView;
    }

    public boolean isSaveConversation() {
        return saveConversation;
    }

    public void setSaveConversation(boolean saveConversation) {
        this.saveConversation = saveConversation;
    }
}
