/*
 * Maps a share response for one goods item: msg, status and tm at the top, plus a ResBean body.
 * The body holds the goods name, description, image list, prices, sales text, coupon text, a short
 * link and page paths. ResBean's field names match the sample keys exactly, including their
 * capitals, such as GoodsName and CouponDiscount. Every value is stored as given, and nothing here
 * parses or checks it.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class ShareGoodsInfoBean implements JsonInterface {

    /**
     * Starts as an empty string, while res and status start null, so msg can be read without a
     * null check unless setMsg(null) is called.
     */
    private String msg = "";

    public String getMsg() {
        return msg;
    }
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    private long tm;

    public long getTm() {
        return tm;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    /**
     * Static, so it can be created without an outer ShareGoodsInfoBean instance.
     */
    public static class ResBean {
        /**
         * CouponDiscount : 2
         * GoodsDesc : 摩飞多功能电煮锅MC678电煮锅多用途锅电蒸锅花茶锅
         * GoodsName : 摩飞电煮锅MC678
         * MinNormalPrice : 300.00
         * PostPrice : 300.00
         * SalesTip : 3000
         * SoldQuantity : 3000
         * tb_status : 1
         * wxA : pages/overseas-detail/detail?goodsId=105302
         * wxB : pages/special-offer/index?goodsId=104911&scene=105302
         */

        private String CouponDiscount;
        private String GoodsDesc;
        private String GoodsName;
        /**
         * Prices are strings such as 300.00 in the sample. They keep their formatting as sent and
         * must be parsed before any arithmetic.
         */
        private String MinNormalPrice;
        private String PostPrice;
        private String SalesTip;
        /**
         * Not among the sample keys, so it stays null when a response omits it.
         */
        private String ShortUrl;
        /**
         * A double, although the sample sends the whole number 3000; SalesTip carries the same
         * figure as a string.
         */
        private double SoldQuantity;
        private String tb_get_code_url;
        /**
         * A String in the sample ("1"), not a boolean or a number, so compare it as text.
         */
        private String tb_status;
        /**
         * The sample holds a page path with a goodsId query parameter; wxB's sample adds a scene
         * parameter as well.
         */
        private String wxA;
        private String wxB;
        /**
         * Null when the response has no image array, rather than an empty list.
         */
        private List<String> GoodsImageURL;

        public String getCouponDiscount() {
            return CouponDiscount;
        }

        public String getGoodsDesc() {
            return GoodsDesc;
        }

        public List<String> getGoodsImageURL() {
            return GoodsImageURL;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public String getMinNormalPrice() {
            return MinNormalPrice;
        }

        public String getPostPrice() {
            return PostPrice;
        }

        public String getSalesTip() {
            return SalesTip;
        }

        public String getShortUrl() {
            return ShortUrl;
        }

        public double getSoldQuantity() {
            return SoldQuantity;
        }

        public String getTb_get_code_url() {
            return tb_get_code_url;
        }

        public String getTb_status() {
            return tb_status;
        }

        public String getWxA() {
            return wxA;
        }

        public String getWxB() {
            return wxB;
        }

        public void setCouponDiscount(String CouponDiscount) {
            this.CouponDiscount = CouponDiscount;
        }

        public void setGoodsDesc(String GoodsDesc) {
            this.GoodsDesc = GoodsDesc;
        }

        public void setGoodsImageURL(List<String> GoodsImageURL) {
            this.GoodsImageURL = GoodsImageURL;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public void setMinNormalPrice(String MinNormalPrice) {
            this.MinNormalPrice = MinNormalPrice;
        }

        public void setPostPrice(String PostPrice) {
            this.PostPrice = PostPrice;
        }

        public void setSalesTip(String SalesTip) {
            this.SalesTip = SalesTip;
        }

        public void setShortUrl(String ShortUrl) {
            this.ShortUrl = ShortUrl;
        }

        public void setSoldQuantity(double SoldQuantity) {
            this.SoldQuantity = SoldQuantity;
        }

        public void setTb_get_code_url(String tb_get_code_url) {
            this.tb_get_code_url = tb_get_code_url;
        }

        public void setTb_status(String tb_status) {
            this.tb_status = tb_status;
        }

        public void setWxA(String wxA) {
            this.wxA = wxA;
        }

        public void setWxB(String wxB) {
            this.wxB = wxB;
        }
    }
}
