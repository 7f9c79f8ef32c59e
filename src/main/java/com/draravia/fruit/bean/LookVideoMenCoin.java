/*
 * Holds a status string and a nested ResBean with two int counts, all read and written through
 * plain getters and setters; res is null until it is set.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class LookVideoMenCoin implements JsonInterface {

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

    public static class ResBean implements JsonInterface{

        /**
         * Both ints read as 0 when never set. meng_blance is an int here, unlike the String field
         * of the same name in MengGoodsBean.
         */
        private int give_meng;
        private int meng_blance;

        public int getGive_meng() {
            return give_meng;
        }

        public int getMeng_blance() {
            return meng_blance;
        }

        public void setGive_meng(int give_meng) {
            this.give_meng = give_meng;
        }

        public void setMeng_blance(int meng_blance) {
            this.meng_blance = meng_blance;
        }
    }
}
