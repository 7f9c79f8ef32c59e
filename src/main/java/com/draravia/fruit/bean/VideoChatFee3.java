/*
 * Holds the reply used for mutual call invitations as public fields with no accessors: status,
 * plus a ResBean listing FeeInfo prices per media_tp, a FleetInfo target, two balances and
 * pay_uid.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 这是互相邀请通话需要的
 */

public class VideoChatFee3 implements JsonInterface {

    public static class FleetInfo {
        public int fleet_id;
        public int room_type;
    }

    public static class FeeInfo {
        public int media_tp;
        public int price;
        public int can_invite;
    }

    public static class ResBean {
        public FeeInfo[] list;
        public FleetInfo to_fleet;
        public int meng_blance;
        public int coin_blance;
        // 对方uid
        public int pay_uid;
    }

    public String status;
    public ResBean res;

}
