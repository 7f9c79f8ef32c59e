// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMGroupSystemElem): a group system notice with its user data.
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private String groupId = "";
    private byte[] userData = new byte[0];

    public TIMGroupSystemElem() {
        type = TIMElemType.GroupSystem;
    }

    public String getGroupId() {
        return groupId;
    }

    public byte[] getUserData() {
        return userData;
    }

    void set(String groupId, byte[] userData) {
        this.groupId = groupId == null ? "" : groupId;
        this.userData = userData == null ? new byte[0] : userData;
    }
}
