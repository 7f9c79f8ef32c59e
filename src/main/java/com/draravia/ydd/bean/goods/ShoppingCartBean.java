/*
 * Holds a shopping cart response as a tree of plain objects: the outer bean carries status, tm and
 * a ResBean, which holds a MyCartsBean, whose list of StoreInfoListBean entries each hold two
 * lists of GoodsListBean lines. Nothing is computed anywhere; every accessor reads or writes one
 * field, so totals, selection flags and discount figures are whatever a caller last stored. Store
 * entries also act as MultiItemEntity items, so they can be handed to a
 * BaseRecyclerViewAdapterHelper multi-type adapter that picks a layout per item type.
 */
package com.draravia.ydd.bean.goods;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * Outermost level; getRes returns null until setRes is called, so code walking down to
 * store_info_list must check each level on the way.
 */
public class ShoppingCartBean implements JsonInterface {

    /**
     * Starting value of the four per-store price fields in StoreInfoListBean. Because it is
     * negative, a caller can tell a never-set amount from a real 0 by comparing with this
     * constant; for example a new StoreInfoListBean returns -1 from getRealPayTomorrow until
     * setRealPayTomorrow runs.
     */
    public static final int WITHOUT_DISCOUNT = -1;
    private ResBean res;
    /**
     * A free-form String; no values are defined or checked here.
     */
    private String status;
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
     * Wrapper between the outer bean and the cart; its one field, my_carts, is null until set.
     */
    public static class ResBean {
        private MyCartsBean my_carts;

        public MyCartsBean getMy_carts() {
            return my_carts;
        }

        public void setMy_carts(MyCartsBean my_carts) {
            this.my_carts = my_carts;
        }

        /**
         * The store list is stored and returned by reference, so a caller that reorders or removes
         * entries through getStore_info_list changes this bean's contents directly.
         */
        public static class MyCartsBean {
            private List<StoreInfoListBean> store_info_list;

            public List<StoreInfoListBean> getStore_info_list() {
                return store_info_list;
            }

            public void setStore_info_list(List<StoreInfoListBean> store_info_list) {
                this.store_info_list = store_info_list;
            }

            /**
             * One store's slice of the cart. It meets MultiItemEntity through getItemType; itemType starts at
             * 0 and changes only through setItemType.
             */
            public static class StoreInfoListBean implements JsonInterface, MultiItemEntity {

                private String store_name;
                private boolean business_status;
                private long store_id;
                /**
                 * These four today/tomorrow figures are separate from the per-goods fields;
                 * nothing here sums GoodsListBean values into them, so they keep WITHOUT_DISCOUNT
                 * until their setters are called.
                 */
                private long discountPriceToday = WITHOUT_DISCOUNT;
                private long realPayToday = WITHOUT_DISCOUNT;
                private long discountPriceTomorrow = WITHOUT_DISCOUNT;
                private long realPayTomorrow = WITHOUT_DISCOUNT;
                /**
                 * goods_list and presale_goods_list are independent lists of the same line type;
                 * both start null and are set separately, so code reading either must allow for
                 * null.
                 */
                private List<GoodsListBean> goods_list;
                private List<GoodsListBean> presale_goods_list;
                /**
                 * Both all-selected flags start false and are not derived from the goods' checked
                 * state; a caller that toggles GoodsListBean checked flags must update these
                 * itself to keep them in step.
                 */
                private boolean allSelectedToday;
                private boolean allSelectedTomorrow;

                public long getDiscountPriceToday() {
                    return discountPriceToday;
                }

                public long getDiscountPriceTomorrow() {
                    return discountPriceTomorrow;
                }

                /**
                 * Returns the stored list itself, so removing a line through it drops that line
                 * from this store without a call to setGoods_list.
                 */
                public List<GoodsListBean> getGoods_list() {
                    return goods_list;
                }

                /**
                 * Part of MultiItemEntity. It returns the field declared further down.
                 */
                @Override
                public int getItemType() {
                    return itemType;
                }

                public List<GoodsListBean> getPresale_goods_list() {
                    return presale_goods_list;
                }

                public long getRealPayToday() {
                    return realPayToday;
                }

                public long getRealPayTomorrow() {
                    return realPayTomorrow;
                }

                public long getStore_id() {
                    return store_id;
                }

                public String getStore_name() {
                    return store_name;
                }

                public boolean isAllSelectedToday() {
                    return allSelectedToday;
                }

                public boolean isAllSelectedTomorrow() {
                    return allSelectedTomorrow;
                }

                public boolean isBusiness_status() {
                    return business_status;
                }

                public void setAllSelectedToday(boolean allSelectedToday) {
                    this.allSelectedToday = allSelectedToday;
                }

                public void setAllSelectedTomorrow(boolean allSelectedTomorrow) {
                    this.allSelectedTomorrow = allSelectedTomorrow;
                }

                public void setBusiness_status(boolean business_status) {
                    this.business_status = business_status;
                }

                public void setDiscountPriceToday(long discountPriceToday) {
                    this.discountPriceToday = discountPriceToday;
                }

                public void setDiscountPriceTomorrow(long discountPriceTomorrow) {
                    this.discountPriceTomorrow = discountPriceTomorrow;
                }

                public void setGoods_list(List<GoodsListBean> goods_list) {
                    this.goods_list = goods_list;
                }

                private int itemType = 0;

                /**
                 * Any int is accepted and stored as is; no check ties it to a layout, and
                 * getItemType returns exactly the last value set here.
                 */
                public void setItemType(int itemType) {
                    this.itemType = itemType;
                }

                public void setPresale_goods_list(List<GoodsListBean> presale_goods_list) {
                    this.presale_goods_list = presale_goods_list;
                }

                public void setRealPayToday(long realPayToday) {
                    this.realPayToday = realPayToday;
                }

                public void setRealPayTomorrow(long realPayTomorrow) {
                    this.realPayTomorrow = realPayTomorrow;
                }

                public void setStore_id(long store_id) {
                    this.store_id = store_id;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }


                /**
                 * One cart line. Every field is a primitive or a String, so default Java
                 * serialization covers the whole object; adding a field of a non-serializable type
                 * would make writing it fail with NotSerializableException. No serialVersionUID is
                 * declared, so the runtime computes one from the class shape and changing members
                 * changes it.
                 */
                public static class GoodsListBean implements Serializable {

                    private String couponName;
                    private String goods_img_url;
                    private long cart_id;
                    private String goods_id;
                    private double sku_amount;
                    private String goods_sku_id;
                    private String goods_name;
                    /**
                     * Price, discount and total fields are whole-number longs; none is computed
                     * from another here, for example realTotal is not derived from realPrice and
                     * amount, so each holds only what its setter last received.
                     */
                    private long goods_price;
                    private long member_goods_price;
                    /**
                     * goods_status and stock_status are bare ints; stock_status_desc is a separate
                     * String not derived from stock_status, so the two can disagree unless the
                     * caller sets both.
                     */
                    private int goods_status;
                    private int stock_status;
                    private String stock_status_desc;
                    private long discount_amount;
                    private long realTotal;
                    /**
                     * amount is a float, which holds every whole number exactly only up to
                     * 16777216; for example 16777217f is stored as 16777216.
                     */
                    private float amount;
                    /**
                     * Starts false; setChecked only stores the flag and leaves the store-level
                     * all-selected flags untouched.
                     */
                    private boolean checked;
                    private long realPay;
                    private long realPrice;
                    /**
                     * Plain flag, default false; it is not derived from discount_amount or
                     * couponName.
                     */
                    private boolean showDiscount;


                    public float getAmount() {
                        return amount;
                    }

                    public long getCart_id() {
                        return cart_id;
                    }

                    public String getCouponName() {
                        return couponName;
                    }

                    public long getDiscount_amount() {
                        return discount_amount;
                    }

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_img_url() {
                        return goods_img_url;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public long getGoods_price() {
                        return goods_price;
                    }

                    public String getGoods_sku_id() {
                        return goods_sku_id;
                    }

                    public int getGoods_status() {
                        return goods_status;
                    }

                    public long getMember_goods_price() {
                        return member_goods_price;
                    }

                    public long getRealPay() {
                        return realPay;
                    }

                    public long getRealPrice() {
                        return realPrice;
                    }

                    public long getRealTotal() {
                        return realTotal;
                    }

                    public double getSku_amount() {
                        return sku_amount;
                    }

                    public int getStock_status() {
                        return stock_status;
                    }

                    public String getStock_status_desc() {
                        return stock_status_desc;
                    }

                    public boolean isChecked() {
                        return checked;
                    }

                    public boolean isShowDiscount() {
                        return showDiscount;
                    }

                    public void setAmount(float amount) {
                        this.amount = amount;
                    }

                    public void setCart_id(long cart_id) {
                        this.cart_id = cart_id;
                    }

                    public void setChecked(boolean checked) {
                        this.checked = checked;
                    }

                    public void setCouponName(String couponName) {
                        this.couponName = couponName;
                    }

                    public void setDiscount_amount(long discount_amount) {
                        this.discount_amount = discount_amount;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
                    }

                    public void setGoods_img_url(String goods_img_url) {
                        this.goods_img_url = goods_img_url;
                    }

                    public void setGoods_name(String goods_name) {
                        this.goods_name = goods_name;
                    }

                    public void setGoods_price(long goods_price) {
                        this.goods_price = goods_price;
                    }

                    public void setGoods_sku_id(String goods_sku_id) {
                        this.goods_sku_id = goods_sku_id;
                    }

                    public void setGoods_status(int goods_status) {
                        this.goods_status = goods_status;
                    }

                    public void setMember_goods_price(long member_goods_price) {
                        this.member_goods_price = member_goods_price;
                    }

                    public void setRealPay(long realPay) {
                        this.realPay = realPay;
                    }

                    public void setRealPrice(long realPrice) {
                        this.realPrice = realPrice;
                    }

                    public void setRealTotal(long realTotal) {
                        this.realTotal = realTotal;
                    }

                    public void setShowDiscount(boolean showDiscount) {
                        this.showDiscount = showDiscount;
                    }

                    public void setSku_amount(double sku_amount) {
                        this.sku_amount = sku_amount;
                    }

                    public void setStock_status(int stock_status) {
                        this.stock_status = stock_status;
                    }

                    public void setStock_status_desc(String stock_status_desc) {
                        this.stock_status_desc = stock_status_desc;
                    }
                }
            }
        }
    }
}
