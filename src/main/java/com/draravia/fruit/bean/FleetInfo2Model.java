/*
 * Maps the detailed fleet reply. The top level holds status and tm, and res describes one fleet:
 * its ids, name, type, area, game, a video flag, its owner and its member list. OwnerBean and
 * UsersBean carry the same four fields (uid, nickname, avatar and gender), and the owner is
 * reported apart from users even though, in the sample, owner uid 4 also appears in users. All
 * access goes through getter and setter pairs with no checks, so a reader must handle null at
 * every level: res, owner, users, each entry, and each boxed number.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * Fleet detail response. Numeric fields are Integer, or Long for the ids that exceed int's range
 * (fleet_id, family_id), so a value missing from the payload stays null rather than 0.
 */
public class FleetInfo2Model implements JsonInterface {



    /**
     * res : {"fleet_id":8589934688,"name":"*","type":1,"chat_group_id":"@TGS#8DL2JCXFK","area":"AA","game_id":1,"game_name":"王者荣耀","family_id":4294967460,"video_open":1,"users":[{"uid":4,"nickname":"","avatar":"","gender":1}],"owner":{"uid":4,"nickname":"","avatar":"","gender":1},"me_in_fleet":1}
     * tm : 1598263345
     * status : ok
     */

    private ResBean res;
    private Integer tm;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public Integer getTm() {
        return tm;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setTm(Integer tm) {
        this.tm = tm;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean implements JsonInterface {
        /**
         * fleet_id : 8589934688
         * name : *
         * type : 1
         * chat_group_id : @TGS#8DL2JCXFK
         * area : AA
         * game_id : 1
         * game_name : 王者荣耀
         * family_id : 4294967460
         * video_open : 1
         * users : [{"uid":4,"nickname":"","avatar":"","gender":1}]
         * owner : {"uid":4,"nickname":"","avatar":"","gender":1}
         * me_in_fleet : 1
         */

        private Long fleet_id;
        private String name;
        /**
         * type, game_id, video_open and me_in_fleet are Integer codes or flags, each 1 in the
         * sample. Test them with a null-safe equals such as
         * Integer.valueOf(1).equals(getVideo_open()), because getVideo_open() == 1 unboxes the
         * value first.
         */
        private Integer type;
        private String chat_group_id;
        private String area;
        private Integer game_id;
        /**
         * A free-text name delivered alongside game_id; nothing in this class keeps the name and
         * the id consistent.
         */
        private String game_name;
        /**
         * Compare fleet_id and family_id values with equals rather than ==. For Long objects, ==
         * tests identity and only reliably matches values in the cached range -128 to 127, and ids
         * such as 4294967460 fall far outside that range.
         */
        private Long family_id;
        private Integer video_open;
        /**
         * owner is a separate object from the users list. In the sample, the owner's uid 4 is also
         * the only uid in users, so ownership and membership can overlap within one reply.
         */
        private OwnerBean owner;
        private Integer me_in_fleet;
        /**
         * Holds the received list reference. It is null when the key is absent, and getUsers()
         * does not replace that null with an empty list.
         */
        private List<UsersBean> users;

        /**
         * Returns null, not 0, when fleet_id is omitted. Auto-unboxing that null to long throws
         * NullPointerException.
         */
        public Long getFleet_id() {
            return fleet_id;
        }

        public String getName() {
            return name;
        }

        public Integer getType() {
            return type;
        }

        public String getChat_group_id() {
            return chat_group_id;
        }

        public String getArea() {
            return area;
        }

        public Integer getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public Long getFamily_id() {
            return family_id;
        }

        public Integer getVideo_open() {
            return video_open;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        public Integer getMe_in_fleet() {
            return me_in_fleet;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * Accepts null, which leaves the field in the same state as a key omitted from the reply.
         */
        public void setFleet_id(Long fleet_id) {
            this.fleet_id = fleet_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setChat_group_id(String chat_group_id) {
            this.chat_group_id = chat_group_id;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setGame_id(Integer game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setFamily_id(Long family_id) {
            this.family_id = family_id;
        }

        public void setVideo_open(Integer video_open) {
            this.video_open = video_open;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }

        public void setMe_in_fleet(Integer me_in_fleet) {
            this.me_in_fleet = me_in_fleet;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * Has the same fields as UsersBean but is a distinct type, so an OwnerBean cannot be added
         * to the users list; matching the owner against members has to compare uid values.
         */
        public static class OwnerBean implements JsonInterface {
            /**
             * uid : 4
             * nickname :
             * avatar :
             * gender : 1
             */

            private Integer uid;
            private String nickname;
            private String avatar;
            private Integer gender;

            /**
             * Returns a boxed uid. Matching it against a UsersBean uid needs equals, because == on
             * two Integer objects only reliably works inside the cache range, as with the sample
             * value 4.
             */
            public Integer getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public Integer getGender() {
                return gender;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGender(Integer gender) {
                this.gender = gender;
            }
        }

        /**
         * One fleet member. uid and gender are boxed and stay null when the entry omits them, and
         * nickname and avatar may be empty strings, as they are in the sample.
         */
        public static class UsersBean implements JsonInterface {
            /**
             * uid : 4
             * nickname :
             * avatar :
             * gender : 1
             */

            private Integer uid;
            private String nickname;
            private String avatar;
            private Integer gender;

            public Integer getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public Integer getGender() {
                return gender;
            }

            public void setUid(Integer uid) {
                this.uid = uid;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setGender(Integer gender) {
                this.gender = gender;
            }
        }
    }
}
