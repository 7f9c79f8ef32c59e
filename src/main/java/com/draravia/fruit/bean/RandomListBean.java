/*
 * Holds a response whose res wraps one user record, not a list, with snake-case fields for age,
 * location, online state and levels. Only the outer class implements JsonInterface, while ResBean
 * and UserBean are plain nested holders.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class RandomListBean implements JsonInterface {

    /**
     * Null when absent, and getRes().getUser() can also be null, so both levels need a check
     * before any user field is read.
     */
    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Accessor names keep the fields' underscores, such as getAbout_age and setIs_god.
         * Renaming a field means renaming its accessor pair to match.
         */
        public static class UserBean {

            /**
             * about_age is text kept alongside the int age. Nothing here derives one from the
             * other.
             */
            private String about_age;
            private int age;
            private String avatar;
            private String city;
            /**
             * A double here, unlike the int distance in PlayerDetailBean.ResBean.
             */
            private double distance;
            private int gender;
            private int grade;
            private String info;
            /**
             * An int, not a boolean, and its getter returns the raw number.
             */
            private int is_god;
            private String nickname;
            /**
             * online_stat and online_str are stored separately. Nothing here keeps them consistent
             * with each other.
             */
            private int online_stat;
            private String online_str;
            private String profession;
            private int uid;
            private int wealth_level;

            public String getAbout_age() {
                return about_age;
            }

            public void setAbout_age(String about_age) {
                this.about_age = about_age;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getIs_god() {
                return is_god;
            }

            public void setIs_god(int is_god) {
                this.is_god = is_god;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getOnline_stat() {
                return online_stat;
            }

            public void setOnline_stat(int online_stat) {
                this.online_stat = online_stat;
            }

            public String getOnline_str() {
                return online_str;
            }

            public void setOnline_str(String online_str) {
                this.online_str = online_str;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getWealth_level() {
                return wealth_level;
            }

            public void setWealth_level(int wealth_level) {
                this.wealth_level = wealth_level;
            }
        }
    }
}
