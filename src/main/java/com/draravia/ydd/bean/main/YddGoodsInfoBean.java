/*
 * Holds one product's detail as plain fields with getters and setters, plus static nested value
 * types for its SKU, store, coupons, videos, statistics, usage notes, comments and tags. Most
 * accessors only store and return values. The ones that compute are getCouponMsg, which joins
 * coupon descriptions into one display string, getTags, which flattens the label maps into a list,
 * and the sales-volume pair, which keeps that figure whole. Two MutableLiveData holders give
 * observers a changeable cart count and collection value alongside the static data. No method
 * depends on another having been called first, except that getCouponMsg expects coupon_info to
 * stay non-null.
 */
package com.draravia.ydd.bean.main;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.goods.GoodsSpecBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class and every nested type implement JsonInterface. The nested types are static, so each
 * can be built and filled on its own without an enclosing YddGoodsInfoBean.
 */
public class YddGoodsInfoBean implements JsonInterface {
    /**
     * 购物车
     */
    public MutableLiveData<Integer> cartNum = new MutableLiveData<>();
    /**
     * Like cartNum, it starts empty. It has no getter or setter, so callers reach it through the
     * public field, and no code here keeps it in step with the is_collection int.
     */
    public MutableLiveData<Integer> collection = new MutableLiveData<>();

    private int goods_buy_type;
    /**
     * goods_price and the other price-like longs (member_goods_price, retail_price, price) are
     * stored and returned as whole numbers, with no scaling or conversion in this class.
     */
    private long goods_price;
    private GoodsSkuBean goods_sku;
    private String goods_id;
    private int goods_status;
    private String goods_thumbnail_url;
    private int is_collection;
    private String per_quantity;
    /**
     * Stored as a double but exposed as an int; setSales_volume and getSales_volume keep the value
     * whole.
     */
    private double sales_volume;
    private long seckill_second;
    private int seckill_state;
    private String self_purchase;
    private String settlement_method;
    private String share_profits;
    private double toatl_amout;//提交秒送订单总金额
    private int sku_type;
    private double sold_quantity;
    private String stock_amount;
    private StoreInfoBean store_info;
    private String sku_unit;
    private long involvement_pea;//红豆
    private int my_cart_goods_amount;//秒送，直接点进去商品详情的数量
    private int commission;//用户推广商品的佣金
    private long price;//存钱罐预留字段
    private long end_time;//限时优惠结束时间
    private long start_time;//限时优惠开始时间
    private long member_goods_price;
    private long retail_price;
    private List<YddGoodsInfoBean.TagBean> tagsBean;
    /**
     * Starts as an empty list rather than null, so getCouponMsg can call size() on a bean whose
     * coupons were never set.
     */
    private List<CouponInfoBean> coupon_info = new ArrayList<>();
    private List<GoodsSpecInfoBean> goods_attr_key_val_list;
    private List<String> goods_detail;
    private List<String> goods_gallery_urls;
    /**
     * Each map may hold several label entries; getTags reads only their values, never the keys.
     */
    private List<Map<String, String>> goods_label;
    private Map<String, GoodsSpecBean> goods_sku_map;
    private List<String> tags;

    private List<GoodsVideoUrlsBean> goods_video_urls;
    private StatisticalDataBean statistical_data;
    private InstructionsBean instructions;
    private CommentListBean comment_list;
    private int goods_source_type; //商品来源类型（0自营，1聚合）
    private int my_cart_amount; //购物车商品数量
    private String goods_title;
    private int purchase_limit; //限购数量

    public MutableLiveData<Integer> getCartNum() {
        return cartNum;
    }

    public CommentListBean getComment_list() {
        return comment_list;
    }

    public int getCommission() {
        return commission;
    }

    /**
     * Joins each coupon's coupon_desc with ";" between items and none after the last, so
     * descriptions "满减" and "折扣" give "满减;折扣". When the joined text is empty, as with no coupons
     * or a single coupon whose description is "", it returns "暂无优惠" instead. A null description is
     * appended by StringBuffer as the text "null". Two empty descriptions yield ";", which does
     * not count as empty. Requires coupon_info to be non-null.
     */
    public String getCouponMsg() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < coupon_info.size(); i++) {
            buffer.append(coupon_info.get(i).getCoupon_desc());
            // The separator is skipped only at the last index, so a one-coupon list gets no ";" at
            // all.
            if (i != coupon_info.size() - 1) {
                buffer.append(";");
            }
        }
        if (TextUtils.isEmpty(buffer.toString())) {
            return "暂无优惠";
        }
        return buffer.toString();
    }

    public List<CouponInfoBean> getCoupon_info() {
        return coupon_info;
    }

    public long getEnd_time() {
        return end_time;
    }

    public List<GoodsSpecInfoBean> getGoods_attr_key_val_list() {
        return goods_attr_key_val_list;
    }

    public int getGoods_buy_type() {
        return goods_buy_type;
    }

    public List<String> getGoods_detail() {
        return goods_detail;
    }

    public List<String> getGoods_gallery_urls() {
        return goods_gallery_urls;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public List<Map<String, String>> getGoods_label() {
        return goods_label;
    }

    public long getGoods_price() {
        return goods_price;
    }

    public GoodsSkuBean getGoods_sku() {
        return goods_sku;
    }

    public Map<String, GoodsSpecBean> getGoods_sku_map() {
        return goods_sku_map;
    }

    public int getGoods_source_type() {
        return goods_source_type;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public List<GoodsVideoUrlsBean> getGoods_video_urls() {
        return goods_video_urls;
    }

    public InstructionsBean getInstructions() {
        return instructions;
    }

    public long getInvolvement_pea() {
        return involvement_pea;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public long getMember_goods_price() {
        return member_goods_price;
    }

    public int getMy_cart_amount() {
        return my_cart_amount;
    }

    public int getMy_cart_goods_amount() {
        return my_cart_goods_amount;
    }

    public String getPer_quantity() {
        return per_quantity;
    }

    public long getPrice() {
        return price;
    }

    public int getPurchase_limit() {
        return purchase_limit;
    }

    public long getRetail_price() {
        return retail_price;
    }

    /**
     * Narrows the stored double with Double.intValue, which drops any fraction toward zero and
     * clamps values beyond the int range. With setSales_volume having floored the input, 12.7 is
     * stored as 12.0 and returned as 12.
     */
    public int getSales_volume() {
        Double db = new Double(sales_volume);
        return db.intValue();
    }

    public long getSeckill_second() {
        return seckill_second;
    }

    public int getSeckill_state() {
        return seckill_state;
    }

    public String getSelf_purchase() {
        return self_purchase;
    }

    public String getSettlement_method() {
        return settlement_method;
    }

    public String getShare_profits() {
        return share_profits;
    }

    public int getSku_type() {
        return sku_type;
    }

    public String getSku_unit() {
        return sku_unit;
    }

    public double getSold_quantity() {
        return sold_quantity;
    }

    public long getStart_time() {
        return start_time;
    }

    public StatisticalDataBean getStatistical_data() {
        return statistical_data;
    }

    public String getStock_amount() {
        return stock_amount;
    }

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    /**
     * Builds a new list on every call from the values of all maps in goods_label, going through
     * the list in order. Keys are dropped, so [{a:"新品"},{b:"包邮"}] gives ["新品","包邮"]. A null or
     * empty goods_label returns an empty list, never null, and changing the returned list does not
     * touch the bean. The tags field is not consulted.
     */
    public List<String> getTags() {
        List<String> list = new ArrayList<>();
        if (goods_label != null && goods_label.size() > 0) {
            for (int i = 0; i < goods_label.size(); i++) {
                // Within one map, values follow that map implementation's own iteration order,
                // which need not match the order the entries were added.
                for (Map.Entry<String, String> entry1 : goods_label.get(i).entrySet()) {
                    list.add(entry1.getValue());
                }
            }
        }
        return list;
    }

    public double getToatl_amout() {
        return toatl_amout;
    }

    /**
     * Replaces the LiveData object itself. Observers already attached to the previous instance
     * stay on it and see nothing posted to the new one, so with live observers the count has to be
     * set on the existing cartNum.
     */
    public void setCartNum(MutableLiveData<Integer> cartNum) {
        this.cartNum = cartNum;
    }

    public void setComment_list(CommentListBean comment_list) {
        this.comment_list = comment_list;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    /**
     * Passing null here drops the empty-list default, and a later getCouponMsg then throws on
     * size().
     */
    public void setCoupon_info(List<CouponInfoBean> coupon_info) {
        this.coupon_info = coupon_info;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setGoods_attr_key_val_list(List<GoodsSpecInfoBean> goods_attr_key_val_list) {
        this.goods_attr_key_val_list = goods_attr_key_val_list;
    }

    public void setGoods_buy_type(int goods_buy_type) {
        this.goods_buy_type = goods_buy_type;
    }

    public void setGoods_detail(List<String> goods_detail) {
        this.goods_detail = goods_detail;
    }

    public void setGoods_gallery_urls(List<String> goods_gallery_urls) {
        this.goods_gallery_urls = goods_gallery_urls;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_label(List<Map<String, String>> goods_label) {
        this.goods_label = goods_label;
    }

    public void setGoods_price(long goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_sku(GoodsSkuBean goods_sku) {
        this.goods_sku = goods_sku;
    }

    public void setGoods_sku_map(Map<String, GoodsSpecBean> goods_sku_map) {
        this.goods_sku_map = goods_sku_map;
    }

    public void setGoods_source_type(int goods_source_type) {
        this.goods_source_type = goods_source_type;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public void setGoods_video_urls(List<GoodsVideoUrlsBean> goods_video_urls) {
        this.goods_video_urls = goods_video_urls;
    }

    public void setInstructions(InstructionsBean instructions) {
        this.instructions = instructions;
    }

    public void setInvolvement_pea(long involvement_pea) {
        this.involvement_pea = involvement_pea;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public void setMember_goods_price(long member_goods_price) {
        this.member_goods_price = member_goods_price;
    }

    public void setMy_cart_amount(int my_cart_amount) {
        this.my_cart_amount = my_cart_amount;
    }

    public void setMy_cart_goods_amount(int my_cart_goods_amount) {
        this.my_cart_goods_amount = my_cart_goods_amount;
    }

    public void setPer_quantity(String per_quantity) {
        this.per_quantity = per_quantity;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPurchase_limit(int purchase_limit) {
        this.purchase_limit = purchase_limit;
    }

    public void setRetail_price(long retail_price) {
        this.retail_price = retail_price;
    }

    /**
     * Floors before storing, so 12.7 becomes 12.0 and -2.3 becomes -3.0; getSales_volume then
     * returns 12 and -3.
     */
    public void setSales_volume(double sales_volume) {
        this.sales_volume = Math.floor(sales_volume);
    }

    public void setSeckill_second(long seckill_second) {
        this.seckill_second = seckill_second;
    }

    public void setSeckill_state(int seckill_state) {
        this.seckill_state = seckill_state;
    }

    public void setSelf_purchase(String self_purchase) {
        this.self_purchase = self_purchase;
    }

    public void setSettlement_method(String settlement_method) {
        this.settlement_method = settlement_method;
    }

    public void setShare_profits(String share_profits) {
        this.share_profits = share_profits;
    }

    public void setSku_type(int sku_type) {
        this.sku_type = sku_type;
    }

    public void setSku_unit(String sku_unit) {
        this.sku_unit = sku_unit;
    }

    /**
     * Unlike sales_volume, this value is stored and returned without any rounding.
     */
    public void setSold_quantity(double sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatistical_data(StatisticalDataBean statistical_data) {
        this.statistical_data = statistical_data;
    }

    public void setStock_amount(String stock_amount) {
        this.stock_amount = stock_amount;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTagsBean(List<TagBean> tagsBean) {
        this.tagsBean = tagsBean;
    }

    public void setToatl_amout(double toatl_amout) {
        this.toatl_amout = toatl_amout;
    }

    /**
     * One coupon entry; getCouponMsg reads only coupon_desc from it.
     */
    public static class CouponInfoBean implements JsonInterface{
        /**
         * coupon_desc : 优惠券名称
         * coupon_id : 2
         */

        private String coupon_desc;
        private int coupon_id;

        public String getCoupon_desc() {
            return coupon_desc;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_desc(String coupon_desc) {
            this.coupon_desc = coupon_desc;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }
    }

    /**
     * One SKU's price, identifiers, codes and measures. goods_price is a long, while amount,
     * weight, volume and consume_amount are doubles, as in the sample where amount is 99.0.
     */
    public static class GoodsSkuBean implements JsonInterface {
        /**
         * goods_price : 10
         * goods_sku_id : 1
         * goods_attr_id : 1
         * sku_unit : 顶
         * sku_name : 规格名称
         * amount : 99.0
         * weight : 10.0
         * volume : 10.0
         * sku_code : CODE
         * remember_code : CODE1
         */

        private double consume_amount;
        private long goods_price;
        private String goods_sku_id;
        private String goods_attr_id;
        private String sku_unit;
        private String sku_name;
        private double amount;
        private double weight;
        private double volume;
        private String sku_code;
        private String remember_code;

        public double getAmount() {
            return amount;
        }

        public double getConsume_amount() {
            return consume_amount;
        }

        public String getGoods_attr_id() {
            return goods_attr_id;
        }

        public long getGoods_price() {
            return goods_price;
        }

        public String getGoods_sku_id() {
            return goods_sku_id;
        }

        public String getRemember_code() {
            return remember_code;
        }

        public String getSku_code() {
            return sku_code;
        }

        public String getSku_name() {
            return sku_name;
        }

        public String getSku_unit() {
            return sku_unit;
        }

        public double getVolume() {
            return volume;
        }

        public double getWeight() {
            return weight;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setConsume_amount(double consume_amount) {
            this.consume_amount = consume_amount;
        }

        public void setGoods_attr_id(String goods_attr_id) {
            this.goods_attr_id = goods_attr_id;
        }

        public void setGoods_price(long goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_sku_id(String goods_sku_id) {
            this.goods_sku_id = goods_sku_id;
        }

        public void setRemember_code(String remember_code) {
            this.remember_code = remember_code;
        }

        public void setSku_code(String sku_code) {
            this.sku_code = sku_code;
        }

        public void setSku_name(String sku_name) {
            this.sku_name = sku_name;
        }

        public void setSku_unit(String sku_unit) {
            this.sku_unit = sku_unit;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }
    }

    /**
     * Store summary attached to a product. It differs from YddGoodsListBean.ResBean.StoreInfoBean
     * in its field types: a long store_id, a String goods_amount, and business_desc as a list of
     * strings rather than one string.
     */
    public static class StoreInfoBean implements JsonInterface {
        /**
         * store_id : 0
         * store_name : 店铺名称
         * store_address : geo:0.0,0.0?q=
         * head_img : 图标
         * goods_amount : 1
         * delivery_time : 15
         */

        private long store_id;
        private String store_name;
        private String store_address;
        private String head_img;
        private String goods_amount;
        private int delivery_time;//配送时间
        /**
         * Defaults to false here, whereas the list response's store bean defaults to true.
         */
        private boolean business_status;
        private List<String> business_desc;

        public List<String> getBusiness_desc() {
            return business_desc;
        }

        public int getDelivery_time() {
            return delivery_time;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getStore_address() {
            return store_address;
        }

        public long getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public boolean isBusiness_status() {
            return business_status;
        }

        public void setBusiness_desc(List<String> business_desc) {
            this.business_desc = business_desc;
        }

        public void setBusiness_status(boolean business_status) {
            this.business_status = business_status;
        }

        public void setDelivery_time(int delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public void setStore_id(long store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }
    }

    /**
     * A video link paired with its preview link, both kept as plain strings.
     */
    public static class GoodsVideoUrlsBean implements JsonInterface {
        private String video_preview;
        private String video_url;

        public String getVideo_preview() {
            return video_preview;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_preview(String video_preview) {
            this.video_preview = video_preview;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Running totals are held as text such as "2.00", so any arithmetic on them needs parsing
     * first.
     */
    public static class StatisticalDataBean implements JsonInterface {
        /**
         * cumulative_earn : 2.00
         * cumulative_save : 2.00
         * free_sheet_num : 0
         */

        private String cumulative_earn;
        private String cumulative_save;
        private String free_sheet_num;

        public String getCumulative_earn() {
            return cumulative_earn;
        }

        public String getCumulative_save() {
            return cumulative_save;
        }

        public String getFree_sheet_num() {
            return free_sheet_num;
        }

        public void setCumulative_earn(String cumulative_earn) {
            this.cumulative_earn = cumulative_earn;
        }

        public void setCumulative_save(String cumulative_save) {
            this.cumulative_save = cumulative_save;
        }

        public void setFree_sheet_num(String free_sheet_num) {
            this.free_sheet_num = free_sheet_num;
        }
    }

    /**
     * Title and body text of the product's usage notes; both are plain strings.
     */
    public static class InstructionsBean implements JsonInterface {
        /**
         * content : 使用说明
         * title : 使用说明
         */

        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Comment counts plus a list of entries. The counts are independent ints, and nothing here
     * checks them against commentlist's size. The name tatal_count is used as it stands in both
     * accessors.
     */
    public static class CommentListBean implements JsonInterface {
        private int bad_count;
        private int count;
        private int goods_count;
        private int tatal_count;
        private List<CommentlistItemBean> commentlist;

        public int getBad_count() {
            return bad_count;
        }

        public List<CommentlistItemBean> getCommentlist() {
            return commentlist;
        }

        public int getCount() {
            return count;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public int getTatal_count() {
            return tatal_count;
        }

        public void setBad_count(int bad_count) {
            this.bad_count = bad_count;
        }

        public void setCommentlist(List<CommentlistItemBean> commentlist) {
            this.commentlist = commentlist;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public void setTatal_count(int tatal_count) {
            this.tatal_count = tatal_count;
        }
    }

    /**
     * A single key/value label, handed to the outer bean through setTagsBean.
     */
    public static class TagBean implements JsonInterface {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
