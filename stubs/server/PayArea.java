// Stands in for the app's backend (stubs/server): the recharge goods (coins, voice cards, VIP
// plans), the payment orders for them and what a paid one gives the user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Coin goods (s/userinfo/MengGoodsList: MengGoodsBean), voice-card goods (s/match/ValneTroGoods:
 * ValneTroGoods), VIP plans (the dictionary label vip_equity_desc: VipEquityDescBean) and the
 * VIP ticker (s/fruit/VipTurn: VipTurnBean); payment orders for them (s/wxpay/BeginMengPay,
 * BeginValneTroPay, BeginVipPay, MengTuiPay: KtGoodsPayBean / GoodsPayBean / H5PayBean) and the
 * balance payment key (s/userinfo/VerifyPayPassword: PayPassWordBean). Amounts are in fen.
 *
 * <p>A payment order is paid only when the payment service says so: here {@link #markPaid}
 * (what the provider's notification would do). This server never pays one on its own.
 */
public final class PayArea implements BackendArea {

    public static final String VIP_EQUITY_LABEL = "vip_equity_desc";

    /** A recharge goods item: kind "meng", "voice" or "vip". */
    public static final class Goods {
        public final String kind;
        public final int id;
        public final String title;
        public final long price;
        /** Coins or voice cards it gives, or VIP days. */
        public final long amount;
        public final long bonus;

        Goods(String kind, int id, String title, long price, long amount, long bonus) {
            this.kind = kind;
            this.id = id;
            this.title = title;
            this.price = price;
            this.amount = amount;
            this.bonus = bonus;
        }
    }

    public static final class PayOrder {
        public final String id;
        public final int uid;
        public final int forUid;
        public final Goods goods;
        public final int payType;
        public boolean paid;

        PayOrder(String id, int uid, int forUid, Goods goods, int payType) {
            this.id = id;
            this.uid = uid;
            this.forUid = forUid;
            this.goods = goods;
            this.payType = payType;
        }
    }

    /** The area's state. */
    public static final class Payments {
        public final Map<Integer, Goods> goods = new LinkedHashMap<>();
        public final Map<String, PayOrder> orders = new LinkedHashMap<>();
        /** Balance pay keys handed out after a right pay password, by key: the uid. */
        public final Map<String, Integer> payKeys = new LinkedHashMap<>();
        private int nextOrder = 1;

        Payments() {
            add(new Goods("meng", 1, "60萌币", 600, 60, 0));
            add(new Goods("meng", 2, "300萌币", 3000, 300, 30));
            add(new Goods("meng", 3, "980萌币", 9800, 980, 120));
            add(new Goods("voice", 11, "1张语音卡", 990, 1, 0));
            add(new Goods("voice", 12, "5张语音卡", 3990, 5, 1));
            add(new Goods("vip", 21, "月卡", 1800, 30, 0));
            add(new Goods("vip", 22, "季卡", 4800, 90, 0));
            add(new Goods("vip", 23, "年卡", 16800, 365, 0));
            add(new Goods("mengtui", 31, "萌推", 1000, 100, 0));
        }

        private void add(Goods item) {
            goods.put(item.id, item);
        }
    }

    public static Payments payments(BackendState state) {
        return state.area(Payments.class, Payments::new);
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("s/userinfo/MengGoodsList", this::mengGoods);
        routes.add("s/match/ValneTroGoods", this::voiceGoods);
        routes.add("s/fruit/VipTurn", this::vipTurn);
        routes.add("s/wxpay/BeginMengPay", request -> begin(request, "meng", "good_id"));
        routes.add("s/wxpay/BeginValneTroPay", request -> begin(request, "voice", "id"));
        routes.add("s/wxpay/BeginVipPay", request -> begin(request, "vip", "vip_goods_id"));
        routes.add("s/wxpay/MengTuiPay", request -> begin(request, "mengtui", "goods_id"));
        routes.add("s/userinfo/VerifyPayPassword", this::verifyPayPassword);
    }

    private Reply mengGoods(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonArray list = new JsonArray();
        for (Goods item : payments(request.state).goods.values()) {
            if (item.kind.equals("meng")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(item.id));
                row.addProperty("meng", item.amount);
                row.addProperty("send_meng", item.bonus);
                row.addProperty("money", item.price);
                row.addProperty("isnew", 0);
                list.add(row);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("meng_blance", String.valueOf(user.balance("meng_blance")));
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply voiceGoods(BackendRequest request) {
        BackendUser user = request.requireUser();
        JsonArray list = new JsonArray();
        for (Goods item : payments(request.state).goods.values()) {
            if (item.kind.equals("voice")) {
                JsonObject row = new JsonObject();
                row.addProperty("id", item.id);
                row.addProperty("title", item.title);
                row.addProperty("info", item.bonus > 0 ? "多送" + item.bonus + "张" : "");
                row.addProperty("is_new", 0);
                row.addProperty("price", item.price);
                row.addProperty("meng", 0);
                row.addProperty("send_meng", 0);
                row.addProperty("voice_card", item.amount);
                list.add(row);
            }
        }
        JsonObject res = new JsonObject();
        res.add("list", list);
        res.addProperty("voice_card_blance", user.balance("voice_card_blance"));
        return Reply.ok(res);
    }

    /** The VIP page's dictionary entry: why to buy, and the three plans. */
    static JsonObject vipEquity(BackendState state) {
        JsonArray contents = new JsonArray();
        String[][] whys = {{"专属身份", "昵称<b>高亮</b>显示"}, {"免费私聊", "与任何人私聊不花萌币"}};
        for (String[] why : whys) {
            JsonObject row = new JsonObject();
            row.addProperty("title", why[0]);
            row.addProperty("content", why[1]);
            contents.add(row);
        }
        JsonArray sets = new JsonArray();
        for (Goods item : payments(state).goods.values()) {
            if (item.kind.equals("vip")) {
                JsonObject row = new JsonObject();
                row.addProperty("set_id", item.id);
                row.addProperty("set_name", item.title);
                row.addProperty("set_price", yuan(item.price));
                row.addProperty("set_desc", item.amount + "天会员");
                row.addProperty("set_desc_1", item.amount + "天");
                row.addProperty("set_desc_2", "每天¥" + yuan(item.price / item.amount));
                row.addProperty("set_desc_3", "");
                sets.add(row);
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("main_title", "开通会员");
        res.add("content_list", contents);
        res.add("set_list", sets);
        return res;
    }

    /** Recent VIP buyers, newest first. */
    private Reply vipTurn(BackendRequest request) {
        request.requireUser();
        List<JsonObject> rows = new ArrayList<>();
        for (PayOrder order : payments(request.state).orders.values()) {
            if (order.paid && order.goods.kind.equals("vip")) {
                BackendUser buyer = request.state.user(order.uid);
                JsonObject row = new JsonObject();
                row.addProperty("avatar", buyer.text("avatar"));
                row.addProperty("nickname", buyer.nickname());
                row.addProperty("red_money", order.goods.price / 100);
                row.addProperty("time", "刚刚");
                rows.add(0, row);
            }
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject res = new JsonObject();
        res.addProperty("count", list.size());
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply begin(BackendRequest request, String kind, String goodsParameter) {
        BackendUser user = request.requireUser();
        Payments payments = payments(request.state);
        Goods item = payments.goods.get(request.integer(goodsParameter, 0));
        if (item == null && kind.equals("meng")) {
            // The older coin dialog names its goods by the money only.
            long money = request.number("money_pay", -1);
            for (Goods candidate : payments.goods.values()) {
                if (candidate.kind.equals(kind) && candidate.price == money) {
                    item = candidate;
                }
            }
        }
        if (item == null || !item.kind.equals(kind)) {
            return Reply.fail("商品不存在");
        }
        int payType = request.integer("pay_type", 0);
        int forUid = request.integer("payfor_uid", 0);
        if (forUid != 0 && request.state.user(forUid) == null) {
            return Reply.fail("用户不存在");
        }
        String id = String.format(Locale.ROOT, "P%s%06d", kind.toUpperCase(Locale.ROOT), payments.nextOrder++);
        JsonObject res = payRequest(request.state, id, item.price, payType);
        if (res == null) {
            return Reply.fail("不支持的支付方式");
        }
        payments.orders.put(id, new PayOrder(id, user.uid, forUid == 0 ? user.uid : forUid, item, payType));
        res.addProperty("money", item.price);
        return Reply.ok(res);
    }

    /** What the app hands to the pay SDK: app_ali for Alipay (2), app_wechat for WeChat (3). */
    static JsonObject payRequest(BackendState state, String orderId, long price, int payType) {
        JsonObject res = new JsonObject();
        if (payType == 2) {
            JsonObject ali = new JsonObject();
            // The sign is random hex rather than a signature over the other fields made with the
            // merchant key, which Alipay's app payment checks, so this string carries only the
            // form the app hands on.
            ali.addProperty("alipaystr", "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + yuan(price) + "&sign=" + state.randomHex(16));
            res.add("app_ali", ali);
        } else if (payType == 3) {
            JsonObject wechat = new JsonObject();
            wechat.addProperty("appid", "wx_stand_in");
            wechat.addProperty("partnerid", "stand-in");
            wechat.addProperty("prepayid", "wx" + orderId);
            wechat.addProperty("package", "Sign=WXPay");
            wechat.addProperty("noncestr", state.randomHex(8));
            wechat.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's app request needs a sign computed from appid, partnerid, prepayid,
            // package, noncestr and timestamp; here it is random hex. The prepayid is also built
            // from the order id rather than taken from WeChat Pay.
            wechat.addProperty("sign", state.randomHex(16));
            res.add("app_wechat", wechat);
        } else {
            return null;
        }
        return res;
    }

    /** The pay password (the MD5 hex the app sends) gives a one-time balance pay key. */
    private Reply verifyPayPassword(BackendRequest request) {
        BackendUser user = request.requireUser();
        ProfileArea.PayPasswords passwords = request.state.area(ProfileArea.PayPasswords.class,
                ProfileArea.PayPasswords::new);
        String saved = passwords.byUid.get(user.uid);
        if (saved == null) {
            return Reply.fail("请先设置支付密码");
        }
        if (!saved.equals(request.string("pwd"))) {
            return Reply.fail("支付密码错误");
        }
        String key = request.state.randomHex(16);
        payments(request.state).payKeys.put(key, user.uid);
        JsonObject res = new JsonObject();
        res.addProperty("pay_key", key);
        return Reply.ok(res);
    }

    /** The payment service reports the order paid: the buyer (or payfor user) gets what it bought. */
    public static void markPaid(BackendState state, String payOrderId) {
        synchronized (state) {
            PayOrder order = payments(state).orders.get(payOrderId);
            if (order == null || order.paid) {
                throw new IllegalStateException("no unpaid pay order " + payOrderId);
            }
            order.paid = true;
            BackendUser user = state.user(order.forUid);
            Goods item = order.goods;
            if (item.kind.equals("vip")) {
                long now = System.currentTimeMillis() / 1000;
                user.vipLevel = Math.max(1, user.vipLevel);
                user.vipEnd = Math.max(user.vipEnd, now) + item.amount * 24 * 3600;
            } else if (item.kind.equals("voice")) {
                user.changeBalance("voice_card_blance", item.amount + item.bonus);
            } else {
                user.changeBalance("meng_blance", item.amount + item.bonus);
            }
        }
    }

    /** The latest payment order of a user, or null. */
    public static PayOrder lastOrder(BackendState state, int uid) {
        PayOrder last = null;
        for (PayOrder order : payments(state).orders.values()) {
            if (order.uid == uid) {
                last = order;
            }
        }
        return last;
    }

    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%d.%02d", fen / 100, fen % 100);
    }
}
