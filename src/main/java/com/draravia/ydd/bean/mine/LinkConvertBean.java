/*
 * Holds a status/msg/tm/res envelope whose res describes one item: a name, two prices, a short
 * URL, an int status, a second URL and a nested GoodsInfoBean from the goods package. Every setter
 * stores its argument unchanged and every getter returns it, with no checks between them.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.goods.GoodsInfoBean;

public class LinkConvertBean implements JsonInterface {

    private String status;
    private String msg;
    /**
     * Kept as a long and left at 0 when never set; this class puts no unit or range on it.
     */
    private long tm;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public long getTm() {
        return tm;
    }

    public ResBean getRes() {
        return res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {

        private String goods_name;
        /**
         * Both prices are strings, so comparing them needs parsing first; compared as text, "9.9"
         * sorts after "10.0".
         */
        private String lowest_price;
        private String price;
        private String short_url;
        /**
         * Defaults to 0 when unset, which cannot be told apart from a received 0.
         */
        private int tb_status;
        private String tb_get_code_url;
        /**
         * Stored by reference as given, and null until setGoods is called.
         */
        private GoodsInfoBean goods;

        public String getGoods_name() {
            return goods_name;
        }

        public String getLowest_price() {
            return lowest_price;
        }

        public String getPrice() {
            return price;
        }

        public String getShort_url() {
            return short_url;
        }

        public int getTb_status() {
            return tb_status;
        }

        public String getTb_get_code_url() {
            return tb_get_code_url;
        }

        public GoodsInfoBean getGoods() {
            return goods;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setLowest_price(String lowest_price) {
            this.lowest_price = lowest_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public void setTb_status(int tb_status) {
            this.tb_status = tb_status;
        }

        public void setTb_get_code_url(String tb_get_code_url) {
            this.tb_get_code_url = tb_get_code_url;
        }

        public void setGoods(GoodsInfoBean goods) {
            this.goods = goods;
        }
    }
}
