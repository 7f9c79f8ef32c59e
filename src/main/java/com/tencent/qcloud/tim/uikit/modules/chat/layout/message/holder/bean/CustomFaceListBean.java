/*
 * Holds a three-level data structure with no logic of its own: the top object carries status, tm
 * and a ResBean, and the ResBean carries a list of ListBean entries, each with an id, is_custom
 * and url. Every accessor reads or replaces a field directly, with no checks or copying.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class CustomFaceListBean implements JsonInterface {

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

    public static class ResBean {
        /**
         * Null until setList is called; getList hands back the same list reference, so a caller
         * that changes it changes this bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * A ListBean built by the default constructor and never set keeps 0, 0 and null in
             * these three fields.
             */
            private long id;
            private int is_custom;
            private String url;

            public long getId() {
                return id;
            }

            public int getIs_custom() {
                return is_custom;
            }

            public String getUrl() {
                return url;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setIs_custom(int is_custom) {
                this.is_custom = is_custom;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
