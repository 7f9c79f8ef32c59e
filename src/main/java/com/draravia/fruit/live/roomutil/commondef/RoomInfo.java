/*
 * Holds one room's id and info string; both stay null until set.
 */
package com.draravia.fruit.live.roomutil.commondef;

/**
 * 直播间列表里的一个房间
 */
public class RoomInfo {
    public String roomID;
    public String roomInfo;
}
