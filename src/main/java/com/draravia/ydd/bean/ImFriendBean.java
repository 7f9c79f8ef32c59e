/*
 * Models a response made of a status string and a ResBean, which pairs a total count with a list
 * of ListBean entries, each holding an avatar, grade, nickname and uid. Only the outer class
 * implements JsonInterface; the nested ResBean and ListBean do not.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class ImFriendBean implements JsonInterface {

    private String status;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Does not implement JsonInterface, unlike the outer type and the nested result types in the
     * other beans.
     */
    public static class ResBean {

        /**
         * Stored as given and not derived from list, so it can differ from list.size(); use the
         * list to count the entries actually held.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String avatar;
            private int grade;
            private String nickname;
            /**
             * Held as a long, while LoginInfoBean keeps its uid as an int and ParrentBean as a
             * String.
             */
            private long uid;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }
        }
    }
}
