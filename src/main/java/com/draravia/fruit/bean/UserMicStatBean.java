/*
 * Exposes a reply through public fields with no accessors, so callers read and write join_info,
 * to_fleet and my_fleet directly. to_fleet and my_fleet use two different types, Fleet and
 * FleetBean, and FleetUser is nested inside FleetBean.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class UserMicStatBean implements JsonInterface {
    public ResBean res;
    public String status;

    public static class ResBean implements JsonInterface {
        public JoinInfo join_info;
        public Fleet to_fleet;
        public FleetBean my_fleet;
    }

    public static class JoinInfo implements JsonInterface {

        public int t_uid;
        public int join_id;
        public int f_stat;
        public int f_uid;
        public int t_stat;
        public String voice_id;
    }

    public static class FleetBean implements JsonInterface {
        public int fleet_id;
        /**
         * Unlike the other nested types, it does not implement JsonInterface.
         */
        public static class FleetUser {
            public int uid;
            public String avatar;
            public String nickname;
            public int gender;
        }
    }

    public static class Fleet implements JsonInterface {
        public int fleet_id;
        public int room_type;
    }

}
