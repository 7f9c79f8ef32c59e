/*
 * Carries a team's details: status and msg, then res with the owner's uid, the video flag, the
 * chat group id and the game id. All fields are public, have no getters and are read directly.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 车队信息
 */
public class FleetInfoBean implements JsonInterface {
    public String status;
    public String msg;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        /**
         * 队长
         */
        public OwnerBean owner;
        /**
         * 1: the team room runs with the owner's video.
         */
        public int video_open;
        public String chat_group_id;
        public int game_id;
    }

    public static class OwnerBean implements JsonInterface {
        public int uid;
    }
}
