/*
 * Holds an earnings reply made of status, a long tm, and res with three int amounts: coin_blance,
 * cash_min and today_income.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @description: 赚钱的时候
 * {
 * "status": "ok",
 * "tm": 1588751792,
 * "res": {
 * "coin_blance": 0,
 * "cash_min": 50,
 * "today_income": 0
 * }
 * }
 */
public class CoinCashBean implements JsonInterface {

    private ResBean res;
    private String status;
    private long tm;

    /**
     * Never returns null. If res is unset, a fresh ResBean with all three amounts at 0 is created
     * and stored in the field. Later calls and setters then act on that same object rather than on
     * a new one each time.
     */
    public ResBean getRes() {
        if (res == null) res = new ResBean();
        return res;
    }

    public String getStatus() {
        return status;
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

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        private int coin_blance;
        private int cash_min;
        private int today_income;

        public int getCoin_blance() {
            return coin_blance;
        }

        public int getCash_min() {
            return cash_min;
        }

        public int getToday_income() {
            return today_income;
        }

        public void setCoin_blance(int coin_blance) {
            this.coin_blance = coin_blance;
        }

        public void setCash_min(int cash_min) {
            this.cash_min = cash_min;
        }

        public void setToday_income(int today_income) {
            this.today_income = today_income;
        }
    }
}
