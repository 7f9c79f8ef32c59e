/*
 * Holds a room's id and name as public, mutable strings.
 */
package com.draravia.fruit.lantaren.impl.base;

/**
 * 语音房列表里的一个房间
 */
public class TXRoomInfo {
    public String roomId;
    public String roomName;
}
