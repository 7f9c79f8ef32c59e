/*
 * Holds a status, an int tm and a ResBean that wraps a list of ListBean entries, each pairing a
 * photo_id with a url. The classes only store and return values.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class MyPhotoListBean implements JsonInterface{

    private ResBean res;
    private String status;
    /**
     * tm is an int here, while MsgUserSigBean and MyFamilyListBean declare tm as a long.
     */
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
         * Null until setList runs; getList returns the stored list itself, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements JsonInterface{

            /**
             * photo_id reads as 0 when never set.
             */
            private int photo_id;
            private String url;

            public int getPhoto_id() {
                return photo_id;
            }

            public String getUrl() {
                return url;
            }

            public void setPhoto_id(int photo_id) {
                this.photo_id = photo_id;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
