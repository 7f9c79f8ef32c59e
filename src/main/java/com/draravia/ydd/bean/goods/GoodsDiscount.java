/*
 * Mirrors the order/discount quote. Status, code and msg describe the reply, and res holds the
 * priced SKUs and the order totals. Every money value is a long in fen, so 12990 means 129.90
 * yuan. deductLuckyBeans is the one total counted in beans rather than money.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * @desc 下单前的报价 (order/discount): the SKUs with their prices and the order's amounts, in fen
 */
public class GoodsDiscount implements JsonInterface {
    private String status;
    /**
     * A positive code with status ok is a notice shown over the quote; 3011 means the goods can't
     * be bought any more.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply carries no res object.
     */
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        /**
         * One entry per SKU in the quote; null when the reply has no list.
         */
        private List<SkuListBean> skuList;
        /** 原价合计 */
        private long rawOrderMoney;
        /** 商品实付合计 */
        private long realProductMoney;
        /** 优惠金额 */
        private long discountAmount;
        /** 运费 */
        private long carriage;
        /** 萌豆抵扣的金额 */
        private long deduction;
        /** 抵扣用掉的萌豆 */
        private long deductLuckyBeans;
        /** 应付金额 */
        private long realOrderMoney;

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public long getRawOrderMoney() {
            return rawOrderMoney;
        }

        public long getRealProductMoney() {
            return realProductMoney;
        }

        public long getDiscountAmount() {
            return discountAmount;
        }

        public long getCarriage() {
            return carriage;
        }

        public long getDeduction() {
            return deduction;
        }

        public long getDeductLuckyBeans() {
            return deductLuckyBeans;
        }

        public long getRealOrderMoney() {
            return realOrderMoney;
        }

        public static class SkuListBean implements JsonInterface {
            private String goodsName;
            private String skuName;
            /** 单价 */
            private long realPrice;
            /**
             * Quantity of this SKU in the order, given next to its unit price realPrice in fen.
             */
            private int sku_amount;
            private String goodsImageUrl;

            public String getGoodsName() {
                return goodsName;
            }

            public String getSkuName() {
                return skuName;
            }

            public long getRealPrice() {
                return realPrice;
            }

            public int getSku_amount() {
                return sku_amount;
            }

            public String getGoodsImageUrl() {
                return goodsImageUrl;
            }
        }
    }
}
