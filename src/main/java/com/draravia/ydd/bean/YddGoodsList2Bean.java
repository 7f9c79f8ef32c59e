/*
 * Holds the parsed shape of a goods-list response: an outer object with a status string, a long tm
 * value and a res payload, where the payload carries a total count, one store's details and a list
 * of goods entries. Every type is a plain mutable holder with an implicit no-argument constructor
 * and paired getters and setters, so a caller or deserializer fills it field by field and readers
 * pull the values back out. No method here validates, copies or derives anything, and each getter
 * returns exactly what the matching setter last stored.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.main.YddGoodsInfoBean;

import java.util.List;

/**
 * Top-level response wrapper. Until they are set, res and status are null and tm is 0, so readers
 * must null-check before walking into res.
 */
public class YddGoodsList2Bean implements JsonInterface {

    /**
     * Payload object. It stays null when never set, so getRes().getGoods_list() throws
     * NullPointerException in that case.
     */
    private ResBean res;
    private String status;
    /**
     * Declared long rather than int, so it holds values above 2147483647 without overflow.
     */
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

    /**
     * Stores the reference as given, so later changes to the passed ResBean show up through
     * getRes.
     */
    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Payload of the response: a count, a store object and the goods entries. Each is left at its
     * default (0 or null) when absent.
     */
    public static class ResBean implements JsonInterface{

        /**
         * Kept independently of goods_list; nothing here makes it equal goods_list.size(), so the
         * two may differ.
         */
        private int total_count;
        private StoreInfoBean store_info;
        /**
         * Element type comes from the main bean package. The list may be null when never set, and
         * callers need to tell that case apart from an empty list.
         */
        private List<YddGoodsInfoBean> goods_list;

        public int getTotal_count() {
            return total_count;
        }

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing elements
         * through it changes this bean.
         */
        public List<YddGoodsInfoBean> getGoods_list() {
            return goods_list;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        /**
         * Keeps the caller's list reference, so mutating that list afterwards also changes what
         * getGoods_list returns.
         */
        public void setGoods_list(List<YddGoodsInfoBean> goods_list) {
            this.goods_list = goods_list;
        }


        /**
         * Flat record of one store's details. When the source omits a value, every int field stays
         * 0 and every String, List and Object field stays null, so a real 0 cannot be told apart
         * from an absent value.
         */
        public static class StoreInfoBean implements JsonInterface{

            private String business_hours;
            private String store_phone;
            /**
             * Stored as a whole-number int, like latitude, so this field cannot hold a fractional
             * value.
             */
            private int longitude;
            private int customer_service_uid;
            private int max_delivery_val;
            private int cooperation_type;
            private String area;
            private String province;
            private String city;
            private String business_desc;
            private int popularity;
            private String store_qr_url;
            private String popularity_tip;
            private int per_capita_money;
            /**
             * Primitive boolean, so a missing value reads as false. Its getter uses the isX form
             * that bean conventions give boolean properties.
             */
            private boolean business_status;
            private int month_sales_volume;
            private String store_address;
            private int store_id;
            private int delivery_money;
            private int latitude;
            private String store_info;
            private int free_express_fee;
            private int min_order_amount;
            private int distence;
            private String street;
            private int delivery_time;
            private String store_name;
            private int store_type;
            private String store_tema_info;
            /**
             * May be null when absent. getStore_tips returns this exact list, not a copy.
             */
            private List<String> store_tips;
            private int store_tema_type;
            /**
             * Typed as Object, so code reading it must check the runtime type with instanceof
             * before casting. The same holds for store_real_map.
             */
            private Object store_imgs;
            private int store_service_id;
            private Object store_real_map;
            private String head_img;

            public String getBusiness_hours() {
                return business_hours;
            }

            public String getStore_phone() {
                return store_phone;
            }

            public int getLongitude() {
                return longitude;
            }

            public int getCustomer_service_uid() {
                return customer_service_uid;
            }

            public int getMax_delivery_val() {
                return max_delivery_val;
            }

            public int getCooperation_type() {
                return cooperation_type;
            }

            public String getArea() {
                return area;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getBusiness_desc() {
                return business_desc;
            }

            public int getPopularity() {
                return popularity;
            }

            public String getStore_qr_url() {
                return store_qr_url;
            }

            public String getPopularity_tip() {
                return popularity_tip;
            }

            public int getPer_capita_money() {
                return per_capita_money;
            }

            public boolean isBusiness_status() {
                return business_status;
            }

            public int getMonth_sales_volume() {
                return month_sales_volume;
            }

            public String getStore_address() {
                return store_address;
            }

            public int getStore_id() {
                return store_id;
            }

            public int getDelivery_money() {
                return delivery_money;
            }

            public int getLatitude() {
                return latitude;
            }

            public String getStore_info() {
                return store_info;
            }

            public int getFree_express_fee() {
                return free_express_fee;
            }

            public int getMin_order_amount() {
                return min_order_amount;
            }

            /**
             * The name is used as it stands. Anything that maps fields by bean accessor names
             * would see a different property if this getter or its setter were renamed.
             */
            public int getDistence() {
                return distence;
            }

            public String getStreet() {
                return street;
            }

            public int getDelivery_time() {
                return delivery_time;
            }

            public String getStore_name() {
                return store_name;
            }

            public int getStore_type() {
                return store_type;
            }

            public String getStore_tema_info() {
                return store_tema_info;
            }

            public List<String> getStore_tips() {
                return store_tips;
            }

            public int getStore_tema_type() {
                return store_tema_type;
            }

            /**
             * Returns the raw Object with no type imposed by this class, so callers cast only
             * after checking its type.
             */
            public Object getStore_imgs() {
                return store_imgs;
            }

            public int getStore_service_id() {
                return store_service_id;
            }

            public Object getStore_real_map() {
                return store_real_map;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setBusiness_hours(String business_hours) {
                this.business_hours = business_hours;
            }

            public void setStore_phone(String store_phone) {
                this.store_phone = store_phone;
            }

            public void setLongitude(int longitude) {
                this.longitude = longitude;
            }

            public void setCustomer_service_uid(int customer_service_uid) {
                this.customer_service_uid = customer_service_uid;
            }

            public void setMax_delivery_val(int max_delivery_val) {
                this.max_delivery_val = max_delivery_val;
            }

            public void setCooperation_type(int cooperation_type) {
                this.cooperation_type = cooperation_type;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setBusiness_desc(String business_desc) {
                this.business_desc = business_desc;
            }

            public void setPopularity(int popularity) {
                this.popularity = popularity;
            }

            public void setStore_qr_url(String store_qr_url) {
                this.store_qr_url = store_qr_url;
            }

            public void setPopularity_tip(String popularity_tip) {
                this.popularity_tip = popularity_tip;
            }

            public void setPer_capita_money(int per_capita_money) {
                this.per_capita_money = per_capita_money;
            }

            public void setBusiness_status(boolean business_status) {
                this.business_status = business_status;
            }

            public void setMonth_sales_volume(int month_sales_volume) {
                this.month_sales_volume = month_sales_volume;
            }

            public void setStore_address(String store_address) {
                this.store_address = store_address;
            }

            public void setStore_id(int store_id) {
                this.store_id = store_id;
            }

            public void setDelivery_money(int delivery_money) {
                this.delivery_money = delivery_money;
            }

            public void setLatitude(int latitude) {
                this.latitude = latitude;
            }

            public void setStore_info(String store_info) {
                this.store_info = store_info;
            }

            public void setFree_express_fee(int free_express_fee) {
                this.free_express_fee = free_express_fee;
            }

            public void setMin_order_amount(int min_order_amount) {
                this.min_order_amount = min_order_amount;
            }

            public void setDistence(int distence) {
                this.distence = distence;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setDelivery_time(int delivery_time) {
                this.delivery_time = delivery_time;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setStore_type(int store_type) {
                this.store_type = store_type;
            }

            public void setStore_tema_info(String store_tema_info) {
                this.store_tema_info = store_tema_info;
            }

            /**
             * Holds the caller's list reference without copying. Passing null puts the tips back
             * into the absent state.
             */
            public void setStore_tips(List<String> store_tips) {
                this.store_tips = store_tips;
            }

            public void setStore_tema_type(int store_tema_type) {
                this.store_tema_type = store_tema_type;
            }

            public void setStore_imgs(Object store_imgs) {
                this.store_imgs = store_imgs;
            }

            public void setStore_service_id(int store_service_id) {
                this.store_service_id = store_service_id;
            }

            /**
             * Accepts any Object, including null, with no type check, so a wrong type only
             * surfaces when a reader casts it.
             */
            public void setStore_real_map(Object store_real_map) {
                this.store_real_map = store_real_map;
            }

            /**
             * Last setter of the store record. Like the others it has no side effects and no
             * validation, so an empty string and null are both stored exactly as given.
             */
            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }
        }


    }
}
