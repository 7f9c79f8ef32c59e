/*
 * Holds a response whose ResBean carries two separate lists, list and more, both of MoreBean
 * entries. Each entry holds a family id and name, a user count, an area, an avatar and a game id,
 * name and icon. The top-level msg is a public field, while status, tm and res go through
 * accessors. There is no logic, so any list or nested object is null when it was never set.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class MyFamilyListBean implements JsonInterface {


    /**
     * Public with no accessor, unlike the private fields below it, so it is read and written
     * directly.
     */
    public String msg;

    private String status;

    private long tm;

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface{
        /**
         * The two lists are independent, so filling one leaves the other null. The getters return
         * the stored references, so edits a caller makes change this bean.
         */
        private List<MoreBean> list;

        private List<MoreBean> more;

        public List<MoreBean> getList() {
            return list;
        }

        public List<MoreBean> getMore() {
            return more;
        }

        public void setList(List<MoreBean> list) {
            this.list = list;
        }

        public void setMore(List<MoreBean> more) {
            this.more = more;
        }

        /**
         * Used for the entries of both lists. Its int fields read as 0 and its strings as null
         * when never set.
         */
        public static class MoreBean implements JsonInterface {
            private int family_id;
            private String family_name;
            private int user_count;
            private String area;
            private String avatar;
            private int game_id;
            private String game_name;
            private String game_icon;

            public String getArea() {
                return area;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getFamily_id() {
                return family_id;
            }

            public String getFamily_name() {
                return family_name;
            }

            public String getGame_icon() {
                return game_icon;
            }

            public int getGame_id() {
                return game_id;
            }

            public String getGame_name() {
                return game_name;
            }

            public int getUser_count() {
                return user_count;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setFamily_id(int family_id) {
                this.family_id = family_id;
            }

            public void setFamily_name(String family_name) {
                this.family_name = family_name;
            }

            public void setGame_icon(String game_icon) {
                this.game_icon = game_icon;
            }

            public void setGame_id(int game_id) {
                this.game_id = game_id;
            }

            public void setGame_name(String game_name) {
                this.game_name = game_name;
            }

            public void setUser_count(int user_count) {
                this.user_count = user_count;
            }
        }
    }
}
