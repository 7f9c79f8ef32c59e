/*
 * Carries order-submission data: a storeId, a coupon value, and the list of goods, where each good
 * names a skuId, a spuId and a skuAmount. The list is kept by reference, so changes made through
 * getGoods() after setGoods() affect the same list the bean holds.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 确定提交订单的数据
 **/
public class ConfirmBuyBean implements JsonInterface {

    /**
     * goods : [{"skuAmount":0.01,"skuId":"200827130008","spuId":"200827112433"}]
     * coupon : 0
     * storeId : 200818182928
     */

    private long coupon;
    /**
     * storeId is a string even though the sample value is all digits, so it is compared as text.
     */
    private String storeId;
    private List<GoodsBean> goods;

    public long getCoupon() {
        return coupon;
    }

    public String getStoreId() {
        return storeId;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setCoupon(long coupon) {
        this.coupon = coupon;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean implements JsonInterface {
        /**
         * skuAmount : 0.01
         * skuId : 200827130008
         * spuId : 200827112433
         */

        private double skuAmount;
        private String skuId;
        private String spuId;

        public double getSkuAmount() {
            return skuAmount;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSkuAmount(double skuAmount) {
            this.skuAmount = skuAmount;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }
    }
}
