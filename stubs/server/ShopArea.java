// Stands in for the app's backend (stubs/server): the shop's goods, goods comments, cart, share
// links, the coupon store, the short-video feed with its red packets, and complaints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * yddgoods/YddGoodsListV2 (YddGoodsList2Bean), yddgoods/YddGoodDetailV2 (YddGoodsDetailBean),
 * fruit/GoodsCommentList (GoodsCommentListBean), s/fruit/AddGoodsComment (PublishCommentBean),
 * s/goods/GetShearShortUrl (GoodsShareBean for the shop's goods; PromotionUrlBean, a plain URL, for
 * coupon-store goods), s/goods/TbSheraGoods (GoodsTaoBaoShareBean), guoyuan/cart/add,
 * video/list2 (VideoBean), s/fruit/ReceiveVideoRed (ReceiveRedBean), s/square/Complaint and
 * s/yddgoods/YddVideoComplaint. Prices are in fen. The goods, the store and the videos are seeded
 * in {@link Shop}; orders and addresses are {@link OrderArea}'s.
 */
public final class ShopArea implements BackendArea {

    /** goods_status: on sale, sold out, store closed (GoodsOrderHelper). */
    public static final int ON_SALE = 1;
    public static final int SOLD_OUT = 2;
    public static final int STORE_CLOSED = 3;
    /** A red packet of the video feed can be claimed again after this many seconds. */
    public static final long RED_PACKET_INTERVAL_SECONDS = 120;
    public static final long RED_PACKET_GOLD = 10;
    /** A complaint carries at most this many screenshots (ComplainActivity). */
    public static final int MAX_EVIDENCE = 4;

    /** A 1x1 PNG: the pictures of the seeded goods and videos. */
    private static final byte[] PIXEL_PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I',
            'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89, 0, 0, 0, 0x0D,
            'I', 'D', 'A', 'T', 0x78, (byte) 0x9C, 0x63, (byte) 0xF8, (byte) 0xCF, (byte) 0xC0, (byte) 0xF0, 0x1F, 0,
            0x05, 0x00, 0x01, (byte) 0xFF, (byte) 0x89, (byte) 0x99, 0x3D, 0x1D, 0, 0, 0, 0, 'I', 'E', 'N', 'D',
            (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    public static final class Sku {
        public final String skuId;
        /** The leaf goods_attr_id the spec dialog reports for this SKU. */
        public final String attrId;
        public final String name;
        public final long price;
        public final long memberPrice;
        public double stock;

        Sku(String skuId, String attrId, String name, long price, long memberPrice, double stock) {
            this.skuId = skuId;
            this.attrId = attrId;
            this.name = name;
            this.price = price;
            this.memberPrice = memberPrice;
            this.stock = stock;
        }
    }

    public static final class Goods {
        public final String id;
        public final String title;
        public final long categoryId;
        public final String image;
        /** 1: one SKU, bought at once; 2: a SKU is chosen in the spec dialog. */
        public final int skuType;
        public int status = ON_SALE;
        public final String specName;
        public final List<Sku> skus = new ArrayList<>();
        public double sold;

        Goods(String id, String title, long categoryId, String image, int skuType, String specName) {
            this.id = id;
            this.title = title;
            this.categoryId = categoryId;
            this.image = image;
            this.skuType = skuType;
            this.specName = specName;
        }

        public Sku sku(String skuId) {
            for (Sku sku : skus) {
                if (sku.skuId.equals(skuId)) {
                    return sku;
                }
            }
            return null;
        }
    }

    public static final class Comment {
        public final int uid;
        public final String spuId;
        /** good_or_bad_state: 1 good, 2 bad. */
        public final int grade;
        public final String content;
        public final long time;

        Comment(int uid, String spuId, int grade, String content, long time) {
            this.uid = uid;
            this.spuId = spuId;
            this.grade = grade;
            this.content = content;
            this.time = time;
        }
    }

    /** The shop's state. */
    public static final class Shop {
        public final long storeId = 1;
        public final String storeName = "七七玩水果店";
        public boolean storeOpen = true;
        public final Map<String, Goods> goods = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        /** Cart lines by uid: skuId -> amount. */
        public final Map<Integer, Map<String, Integer>> carts = new LinkedHashMap<>();
        /** Coupon-store goods (not the shop's own) by id: their promotion page. */
        public final Map<String, String> couponGoods = new LinkedHashMap<>();
        /** Uids that authorised the coupon store's Taobao account. */
        public final List<Integer> taobaoAuthorised = new ArrayList<>();
        public final List<JsonObject> videos = new ArrayList<>();
        /** When each uid may next claim a red packet (seconds). */
        public final Map<Integer, Long> nextRedPacket = new LinkedHashMap<>();
        public final List<JsonObject> complaints = new ArrayList<>();
        private int nextInsertId = 1;
    }

    public static Shop shop(BackendState state) {
        return state.area(Shop.class, () -> seed(state));
    }

    private static Shop seed(BackendState state) {
        Shop shop = new Shop();
        String orange = state.storeFile("files/goods/1001.png", PIXEL_PNG, "image/png");
        Goods single = new Goods("1001", "赣南脐橙 5斤装", 1, orange, 1, "规格");
        single.skus.add(new Sku("100101", "a100101", "5斤装", 2990, 2690, 50));
        single.sold = 120;
        Goods apple = new Goods("1002", "烟台红富士苹果", 1, state.storeFile("files/goods/1002.png", PIXEL_PNG, "image/png"),
                2, "规格");
        apple.skus.add(new Sku("100201", "a100201", "3斤装", 1990, 1790, 30));
        apple.skus.add(new Sku("100202", "a100202", "5斤装", 2990, 2690, 8));
        apple.sold = 56;
        Goods grape = new Goods("1003", "阳光玫瑰葡萄", 1, state.storeFile("files/goods/1003.png", PIXEL_PNG, "image/png"),
                1, "规格");
        grape.skus.add(new Sku("100301", "a100301", "2斤装", 3990, 3590, 0));
        grape.status = SOLD_OUT;
        for (Goods goods : new Goods[]{single, apple, grape}) {
            shop.goods.put(goods.id, goods);
        }
        shop.comments.add(new Comment(BackendState.CUSTOMER_SERVICE_UID, "1001", 1, "很甜，汁水很多", 1700000000L));
        shop.couponGoods.put("tb2001", state.baseUrl + "h5/coupon/?goods_id=tb2001");
        String video = state.storeFile("files/video/1.mp4", new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'}, "video/mp4");
        for (int i = 1; i <= 3; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("videoId", i);
            item.addProperty("title", "好物推荐 " + i);
            item.addProperty("videoUrl", video);
            item.addProperty("videoPic", orange);
            // the third is a plain video: no goods to buy from it
            if (i < 3) {
                item.addProperty("goodsId", "1001");
                // 4: the shop's own goods (VideoAdapter, StoreWebActivity open them in the app)
                item.addProperty("platform", 4);
                item.addProperty("goodsName", single.title);
                item.addProperty("goodsPicUrl", orange);
                item.addProperty("price", 2690);
                item.addProperty("originPrice", 2990);
            }
            item.addProperty("authorName", "七七玩");
            item.addProperty("authorImage", orange);
            item.add("buysImages", new JsonArray());
            item.add("videoAwardInfos", new JsonArray());
            shop.videos.add(item);
        }
        return shop;
    }

    @Override
    public void register(Routes routes, BackendState state) {
        routes.add("yddgoods/YddGoodsListV2", this::goodsList);
        routes.add("yddgoods/YddGoodDetailV2", this::goodsDetail);
        routes.add("fruit/GoodsCommentList", this::commentList);
        routes.add("s/fruit/AddGoodsComment", this::addComment);
        routes.add("s/goods/GetShearShortUrl", this::shareUrl);
        routes.add("s/goods/TbSheraGoods", this::taobaoShare);
        routes.add("guoyuan/cart/add", this::addToCart);
        routes.add("video/list2", this::videoList);
        routes.add("s/fruit/ReceiveVideoRed", this::receiveRedPacket);
        routes.add("s/square/Complaint", request -> complain(request, "square_id"));
        routes.add("s/yddgoods/YddVideoComplaint", request -> complain(request, "video_id"));
    }

    private Reply goodsList(BackendRequest request) {
        Shop shop = shop(request.state);
        long storeId = request.number("store_id", shop.storeId);
        if (storeId != shop.storeId) {
            return Reply.fail("店铺不存在");
        }
        long categoryId = request.number("goods_categroy_id", 0);
        int page = Math.max(1, request.integer("page", 1));
        int pageSize = Math.max(1, request.integer("page_size", 16));
        List<Goods> matching = new ArrayList<>();
        for (Goods goods : shop.goods.values()) {
            if (categoryId <= 0 || goods.categoryId == categoryId) {
                matching.add(goods);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            list.add(goodsInfo(request.state, matching.get(i)));
        }
        JsonObject store = new JsonObject();
        store.addProperty("store_id", shop.storeId);
        store.addProperty("store_name", shop.storeName);
        store.addProperty("business_status", shop.storeOpen);
        store.addProperty("business_hours", "09:00-21:00");
        store.addProperty("customer_service_uid", BackendState.CUSTOMER_SERVICE_UID);
        store.add("store_tips", new JsonArray());
        JsonObject res = new JsonObject();
        res.addProperty("total_count", matching.size());
        res.add("store_info", store);
        res.add("goods_list", list);
        return Reply.ok(res);
    }

    private Reply goodsDetail(BackendRequest request) {
        Goods goods = requireGoods(request, "goods_id");
        JsonObject info = goodsInfo(request.state, goods);
        JsonObject comments = commentCounts(shop(request.state), goods.id);
        JsonArray latest = new JsonArray();
        for (Comment comment : comments(shop(request.state), goods.id, 0)) {
            if (latest.size() < 3) {
                latest.add(comment(request.state, comment));
            }
        }
        comments.add("commentlist", latest);
        info.add("comment_list", comments);
        return Reply.ok(info);
    }

    /** YddGoodsInfoBean of one goods item. */
    static JsonObject goodsInfo(BackendState state, Goods goods) {
        Shop shop = shop(state);
        Sku first = goods.skus.get(0);
        JsonObject info = new JsonObject();
        info.addProperty("goods_id", goods.id);
        info.addProperty("goods_title", goods.title);
        info.addProperty("goods_status", shop.storeOpen ? goods.status : STORE_CLOSED);
        info.addProperty("sku_type", goods.skuType);
        info.addProperty("goods_price", first.price);
        info.addProperty("member_goods_price", first.memberPrice);
        info.addProperty("retail_price", first.price);
        info.addProperty("goods_thumbnail_url", goods.image);
        info.addProperty("sales_volume", goods.sold);
        info.addProperty("sold_quantity", goods.sold);
        info.addProperty("sku_unit", "份");
        double stock = 0;
        for (Sku sku : goods.skus) {
            stock += sku.stock;
        }
        info.addProperty("stock_amount", String.valueOf((long) stock));
        JsonArray gallery = new JsonArray();
        gallery.add(goods.image);
        info.add("goods_gallery_urls", gallery);
        info.add("goods_detail", gallery.deepCopy());
        JsonObject sku = new JsonObject();
        sku.addProperty("goods_sku_id", first.skuId);
        sku.addProperty("goods_attr_id", first.attrId);
        sku.addProperty("goods_price", first.price);
        sku.addProperty("sku_name", first.name);
        sku.addProperty("sku_unit", "份");
        sku.addProperty("amount", first.stock);
        info.add("goods_sku", sku);
        JsonArray specs = new JsonArray();
        JsonObject skuMap = new JsonObject();
        for (Sku each : goods.skus) {
            JsonObject spec = new JsonObject();
            spec.addProperty("goods_attr_id", each.attrId);
            spec.addProperty("key_name", goods.specName);
            spec.addProperty("val_name", each.name);
            spec.addProperty("status", each.stock > 0);
            spec.add("goods_attr_key_val_list", new JsonArray());
            specs.add(spec);
            JsonObject mapped = new JsonObject();
            mapped.addProperty("goods_sku_id", each.skuId);
            mapped.addProperty("goods_price", each.price);
            mapped.addProperty("member_goods_price", each.memberPrice);
            mapped.addProperty("sku_name", each.name);
            mapped.addProperty("sku_unit", "份");
            mapped.addProperty("sku_img", goods.image);
            mapped.addProperty("amount", each.stock);
            skuMap.add(each.attrId, mapped);
        }
        info.add("goods_attr_key_val_list", specs);
        info.add("goods_sku_map", skuMap);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", shop.storeId);
        store.addProperty("store_name", shop.storeName);
        store.addProperty("business_status", shop.storeOpen);
        info.add("store_info", store);
        JsonObject instructions = new JsonObject();
        instructions.addProperty("title", "购买须知");
        instructions.addProperty("content", "下单后48小时内发货，签收时请当面检查，坏果包赔。");
        info.add("instructions", instructions);
        info.add("goods_video_urls", new JsonArray());
        info.add("tags", new JsonArray());
        return info;
    }

    private Reply commentList(BackendRequest request) {
        Goods goods = requireGoods(request, "spu_id");
        Shop shop = shop(request.state);
        int grade = request.integer("good_or_bad_state", 0);
        int page = Math.max(1, request.integer("page", 1));
        int pageSize = Math.max(1, request.integer("page_size", 16));
        List<Comment> matching = comments(shop, goods.id, grade);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
            list.add(comment(request.state, matching.get(i)));
        }
        JsonObject res = commentCounts(shop, goods.id);
        res.addProperty("count", matching.size());
        BackendUser user = request.user();
        res.addProperty("is_comment", user != null && OrderArea.hasBought(request.state, user.uid, goods.id) ? 1 : 0);
        res.add("commentlist", list);
        return Reply.ok(res);
    }

    private static JsonObject commentCounts(Shop shop, String spuId) {
        int good = comments(shop, spuId, 1).size();
        int bad = comments(shop, spuId, 2).size();
        JsonObject counts = new JsonObject();
        counts.addProperty("good_count", good);
        counts.addProperty("bad_count", bad);
        counts.addProperty("tatal_count", good + bad);
        counts.addProperty("count", good + bad);
        return counts;
    }

    /** The comments on a goods item, newest first; grade 0 gives all. */
    private static List<Comment> comments(Shop shop, String spuId, int grade) {
        List<Comment> matching = new ArrayList<>();
        for (int i = shop.comments.size() - 1; i >= 0; i--) {
            Comment comment = shop.comments.get(i);
            if (comment.spuId.equals(spuId) && (grade == 0 || comment.grade == grade)) {
                matching.add(comment);
            }
        }
        return matching;
    }

    private static JsonObject comment(BackendState state, Comment comment) {
        BackendUser author = state.user(comment.uid);
        JsonObject item = new JsonObject();
        item.addProperty("nickname", author == null ? "" : author.nickname());
        item.addProperty("avatar", author == null ? "" : author.text("avatar"));
        item.addProperty("grade", comment.grade);
        item.addProperty("content", comment.content);
        item.addProperty("create_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(comment.time * 1000)));
        return item;
    }

    private Reply addComment(BackendRequest request) {
        BackendUser user = request.requireUser();
        Goods goods = requireGoods(request, "spu_id");
        int grade = request.integer("good_or_bad_state", 0);
        if (grade != 1 && grade != 2) {
            return Reply.fail("请选择好评或差评");
        }
        String content = request.require("content", "评论内容不能为空");
        Shop shop = shop(request.state);
        shop.comments.add(new Comment(user.uid, goods.id, grade, content, System.currentTimeMillis() / 1000));
        JsonObject res = new JsonObject();
        res.addProperty("isOk", 1);
        res.addProperty("insertId", shop.nextInsertId++);
        return Reply.ok(res);
    }

    /** The shop's goods: a share link with the sharer's key; a coupon-store goods item: its promotion page. */
    private Reply shareUrl(BackendRequest request) {
        BackendUser user = request.requireUser();
        String goodsId = request.require("goods_id", "商品参数不正确");
        Shop shop = shop(request.state);
        if (shop.couponGoods.containsKey(goodsId)) {
            return Reply.ok(shop.couponGoods.get(goodsId) + "&shareId=" + user.uid);
        }
        if (!shop.goods.containsKey(goodsId)) {
            return Reply.fail("商品不存在");
        }
        String ekey = LoginArea.shareKey(request.state, user);
        JsonObject res = new JsonObject();
        res.addProperty("ekey", ekey);
        res.addProperty("url", request.state.baseUrl + "h5/goods/?goods_id=" + goodsId + "&ekey=" + ekey);
        return Reply.ok(res);
    }

    /**
     * A coupon-store goods item shared through the store's Taobao account: status 1 with the
     * share code once the user has authorised it, else status 2 with the authorisation page.
     */
    private Reply taobaoShare(BackendRequest request) {
        BackendUser user = request.requireUser();
        String goodsId = request.require("goods_id", "商品参数不正确");
        Shop shop = shop(request.state);
        String page = shop.couponGoods.get(goodsId);
        if (page == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject res = new JsonObject();
        res.addProperty("goods_url", page);
        res.addProperty("get_code_url", request.state.baseUrl + "h5/taobao/auth/?uid=" + user.uid);
        if (shop.taobaoAuthorised.contains(user.uid)) {
            res.addProperty("status", 1);
            res.addProperty("tkl", "￥" + goodsId.toUpperCase(Locale.ROOT) + user.uid + "￥");
        } else {
            res.addProperty("status", 2);
            res.addProperty("tkl", "");
        }
        return Reply.ok(res);
    }

    /** Sets the cart amount of each SKU sent (0 takes it out). */
    private Reply addToCart(BackendRequest request) {
        BackendUser user = request.requireUser();
        Shop shop = shop(request.state);
        if (request.number("storeId", shop.storeId) != shop.storeId) {
            return Reply.fail("店铺不存在");
        }
        JsonElement goodsList = request.element("goods");
        if (goodsList == null || !goodsList.isJsonArray() || goodsList.getAsJsonArray().size() == 0) {
            return Reply.fail("请选择商品");
        }
        Map<String, Integer> cart = shop.carts.computeIfAbsent(user.uid, uid -> new LinkedHashMap<>());
        for (JsonElement element : goodsList.getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            Goods goods = shop.goods.get(text(line, "spuId"));
            Sku sku = goods == null ? null : goods.sku(text(line, "skuId"));
            if (sku == null) {
                return Reply.fail("商品已下架");
            }
            int amount = line.has("skuAmount") ? line.get("skuAmount").getAsInt() : 0;
            if (amount > sku.stock) {
                return Reply.fail("库存不足");
            }
            if (amount <= 0) {
                cart.remove(sku.skuId);
            } else {
                cart.put(sku.skuId, amount);
            }
        }
        return Reply.ok();
    }

    private Reply videoList(BackendRequest request) {
        Shop shop = shop(request.state);
        int pageNum = Math.max(1, request.integer("pageNum", 1));
        int pageSize = Math.max(1, request.integer("pageSize", 8));
        long first = request.number("videoId", 0);
        List<JsonObject> ordered = new ArrayList<>(shop.videos);
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).get("videoId").getAsLong() == first) {
                ordered.add(0, ordered.remove(i));
                break;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(ordered.size(), pageNum * pageSize); i++) {
            list.add(ordered.get(i).deepCopy());
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", ordered.size());
        res.add("list", list);
        return Reply.ok(res);
    }

    private Reply receiveRedPacket(BackendRequest request) {
        BackendUser user = request.requireUser();
        Shop shop = shop(request.state);
        long now = System.currentTimeMillis() / 1000;
        Long next = shop.nextRedPacket.get(user.uid);
        if (next != null && now < next) {
            return Reply.fail("红包还没准备好，" + (next - now) + "秒后再来");
        }
        user.changeBalance("guo_blance", RED_PACKET_GOLD);
        shop.nextRedPacket.put(user.uid, now + RED_PACKET_INTERVAL_SECONDS);
        JsonObject res = new JsonObject();
        res.addProperty("gold", String.valueOf(RED_PACKET_GOLD));
        res.addProperty("blance", String.valueOf(user.balance("guo_blance")));
        res.addProperty("next_time", now + RED_PACKET_INTERVAL_SECONDS);
        return Reply.ok(res);
    }

    /** A complaint about a square post or a video: its reasons, phone, up to four screenshots, text. */
    private Reply complain(BackendRequest request, String subject) {
        BackendUser user = request.requireUser();
        String reasons = request.require("report_info", "请选择投诉原因");
        String about = request.require(subject, "投诉对象不存在");
        JsonElement evidence = request.element("report_evidence");
        JsonArray pictures = evidence != null && evidence.isJsonArray() ? evidence.getAsJsonArray() : new JsonArray();
        if (pictures.size() > MAX_EVIDENCE) {
            return Reply.fail("最多允许提交" + MAX_EVIDENCE + "张图片截图");
        }
        for (JsonElement picture : pictures) {
            if (!picture.getAsString().startsWith(request.state.baseUrl)) {
                return Reply.fail("截图未上传");
            }
        }
        JsonObject complaint = new JsonObject();
        complaint.addProperty("uid", user.uid);
        complaint.addProperty(subject, about);
        complaint.addProperty("report_info", reasons);
        complaint.addProperty("user_phone", request.string("user_phone"));
        complaint.addProperty("report_desc", request.string("report_desc"));
        complaint.add("report_evidence", pictures);
        shop(request.state).complaints.add(complaint);
        return Reply.ok();
    }

    static Goods requireGoods(BackendRequest request, String parameter) {
        String goodsId = request.require(parameter, "商品参数不正确");
        Goods goods = shop(request.state).goods.get(goodsId);
        if (goods == null) {
            throw new BackendException("商品不存在");
        }
        return goods;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
