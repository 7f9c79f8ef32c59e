/*
 * Holds one presale goods entry: ids and display strings, a status int, two long prices and three
 * int counters, limited, toatl_amout and sold_quantity. Each method reads or writes a single field
 * and nothing is computed, so no rule ties sold_quantity to toatl_amout or limited.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

public class PresaleGoodsBean implements JsonInterface {

    private String goods_id;
    private String goods_title;
    private String goods_thumbnail_url;
    private int goods_status;
    /**
     * Both prices are longs starting at 0 and independent of each other; neither is checked
     * against the other.
     */
    private long goods_price;
    private long member_goods_price;
    private int limited;
    /**
     * No check keeps sold_quantity at or below toatl_amout, so a caller working out what is left,
     * for example 10 - 12 = -2, must clamp the result itself.
     */
    private int toatl_amout;
    private int sold_quantity;

    public String getGoods_id() {
        return goods_id;
    }

    public long getGoods_price() {
        return goods_price;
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

    public int getLimited() {
        return limited;
    }

    public long getMember_goods_price() {
        return member_goods_price;
    }

    public int getSold_quantity() {
        return sold_quantity;
    }

    public int getToatl_amout() {
        return toatl_amout;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_price(long goods_price) {
        this.goods_price = goods_price;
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

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setMember_goods_price(long member_goods_price) {
        this.member_goods_price = member_goods_price;
    }

    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public void setToatl_amout(int toatl_amout) {
        this.toatl_amout = toatl_amout;
    }
}
