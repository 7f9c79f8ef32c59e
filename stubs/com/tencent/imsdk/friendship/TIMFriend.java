// Stand-in for the Tencent IM SDK (com.tencent.imsdk.friendship.TIMFriend): a friend as the
// stand-in server gives it (im/friends, im/blacklist, im/friend/pendency); see TIMFriendshipManager.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMUserProfile;

public class TIMFriend {
    private final String identifier;
    private final String remark;
    private final TIMUserProfile timUserProfile;

    public TIMFriend(String identifier, String remark, TIMUserProfile timUserProfile) {
        this.identifier = identifier;
        this.remark = remark;
        this.timUserProfile = timUserProfile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRemark() {
        return remark;
    }

    public TIMUserProfile getTimUserProfile() {
        return timUserProfile;
    }
}
