/*
 * Holds a status/msg/res envelope in which res wraps a single address record, so a caller reaches
 * the address through getRes().getAddr(). Either step yields null when that level was never set.
 * The classes are plain mutable holders: every setter stores its argument as given, with no
 * checks, and every getter hands back the stored value.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

/**
 * Only this outer type implements JsonInterface; the nested ResBean and AddrBean do not.
 */
public class ActiveAddrBean implements JsonInterface {

    private String status;
    private String msg;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean {

        /**
         * Null until setAddr is called, so code reading getRes().getAddr().getCity() must check
         * both res and addr for null first.
         */
        private AddrBean addr;

        public AddrBean getAddr() {
            return addr;
        }

        public void setAddr(AddrBean addr) {
            this.addr = addr;
        }

        public static class AddrBean {

            private String user_name;
            private String province;
            /**
             * Int fields default to 0 when never set, so an unset active or gender cannot be told
             * apart from an explicit 0.
             */
            private int active;
            /**
             * A long keeps identifiers beyond the int limit of 2147483647; for example, 3000000000
             * fits here but would overflow an int.
             */
            private long addr_id;
            private String city;
            private String detailInfo;
            private String county;
            private String phone_number;
            private String address_tag;
            private int gender;
            /**
             * Both coordinates default to 0.0, which is also a valid point, so a record with no
             * location set reads as latitude 0.0, longitude 0.0.
             */
            private double latitude;
            private double longitude;

            public String getUser_name() {
                return user_name;
            }

            public String getProvince() {
                return province;
            }

            public int getActive() {
                return active;
            }

            public long getAddr_id() {
                return addr_id;
            }

            public String getCity() {
                return city;
            }

            public String getDetailInfo() {
                return detailInfo;
            }

            public String getCounty() {
                return county;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getAddress_tag() {
                return address_tag;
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

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setActive(int active) {
                this.active = active;
            }

            public void setAddr_id(long addr_id) {
                this.addr_id = addr_id;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDetailInfo(String detailInfo) {
                this.detailInfo = detailInfo;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public void setAddress_tag(String address_tag) {
                this.address_tag = address_tag;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            /**
             * No range check is made, so a latitude of 200.0 is stored as is.
             */
            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }
    }
}
