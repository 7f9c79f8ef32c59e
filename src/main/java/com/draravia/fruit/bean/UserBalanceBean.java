/*
 * Models a reply whose res part carries three long balances, meng_blance, money_blance and
 * pea_blance, next to status and tm. The balances are stored separately: nothing sums, compares or
 * checks them, and any left unset reads as 0.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class UserBalanceBean implements JsonInterface {

    private String status;
    private ResBean res;
    /**
     * Declared as int here, while several sibling beans keep tm as a long, so a value above
     * 2147483647 would not fit.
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
        private long meng_blance;
        private long money_blance;
        private long pea_blance;

        public long getMeng_blance() {
            return meng_blance;
        }

        public long getMoney_blance() {
            return money_blance;
        }

        public long getPea_blance() {
            return pea_blance;
        }

        public void setMeng_blance(long meng_blance) {
            this.meng_blance = meng_blance;
        }

        public void setMoney_blance(long money_blance) {
            this.money_blance = money_blance;
        }

        public void setPea_blance(long pea_blance) {
            this.pea_blance = pea_blance;
        }
    }
}
