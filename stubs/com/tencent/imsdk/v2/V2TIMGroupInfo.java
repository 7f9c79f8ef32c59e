// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMGroupInfo): a group as the stand-in server keeps it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private final String groupID;
    private final String groupName;
    private final String notification;
    private final String introduction;
    private final String faceUrl;
    private final String owner;
    private final int memberCount;

    V2TIMGroupInfo(String groupID, String groupName, String notification, String introduction, String faceUrl, String owner, int memberCount) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.notification = notification;
        this.introduction = introduction;
        this.faceUrl = faceUrl;
        this.owner = owner;
        this.memberCount = memberCount;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
