/*
 * Describes one goods attribute entry with a key id and name, a value id and name, a boolean
 * status and a nested list of further entries of the same type, so instances can form a tree. All
 * members are plain field accessors.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class GoodsSpecInfoBean implements JsonInterface {

    private String goods_attr_id;
    private int key_id;
    private String key_name;
    private int val_id;
    private String val_name;
    /**
     * Starts false and changes only through setStatus.
     */
    private boolean status;
    /**
     * Self-typed list, so entries nest to any depth; it starts null, so a recursive walk must stop
     * at null or empty lists, and a list that contains one of its own ancestors would make a walk
     * with no visited check loop forever.
     */
    private List<GoodsSpecInfoBean> goods_attr_key_val_list;

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public List<GoodsSpecInfoBean> getGoods_attr_key_val_list() {
        return goods_attr_key_val_list;
    }

    public int getKey_id() {
        return key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public int getVal_id() {
        return val_id;
    }

    public String getVal_name() {
        return val_name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public void setGoods_attr_key_val_list(List<GoodsSpecInfoBean> goods_attr_key_val_list) {
        this.goods_attr_key_val_list = goods_attr_key_val_list;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVal_id(int val_id) {
        this.val_id = val_id;
    }

    public void setVal_name(String val_name) {
        this.val_name = val_name;
    }
}
