/*
 * Maps one item of a goods search result: id, name, images, shop name, prices, commission, pea
 * amount and sales figures, with plain accessors only. Unlike GoodsInfoBean, price, lowestPrice,
 * coupon_discount and save_money are double here, which fits sample values such as 2.5.
 * commission, pea_amount and sold_quantity are whole numbers. sold_quantity and sales_tip are
 * returned as given, with no display rule choosing between them.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class SearchGoodsBean implements JsonInterface {

    /**
     * commission : 400
     * coupon_discount : 30
     * goods_id : 521019324536
     * goods_image_url : http://img20.360buyimg.com/n0/jfs/t11995/37/1926359025/404795/69ab5415/5a049748N84b1dd3b.jpg
     * goods_name : 金龙鱼食用盐中盐东海盐加碘盐精制盐厨房调味品调料665g家用
     * goods_thumbnail_url : http://img20.360buyimg.com/n0/jfs/t11995/37/1926359025/404795/69ab5415/5a049748N84b1dd3b.jpg
     * lowestPrice : 2.5
     * mall_name : 金龙鱼旗舰店
     * pea_amount : 230
     * platform_type : 1
     * price : 2.5
     * sales_tip :
     * save_money : 0
     * sold_quantity : 39
     */


    private long commission;
    /**
     * A double, so the sample's 30 is stored as 30.0; GoodsInfoBean keeps its coupon_discount as a
     * long.
     */
    private double coupon_discount;
    /**
     * A String, so long numeric ids such as the sample's 12-digit value keep every digit without
     * number parsing.
     */
    private String goods_id;
    private String goods_image_url;
    private String goods_name;
    private String goods_thumbnail_url;
    /**
     * Equals price in the sample (2.5), but neither value is computed from the other here.
     */
    private double lowestPrice;
    private String mall_name;
    private long pea_amount;
    private int platform_type;
    private double price;
    private String sales_tip;
    /**
     * 0 in the sample; holds whatever the response sends, with no link to price or lowestPrice in
     * this class.
     */
    private double save_money;
    /**
     * Returned as a raw long, unlike GoodsInfoBean, which turns counts from 1 to 999 into text and
     * otherwise shows sales_tip.
     */
    private long sold_quantity;

    public long getCommission() {
        return commission;
    }

    public double getCoupon_discount() {
        return coupon_discount;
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

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public String getMall_name() {
        return mall_name;
    }

    public long getPea_amount() {
        return pea_amount;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public double getPrice() {
        return price;
    }

    public String getSales_tip() {
        return sales_tip;
    }

    public double getSave_money() {
        return save_money;
    }

    public long getSold_quantity() {
        return sold_quantity;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public void setCoupon_discount(double coupon_discount) {
        this.coupon_discount = coupon_discount;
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

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public void setPea_amount(long pea_amount) {
        this.pea_amount = pea_amount;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSales_tip(String sales_tip) {
        this.sales_tip = sales_tip;
    }

    public void setSave_money(double save_money) {
        this.save_money = save_money;
    }

    public void setSold_quantity(long sold_quantity) {
        this.sold_quantity = sold_quantity;
    }
}
