/*
 * Holds one contact list row. The covert methods fill it from an IM friend or a joined group and
 * return the bean, so a call can follow the constructor directly. getDisplayName chooses the name
 * shown. The bean is Serializable so it can travel in an Intent extra.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMGroupInfo;

import java.io.Serializable;

/**
 * One row of the contact list: a friend (the IM friend, its remark and profile), a user on the
 * blacklist, a friend request or a group. It goes to FriendProfileActivity as the "content" extra.
 */
public class ContactItemBean implements Serializable {
    /**
     * The strings start empty rather than null, but the covert methods store whatever the IM
     * objects return; the null checks in getDisplayName allow for that.
     */
    private String id = "";
    private String remark = "";
    private String nickname = "";
    private String avatarUrl = "";
    /**
     * Set only by covertGroupInfo.
     */
    private boolean group;
    /** A friend of the user's (not a blacklisted user, a request or a group): it can be deleted. */
    private boolean friend;

    public ContactItemBean() {
    }

    /** A fixed entry at the top of the contact list (new friends, groups, blacklist). */
    public ContactItemBean(String title) {
        // Only the nickname is set, so the title is what getDisplayName returns.
        this.nickname = title;
    }

    public ContactItemBean covertTIMFriend(TIMFriend friend) {
        id = friend.getIdentifier();
        // A null remark is stored as empty.
        remark = friend.getRemark() == null ? "" : friend.getRemark();
        // Without a profile, the nickname and avatar keep their earlier values.
        if (friend.getTimUserProfile() != null) {
            nickname = friend.getTimUserProfile().getNickName();
            avatarUrl = friend.getTimUserProfile().getFaceUrl();
        }
        return this;
    }

    public ContactItemBean covertGroupInfo(V2TIMGroupInfo info) {
        id = info.getGroupID();
        nickname = info.getGroupName();
        avatarUrl = info.getFaceUrl();
        group = true;
        return this;
    }

    /** The remark, else the nickname, else the id. */
    public String getDisplayName() {
        // Remark "" with nickname "nick" and id "u1" gives "nick". All three empty gives "".
        if (remark != null && !remark.isEmpty()) {
            return remark;
        }
        if (nickname != null && !nickname.isEmpty()) {
            return nickname;
        }
        return id;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
