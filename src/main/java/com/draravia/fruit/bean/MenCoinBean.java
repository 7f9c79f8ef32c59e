/*
 * Holds a status string and a nested ResBean with two int counts and an info string, all exposed
 * only through plain getters and setters.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MenCoinBean implements JsonInterface{

    private String status;
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * meng_total and view_count read as 0 and info reads as null when never set, so a zero total
     * looks the same as a missing one.
     */
    public static class ResBean implements JsonInterface{

        private int meng_total;
        private int view_count;
        private String info;

        public String getInfo() {
            return info;
        }

        public int getMeng_total() {
            return meng_total;
        }

        public int getView_count() {
            return view_count;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMeng_total(int meng_total) {
            this.meng_total = meng_total;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }
    }
}
