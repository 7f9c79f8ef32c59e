/*
 * Models a reply whose res part describes a fleet, a videochat_id and a list of users, each with
 * uid, avatar, nickname, join_id and voice_id. Numbers are boxed Integer rather than int, so a
 * value never set stays null instead of 0. A caller that unboxes one, for example by assigning
 * getOwner() to an int, then gets a NullPointerException. The outer class adds status and tm, and
 * every method is a plain getter or setter with no checks.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class UserVioceStatWinModel implements JsonInterface {

    private String status;
    /**
     * Boxed here, so tm can be null, unlike the primitive tm in other beans of this package.
     */
    private Integer tm;
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {
        /**
         * This nested FleetBean is a separate type from UserMicStatBean.FleetBean, which holds a
         * public int fleet_id, so moving data between the two means copying fields one by one.
         */
        private FleetBean fleet;
        private Integer videochat_id;
        /**
         * Null until set; callers must handle both a missing list and an empty one.
         */
        private List<UserListBean> user_list;

        public FleetBean getFleet() {
            return fleet;
        }

        public Integer getVideochat_id() {
            return videochat_id;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        public void setFleet(FleetBean fleet) {
            this.fleet = fleet;
        }

        public void setVideochat_id(Integer videochat_id) {
            this.videochat_id = videochat_id;
        }

        public void setUser_list(List<UserListBean> user_list) {
            this.user_list = user_list;
        }

        public static class FleetBean implements JsonInterface{
            private Integer game_id;
            private String chat_group_id;
            private Integer owner;
            private Integer fleet_id;
            /**
             * Boxed like the rest, so null and every number are distinct states. Comparing two
             * Integer values with == compares references outside the small cached range, so use
             * equals, or unbox after a null check.
             */
            private Integer video_open;

            public Integer getVideo_open() {
                return video_open;
            }

            public void setVideo_open(Integer video_open) {
                this.video_open = video_open;
            }

            public Integer getGame_id() {
                return game_id;
            }

            public String getChat_group_id() {
                return chat_group_id;
            }

            public Integer getOwner() {
                return owner;
            }

            public Integer getFleet_id() {
                return fleet_id;
            }

            public void setGame_id(Integer game_id) {
                this.game_id = game_id;
            }

            public void setChat_group_id(String chat_group_id) {
                this.chat_group_id = chat_group_id;
            }

            public void setOwner(Integer owner) {
                this.owner = owner;
            }

            public void setFleet_id(Integer fleet_id) {
                this.fleet_id = fleet_id;
            }
        }

        public static class UserListBean implements JsonInterface{
            private Integer uid;
            private String avatar;
            private String nickname;
            private Integer join_id;
            /**
             * join_id and voice_id share names with fields of UserMicStatBean.JoinInfo, where
             * join_id is a primitive int; here join_id can be null.
             */
            private String voice_id;

            public Integer getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public Integer getJoin_id() {
                return join_id;
            }

            public String getVoice_id() {
                return voice_id;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setJoin_id(Integer join_id) {
                this.join_id = join_id;
            }

            public void setVoice_id(String voice_id) {
                this.voice_id = voice_id;
            }
        }
    }
}
