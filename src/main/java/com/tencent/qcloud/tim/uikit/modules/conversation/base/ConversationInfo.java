/*
 * Holds one conversation's data for the list, as a plain bean filled through setters. Identity
 * depends on id alone, so two objects with the same id are equal and hash alike whatever their
 * other fields. Sorting uses only lastMessageTime, newest first, and ignores top and sort.
 * getUnReadAndRed adds the red-envelope count from the TimRedEnvelopeMsgDbManage store to the
 * stored unread count.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.bean.TimRedEnvelopeMsgBean;
import com.tencent.qcloud.tim.uikit.modules.chat.TimRedEnvelopeMsgDbManage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the conversation list: the peer or group, its title and avatar, the unread count and
 * the last message. Rows with the same id are the same conversation. The natural order is the
 * most recent last message first.
 */
public class ConversationInfo implements Serializable, Comparable<ConversationInfo> {
    private String id = "";
    private String title = "";
    private List<Object> iconUrlList;
    private int unRead;
    private boolean group;
    private boolean top;
    /** Seconds. */
    private long lastMessageTime;
    /** Not kept with the pinned list (the message holds its IM message). */
    private transient MessageInfo lastMessage;
    /**
     * A boxed Long, so it stays null until setSort is called.
     */
    private Long sort;
    /** The row chosen in the floating chat window. */
    private boolean click;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    /** The unread messages plus the unopened red envelopes of this conversation. */
    public int getUnReadAndRed() {
        // Looked up on every call, so the result follows the store rather than this object. No
        // record counts as 0. Example: unRead 3 and a record with num 2 give 5.
        TimRedEnvelopeMsgBean red = TimRedEnvelopeMsgDbManage.getInstance().getRedEnvelopeMsgBean(id);
        return unRead + (red == null ? 0 : red.num);
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    @Override
    public int compareTo(ConversationInfo other) {
        // The arguments are swapped to give a descending order: with times 200 and 100, the 200
        // conversation sorts first. Equal times compare as 0.
        return Long.compare(other.lastMessageTime, lastMessageTime);
    }

    @Override
    public boolean equals(Object o) {
        // A null id equals only the same object, and ids are compared exactly.
        return this == o || o instanceof ConversationInfo && id != null && id.equals(((ConversationInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same id gives the same hash.
        return id == null ? 0 : id.hashCode();
    }
}
