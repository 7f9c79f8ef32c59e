/*
 * Models a reply whose res part is one user's profile, mostly free-text fields plus a few ints,
 * while the outer class adds only status and tm. Apart from isAvatarReal, every member is a plain
 * getter or setter. Text fields left unset stay null and int fields stay 0, so a missing height or
 * weight reads as 0 rather than as absent. Nothing validates ranges or formats.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class UserDetailBean implements JsonInterface {

    private String status;
    private ResBean res;
    /**
     * Unlike sibling beans that use long, tm is an int here, so values above 2147483647 cannot be
     * held.
     */
    private int tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean  implements JsonInterface{
        private String emotion;
        private String hometown;
        private String interest;
        private String school;
        /**
         * about_age and birthday are separate strings; nothing derives one from the other or keeps
         * them consistent.
         */
        private String about_age;
        private int height;
        private String character;
        /**
         * Kept as the raw int; isAvatarReal turns it into a boolean, while getAvatar_real still
         * returns the number as stored.
         */
        private int avatar_real;
        private String interest_movies;
        private String birthday;
        private String interest_books;
        private int weight;
        private String profession;
        private String info;
        private String nickname;
        private String interest_music;
        /**
         * Raw int with no range check, and nothing here maps the number to a name.
         */
        private int gender;

        public String getAbout_age() {
            return about_age;
        }

        public int getAvatar_real() {
            return avatar_real;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCharacter() {
            return character;
        }

        public String getEmotion() {
            return emotion;
        }

        public int getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public String getHometown() {
            return hometown;
        }

        public String getInfo() {
            return info;
        }

        public String getInterest() {
            return interest;
        }

        public String getInterest_books() {
            return interest_books;
        }

        public String getInterest_movies() {
            return interest_movies;
        }

        public String getInterest_music() {
            return interest_music;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfession() {
            return profession;
        }

        public String getSchool() {
            return school;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * True only when avatar_real is exactly 1. Values 0, 2 or -1 all give false, as does an
         * object whose avatar_real was never set, since it defaults to 0.
         */
        public boolean isAvatarReal() {
            return avatar_real == 1;
        }
        public void setAbout_age(String about_age) {
            this.about_age = about_age;
        }

        public void setAvatar_real(int avatar_real) {
            this.avatar_real = avatar_real;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public void setInterest_books(String interest_books) {
            this.interest_books = interest_books;
        }

        public void setInterest_movies(String interest_movies) {
            this.interest_movies = interest_movies;
        }

        public void setInterest_music(String interest_music) {
            this.interest_music = interest_music;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
