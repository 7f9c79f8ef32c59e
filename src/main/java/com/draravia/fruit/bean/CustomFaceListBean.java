/*
 * Maps the custom face list reply. The top level holds msg, status and tm, and under res sits a
 * list of entries, each with an id, an image url and an is_custom flag. The sample mixes is_custom
 * 1 and 0 in one list, so a single list can hold both kinds, and the flag is what tells the
 * entries apart.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 自定义表情返回列表
 **/
public class CustomFaceListBean implements JsonInterface {

    /**
     * res : {"list":[{"id":100012,"url":"...","is_custom":1},{"id":100008,"url":"...","is_custom":0}]}
     * msg :
     * status : ok
     * tm : 1598685635
     */

    private ResBean res;
    private String msg;
    private String status;
    private int tm;

    public ResBean getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean {
        /**
         * Null when res has no list key; getList() then returns null rather than an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One face entry. id is an int such as 100012, and is_custom is an int flag, 1 or 0 in the
         * sample. An absent key also leaves is_custom at 0, so a missing flag reads the same as 0.
         */
        public static class ListBean {
            /**
             * id : 100012
             * url : 表情图片地址
             * is_custom : 1
             */

            private int id;
            private String url;
            private int is_custom;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public int getIs_custom() {
                return is_custom;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setIs_custom(int is_custom) {
                this.is_custom = is_custom;
            }
        }
    }
}
