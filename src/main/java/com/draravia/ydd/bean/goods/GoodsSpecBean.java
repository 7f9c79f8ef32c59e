/*
 * Holds one SKU of a goods item: its id, name, unit, image, merchant code, prices and quantity
 * figures. Everything is set and read through plain accessors with no computed values. Prices are
 * whole fen in long fields, while amount and weight are double, so the units and types of the
 * fields differ and none is converted here.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class GoodsSpecBean implements JsonInterface {

    /**
     * amount : 0
     * consume_amount : 0
     * goods_attr_id :
     * goods_price : 4100
     * goods_sku_id : 26
     * member_goods_price : 0
     * remember_code :
     * sku_code :
     * sku_name : V-Neck T Shirt - Blue / 3XL
     * sku_unit : 个
     * volume : 0
     * weight : 0
     */

    private double amount;
    private int consume_amount;
    private String goods_attr_id;//规格属性ID
    /**
     * The sample's 4100 fen reads as 41.00 yuan. A long holds whole fen, so no fractional rounding
     * enters the stored price.
     */
    private long goods_price;//价格（分）
    private int goods_sku_id;//规格id，下单时该值
    /**
     * Uses the same fen unit as goods_price; 0 in the sample. This class does not relate the two.
     */
    private long member_goods_price;//会员价格（分）
    private String remember_code;
    private String sku_code;//规格商家编码
    /**
     * Not among the sample keys, so it stays null when a response omits it.
     */
    private String sku_img;//规格图片
    private String sku_name;//规格名称
    private String sku_unit;
    private int volume;
    /**
     * A double, while volume is an int; both are 0 in the sample.
     */
    private double weight;


    public double getAmount() {
        return amount;
    }

    public int getConsume_amount() {
        return consume_amount;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public long getGoods_price() {
        return goods_price;
    }

    public int getGoods_sku_id() {
        return goods_sku_id;
    }

    public long getMember_goods_price() {
        return member_goods_price;
    }

    public String getRemember_code() {
        return remember_code;
    }

    public String getSku_code() {
        return sku_code;
    }

    public String getSku_img() {
        return sku_img;
    }

    public String getSku_name() {
        return sku_name;
    }

    public String getSku_unit() {
        return sku_unit;
    }

    public int getVolume() {
        return volume;
    }

    public double getWeight() {
        return weight;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setConsume_amount(int consume_amount) {
        this.consume_amount = consume_amount;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public void setGoods_price(long goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_sku_id(int goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public void setMember_goods_price(long member_goods_price) {
        this.member_goods_price = member_goods_price;
    }

    public void setRemember_code(String remember_code) {
        this.remember_code = remember_code;
    }

    public void setSku_code(String sku_code) {
        this.sku_code = sku_code;
    }

    public void setSku_img(String sku_img) {
        this.sku_img = sku_img;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public void setSku_unit(String sku_unit) {
        this.sku_unit = sku_unit;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
