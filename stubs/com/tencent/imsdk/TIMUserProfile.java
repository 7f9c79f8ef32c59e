// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserProfile): a user's profile as the stand-in server keeps it.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;
    private final int gender;
    private final String birthday;
    private final String selfSignature;
    private final long role;

    TIMUserProfile(String identifier, String nickName, String faceUrl, int gender, String birthday, String selfSignature, long role) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.gender = gender;
        this.birthday = birthday;
        this.selfSignature = selfSignature;
        this.role = role;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** 0 unknown, 1 male, 2 female (the app's values). */
    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public long getRole() {
        return role;
    }
}
