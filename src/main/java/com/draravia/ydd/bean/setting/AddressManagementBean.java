/*
 * Models a parsed address-list response. The top-level object carries a status string, a long tm
 * value and a ResBean, whose list holds one ListBean per address record with contact, location and
 * delivery fields. All three classes are plain holders that implement JsonInterface and do no
 * checks, so each getter returns whatever was last set, or the Java default when nothing was. The
 * only derived value is ListBean.getAvailableTitle, which turns the available flag into one of two
 * fixed Chinese labels.
 */
package com.draravia.ydd.bean.setting;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class AddressManagementBean implements JsonInterface {

    /**
     * Null until setRes is called, so a caller reading getRes().getList() must check both levels
     * for null.
     */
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

    /**
     * Wrapper whose only content is the address list.
     */
    public static class ResBean  implements JsonInterface {
        /**
         * Stays null, not empty, when nothing has been set, so a missing list and an empty one are
         * different states here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One address record; the underscore spelling of the field names carries over into the
         * accessor names, such as getAddr_id and getPhone_number.
         */
        public static class ListBean  implements JsonInterface {

            private int active;
            private long addr_id;
            private String address;
            private String address_tag;
            /**
             * Defaults to false, so a record built without setAvailable counts as out of range.
             */
            private boolean available;
            private String city;
            private String county;
            private String detailInfo;
            /**
             * distance, latitude and longitude are primitive doubles that default to 0.0, so an
             * unset value cannot be told apart from a real zero.
             */
            private double distance;
            private int gender;
            private double latitude;
            private double longitude;
            private String phone_number;
            private String province;
            private String user_name;


            public int getActive() {
                return active;
            }

            public long getAddr_id() {
                return addr_id;
            }

            public String getAddress() {
                return address;
            }

            public String getAddress_tag() {
                return address_tag;
            }

            /**
             * Picks the label from available: true gives the label meaning a selectable delivery
             * address, and false gives the one meaning not within the delivery range. With
             * available left at its default false, the second label comes back.
             */
            public String getAvailableTitle() {
                return available ? "可选收货地址" : "不在配送范围内";
            }

            public boolean isAvailable() {
                return available;
            }

            public String getCity() {
                return city;
            }

            public String getCounty() {
                return county;
            }

            public String getDetailInfo() {
                return detailInfo;
            }

            public double getDistance() {
                return distance;
            }

            public int getGender() {
                return gender;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getProvince() {
                return province;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setActive(int active) {
                this.active = active;
            }

            public void setAddr_id(long addr_id) {
                this.addr_id = addr_id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddress_tag(String address_tag) {
                this.address_tag = address_tag;
            }

            public void setAvailable(boolean available) {
                this.available = available;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public void setDetailInfo(String detailInfo) {
                this.detailInfo = detailInfo;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }
    }
}
