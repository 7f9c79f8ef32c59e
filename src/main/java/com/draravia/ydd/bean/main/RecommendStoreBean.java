/*
 * Wraps one recommended store: the outer bean holds only a StoreInfoBean, which carries location,
 * address parts, contact and service ids, money and delivery figures, a status flag and several
 * string lists. Every method reads or writes one field; nothing is validated or derived, so for
 * example distence is not computed from latitude and longitude. The outer store_info field is a
 * StoreInfoBean, while the nested class has its own store_info field that is a plain String, so
 * the same name means different things at the two levels.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * getStore_info returns null until setStore_info is called, so callers must check it before
 * reading any store detail.
 */
public class RecommendStoreBean implements JsonInterface {

    private StoreInfoBean store_info;

    public StoreInfoBean getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfoBean store_info) {
        this.store_info = store_info;
    }
    /**
     * Flat holder; numeric fields start at 0 or 0.0, the boolean at false, and every String and
     * List at null until its setter runs.
     */
    public static class StoreInfoBean implements JsonInterface{

        /**
         * latitude and longitude are doubles defaulting to 0.0, and no range is checked, so values
         * outside -90..90 or -180..180 are kept as given.
         */
        private double latitude;
        /**
         * The three List<String> fields, store_real_map, store_tips and business_desc_v2, are kept
         * by reference: each getter hands back the very list its setter received, so edits through
         * either side show up in this bean.
         */
        private List<String> store_real_map;
        private double distence;
        private String head_img;
        /**
         * cooperation_type, store_type and store_tema_type are bare ints with no constants or
         * checks here, so any int, negatives included, is stored as given.
         */
        private int cooperation_type;
        private String street;
        private String customer_service_uid;
        /**
         * These money and amount fields are ints, while the cart and presale beans keep prices as
         * longs; moving a long into one of them needs an explicit cast, which keeps only the low
         * 32 bits, so 2147483648 becomes -2147483648.
         */
        private int min_order_amount;
        private int per_capita_money;
        private int max_delivery_val;
        /**
         * Starts false, so a store whose flag was never set reads the same as one explicitly set
         * to false.
         */
        private boolean business_status;
        private String city;
        private int popularity;
        private String store_address;
        private String area;
        private String business_hours;
        private int store_service_id;
        /**
         * A single String, not a list; no splitting happens here, so any multi-image content stays
         * as one string.
         */
        private String store_imgs;
        /**
         * An int here, while StoreInfoListBean in the cart keeps store_id as a long; comparing the
         * two widens this int, but assigning that long here needs a cast.
         */
        private int store_id;
        private String store_phone;
        private String popularity_tip;
        private String store_tema_info;
        private double longitude;
        private String store_name;
        /**
         * free_express_fee and delivery_money are separate ints; nothing here compares them with
         * min_order_amount or decides which fee applies.
         */
        private int free_express_fee;
        private String store_info;
        private int delivery_money;
        private int store_type;
        private int store_tema_type;
        private int month_sales_volume;
        private String business_desc;
        private int delivery_time;
        private String store_qr_url;
        private String province;
        private List<String> store_tips;
        /**
         * business_desc is a String and business_desc_v2 a list of strings; the two are
         * independent and neither is filled from the other.
         */
        private List<String> business_desc_v2;

        public String getArea() {
            return area;
        }

        public String getBusiness_desc() {
            return business_desc;
        }

        public List<String> getBusiness_desc_v2() {
            return business_desc_v2;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public String getCity() {
            return city;
        }

        public int getCooperation_type() {
            return cooperation_type;
        }

        public String getCustomer_service_uid() {
            return customer_service_uid;
        }

        public int getDelivery_money() {
            return delivery_money;
        }

        public int getDelivery_time() {
            return delivery_time;
        }

        public double getDistence() {
            return distence;
        }

        public int getFree_express_fee() {
            return free_express_fee;
        }

        public String getHead_img() {
            return head_img;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getMax_delivery_val() {
            return max_delivery_val;
        }

        public int getMin_order_amount() {
            return min_order_amount;
        }

        public int getMonth_sales_volume() {
            return month_sales_volume;
        }

        public int getPer_capita_money() {
            return per_capita_money;
        }

        public int getPopularity() {
            return popularity;
        }

        public String getPopularity_tip() {
            return popularity_tip;
        }

        public String getProvince() {
            return province;
        }

        public String getStore_address() {
            return store_address;
        }

        public int getStore_id() {
            return store_id;
        }

        public String getStore_imgs() {
            return store_imgs;
        }

        public String getStore_info() {
            return store_info;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_qr_url() {
            return store_qr_url;
        }

        public List<String> getStore_real_map() {
            return store_real_map;
        }

        public int getStore_service_id() {
            return store_service_id;
        }

        public String getStore_tema_info() {
            return store_tema_info;
        }

        public int getStore_tema_type() {
            return store_tema_type;
        }

        public List<String> getStore_tips() {
            return store_tips;
        }

        public int getStore_type() {
            return store_type;
        }

        public String getStreet() {
            return street;
        }

        public boolean isBusiness_status() {
            return business_status;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setBusiness_desc(String business_desc) {
            this.business_desc = business_desc;
        }

        public void setBusiness_desc_v2(List<String> business_desc_v2) {
            this.business_desc_v2 = business_desc_v2;
        }

        public void setBusiness_hours(String business_hours) {
            this.business_hours = business_hours;
        }

        public void setBusiness_status(boolean business_status) {
            this.business_status = business_status;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCooperation_type(int cooperation_type) {
            this.cooperation_type = cooperation_type;
        }

        public void setCustomer_service_uid(String customer_service_uid) {
            this.customer_service_uid = customer_service_uid;
        }

        public void setDelivery_money(int delivery_money) {
            this.delivery_money = delivery_money;
        }

        public void setDelivery_time(int delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setDistence(double distence) {
            this.distence = distence;
        }

        public void setFree_express_fee(int free_express_fee) {
            this.free_express_fee = free_express_fee;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMax_delivery_val(int max_delivery_val) {
            this.max_delivery_val = max_delivery_val;
        }

        public void setMin_order_amount(int min_order_amount) {
            this.min_order_amount = min_order_amount;
        }

        public void setMonth_sales_volume(int month_sales_volume) {
            this.month_sales_volume = month_sales_volume;
        }

        public void setPer_capita_money(int per_capita_money) {
            this.per_capita_money = per_capita_money;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public void setPopularity_tip(String popularity_tip) {
            this.popularity_tip = popularity_tip;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setStore_imgs(String store_imgs) {
            this.store_imgs = store_imgs;
        }

        /**
         * Sets the nested String store_info, unrelated to the outer setStore_info that takes a
         * StoreInfoBean.
         */
        public void setStore_info(String store_info) {
            this.store_info = store_info;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_phone(String store_phone) {
            this.store_phone = store_phone;
        }

        public void setStore_qr_url(String store_qr_url) {
            this.store_qr_url = store_qr_url;
        }

        /**
         * Accepts null, which puts the list back to its starting state.
         */
        public void setStore_real_map(List<String> store_real_map) {
            this.store_real_map = store_real_map;
        }

        public void setStore_service_id(int store_service_id) {
            this.store_service_id = store_service_id;
        }

        public void setStore_tema_info(String store_tema_info) {
            this.store_tema_info = store_tema_info;
        }

        public void setStore_tema_type(int store_tema_type) {
            this.store_tema_type = store_tema_type;
        }

        public void setStore_tips(List<String> store_tips) {
            this.store_tips = store_tips;
        }

        public void setStore_type(int store_type) {
            this.store_type = store_type;
        }

        public void setStreet(String street) {
            this.street = street;
        }
    }
}
