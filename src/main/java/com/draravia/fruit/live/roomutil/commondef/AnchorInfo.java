/*
 * Holds one anchor's user id and display name; both stay null until set.
 */
package com.draravia.fruit.live.roomutil.commondef;

/**
 * 直播间里的一位主播
 */
public class AnchorInfo {
    public String userID;
    public String userName;
}
