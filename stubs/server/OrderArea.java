// Stands in for the app's backend (stubs/server): delivery addresses, goods orders and their
// states, payment orders, refunds and after-sale, arbitration, logistics and order ratings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The address book (s/userinfo/AddrList|AddAddr|SetAddr|DelAddr|SetAddrActive|ActiveAddr:
 * AddressManagementBean, ActiveAddrBean), the order flow (guoyuan/order/discount, the quote
 * GoodsDiscount reads; guoyuan/order/createOrder: CreateOrder; s/wxpay/BeginGoodsPay:
 * GoodsPayBean; order/changePayType; order/xhbOrderList: YddOrderBean; order/xhbOrderDetail:
 * YddOrderDetailsBean; order/finishOrder, order/orderOff, order/updateGiftOrderAddress), refunds
 * (refund/v2/apply under both hosts the app uses: RefundBean), after-sale and arbitration
 * (order/afterSale/info: AfterSaleInfo; order/arbitrate|cancelArbitrate|cancelPartAfterSale),
 * logistics (guoyuan/deliver/express/message/find: LogisticsInfo) and order ratings
 * (guoyuan/order/comment/start|add: CommentInfoBean, PublishCommentBean). Amounts are in fen.
 *
 * <p>An order is paid when the payment service says so: here {@link #markPaid} (what the
 * provider's notification would do); the merchant's side is {@link #ship} and
 * {@link #refuseAfterSale}. The server itself takes only balance payments (BeginGoodsPay pay_type
 * 4, after the pay password).
 */
public final class OrderArea implements BackendArea {

    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CLOSED = 2;
    public static final int SHIPPED = 3;
    public static final int COMPLETED = 4;
    public static final int REFUNDED = 6;
    public static final int RECEIVED = 10;
    public static final int AFTER_SALE = 14;
    public static final int AFTER_SALE_REFUSED = 17;
    public static final int GIFT_NEEDS_ADDRESS = 18;
    public static final int ARBITRATING = 19;

    /**
     * Orders of the shop delivered to an address (tracked, received, refunded, their goods
     * commented); gift orders; orders taken at the store (dispatchType 1), which the order details
     * rate (store, taste, packaging, the rider if one brought it).
     */
    public static final int MAIN_TYPE_GOODS = 1;
    public static final int MAIN_TYPE_GIFT = 2;
    public static final int MAIN_TYPE_STORE = 3;

    /** Delivery is free from this much goods money on. */
    public static final long FREE_CARRIAGE_FROM = 3900;
    public static final long CARRIAGE = 600;
    /** The code the checkout reads as "this goods item can't be bought any more" (it closes). */
    public static final int GOODS_GONE_CODE = 3011;
    public static final long AFTER_SALE_ARBITRATION_SECONDS = 3 * 24 * 3600;

    public static final class Address {
        public final long id;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String county;
        public String detail;
        public double latitude;
        public double longitude;
        public boolean active;

        Address(long id) {
            this.id = id;
        }

        String full() {
            return province + city + county + detail;
        }
    }

    public static final class Line {
        public final String subOrderId;
        public final ShopArea.Goods goods;
        public final ShopArea.Sku sku;
        public final int num;
        /** What one unit cost the buyer, and its list price. */
        public final long unitPrice;
        public int refundNum;

        Line(String subOrderId, ShopArea.Goods goods, ShopArea.Sku sku, int num, long unitPrice) {
            this.subOrderId = subOrderId;
            this.goods = goods;
            this.sku = sku;
            this.num = num;
            this.unitPrice = unitPrice;
        }
    }

    public static final class Order {
        public final String id;
        public final int uid;
        public int mainType = MAIN_TYPE_GOODS;
        public int dispatchType = 2;
        public int status = UNPAID;
        public int payType;
        public final long createTime = System.currentTimeMillis() / 1000;
        public long payTime;
        public String address = "";
        public String receiveName = "";
        public String phone = "";
        public String remark = "";
        public final List<Line> lines = new ArrayList<>();
        public long rawMoney;
        public long productMoney;
        public long carriage;
        public long deduction;
        public String deliverNo = "";
        public String deliverName = "";
        public String deliverPhone = "";
        public final List<String[]> tracking = new ArrayList<>();
        public boolean evaluated;
        /** The rating as the app sent it: the three stars, the rider's score and tags, anonymity, remark, pictures. */
        public JsonObject rating;
        public String cancelReason = "";
        /** After-sale: the state the order goes back to when it is withdrawn, and its details. */
        public int statusBeforeAfterSale;
        public String refundReason = "";
        public final List<String> refundPictures = new ArrayList<>();
        public long refundMoney;
        public int refundCount;
        public long refundTime;
        public String rejectReason = "";
        public long expireTime;

        Order(String id, int uid) {
            this.id = id;
            this.uid = uid;
        }

        public long realMoney() {
            return productMoney + carriage - deduction;
        }

        int goodsCount() {
            int count = 0;
            for (Line line : lines) {
                count += line.num;
            }
            return count;
        }
    }

    /** The area's state. */
    public static final class Book {
        public final Map<Integer, List<Address>> addresses = new LinkedHashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        private long nextAddressId = 1;
        private long nextOrderNumber = 1;
    }

    public static Book book(BackendState state) {
        return state.area(Book.class, Book::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/AddrList", this::addressList);
        routes.add("s/userinfo/AddAddr", request -> saveAddress(request, false));
        routes.add("s/userinfo/SetAddr", request -> saveAddress(request, true));
        routes.add("s/userinfo/DelAddr", this::deleteAddress);
        routes.add("s/userinfo/SetAddrActive", this::setActiveAddress);
        routes.add("s/userinfo/ActiveAddr", this::activeAddress);
        routes.add("guoyuan/order/discount", this::discount);
        routes.add("guoyuan/order/createOrder", this::createOrder);
        routes.add("s/wxpay/BeginGoodsPay", this::beginPay);
        routes.add("order/changePayType", this::changePayType);
        routes.add("order/xhbOrderList", this::orderList);
        routes.add("order/xhbOrderDetail", this::orderDetail);
        routes.add("order/finishOrder", this::finishOrder);
        routes.add("order/orderOff", this::cancelOrder);
        routes.add("order/updateGiftOrderAddress", this::updateGiftAddress);
        routes.add("refund/v2/apply", request -> applyRefund(request, true));
        routes.add("guoyuan/refund/v2/apply", request -> applyRefund(request, false));
        routes.add("order/afterSale/info", this::afterSaleInfo);
        routes.add("order/arbitrate", this::arbitrate);
        routes.add("order/cancelArbitrate", request -> withdrawAfterSale(request, "orderNumber", ARBITRATING));
        routes.add("order/cancelPartAfterSale", request -> withdrawAfterSale(request, "unionOrderId", AFTER_SALE));
        routes.add("guoyuan/deliver/express/message/find", this::logistics);
        routes.add("guoyuan/order/comment/start", this::commentStart);
        routes.add("guoyuan/order/comment/add", this::commentAdd);
    }

    // ---- addresses ----

    private static List<Address> addresses(BackendState state, int uid) {
        return book(state).addresses.computeIfAbsent(uid, key -> new ArrayList<>());
    }

    private Reply addressList(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonArray list = new JsonArray();
        for (Address address : addresses(request.state, user.uid)) {
            list.add(address(address));
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        return Reply.ok(res);
    }

    private static JsonObject address(Address address) {
        JsonObject item = new JsonObject();
        item.addProperty("addr_id", address.id);
        item.addProperty("user_name", address.name);
        item.addProperty("phone_number", address.phone);
        item.addProperty("province", address.province);
        item.addProperty("city", address.city);
        item.addProperty("county", address.county);
        item.addProperty("detailInfo", address.detail);
        item.addProperty("address", address.full());
        item.addProperty("latitude", address.latitude);
        item.addProperty("longitude", address.longitude);
        item.addProperty("active", address.active ? 1 : 0);
        item.addProperty("available", true);
        item.addProperty("address_tag", "");
        return item;
    }

    private Reply saveAddress(BackendRequest request, boolean existing) {
        BackendUser user = request.requireUser();
        List<Address> list = addresses(request.state, user.uid);
        Address address;
        if (existing) {
            address = requireAddress(request, list);
        } else {
            address = new Address(book(request.state).nextAddressId++);
        }
        String name = request.require("user_name", "请输入联系人");
        String phone = request.require("phone_number", "请输入手机号码");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return Reply.fail("手机号码格式不对");
        }
        String province = request.require("province", "请选择地区");
        String detail = request.require("detailinfo", "请输入详细地址");
        address.name = name;
        address.phone = phone;
        address.province = province;
        address.city = request.string("city");
        address.county = request.string("county");
        address.detail = detail;
        address.latitude = Double.parseDouble(request.string("latitude").isEmpty() ? "0" : request.string("latitude"));
        address.longitude = Double.parseDouble(request.string("longitude").isEmpty() ? "0" : request.string("longitude"));
        if (!existing) {
            list.add(address);
        }
        if (request.integer("active", 0) == 1 || list.size() == 1) {
            makeActive(list, address);
        }
        JsonObject res = new JsonObject();
        res.addProperty("addr_id", address.id);
        return Reply.ok(res);
    }

    private static Address requireAddress(BackendRequest request, List<Address> list) {
        long id = request.number("addr_id", 0);
        for (Address address : list) {
            if (address.id == id) {
                return address;
            }
        }
        throw new BackendException("地址不存在");
    }

    private static void makeActive(List<Address> list, Address address) {
        for (Address each : list) {
            each.active = each == address;
        }
    }

    private Reply deleteAddress(BackendRequest request) {
        BackendUser user = request.requireUser();
        List<Address> list = addresses(request.state, user.uid);
        Address address = requireAddress(request, list);
        list.remove(address);
        if (address.active && !list.isEmpty()) {
            makeActive(list, list.get(0));
        }
        return Reply.ok();
    }

    private Reply setActiveAddress(BackendRequest request) {
        BackendUser user = request.requireUser();
        List<Address> list = addresses(request.state, user.uid);
        Address address = requireAddress(request, list);
        if (request.integer("active", 1) == 1) {
            makeActive(list, address);
        } else {
            address.active = false;
        }
        return Reply.ok("");
    }

    /** The default address; without one an empty address (no name), which the checkout shows as "none yet". */
    private Reply activeAddress(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonObject addr = new JsonObject();
        for (Address address : addresses(request.state, user.uid)) {
            if (address.active) {
                addr = address(address);
            }
        }
        JsonObject res = new JsonObject();
        res.add("addr", addr);
        return Reply.ok(res);
    }

    // ---- quote and orders ----

    /** The goods of a quote or order with their prices; bad input is refused. */
    private static Order quote(BackendRequest request, BackendUser user, String id) {
        ShopArea.Shop shop = ShopArea.shop(request.state);
        if (request.number("storeId", shop.storeId) != shop.storeId) {
            throw new BackendException("店铺不存在");
        }
        JsonElement goodsList = request.element("goods");
        if (goodsList == null || !goodsList.isJsonArray() || goodsList.getAsJsonArray().size() == 0) {
            throw new BackendException("请选择商品");
        }
        Order order = new Order(id, user.uid);
        order.dispatchType = request.integer("dispatchType", 2);
        order.mainType = order.dispatchType == 1 ? MAIN_TYPE_STORE : MAIN_TYPE_GOODS;
        int index = 1;
        for (JsonElement element : goodsList.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            ShopArea.Goods goods = shop.goods.get(ShopArea.text(item, "spuId"));
            ShopArea.Sku sku = goods == null ? null : goods.sku(ShopArea.text(item, "skuId"));
            if (sku == null || !shop.storeOpen || goods.status != ShopArea.ON_SALE) {
                throw new BackendException(GOODS_GONE_CODE, goods == null || sku == null ? "商品已下架"
                        : !shop.storeOpen ? "店铺已打烊" : "商品已售完");
            }
            int num = item.has("skuAmount") ? (int) item.get("skuAmount").getAsDouble() : 0;
            if (num <= 0) {
                throw new BackendException("购买数量有误");
            }
            if (num > sku.stock) {
                throw new BackendException("库存不足");
            }
            long unit = user.isVip() ? sku.memberPrice : sku.price;
            order.lines.add(new Line(id + "-" + index++, goods, sku, num, unit));
            order.rawMoney += sku.price * num;
            order.productMoney += unit * num;
        }
        order.carriage = order.dispatchType == 2 && order.productMoney < FREE_CARRIAGE_FROM ? CARRIAGE : 0;
        if (request.integer("luckyBean", 0) == 1) {
            // One lucky bean takes one fen off, for at most a tenth of the goods money.
            order.deduction = Math.min(user.balance("meng_blance"), order.productMoney / 10);
        }
        order.payType = request.integer("payType", 3);
        return order;
    }

    private Reply discount(BackendRequest request) {
        BackendUser user = request.requireUser();
        Order order = quote(request, user, "quote");
        JsonArray skuList = new JsonArray();
        for (Line line : order.lines) {
            JsonObject sku = new JsonObject();
            sku.addProperty("goodsName", line.goods.title);
            sku.addProperty("skuName", line.sku.name);
            sku.addProperty("realPrice", line.unitPrice);
            sku.addProperty("sku_amount", line.num);
            sku.addProperty("goodsImageUrl", line.goods.image);
            skuList.add(sku);
        }
        JsonObject res = new JsonObject();
        res.add("skuList", skuList);
        res.addProperty("rawOrderMoney", order.rawMoney);
        res.addProperty("realProductMoney", order.productMoney);
        res.addProperty("discountAmount", order.rawMoney - order.productMoney);
        res.addProperty("carriage", order.carriage);
        res.addProperty("deduction", order.deduction);
        res.addProperty("deductLuckyBeans", order.deduction);
        res.addProperty("realOrderMoney", order.realMoney());
        return Reply.ok(res);
    }

    private Reply createOrder(BackendRequest request) {
        BackendUser user = request.requireUser();
        Book book = book(request.state);
        String id = String.format(Locale.ROOT, "YD%d%04d", user.uid, book.nextOrderNumber);
        Order order = quote(request, user, id);
        if (order.dispatchType == 2) {
            order.receiveName = request.require("receiveName", "请选择收货地址");
            order.phone = request.require("phoneNumber", "请选择收货地址");
            order.address = request.require("address", "请选择收货地址");
        }
        order.remark = request.string("remark");
        if (order.deduction > 0) {
            user.changeBalance("meng_blance", -order.deduction);
        }
        for (Line line : order.lines) {
            line.sku.stock -= line.num;
        }
        book.nextOrderNumber++;
        book.orders.put(order.id, order);
        if (order.realMoney() == 0) {
            pay(order);
        }
        JsonObject res = new JsonObject();
        res.addProperty("unionOrderId", order.id);
        res.addProperty("status", order.status == UNPAID ? 0 : 1);
        return Reply.ok(res);
    }

    private static Order requireOrder(BackendRequest request, String parameter) {
        BackendUser user = request.requireUser();
        String id = request.require(parameter, "订单号不能为空");
        Order order = book(request.state).orders.get(id);
        if (order == null || order.uid != user.uid) {
            throw new BackendException("订单不存在");
        }
        return order;
    }

    /**
     * A payment order for an unpaid order: Alipay's order string, or WeChat's pay request; or, with
     * pay_type 4, the order paid at once from the balance (money_blance, in fen).
     */
    private Reply beginPay(BackendRequest request) {
        Order order = requireOrder(request, "union_order_id");
        if (order.status != UNPAID) {
            return Reply.fail("订单状态已变更，请刷新");
        }
        int payType = request.integer("pay_type", 0);
        String amount = String.format(Locale.ROOT, "%d.%02d", order.realMoney() / 100, order.realMoney() % 100);
        JsonObject res = new JsonObject();
        if (payType == 2) {
            JsonObject ali = new JsonObject();
            // The sign here is random hex, unlike Alipay, which needs the order string signed with
            // the merchant's key over all its parameters and carries out_trade_no and total_amount
            // inside biz_content; the Alipay SDK would refuse this string, so an order leaves
            // UNPAID only through markPaid, pay_type 4 or a zero total.
            ali.addProperty("alipaystr", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + order.id
                    + "&total_amount=" + amount + "&sign=" + request.state.randomHex(16));
            res.add("app_ali", ali);
        } else if (payType == 3) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("appid", "wx_stand_in");
            wechat.addProperty("partnerid", "stand-in");
            // The prepayid is built from the order id and the sign is random hex, unlike WeChat
            // Pay, where prepayid comes from WeChat's unified order call and sign is computed over
            // these fields with the merchant's key; the WeChat SDK would reject this request.
            wechat.addProperty("prepayid", "wx" + order.id);
            wechat.addProperty("package", "Sign=WXPay");
            wechat.addProperty("noncestr", request.state.randomHex(8));
            wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.addProperty("sign", request.state.randomHex(16));
            res.add("app_wechat", wechat);
        } else if (payType == 4) {
            // the balance, with the one-time key s/userinfo/VerifyPayPassword gave this user
            BackendUser user = request.requireUser();
            Integer keyOwner = PayArea.payments(request.state).payKeys.remove(request.string("pay_key"));
            if (keyOwner == null || keyOwner != user.uid) {
                return Reply.fail("请先验证支付密码");
            }
            user.changeBalance("money_blance", -order.realMoney());
            order.payType = payType;
            pay(order);
            return Reply.ok(res);
        } else {
            return Reply.fail("不支持的支付方式");
        }
        order.payType = payType;
        return Reply.ok(res);
    }

    private Reply changePayType(BackendRequest request) {
        Order order = requireOrder(request, "unionOrderId");
        if (order.status != UNPAID) {
            return Reply.fail("订单状态已变更，请刷新");
        }
        int payType = request.integer("payType", 0);
        if (payType < 2 || payType > 4) {
            return Reply.fail("不支持的支付方式");
        }
        order.payType = payType;
        JsonObject res = new JsonObject();
        res.addProperty("unionOrderId", order.id);
        res.addProperty("clientOrderId", order.id);
        res.addProperty("rawOrderMoney", order.rawMoney);
        res.addProperty("realOrderMoney", order.realMoney());
        res.addProperty("receiveType", order.dispatchType);
        res.addProperty("address", order.address);
        res.addProperty("receiveAddress", order.address);
        res.addProperty("receiveName", order.receiveName);
        res.addProperty("phoneNumber", order.phone);
        res.addProperty("remark", order.remark);
        res.addProperty("storeId", ShopArea.shop(request.state).storeId);
        return Reply.ok(res);
    }

    /** The list's tabs: all, to pay, to receive, received, refunds and after-sale. */
    private static boolean inTab(Order order, int tab) {
        switch (tab) {
            case 1:
                return order.status == UNPAID;
            case 2:
                return order.status == PAID || order.status == SHIPPED || order.status == RECEIVED
                        || order.status == GIFT_NEEDS_ADDRESS;
            case 3:
                return order.status == COMPLETED;
            case 4:
                return order.status == REFUNDED || order.status == AFTER_SALE || order.status == AFTER_SALE_REFUSED
                        || order.status == ARBITRATING;
            default:
                return true;
        }
    }

    private Reply orderList(BackendRequest request) {
        BackendUser user = request.requireUser();
        int tab = request.integer("orderStatus", 0);
        int mainType = request.integer("orderMainType", 0);
        int pageNum = Math.max(1, request.integer("pageNum", 1));
        int pageSize = Math.max(1, request.integer("pageSize", 16));
        List<Order> matching = new ArrayList<>();
        List<Order> all = new ArrayList<>(book(request.state).orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order order = all.get(i);
            // the app's list asks for type 1 and acts on the gift and store orders in it too
            if (order.uid == user.uid && (mainType <= MAIN_TYPE_GOODS || order.mainType == mainType) && inTab(order, tab)) {
                matching.add(order);
            }
        }
        JsonArray list = new JsonArray();
        ShopArea.Shop shop = ShopArea.shop(request.state);
        for (int i = (pageNum - 1) * pageSize; i < Math.min(matching.size(), pageNum * pageSize); i++) {
            Order order = matching.get(i);
            Line first = order.lines.get(0);
            JsonObject item = new JsonObject();
            item.addProperty("orderId", order.id);
            item.addProperty("orderMainType", order.mainType);
            item.addProperty("orderStatus", order.status);
            item.addProperty("address", order.address);
            item.addProperty("receiveType", order.dispatchType);
            item.addProperty("createTm", order.createTime);
            item.addProperty("goodsName", first.goods.title);
            item.addProperty("goodsImages", first.goods.image);
            item.addProperty("goodsNum", order.goodsCount());
            item.addProperty("realOrderPrice", order.realMoney());
            item.addProperty("realPayPrice", order.realMoney());
            item.addProperty("shopName", shop.storeName);
            item.addProperty("storeId", shop.storeId);
            item.addProperty("userId", user.uid);
            item.addProperty("userName", order.receiveName);
            if (order.mainType != MAIN_TYPE_GOODS) {
                // the row's button for the types the app doesn't label itself: pay a store order, a gift's address
                item.addProperty("btStatus", order.status == UNPAID ? "立即支付"
                        : order.status == GIFT_NEEDS_ADDRESS ? "完善地址" : "");
            }
            JsonArray details = new JsonArray();
            for (Line line : order.lines) {
                JsonObject detail = new JsonObject();
                detail.addProperty("goodsSpuId", line.goods.id);
                detail.addProperty("goodsSkuId", line.sku.skuId);
                detail.addProperty("goodsSpuName", line.goods.title);
                detail.addProperty("goodsSkuName", line.sku.name);
                detail.addProperty("goodsSkuNumber", line.num);
                detail.addProperty("goodsPrice", line.sku.price);
                detail.addProperty("actualPayPrice", line.unitPrice * line.num);
                details.add(detail);
            }
            item.add("detailList", details);
            list.add(item);
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", matching.size());
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply orderDetail(BackendRequest request) {
        Order order = requireOrder(request, "orderId");
        ShopArea.Shop shop = ShopArea.shop(request.state);
        JsonObject res = new JsonObject();
        res.addProperty("fatherOrderId", order.id);
        res.addProperty("orderStatus", order.status);
        res.addProperty("orderMainType", order.mainType);
        res.addProperty("address", order.address);
        res.addProperty("receiveName", order.receiveName);
        res.addProperty("phone", order.phone);
        res.addProperty("receiveType", order.dispatchType);
        res.addProperty("receiveTypeDesc", order.dispatchType == 1 ? "到店自提" : "商家配送");
        res.addProperty("payChannel", order.payType);
        res.addProperty("payChannelDesc", order.payType == 2 ? "支付宝支付" : order.payType == 3 ? "微信支付" : "");
        res.addProperty("storeId", shop.storeId);
        res.addProperty("storeAddress", shop.storeName);
        res.addProperty("storePhone", "4000000000");
        res.addProperty("servicePhone", "4000000000");
        res.addProperty("totalNum", order.goodsCount());
        res.addProperty("rawTotalPrice", order.rawMoney);
        res.addProperty("realTotalPrice", order.productMoney);
        res.addProperty("realPayPrice", order.realMoney());
        res.addProperty("orderRealPrice", order.realMoney());
        res.addProperty("orderRealPayPrice", order.status == UNPAID ? 0 : order.realMoney());
        res.addProperty("orderNeedPay", order.status == UNPAID ? order.realMoney() : 0);
        res.addProperty("couponPrice", order.rawMoney - order.productMoney);
        res.addProperty("beanPrice", order.deduction);
        res.addProperty("carriage", order.carriage);
        res.addProperty("creatTime", order.createTime);
        res.addProperty("payTime", order.payTime);
        res.addProperty("payOrderNumber", order.payTime > 0 ? "PAY" + order.id : "");
        res.addProperty("deliverNo", order.deliverNo);
        res.addProperty("deliverName", order.deliverName);
        res.addProperty("deliverPhone", order.deliverPhone);
        res.addProperty("evaluated", order.evaluated ? 1 : 0);
        res.addProperty("rejectReason", order.rejectReason);
        res.addProperty("isDisplayLogistics", !order.tracking.isEmpty());
        JsonArray goods = new JsonArray();
        for (Line line : order.lines) {
            JsonObject item = new JsonObject();
            item.addProperty("unionOrderId", line.subOrderId);
            item.addProperty("goodsSpuId", line.goods.id);
            item.addProperty("goodsSkuId", line.sku.skuId);
            item.addProperty("goodsName", line.goods.title);
            item.addProperty("goodsSkuDesc", line.sku.name);
            item.addProperty("goodsImage", line.goods.image);
            item.addProperty("goodsNum", line.num);
            item.addProperty("goodsSelectNum", line.num - line.refundNum);
            item.addProperty("rawPrice", line.sku.price * line.num);
            item.addProperty("realPrice", line.unitPrice * line.num);
            item.addProperty("salePrice", line.unitPrice);
            item.addProperty("storeName", shop.storeName);
            goods.add(item);
        }
        res.add("goodsInfo", goods);
        if (order.mainType != MAIN_TYPE_GOODS) {
            // The app labels the buttons of its own goods orders itself; the other types take the
            // server's labels (they are paid through the pay button, not the primary one).
            res.addProperty("btStatus", "");
            res.addProperty("btStatus1", order.status == UNPAID ? "取消订单"
                    : order.status == COMPLETED && !order.evaluated ? "评价" : "");
        }
        return Reply.ok(res);
    }

    private Reply finishOrder(BackendRequest request) {
        Order order = requireOrder(request, "orderNumber");
        if (order.status != SHIPPED && order.status != RECEIVED) {
            return Reply.fail("订单当前状态不能确认收货");
        }
        order.status = COMPLETED;
        for (Line line : order.lines) {
            line.goods.sold += line.num;
        }
        return Reply.ok("");
    }

    private Reply cancelOrder(BackendRequest request) {
        Order order = requireOrder(request, "unionOrderId");
        String reason = request.require("reason", "请选择取消原因");
        if (order.status != UNPAID) {
            return Reply.fail("订单已支付，不能取消");
        }
        order.status = CLOSED;
        order.cancelReason = reason;
        for (Line line : order.lines) {
            line.sku.stock += line.num;
        }
        if (order.deduction > 0) {
            request.requireUser().changeBalance("meng_blance", order.deduction);
        }
        return Reply.ok("");
    }

    private Reply updateGiftAddress(BackendRequest request) {
        Order order = requireOrder(request, "unionOrderId");
        if (order.mainType != MAIN_TYPE_GIFT || order.status != GIFT_NEEDS_ADDRESS) {
            return Reply.fail("该订单不需要完善地址");
        }
        order.address = request.require("address", "请选择收货地址");
        order.receiveName = request.require("receiveName", "请选择收货地址");
        order.phone = request.require("phoneNumber", "请选择收货地址");
        order.status = PAID;
        return Reply.ok();
    }

    // ---- refunds, after-sale, arbitration ----

    /**
     * applyPreview 1 prices the refund; 2 applies: a paid order not yet shipped is refunded at once,
     * a shipped one goes to after-sale. Under the API host the answer's res is text (the order
     * details read it so), under the shop's host the refund total.
     */
    private Reply applyRefund(BackendRequest request, boolean textRes) {
        Order order = requireOrder(request, "orderId");
        if (order.status != PAID && order.status != SHIPPED && order.status != RECEIVED) {
            return Reply.fail("订单当前状态不能申请退款");
        }
        Map<Line, Integer> refund = new LinkedHashMap<>();
        JsonElement subOrders = request.element("subOrders");
        if (subOrders != null && subOrders.isJsonArray() && subOrders.getAsJsonArray().size() > 0) {
            for (JsonElement element : subOrders.getAsJsonArray()) {
                JsonObject sub = element.getAsJsonObject();
                Line line = null;
                for (Line each : order.lines) {
                    if (each.subOrderId.equals(ShopArea.text(sub, "subOrderId"))) {
                        line = each;
                    }
                }
                int num = sub.has("refundNum") ? (int) sub.get("refundNum").getAsDouble() : 0;
                if (line == null || num <= 0 || num > line.num - line.refundNum) {
                    return Reply.fail("退款商品数量有误");
                }
                refund.put(line, num);
            }
        } else {
            for (Line line : order.lines) {
                if (line.num > line.refundNum) {
                    refund.put(line, line.num - line.refundNum);
                }
            }
        }
        long total = 0;
        int count = 0;
        for (Map.Entry<Line, Integer> entry : refund.entrySet()) {
            total += entry.getKey().unitPrice * entry.getValue();
            count += entry.getValue();
        }
        if (request.integer("applyPreview", 2) == 1) {
            JsonObject res = new JsonObject();
            res.addProperty("refundTotal", total);
            return Reply.ok(res);
        }
        String reason = request.require("reason", "请输入退款原因");
        List<String> pictures = new ArrayList<>();
        JsonElement images = request.element("imageUrl");
        if (images != null && images.isJsonArray()) {
            for (JsonElement image : images.getAsJsonArray()) {
                if (!image.getAsString().startsWith(request.state.baseUrl)) {
                    return Reply.fail("图片未上传");
                }
                pictures.add(image.getAsString());
            }
        }
        for (Map.Entry<Line, Integer> entry : refund.entrySet()) {
            entry.getKey().refundNum += entry.getValue();
        }
        order.refundReason = reason;
        order.refundPictures.clear();
        order.refundPictures.addAll(pictures);
        order.refundMoney = total;
        order.refundCount = count;
        order.refundTime = System.currentTimeMillis() / 1000;
        order.statusBeforeAfterSale = order.status;
        order.status = order.status == PAID ? REFUNDED : AFTER_SALE;
        if (textRes) {
            return Reply.ok("");
        }
        JsonObject res = new JsonObject();
        res.addProperty("refundTotal", total);
        return Reply.ok(res);
    }

    private Reply afterSaleInfo(BackendRequest request) {
        Order order = requireOrder(request, "orderNumber");
        if (order.refundTime == 0) {
            return Reply.fail("该订单没有售后信息");
        }
        JsonObject res = new JsonObject();
        res.addProperty("unionOrderId", order.id);
        res.addProperty("status", order.status);
        res.addProperty("refundApplyTime", order.refundTime);
        res.addProperty("expireTime", order.expireTime);
        res.addProperty("refundMoney", order.refundMoney);
        res.addProperty("refundOrderCount", order.refundCount);
        res.addProperty("refundReason", order.refundReason);
        res.addProperty("rejectReason", order.rejectReason);
        res.addProperty("shopPhone", "4000000000");
        res.addProperty("servicePhone", "4000000000");
        JsonArray pictures = new JsonArray();
        for (String picture : order.refundPictures) {
            pictures.add(picture);
        }
        res.add("refundPictures", pictures);
        JsonArray goods = new JsonArray();
        for (Line line : order.lines) {
            if (line.refundNum > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("unionOrderId", line.subOrderId);
                item.addProperty("goodsName", line.goods.title);
                item.addProperty("goodsImage", line.goods.image);
                item.addProperty("goodsNum", line.refundNum);
                item.addProperty("rawPrice", line.sku.price * line.refundNum);
                item.addProperty("realPrice", line.unitPrice * line.refundNum);
                item.addProperty("salePrice", line.unitPrice);
                goods.add(item);
            }
        }
        res.add("goodsInfo", goods);
        return Reply.ok(res);
    }

    private Reply arbitrate(BackendRequest request) {
        Order order = requireOrder(request, "orderNumber");
        if (order.status != AFTER_SALE_REFUSED) {
            return Reply.fail("只有被拒绝的售后可以申请仲裁");
        }
        if (System.currentTimeMillis() / 1000 > order.expireTime) {
            return Reply.fail("已超过仲裁申请期限");
        }
        order.status = ARBITRATING;
        return Reply.ok("");
    }

    /** Withdraws a pending after-sale or arbitration: the order goes back to where it was. */
    private Reply withdrawAfterSale(BackendRequest request, String parameter, int from) {
        Order order = requireOrder(request, parameter);
        if (order.status != from) {
            return Reply.fail(from == ARBITRATING ? "订单不在仲裁中" : "订单不在售后中");
        }
        for (Line line : order.lines) {
            line.refundNum = 0;
        }
        order.status = order.statusBeforeAfterSale;
        return Reply.ok("");
    }

    private Reply logistics(BackendRequest request) {
        Order order = requireOrder(request, "orderId");
        if (order.tracking.isEmpty()) {
            return Reply.fail("暂无物流信息");
        }
        JsonArray data = new JsonArray();
        for (int i = order.tracking.size() - 1; i >= 0; i--) {
            String[] entry = order.tracking.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("time", entry[0]);
            item.addProperty("ftime", entry[0]);
            item.addProperty("context", entry[1]);
            item.addProperty("status", entry[2]);
            data.add(item);
        }
        JsonObject res = new JsonObject();
        res.addProperty("address", order.address);
        res.addProperty("com", "shunfeng");
        res.addProperty("nu", order.deliverNo);
        res.addProperty("state", order.status == SHIPPED ? 0 : 3);
        res.addProperty("status", 200);
        res.addProperty("ischeck", order.status == SHIPPED ? 0 : 1);
        res.addProperty("message", "ok");
        res.add("data", data);
        return Reply.ok(res);
    }

    // ---- ratings ----

    private static Order ratableOrder(BackendRequest request, String parameter) {
        Order order = requireOrder(request, parameter);
        if (order.status != COMPLETED) {
            throw new BackendException("订单完成后才能评价");
        }
        if (order.evaluated) {
            throw new BackendException("订单已评价");
        }
        return order;
    }

    private Reply commentStart(BackendRequest request) {
        Order order = ratableOrder(request, "orderNumber");
        ShopArea.Shop shop = ShopArea.shop(request.state);
        JsonObject store = new JsonObject();
        store.addProperty("storeId", shop.storeId);
        store.addProperty("storeName", shop.storeName);
        store.addProperty("storeAddress", shop.storeName);
        store.addProperty("storeAvatar", "");
        store.addProperty("storeServiceId", BackendState.CUSTOMER_SERVICE_UID);
        JsonObject res = new JsonObject();
        res.add("storeInfo", store);
        res.addProperty("unionOrderId", order.id);
        res.addProperty("orderMainType", order.mainType);
        res.addProperty("deliverUserName", order.deliverName);
        res.addProperty("deliverUserAvatar", "");
        res.addProperty("deliverPhone", order.deliverPhone);
        res.addProperty("deliverFinishTime", order.payTime);
        JsonArray good = new JsonArray();
        for (String tag : new String[]{"准时送达", "服务热情", "包装完好"}) {
            good.add(tag);
        }
        JsonArray bad = new JsonArray();
        for (String tag : new String[]{"送达超时", "态度不好", "包装破损"}) {
            bad.add(tag);
        }
        res.add("goodsDeliverComments", good);
        res.add("badDeliverComments", bad);
        JsonArray stars = new JsonArray();
        String[] tips = {"非常差", "差", "一般", "满意", "非常满意"};
        for (int star = 5; star >= 1; star--) {
            JsonObject tip = new JsonObject();
            tip.addProperty("star", star);
            tip.addProperty("starTip", tips[star - 1]);
            stars.add(tip);
        }
        res.add("stars", stars);
        return Reply.ok(res);
    }

    /** The rating of a completed order, kept on the order as sent; its text also becomes a comment on each goods item. */
    private Reply commentAdd(BackendRequest request) {
        Order order = ratableOrder(request, "unionOrderId");
        int storeScore = request.integer("storeScore", 0);
        for (String score : new String[]{"storeScore", "tasteScore", "packageScore"}) {
            int value = request.integer(score, 0);
            if (value < 1 || value > 5) {
                return Reply.fail("请为订单打分");
            }
        }
        order.rating = request.json();
        order.evaluated = true;
        String comment = request.string("comment").trim();
        if (!comment.isEmpty()) {
            ShopArea.Shop shop = ShopArea.shop(request.state);
            long now = System.currentTimeMillis() / 1000;
            for (Line line : order.lines) {
                shop.comments.add(new ShopArea.Comment(order.uid, line.goods.id, storeScore >= 3 ? 1 : 2, comment, now));
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("isOk", 1);
        res.addProperty("insertId", order.lines.size());
        return Reply.ok(res);
    }

    // ---- the payment service's and the merchant's side ----

    private static void pay(Order order) {
        order.status = order.mainType == MAIN_TYPE_GIFT && order.address.isEmpty() ? GIFT_NEEDS_ADDRESS : PAID;
        order.payTime = System.currentTimeMillis() / 1000;
    }

    /** The payment service's notification that an order was paid. */
    public static void markPaid(BackendState state, String orderId) {
        synchronized (state) {
            Order order = book(state).orders.get(orderId);
            if (order == null || order.status != UNPAID) {
                throw new IllegalStateException("no unpaid order " + orderId);
            }
            pay(order);
        }
    }

    /** The merchant ships a paid order: the rider and the first tracking entries. */
    public static void ship(BackendState state, String orderId) {
        synchronized (state) {
            Order order = book(state).orders.get(orderId);
            if (order == null || order.status != PAID) {
                throw new IllegalStateException("no paid order " + orderId);
            }
            order.status = SHIPPED;
            order.deliverNo = "SF" + orderId.replaceAll("\\D", "");
            order.deliverName = "张师傅";
            order.deliverPhone = "13800000000";
            order.tracking.add(new String[]{now(), "商家已发货", "揽收"});
            order.tracking.add(new String[]{now(), "快件运输中", "在途"});
        }
    }

    /** The merchant refuses an order's after-sale; the buyer may then ask for arbitration for three days. */
    public static void refuseAfterSale(BackendState state, String orderId, String reason) {
        synchronized (state) {
            Order order = book(state).orders.get(orderId);
            if (order == null || order.status != AFTER_SALE) {
                throw new IllegalStateException("no after-sale order " + orderId);
            }
            order.status = AFTER_SALE_REFUSED;
            order.rejectReason = reason;
            order.expireTime = System.currentTimeMillis() / 1000 + AFTER_SALE_ARBITRATION_SECONDS;
        }
    }

    /** Whether uid completed an order with this goods item. */
    static boolean hasBought(BackendState state, int uid, String spuId) {
        for (Order order : book(state).orders.values()) {
            if (order.uid == uid && order.status == COMPLETED) {
                for (Line line : order.lines) {
                    if (line.goods.id.equals(spuId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static Order order(BackendState state, String orderId) {
        synchronized (state) {
            return book(state).orders.get(orderId);
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
    }
}
