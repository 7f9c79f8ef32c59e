/*
 * Models an order-list response: a code, message, detail and status wrapped around a payload that
 * holds a total and a list of orders, each with line items in DetailBean. Most members are plain
 * stored values, but the order row computes display text on read. getAddress prefixes the address
 * by pickup mode, and three button-label getters pick Chinese labels from orderMainType and
 * orderStatus, writing the result back into their fields. Set the type and status fields before
 * reading any label.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * Outer wrapper. When never set, code defaults to 0 and msg, detail, status and res to null, so a
 * missing res must be checked before reading the list.
 */
public class YddOrderBean implements JsonInterface {

    private int code;
    private String detail;
    private String msg;
    private ResBean res;
    private String status;

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    /**
     * Payload with the total as its own int next to the orders list. Nothing ties the two
     * together, and list may be null.
     */
    public static class ResBean implements JsonInterface{

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order row. Besides plain values it derives display text: the address with a pickup
         * or delivery prefix, and three button labels chosen by orderMainType and orderStatus.
         * Those two fields and receiveType must be filled before the derived getters are read.
         */
        public static class ListBean implements JsonInterface{

            private String address;
            private String avatar;
            private int bonusStatus;
            private String bonusStatusDesc;
            private String bonusUrl;
            /**
             * Stored as int, while receiveTime is long; an int holds values only up to 2147483647.
             */
            private int createTm;
            private int forFree;
            private int freeOrderEnable;
            private String goodsImages;
            private String goodsName;
            private int goodsNum;
            /**
             * Kept as a String, so ids with leading zeros, or with more digits than a long can
             * hold, survive unchanged.
             */
            private String orderId;
            private int orderMainType;
            private int orderStatus;
            private String orderStatusDesc;
            private int realOrderPrice;
            private int realPayPrice;
            private long receiveTime;
            private int receiveType;
            private String shopImage;
            private String shopName;
            /**
             * long here, whereas the store record in the goods-list bean uses an int store_id;
             * values above 2147483647 fit only in this one.
             */
            private long storeId;
            private int userId;
            private String userName;
            /**
             * Line items of the order. The btStatus fields declared next start as empty strings,
             * so a label getter that assigns nothing returns "" rather than null.
             */
            private List<DetailBean> detailList;
            //立即支付 / 订单详情
            private String btStatus = "";
            //取消订单 / 申请退款 / 确认收货 / 仲裁中
            private String btStatus1 = "";
            //再来一单：且OrderStatus=4,3,10
            private String btStatus2 = "";

            public String getAddress() {
                // receiveType 1 selects the self-pickup prefix. Every other value, including the
                // default 0, falls through to the delivery-address prefix.
                if (receiveType == 1){
                    return "自提地址:"+address;
                }
                // Uses plain string concatenation. With address "A" this yields 收货地址:A, and an
                // unset address yields 收货地址:null rather than throwing.
                return "收货地址:"+address;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getBonusStatus() {
                return bonusStatus;
            }

            public String getBonusStatusDesc() {
                return bonusStatusDesc;
            }

            public String getBonusUrl() {
                return bonusUrl;
            }

            public int getCreateTm() {
                return createTm;
            }

            public int getForFree() {
                return forFree;
            }

            public int getFreeOrderEnable() {
                return freeOrderEnable;
            }

            public String getGoodsImages() {
                return goodsImages;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public String getOrderId() {
                return orderId;
            }

            public int getOrderMainType() {
                return orderMainType;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getOrderStatusDesc() {
                return orderStatusDesc;
            }

            public int getRealOrderPrice() {
                return realOrderPrice;
            }

            public int getRealPayPrice() {
                return realPayPrice;
            }

            public long getReceiveTime() {
                return receiveTime;
            }

            public int getReceiveType() {
                return receiveType;
            }

            public String getShopImage() {
                return shopImage;
            }

            public String getShopName() {
                return shopName;
            }

            public long getStoreId() {
                return storeId;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public List<DetailBean> getDetailList() {
                return detailList;
            }

            /**
             * The field is written here as well as in setBtStatus, so reading the label can change
             * the stored state.
             */
            public String getBtStatus() {
                // Only main type 1 assigns a label: status 0 gives 立即支付 and any other status gives
                // 订单详情. For any other type nothing is assigned, and the field's current value
                // comes back: the initial "", a value passed to setBtStatus, or a label computed
                // on an earlier call while the type was 1.
                if (orderMainType==1){
                    if (orderStatus==0){
                        btStatus = "立即支付";
                    }else {
                        btStatus = "订单详情";
                    }
                }

                return btStatus;
            }

            /**
             * Recomputed on each call, with an explicit empty fallback in every branch, so unlike
             * getBtStatus no earlier value survives. This field has no setter.
             */
            public String getBtStatus1() {
                if (orderMainType==1){
                    // Mapping for main type 1: status 0 gives 取消订单, 1 gives 申请退款, 3 or 10 give
                    // 确认收货, 19 gives 仲裁中, and any other status, such as 4, gives "".
                    if (orderStatus==0){
                        btStatus1 = "取消订单";
                    }else if (orderStatus==1){
                        btStatus1 = "申请退款";
                    }else if (orderStatus==10||orderStatus==3){
                        btStatus1 = "确认收货";
                    }else if (orderStatus==19){
                        btStatus1 = "仲裁中";
                    }else {
                        btStatus1 = "";
                    }
                }else {
                    // Any main type other than 1 gets no second button, whatever the status.
                    btStatus1 = "";
                }
                return btStatus1;
            }

            /**
             * Ignores orderMainType: statuses 3, 4 and 10 give 再来一单 for every type, and all others
             * give "". With type 1 and status 3, for example, getBtStatus1 returns 确认收货 and this
             * method returns 再来一单 as well.
             */
            public String getBtStatus2() {
                if (orderStatus==4||orderStatus==3||orderStatus==10){
                    btStatus2 = "再来一单";
                }else {
                    btStatus2 = "";
                }
                return btStatus2;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBonusStatus(int bonusStatus) {
                this.bonusStatus = bonusStatus;
            }

            public void setBonusStatusDesc(String bonusStatusDesc) {
                this.bonusStatusDesc = bonusStatusDesc;
            }

            public void setBonusUrl(String bonusUrl) {
                this.bonusUrl = bonusUrl;
            }

            public void setCreateTm(int createTm) {
                this.createTm = createTm;
            }

            public void setForFree(int forFree) {
                this.forFree = forFree;
            }

            public void setFreeOrderEnable(int freeOrderEnable) {
                this.freeOrderEnable = freeOrderEnable;
            }

            public void setGoodsImages(String goodsImages) {
                this.goodsImages = goodsImages;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setOrderMainType(int orderMainType) {
                this.orderMainType = orderMainType;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public void setOrderStatusDesc(String orderStatusDesc) {
                this.orderStatusDesc = orderStatusDesc;
            }

            public void setRealOrderPrice(int realOrderPrice) {
                this.realOrderPrice = realOrderPrice;
            }

            public void setRealPayPrice(int realPayPrice) {
                this.realPayPrice = realPayPrice;
            }

            public void setReceiveTime(long receiveTime) {
                this.receiveTime = receiveTime;
            }

            public void setReceiveType(int receiveType) {
                this.receiveType = receiveType;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public void setStoreId(long storeId) {
                this.storeId = storeId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setDetailList(List<DetailBean> detailList) {
                this.detailList = detailList;
            }

            /**
             * Only btStatus has a setter. A value stored here is replaced by the next getBtStatus
             * call whenever orderMainType is 1.
             */
            public void setBtStatus(String btStatus) {
                this.btStatus = btStatus;
            }

            /**
             * Line item of an order. Its fields stay 0, 0.0 or null when unset.
             */
            public static class DetailBean {

                /**
                 * Prices here are long, while the order row keeps realOrderPrice and realPayPrice
                 * as int.
                 */
                private long actualPayPrice;
                private String couponId;
                private long goodsPrice;
                private String goodsSkuId;
                private String goodsSkuName;
                /**
                 * A double, so a quantity such as 1.5 can be stored, unlike the int goodsNum on
                 * the order row.
                 */
                private double goodsSkuNumber;
                private String goodsSpuId;
                private String goodsSpuName;

                public long getActualPayPrice() {
                    return actualPayPrice;
                }

                public String getCouponId() {
                    return couponId;
                }

                public long getGoodsPrice() {
                    return goodsPrice;
                }

                public String getGoodsSkuId() {
                    return goodsSkuId;
                }

                public String getGoodsSkuName() {
                    return goodsSkuName;
                }

                public double getGoodsSkuNumber() {
                    return goodsSkuNumber;
                }

                public String getGoodsSpuId() {
                    return goodsSpuId;
                }

                public String getGoodsSpuName() {
                    return goodsSpuName;
                }

                public void setActualPayPrice(long actualPayPrice) {
                    this.actualPayPrice = actualPayPrice;
                }

                public void setCouponId(String couponId) {
                    this.couponId = couponId;
                }

                public void setGoodsPrice(long goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public void setGoodsSkuId(String goodsSkuId) {
                    this.goodsSkuId = goodsSkuId;
                }

                public void setGoodsSkuName(String goodsSkuName) {
                    this.goodsSkuName = goodsSkuName;
                }

                /**
                 * Stores the value as given; NaN and negative numbers are accepted without a
                 * check.
                 */
                public void setGoodsSkuNumber(double goodsSkuNumber) {
                    this.goodsSkuNumber = goodsSkuNumber;
                }

                public void setGoodsSpuId(String goodsSpuId) {
                    this.goodsSpuId = goodsSpuId;
                }

                public void setGoodsSpuName(String goodsSpuName) {
                    this.goodsSpuName = goodsSpuName;
                }
            }
        }
    }
}
