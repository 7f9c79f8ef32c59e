/*
 * Holds one goods item's details as plain fields with getters and setters, plus a few getters that
 * compute their result when called. The coupon price text comes from lowestPrice in fen, the date
 * string comes from tm, and the sold-count text comes from sold_quantity or sales_tip. Set the
 * source field before reading any of these. Sorting uses compareTo, which orders items by the
 * computed yyyy-MM-dd date string. getCommission chooses between commission and coupon_discount
 * according to isLeader.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.ydd.bean.album.AlbumGoodsBean;

import java.util.List;

public class GoodsInfoBean implements JsonInterface, Comparable<GoodsInfoBean> {

    /**
     * Null until setAlbum is called; nothing else in this class reads or changes it.
     */
    private AlbumGoodsBean album; //组合商品的子商品模型


    // ---------------联盟商品详情-start------------------
    private String goods_id = "";//商品ID
    private String goods_image_url = "";//商品主图
    private String goods_name = "";//商品名称

    private long price = 0;//价格

    private String sales_tip;//销售量
    private long pea_amount = 0;//豆子价

    private int platform_type = 0;//渠道

    private String goods_thumbnail_url;//缩略图
    private List<String> goods_gallery_urls;//图片列表

    private int promotion_rate = 0;//返利比例

    private boolean has_coupon = false;//是否有优惠券

    private long coupon_discount = 0;//券金额
    private long coupon_end_time = 0;//券结束时间
    private long coupon_min_order_amount = 0;//券使用金额
    private int coupon_total_quantity = 0;//券总量
    private int coupon_remain_quantity = 0;//券剩余量

    private long coupon_start_time = 0;//券开始时间
    /**
     * Read only by getSold_quantity, which shows it as a number only when it lies between 1 and
     * 999.
     */
    private int sold_quantity = 0;//已售数量

    private int min_normal_price = 0;//单买最小值
    private int min_group_price = 0;//拼购最小值
    private String mall_name;//店铺名称
    private long mall_id = 0;//店铺id


    /**
     * Overwritten on every getCouponPrice call, so any earlier value here is replaced by the text
     * formatted from lowestPrice.
     */
    private String couponPrice; //优惠券后的价格
// ---------------联盟商品详情-end------------------


    private boolean unsale = false;

    /**
     * Stored as int but returned as long by getCommission, and read there only when isLeader is
     * true.
     */
    private int commission; //推客收益

    /**
     * Returns commission when isLeader is true and coupon_discount otherwise. isLeader returns
     * false in this class, so with commission 400 and coupon_discount 30 this returns 30 unless a
     * subclass overrides isLeader.
     */
    public long getCommission() {
        if (isLeader()) {//返回推客收益
            return commission;
        } else {//返回普通收益
            return coupon_discount;
        }
    }

    /**
     * Rebuilds the text on every call from lowestPrice through CommonUtils.formatFenToYuan with
     * two decimals, then stores it in couponPrice. The result depends only on lowestPrice, so call
     * setLowestPrice first.
     */
    public String getCouponPrice() {
        return couponPrice = CommonUtils.formatFenToYuan(lowestPrice, 2);
    }

    /**
     * Defaults to 0, so getCouponPrice formats zero until setLowestPrice is called.
     */
    private long lowestPrice; //优惠券后的价格 分

    public long getLowestPrice() {
        return lowestPrice;
    }


    public long getMall_id() {
        return mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public long getPrice() {
        return price;
    }

    public String getSales_tip() {
        return sales_tip;
    }

    public long getPea_amount() {
        return pea_amount;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public List<String> getGoods_gallery_urls() {
        return goods_gallery_urls;
    }

    public int getPromotion_rate() {
        return promotion_rate;
    }

    public boolean isHas_coupon() {
        return has_coupon;
    }

    public long getCoupon_discount() {
        return coupon_discount;

    }

    public long getCoupon_end_time() {
        return coupon_end_time;
    }

    public long getCoupon_min_order_amount() {
        return coupon_min_order_amount;
    }

    public int getCoupon_total_quantity() {
        return coupon_total_quantity;
    }

    public int getCoupon_remain_quantity() {
        return coupon_remain_quantity;
    }

    public long getCoupon_start_time() {
        return coupon_start_time;
    }

    public int getMin_normal_price() {
        return min_normal_price;
    }

    public int getMin_group_price() {
        return min_group_price;
    }

    private boolean isSelect = false; //是否已选择
    /**
     * Replaced by the formatted tm on every getDate call, so a value set through setDate lasts
     * only until the next getDate.
     */
    private String date;
    /**
     * The only input to getDate, and through it to compareTo.
     */
    private long tm;

    /**
     * Formats tm with the pattern yyyy-MM-dd and writes the result into date before returning it,
     * so date holds tm's text as of this call.
     */
    public String getDate() {
        return date = DateUtils.formatTimestamp(tm, "yyyy-MM-dd");
    }

    public long getTm() {
        return tm;
    }

    public boolean isSelect() {
        return isSelect;
    }


    public boolean isUnsale() {
        return unsale;
    }

    /**
     * Compares the day strings from getDate on both objects, and each call reformats both tm
     * values. yyyy-MM-dd has fixed-width fields in year, month, day order, so string order matches
     * calendar order. Two items whose tm fall on the same day return 0 even when their tm values
     * differ.
     */
    @Override
    public int compareTo(GoodsInfoBean o) {
        if (getDate().equals(o.getDate())) {
            return 0;
        } else {
            return getDate().compareTo(o.getDate());
        }
    }


    public void setAlbum(AlbumGoodsBean album) {
        this.album = album;
    }


    public void setCommission(int commission) {
        this.commission = commission;
    }

    public void setCoupon_discount(long coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setCoupon_end_time(long coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public void setCoupon_min_order_amount(long coupon_min_order_amount) {
        this.coupon_min_order_amount = coupon_min_order_amount;
    }

    public void setCoupon_remain_quantity(int coupon_remain_quantity) {
        this.coupon_remain_quantity = coupon_remain_quantity;
    }

    public void setCoupon_start_time(long coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public void setCoupon_total_quantity(int coupon_total_quantity) {
        this.coupon_total_quantity = coupon_total_quantity;
    }

    /**
     * Has no lasting effect on getDate or compareTo, which rebuild date from tm on every call.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setGoods_gallery_urls(List<String> goods_gallery_urls) {
        this.goods_gallery_urls = goods_gallery_urls;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public void setHas_coupon(boolean has_coupon) {
        this.has_coupon = has_coupon;
    }

    public void setLowestPrice(long lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setMall_id(long mall_id) {
        this.mall_id = mall_id;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public void setMin_group_price(int min_group_price) {
        this.min_group_price = min_group_price;
    }

    public void setMin_normal_price(int min_normal_price) {
        this.min_normal_price = min_normal_price;
    }

    public void setPea_amount(long pea_amount) {
        this.pea_amount = pea_amount;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPromotion_rate(int promotion_rate) {
        this.promotion_rate = promotion_rate;
    }

    public void setSales_tip(String sales_tip) {
        this.sales_tip = sales_tip;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setUnsale(boolean unsale) {
        this.unsale = unsale;
    }

    public AlbumGoodsBean getAlbum() {
        return album;
    }

    private long team_commission; //团队收益

    public long getTeam_commission() {
        return team_commission;
    }

    public void setTeam_commission(long team_commission) {
        this.team_commission = team_commission;
    }

    /**
     * Returns false in this class, which makes getCommission return coupon_discount; a subclass
     * can override it to return commission instead.
     */
    public boolean isLeader() {
        return false;
    }

    /**
     * 卖货数
     */
    public String getSold_quantity() {
        // Shows the exact count only from 1 to 999. For example, 39 gives "39", but 0, negative
        // values and 1000 or more return sales_tip instead, which is null if never set.
        if (sold_quantity > 0 && sold_quantity < 1000) {
            return sold_quantity + "";
        }
        return sales_tip;
    }
}
