/*
 * Holds a reply listing records for a turn. VipTurnBean wraps status, tm and a ResBean whose count
 * and list are set separately. Each ListBean record carries an avatar, a nickname, a red_money
 * amount and a time string.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class VipTurnBean implements JsonInterface {

    private ResBean res;
    private String status;
    private int tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Nothing here keeps count equal to list.size(), so a reply may report count 50 while the
         * list holds 20 entries.
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements JsonInterface {

            private String avatar;
            private String nickname;
            /**
             * red_money is a unitless int and time is a String, so sorting by time or totalling
             * amounts is left to the caller. Three entries of 5 give 15 only through the caller's
             * own loop.
             */
            private int red_money;
            private String time;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getRed_money() {
                return red_money;
            }

            public String getTime() {
                return time;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setRed_money(int red_money) {
                this.red_money = red_money;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
