/*
 * Models a reply whose res part is a list of user entries plus an int total, beside status, code,
 * msg, detail and tm. Each entry holds a nickName, a uid and a userImg, all as strings. Every
 * member is a plain getter or setter; nothing is checked, and unset numbers read as 0.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class UserDtoBean implements JsonInterface {

    private ResBean res;
    private String status;
    private int code;
    private String msg;
    private String detail;
    private long tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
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

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {
        /**
         * total is stored apart from list and never compared with it, so it can differ from
         * list.size(): a reply with total 40 and 10 entries keeps both numbers as given.
         */
        private int total;
        /**
         * Null until set, so callers must check before iterating; an empty list and a missing one
         * are different states.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements JsonInterface {
            private String nickName;
            /**
             * Kept as a String here, while other beans in this package hold uid as an int.
             */
            private String uid;
            private String userImg;

            public String getNickName() {
                return nickName;
            }

            public String getUid() {
                return uid;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }
        }
    }
}
