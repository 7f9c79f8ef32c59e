/*
 * Models an order-details response: an envelope with code, msg, detail and status wraps a ResBean
 * for the order, which holds a list of GoodsInfoBean goods lines. Most fields are stored and
 * returned unchanged. Several ResBean getters derive button labels, titles, descriptions and
 * display flags from orderStatus and orderMainType, and GoodsInfoBean derives a rounded and
 * formatted quantity and a refund label. Each such getter writes its result back into the backing
 * field before returning it, so a value set there lasts only until the next read. Set orderStatus,
 * orderMainType and evaluated before reading the ResBean labels and flags.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

/**
 * Response envelope whose code, detail, msg and status are returned exactly as stored. Nothing
 * here is derived; every computed value lives in the nested ResBean reached through res.
 */
public class YddOrderDetailsBean implements JsonInterface {

    /** 返回状态码 */
    private int code;

    /** 返回信息 */
    private String detail;

    /** 返回消息 */
    private String msg;

    /** 返回状态 */
    private String status;

    /** 订单详情 */
    private ResBean res;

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
     * Order record. Money, count and time fields are passed through untouched, and no getter here
     * adds them up or checks them against each other, so the formula in the orderRealPayPrice
     * field doc is not applied in this class. Text getters for titles, descriptions and buttons
     * ignore what their setters stored and rebuild the value from the order's status fields on
     * each read.
     */
    public static class ResBean implements JsonInterface{

        /** 父订单id */
        private String fatherOrderId;

        /** 订单标题 */
        private String orderTitle;

        /** 奖励链接地址 */
        private String bonusUrl;

        /** 订单描述 */
        private String orderEdsc;

        /** 订单主状态描述 */
        private String orderContnetStatus;

        /** 按钮状态1 */
        private String btStatus;

        /** 按钮状态2 */
        private String btStatus1;

        /**
         * 订单状态 0-待付款  1-待发货 ； 2-已关闭； 3-已发货； 4-待评价 ; 5-待参团 ； 6-拼团成功 ; 7-拼团失败 ;
         * 10-已收货/已完成 ； 11-申请取消-客户退货; 12-申请取消-商家拒绝发货 ; 14 售后处理中   17-售后关闭 ;
         * 9-删除 ； 13-已退款; 15-申请退款中 ;19 仲裁中;
         */
        private int orderStatus;

        /** 拒绝原因 */
        private String rejectReason;

        /**  订单主种类型：1普通订单;2免单  */
        private int orderMainType;

        /** 下单地址 */
        private String address;

        /** 支付渠道 */
        private int payChannel;

        /** 支付渠道描述: 1:积分  2:金比 3:微信支付  4:支付宝6 货到付款 7:全币种支付 */
        private String payChannelDesc;

        /** 当前订单的平台类型,1、合伙人，2、礼金商城，3、用户端 */
        private int type;

        /** 1.订单类型：0.普通订单;1.免费预约订单,2.免费大礼包 3.优惠券订单 */
        private int orderType;

        /** 4.订单类型描述：0.普通订单 1.免费预约 2.免费大礼包 3.优惠券订单" */
        private String orderTypeDesc;

        /** 收货人 */
        private String receiveName;

        /** 收货时间 */
        private long receiveTime;

        /** 推荐人电话 */
        private String phone;

        /** 商家手机号 */
        private String storePhone;

        /** 订单编号（支付） */
        private String payOrderNumber;

        /** 所属门店id */
        private long storeId;

        /** 所属门店地址 */
        private String storeAddress;

        /** 订单领取类型：0、自提，1、配送，10、蓝洋配送 */
        private int receiveType;

        /** 订单领取类型描述：自提、配送、蓝洋配送 */
        private String receiveTypeDesc;

        /** 0未评价，1已评价 */
        private int evaluated;

        /** 1.是否为免单，默认为0（0：非免单，1：免单） */
        private int forFree;

        /** 1,商品已发货2,商家已收货3,商家拒绝4:  已退款 */
        private int orderSourceType;

        /** 总件数 */
        private int totalNum;

        /** 商品总价格(原价) */
        private long rawTotalPrice;

        /** 总实际价格(优惠后价格) */
        private long realTotalPrice;

        /** 优惠后实付款 */
        private long realPayPrice;

        /** 获得鲸币 */
        private long beanPrice;

        /** 优惠掉的金额 */
        private int orderRealPrice;

        /** 用户实际付款金额
         * 用户实际付款金额：= sum(商品总金额) – 优惠总金额 - 免单额度  + 运费*/
        private int orderRealPayPrice;

        /** 订单待支付金额 */
        private long orderNeedPay;

        /** 优惠券金额 */
        private int couponPrice;

        /** 运费金额 */
        private int carriage;

        /** 包装费 */
        private int packingFee;

        /** 1,可以免费0,不可以 */
        private int freeOrderEnable;

        /** 创建时间 */
        private long creatTime;

        /** 包裹取件码 */
        private String deliverNo;

        /** 快递员名称 */
        private String deliverName;

        /** 快递员联系方式 */
        private String deliverPhone;

        /** 客服电话 */
        private String servicePhone;

        /** 鲸币状态描述 */
        private String bonusStatusDesc;

        /** 鲸币领取状态: 0未领取，1领取成功，2领取失败 */
        private int bonusStatus;

        /** 店员的名称 */
        private String cashierName;

        /** 支付时间 */
        private long payTime;

        /**
         * 是否显示物流信息
         */
        private boolean isDisplayLogistics = true;

        /**
         * 是否隐藏倒计时
         */
        private boolean isHideCountDown;

        /** 订单商品列表 */
        private List<GoodsInfoBean> goodsInfo;


        public String getAddress() {
            return address;
        }

        public long getBeanPrice() {
            return beanPrice;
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

        /**
         * Primary action label. For orderMainType 1 it is rebuilt from orderStatus on every call:
         * status 0 gives the pay-now text, 3 and 10 both give the confirm-receipt text, 4 gives
         * the order-again text, and any other status clears it to an empty string. For example,
         * orderMainType 1 with orderStatus 7 returns an empty string.
         */
        public String getBtStatus() {

            // Any main type other than 1 skips the switch entirely, so the field keeps whatever it
            // last held. That can be the value set from outside, or a label derived on an earlier
            // call made while the type was 1.
            if (orderMainType == 1){

                switch (orderStatus) {
                    //待支付
                    case 0:{
                        btStatus = "立即支付";
                    } break;
                    //已发货
                    case 3:{
                        btStatus = "确认收货";
                    } break;
                    //待评价
                    case 4:{
                        btStatus = "再来一单";
                    } break;
                    //已收货/已完成
                    case 10:{
                        btStatus = "确认收货";
                    } break;
                    default:{
                        btStatus = "";
                    } break;
                }

            }

            return btStatus;
        }

        /**
         * Secondary action label, following the same pattern as getBtStatus and applied only when
         * orderMainType is 1. Statuses 1 and 3 both give the refund text, 10 gives the
         * return-goods text, 14 gives the after-sales text, 0 gives the cancel-order text, and
         * other statuses give an empty string. Any other main type returns the stored field
         * unchanged.
         */
        public String getBtStatus1() {

            if (orderMainType == 1){

                switch (orderStatus) {
                    //待支付
                    case 0:{
                        btStatus1 = "取消订单";
                    } break;
                    //待发货
                    case 1:{
                        btStatus1 = "退款";
                    } break;
                    //已发货
                    case 3:{
                        btStatus1 = "退款";
                    } break;
                    //待评价
                    case 4:{
                        // Per the evaluated field doc, 0 means not yet reviewed, so the review
                        // action is offered only then. For example, orderStatus 4 with evaluated 1
                        // yields an empty label.
                        if (evaluated == 0){
                            btStatus1 = "评价";
                        } else {
                            btStatus1 = "";
                        }
                    } break;
                    //已收货/已完成
                    case 10:{
                        btStatus1 = "退货";
                    } break;
                    //售后中
                    case 14:{
                        btStatus1 = "售后中";
                    } break;
                    default:{
                        btStatus1 = "";
                    } break;
                }

            }

            return btStatus1;
        }

        public int getCarriage() {
            return carriage;
        }

        public String getCashierName() {
            return cashierName;
        }

        public int getCouponPrice() {
            return couponPrice;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public String getDeliverName() {
            return deliverName;
        }

        public String getDeliverNo() {
            return deliverNo;
        }

        public String getDeliverPhone() {
            return deliverPhone;
        }

        public int getEvaluated() {
            return evaluated;
        }

        public String getFatherOrderId() {
            return fatherOrderId;
        }

        public int getForFree() {
            return forFree;
        }

        public int getFreeOrderEnable() {
            return freeOrderEnable;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        /**
         * Main status line, rebuilt from orderStatus for every main type on each call. Main type 2
         * changes the wording only for statuses 1, 3, 19, 2 and the default branch. For example,
         * status 2 gives the cancelled text for type 1 but the order-info-incomplete text for type
         * 2. Statuses with no case of their own, such as 5, 7, 9, 11, 12, 13 and 15, fall to the
         * default branch.
         */
        public String getOrderContnetStatus() {

            switch (orderStatus) {
                case 0: {
                    // 待支付
                    orderContnetStatus = "待支付";
                    break;
                }
                case 3: {
                    // 已发货
                    if (orderMainType == 2) {
                        orderContnetStatus = "已寄出，请注意查收";
                    } else {
                        orderContnetStatus = "已发货";
                    }
                    break;
                }
                case 10: {
                    // 已收货/已完成
                    orderContnetStatus = "订单已收货";
                    break;
                }
                case 6: {
                    // 已退款
                    orderContnetStatus = "订单已退款";
                    break;
                }
                case 14: {
                    // 售后处理中
                    orderContnetStatus = "订单售后中";
                    break;
                }
                case 17: {
                    // 售后关闭
                    orderContnetStatus = "退款被拒绝";
                    break;
                }
                case 4: {
                    // 待评价
                    orderContnetStatus = "订单已完成";
                    break;
                }
                case 1: {
                    // 待发货
                    if (orderMainType == 2) {
                        orderContnetStatus = "等待客服给你寄出";
                    } else {
                        orderContnetStatus = "已支付，等待商家接单…";
                    }
                    break;
                }
                case 19: {
                    // 仲裁中
                    if (orderMainType == 2) {
                        orderContnetStatus = "订单信息尚未完善";
                    } else {
                        orderContnetStatus = "订单仲裁中";
                    }
                    break;
                }
                case 2: {
                    // 已关闭
                    if (orderMainType == 2) {
                        orderContnetStatus = "订单信息尚未完善";
                    } else {
                        orderContnetStatus = "订单取消";
                    }
                    break;
                }
                default:{
                    // For main type 2, every status without its own case shares the
                    // order-info-incomplete text that statuses 2 and 19 also give. Other main
                    // types get an empty string.
                    if (orderMainType == 2) {
                        orderContnetStatus = "订单信息尚未完善";
                    }else {
                        orderContnetStatus = "";
                    }
                }
            }

            return orderContnetStatus;
        }

        /**
         * Longer description under the status line, rebuilt from orderStatus on each call. Only
         * status 1 depends on orderMainType, with a type-2 wording and a waiting-for-the-merchant
         * wording for other types. Unlisted statuses give an empty string.
         */
        public String getOrderEdsc() {
            switch (orderStatus) {
                case 3: {
                    // 已发货
                    orderEdsc = "感谢您对本公司的信赖与支持，本公司承诺每一件商品都是精品，期待您的下次光临";
                    break;
                }
                case 0: {
                    // 待支付
                    orderEdsc = "越早支付，越早发货，请尽快支付，超过15分钟后该笔订单则会自动取消,敬请谅解!";
                    break;
                }
                case 14: {
                    // 售后处理中
                    orderEdsc = "如果你有任何疑问请即时联系我们";
                    break;
                }
                case 19: {
                    // 仲裁中
                    orderEdsc = "如果你有任何疑问请即时联系我们";
                    break;
                }
                case 1: {
                    // 待发货
                    if (orderMainType == 2) {
                        orderEdsc = "客服已收到您的中奖信息，将尽快处理您的该笔信息";
                    }else {
                        orderEdsc = "请耐心等待，商家正在处理中…";
                    }
                    break;
                }
                // Statuses 4, 6 and 10 fall through to a single block and share the same thank-you
                // text that status 3 uses.
                case 4:
                case 6:
                case 10:{
                    // 待评价
                    orderEdsc = "感谢您对本公司的信赖与支持，本公司承诺每一件商品都是精品，期待您的下次光临";
                    break;
                }
                case 17: {
                    // 售后被关闭
                    orderEdsc = "如你仍有疑问可以申请仲裁处理";
                    break;
                }
                // For a closed order, the description becomes rejectReason exactly as stored, so
                // it is null when no reason was set, unlike every other branch, which assigns a
                // string literal.
                case 2: {
                    // 已关闭
                    orderEdsc = rejectReason;
                    break;
                }
                default:{
                    orderEdsc = "";
                    break;
                }
            }

            return orderEdsc;
        }

        public int getOrderMainType() {
            return orderMainType;
        }

        public long getOrderNeedPay() {
            return orderNeedPay;
        }

        public int getOrderRealPayPrice() {
            return orderRealPayPrice;
        }

        public int getOrderRealPrice() {
            return orderRealPrice;
        }

        public int getOrderSourceType() {
            return orderSourceType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Header title, rebuilt from orderStatus on each call in the same way as
         * getOrderContnetStatus. Main type 2 changes the wording only for statuses 1, 19 and the
         * default branch. For example, status 19 with type 2 gives the complete-your-info prompt,
         * while type 1 gives the arbitration text.
         */
        public String getOrderTitle() {

            switch (orderStatus) {
                case 3: {
                    // 已发货
                    orderTitle = "您的订单已支付，预计3天内送达";
                    break;
                }
                case 10: {
                    // 已收货/已完成
                    orderTitle = "你的订单已完成";
                    break;
                }
                case 6: {
                    // 已退款
                    orderTitle = "你的订单已退款";
                    break;
                }
                case 14: {
                    // 售后处理中
                    orderTitle = "你的订单售后中";
                    break;
                }
                case 0: {
                    // 待支付
                    orderTitle = "请尽快支付";
                    break;
                }
                case 17: {
                    // 售后关闭
                    orderTitle = "你的退款已被拒绝";
                    break;
                }
                case 4: {
                    // 待评价
                    orderTitle = "您的订单已完成";
                    break;
                }
                case 1: {
                    // 待发货
                    if (orderMainType == 2) {
                        orderTitle = "客服将尽快处理您的中奖信息";
                    }else {
                        orderTitle = "商家正在处理中";
                    }
                    break;
                }
                case 19:{
                    // 仲裁中
                    if (orderMainType == 2) {
                        orderTitle = "请尽快完善订单信息，以便给您发放奖励";
                    }else {
                        orderTitle = "你订单正在仲裁";
                    }
                    break;
                }
                // Status 2 has no case here. A closed order on a main type other than 2 therefore
                // gets an empty title, while type 2 gets the same prompt as status 19.
                default:{
                    if (orderMainType == 2) {
                        orderTitle = "请尽快完善订单信息，以便给您发放奖励";
                    }else {
                        orderTitle = "";
                    }
                }
            }
            return orderTitle;
        }

        public int getOrderType() {
            return orderType;
        }

        public String getOrderTypeDesc() {
            return orderTypeDesc;
        }

        public int getPackingFee() {
            return packingFee;
        }

        public int getPayChannel() {
            return payChannel;
        }

        /**
         * A null description is replaced by the text 无, so this getter never returns null. Any
         * other stored value is returned as it is.
         */
        public String getPayChannelDesc() {
            return payChannelDesc == null ? "无" : payChannelDesc;
        }

        public String getPayOrderNumber() {
            return payOrderNumber;
        }

        public long getPayTime() {
            return payTime;
        }

        public String getPhone() {
            return phone;
        }

        public long getRawTotalPrice() {
            return rawTotalPrice;
        }

        public long getRealPayPrice() {
            return realPayPrice;
        }

        public long getRealTotalPrice() {
            return realTotalPrice;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public int getReceiveType() {
            return receiveType;
        }

        public String getReceiveTypeDesc() {
            return receiveTypeDesc;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getStorePhone() {
            return storePhone;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public int getType() {
            return type;
        }

        /**
         * The field starts true through its initializer. Statuses 3 and 4 set it to false, and no
         * branch here sets it back to true, so once cleared it stays false for the life of the
         * object even if orderStatus later changes. Its setter does not write the field.
         */
        public boolean isDisplayLogistics() {

            if (orderStatus == 3 || orderStatus == 4){
                isDisplayLogistics = false;
            }

            return isDisplayLogistics;
        }

        /**
         * Recomputed on every call from orderMainType and orderStatus, so whatever
         * setHideCountDown stored is always overwritten. Main type 2 never hides the countdown.
         * Other types hide it only for statuses 0, 3, 11 and 12. For example, type 1 with status
         * 11 returns true, and type 1 with status 4 returns false.
         */
        public boolean isHideCountDown() {

            if (orderMainType == 2){
                isHideCountDown = false;
            }else {
                switch(orderStatus) {
                    case 0:
                    case 3:
                    case 11:
                    case 12:
                        isHideCountDown = true;
                        break;
                    default:
                        isHideCountDown = false;
                }
            }

            return isHideCountDown;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBeanPrice(long beanPrice) {
            this.beanPrice = beanPrice;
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

        public void setCarriage(int carriage) {
            this.carriage = carriage;
        }

        public void setCashierName(String cashierName) {
            this.cashierName = cashierName;
        }

        public void setCouponPrice(int couponPrice) {
            this.couponPrice = couponPrice;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public void setDeliverName(String deliverName) {
            this.deliverName = deliverName;
        }

        public void setDeliverNo(String deliverNo) {
            this.deliverNo = deliverNo;
        }

        public void setDeliverPhone(String deliverPhone) {
            this.deliverPhone = deliverPhone;
        }

        public void setDisplayLogistics(boolean displayLogistics) {
            // 是否显示物流由订单状态决定，忽略外部设置
        }

        public void setEvaluated(int evaluated) {
            this.evaluated = evaluated;
        }

        public void setFatherOrderId(String fatherOrderId) {
            this.fatherOrderId = fatherOrderId;
        }

        public void setForFree(int forFree) {
            this.forFree = forFree;
        }

        public void setFreeOrderEnable(int freeOrderEnable) {
            this.freeOrderEnable = freeOrderEnable;
        }

        public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * Takes effect only until the next isHideCountDown call, because every branch of that
         * getter assigns the field.
         */
        public void setHideCountDown(boolean hideCountDown) {
            isHideCountDown = hideCountDown;
        }

        /**
         * Overwritten on the next getOrderContnetStatus call, because every branch there,
         * including the default, assigns this field.
         */
        public void setOrderContnetStatus(String orderContnetStatus) {
            this.orderContnetStatus = orderContnetStatus;
        }

        /**
         * Read at call time by the button, title, status, description and countdown getters, so
         * changing it changes what they return next. The value 1 switches on the button
         * derivation, and 2 selects the alternative wordings.
         */
        public void setOrderMainType(int orderMainType) {
            this.orderMainType = orderMainType;
        }

        public void setOrderNeedPay(long orderNeedPay) {
            this.orderNeedPay = orderNeedPay;
        }

        public void setOrderRealPayPrice(int orderRealPayPrice) {
            this.orderRealPayPrice = orderRealPayPrice;
        }

        public void setOrderRealPrice(int orderRealPrice) {
            this.orderRealPrice = orderRealPrice;
        }

        public void setOrderSourceType(int orderSourceType) {
            this.orderSourceType = orderSourceType;
        }

        /**
         * The main input for every derived getter here. They read it at call time rather than
         * caching a result, apart from the logistics flag, which stays false once cleared.
         */
        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Overwritten on the next getOrderTitle call, because every branch there assigns this
         * field.
         */
        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setOrderTypeDesc(String orderTypeDesc) {
            this.orderTypeDesc = orderTypeDesc;
        }

        public void setPackingFee(int packingFee) {
            this.packingFee = packingFee;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }

        public void setPayChannelDesc(String payChannelDesc) {
            this.payChannelDesc = payChannelDesc;
        }

        public void setPayOrderNumber(String payOrderNumber) {
            this.payOrderNumber = payOrderNumber;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRawTotalPrice(long rawTotalPrice) {
            this.rawTotalPrice = rawTotalPrice;
        }

        public void setRealPayPrice(long realPayPrice) {
            this.realPayPrice = realPayPrice;
        }

        public void setRealTotalPrice(long realTotalPrice) {
            this.realTotalPrice = realTotalPrice;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public void setReceiveTime(int receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setReceiveType(int receiveType) {
            this.receiveType = receiveType;
        }

        public void setReceiveTypeDesc(String receiveTypeDesc) {
            this.receiveTypeDesc = receiveTypeDesc;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public void setStorePhone(String storePhone) {
            this.storePhone = storePhone;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One goods line of the order. The quantity is kept as a double and is rounded and
         * formatted on read. The refund status is exposed under two accessor names that share the
         * single subStatus field.
         */
        public static class GoodsInfoBean implements JsonInterface{

            /** 订单商品关系id */
            private String unionOrderId;

            /** 商品图片 */
            private String goodsImage;

            /** 商品名称 */
            private String goodsName;

            /** 商品详情 */
            private String goodsSkuDesc;

            /** 商品总金额-原价 */
            private int rawPrice;

            /** 商品总金额-优惠 */
            private int realPrice;

            /** 商品数量 */
            private double goodsNum;

            /** 格式化后的商品数量 */
            private String goodsNum1;

            /**
             * Kept as a double like goodsNum but, unlike it, returned and stored with no rounding.
             */
            private double goodsStock;

            /** 商品选中个数 */
            private int goodsSelectNum;

            /** goodsSkuId */
            private String goodsSkuId;

            /** goodsSpuId */
            private String goodsSpuId;

            /** 销售价格 */
            private long salePrice;

            /** 店铺名称,如果是拼团为团号 */
            private String storeName;

            /** 1请求退款 2关闭,3退款成功,4.退款取消 */
            private int subStatus;

            /** 退款状态描述 */
            private String subStatusDesc;

            /**
             * Rebuilt from subStatus by getSubDesc on every read, so a value given to setSubDesc
             * lasts only until that call.
             */
            private String subDesc;

            /** 是否选中 */
            private boolean isSelect;

            /** 优惠券名称 */
            private String couponName;



            public double getGoodsStock() {
                return goodsStock;
            }

            public void setGoodsStock(double goodsStock) {
                this.goodsStock = goodsStock;
            }

            public String getGoodsSpuId() {
                return goodsSpuId;
            }

            public void setGoodsSpuId(String goodsSpuId) {
                this.goodsSpuId = goodsSpuId;
            }

            public String getUnionOrderId() {
                return unionOrderId;
            }

            public void setUnionOrderId(String unionOrderId) {
                this.unionOrderId = unionOrderId;
            }

            public String getGoodsSkuDesc() {
                return goodsSkuDesc;
            }

            public void setGoodsSkuDesc(String goodsSkuDesc) {
                this.goodsSkuDesc = goodsSkuDesc;
            }

            /**
             * Formats the goodsNum field as it stands, with a default-locale NumberFormat that
             * groups thousands and shows at most three fraction digits. It reads the field
             * directly, so the two-decimal rounding applies only if getGoodsNum ran first. For
             * example, 2.0 becomes "2", and 1234.5 becomes "1,234.5" in an English locale.
             */
            public String getGoodsNum1() {
                goodsNum1 = NumberFormat.getInstance().format(goodsNum);
                return goodsNum1;
            }

            /**
             * Overwritten by the next getGoodsNum1 call, which always reformats from goodsNum.
             */
            public void setGoodsNum1(String goodsNum1) {
                this.goodsNum1 = goodsNum1;
            }

            public String getGoodsSkuId() {
                return goodsSkuId;
            }

            public void setGoodsSkuId(String goodsSkuId) {
                this.goodsSkuId = goodsSkuId;
            }

            public String getGoodsImage() {
                return goodsImage;
            }

            public void setGoodsImage(String goodsImage) {
                this.goodsImage = goodsImage;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            /**
             * Rounds the stored quantity to two decimals, saves the rounded value back into
             * goodsNum, and returns it. A second call leaves the value as it is, and getGoodsNum1
             * then formats the rounded figure.
             */
            public double getGoodsNum() {
                // new BigDecimal(double) uses the exact binary value of the double, and
                // ROUND_HALF_DOWN sends exact midpoints toward zero. For example, 3.125, which is
                // exact in binary, becomes 3.12, while 3.126 becomes 3.13.
                goodsNum = new BigDecimal(goodsNum).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
                return goodsNum;
            }

            public void setGoodsNum(double goodsNum) {
                this.goodsNum = goodsNum;
            }

            public int getRawPrice() {
                return rawPrice;
            }

            public void setRawPrice(int rawPrice) {
                this.rawPrice = rawPrice;
            }

            public int getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(int realPrice) {
                this.realPrice = realPrice;
            }

            /**
             * Returns the same subStatus field as getSubStatus. The two setters also share that
             * field, so whichever setter runs last determines what both getters return.
             */
            public int getReturnStatus() {
                return subStatus;
            }

            public void setReturnStatus(int subStatus) {
                this.subStatus = subStatus;
            }

            /**
             * Another name for subStatusDesc, sharing the field with getSubStatusDesc and
             * setSubStatusDesc.
             */
            public String getReturnStatusDesc() {
                return subStatusDesc;
            }

            public void setReturnStatusDesc(String subStatusDesc) {
                this.subStatusDesc = subStatusDesc;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getGoodsSelectNum() {
                return goodsSelectNum;
            }

            public void setGoodsSelectNum(int goodsSelectNum) {
                this.goodsSelectNum = goodsSelectNum;
            }

            public long getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(long salePrice) {
                this.salePrice = salePrice;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            /**
             * Refund label rebuilt from subStatus on every call. Per the field doc, 1 means refund
             * requested and 2 means closed, and both give the refund text. Every other value,
             * including 3 (refunded), 4 (refund cancelled) and 0, gives an empty string.
             */
            public String getSubDesc() {

                switch (subStatus){
                    case 1:
                    case 2:{
                        subDesc = "退款";
                    } break;
                    default:{
                        subDesc = "";
                    }
                }

                return subDesc;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public int getSubStatus() {
                return subStatus;
            }

            public void setSubStatus(int subStatus) {
                this.subStatus = subStatus;
            }

            /**
             * Takes effect only until the next getSubDesc call, because both of that getter's
             * branches assign this field.
             */
            public void setSubDesc(String subDesc) {
                this.subDesc = subDesc;
            }

            public String getSubStatusDesc() {
                return subStatusDesc;
            }

            public void setSubStatusDesc(String subStatusDesc) {
                this.subStatusDesc = subStatusDesc;
            }
        }
    }
}
