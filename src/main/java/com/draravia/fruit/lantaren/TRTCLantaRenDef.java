/*
 * Groups the voice room's data types as static nested classes, so callers name them
 * TRTCLantaRenDef.SeatInfo and so on. Only SeatInfo implements JsonInterface. UserInfo holds plain
 * id, name and avatar strings, and RoomInfo and RoomParam declare no fields.
 */
package com.draravia.fruit.lantaren;

import com.draravia.commlib.tool.JsonInterface;

/**
 * The voice room's data, as TRTCLantaRen and its listener hand it over.
 */
public class TRTCLantaRenDef {

    /**
     * One seat of the room, or one user of its waiting list: who is there and the mic state
     * (status 1 open, 0 closed). index is the seat's position, set by the list showing it.
     */
    public static class SeatInfo implements JsonInterface {
        public String uid;
        public int index;
        public int status;
        public String avatar;
        public String nickname;
        public int gender;
        /**
         * about_age is kept as a string, not a number.
         */
        public String about_age;
        public String profession;
        public int wealth_level;
        /** 1 while the seated user is in the room, 0 once they left (the room's listener sets it). */
        public int online;
    }

    /** A user of the room. */
    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    /** A room of the room list, or the current room whose information changed. */
    public static class RoomInfo {
    }

    /** What entering a room takes besides its id. */
    public static class RoomParam {
    }
}
