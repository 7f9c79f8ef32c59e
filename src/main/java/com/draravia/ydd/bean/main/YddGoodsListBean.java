/*
 * Models a goods-list response: a status string, a long tm value and a res body. The body carries
 * one store summary, a total count and two product lists. Regular items reuse YddGoodsInfoBean,
 * and presale items are held as PresaleGoodsBean. Every member is stored and returned as given,
 * apart from the store's business_desc getter, which can substitute an empty string.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.StringUtils;

import java.util.List;

public class YddGoodsListBean implements JsonInterface {

    private ResBean res;
    private String status;
    private long tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Resolves to the nested ResBean.StoreInfoBean below, not YddGoodsInfoBean.StoreInfoBean;
         * the two have different field types.
         */
        private StoreInfoBean store_info;
        /**
         * Stored as received and never computed from goods_list's size in this class.
         */
        private int total_count;
        private List<YddGoodsInfoBean> goods_list;
        private List<PresaleGoodsBean> presale_goods_list;

        public List<YddGoodsInfoBean> getGoods_list() {
            return goods_list;
        }

        public List<PresaleGoodsBean> getPresale_goods_list() {
            return presale_goods_list;
        }

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setGoods_list(List<YddGoodsInfoBean> goods_list) {
            this.goods_list = goods_list;
        }

        public void setPresale_goods_list(List<PresaleGoodsBean> presale_goods_list) {
            this.presale_goods_list = presale_goods_list;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        /**
         * Lighter store summary for list results: int id and type, a distence value, and
         * business_desc as a single string.
         */
        public static class StoreInfoBean implements JsonInterface {
            /**
             * store_id : 0
             * store_name : 店铺名称
             * store_address : geo:0.0,0.0?q=
             * head_img : 营业状态
             * store_type : 0
             * distence : 5
             * business_status : true
             * business_desc:""
             */

            private int distence;
            private int store_id;
            private int store_type;
            private String store_name;
            private String store_address;
            /**
             * Starts as "", and business_status starts as true, so until the setters run a store
             * reads as having an empty description and a true status.
             */
            private String business_desc = "";
            private boolean business_status = true;

            /**
             * Returns "" whenever StringUtils.isEmpty reports the stored text as empty, and
             * otherwise returns the stored text, so callers get "" rather than the raw value in
             * that case.
             */
            public String getBusiness_desc() {
                if (StringUtils.isEmpty(business_desc)) {
                    return "";
                } else {
                    return business_desc;
                }
            }

            public int getDistence() {
                return distence;
            }

            public String getStore_address() {
                return store_address;
            }

            public int getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getStore_type() {
                return store_type;
            }

            public boolean isBusiness_status() {
                return business_status;
            }

            public void setBusiness_desc(String business_desc) {
                this.business_desc = business_desc;
            }

            public void setBusiness_status(boolean business_status) {
                this.business_status = business_status;
            }

            public void setDistence(int distence) {
                this.distence = distence;
            }

            public void setStore_address(String store_address) {
                this.store_address = store_address;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setStore_type(int store_type) {
                this.store_type = store_type;
            }
        }
    }
}
