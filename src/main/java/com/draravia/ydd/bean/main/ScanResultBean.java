/*
 * Holds a response with status, tm and a ResBean made of an action string, an ekey string and an
 * ActionParamBean of parameters. The action string is stored as given and nothing here checks
 * which ActionParamBean fields go with it, so callers read only the fields their action needs.
 * Every member is a plain field accessor.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

public class ScanResultBean implements JsonInterface {

    private String status;
    private ResBean res;
    private long tm;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * res and action_param both start null, so reading a parameter means checking two levels,
     * getRes() and then getAction_param().
     */
    public static class ResBean implements JsonInterface {

        private String action;
        private ActionParamBean action_param;
        private String ekey;

        public String getAction() {
            return action;
        }

        public ActionParamBean getAction_param() {
            return action_param;
        }

        public String getEkey() {
            return ekey;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAction_param(ActionParamBean action_param) {
            this.action_param = action_param;
        }

        public void setEkey(String ekey) {
            this.ekey = ekey;
        }

        public static class ActionParamBean implements JsonInterface {

            private String order_id;
            /**
             * store_id, service_id and user_id are ints that default to 0, so an unset id reads as
             * 0.
             */
            private int store_id;
            private String url;
            /**
             * The only field here with a non-null starting value, so getKeyword returns an empty
             * string rather than null until set; setKeyword(null) still stores null, so this holds
             * only while no caller passes null.
             */
            private String keyword = "";
            private int service_id;
            private String title;
            private int user_id;

            public String getKeyword() {
                return keyword;
            }

            public String getOrder_id() {
                return order_id;
            }

            public int getService_id() {
                return service_id;
            }

            public int getStore_id() {
                return store_id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }
}
