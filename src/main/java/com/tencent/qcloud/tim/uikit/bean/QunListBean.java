/*
 * Models a response whose res payload holds a list of per-user entries, each a large flat record
 * of profile and status values. ListBean is the item type; it nests DarenBean and VideochatBean,
 * each holding three int values and each reached through a getter that may return null. Every
 * class keeps private fields with one plain getter and setter apiece and no checks. Data therefore
 * flows only as assigned, from the outer bean to res, then the list, then each entry and its
 * nested objects, and any of those links can be null until filled.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class QunListBean implements JsonInterface {

    private ResBean res;
    private String status;
    /**
     * tm is an int here, whereas other envelopes in this package hold it as a long or an Integer,
     * so a value beyond the int range would not fit.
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

    /**
     * Wraps only the list. An empty list and a null list are distinct states, and nothing here
     * turns one into the other.
     */
    public static class ResBean implements JsonInterface {
        /**
         * Null until setList is called or the field is otherwise filled.
         */
        private List<ListBean> list;

        /**
         * Returns the held list reference, so edits through the result change this bean's
         * contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements JsonInterface {

            /**
             * about_age is a String while age is an int, and nothing here keeps the two in
             * agreement.
             */
            private String about_age;
            private int age;
            private String avatar;
            private int charm_rank;
            private String city;
            /**
             * DarenBean and VideochatBean below do not implement JsonInterface, unlike the
             * surrounding classes.
             */
            private DarenBean daren;
            private int dashen;
            /**
             * distance is the only double field. It starts at 0.0, so an unset distance reads as
             * zero.
             */
            private double distance;
            private int family_owner;
            /**
             * Many int fields here start at 0, so a missing value and a real zero read the same;
             * for example, is_god, is_new, is_peiwan and is_zhenren all start at 0.
             */
            private int gender;
            private int grade;
            private int group_right;
            private String info;
            private String info_voice;
            /**
             * info_voice_len is an int stored apart from the info_voice string, and nothing here
             * measures or checks one against the other.
             */
            private int info_voice_len;
            private int is_god;
            private int is_new;
            private int is_peiwan;
            private int is_zhenren;
            private int liveing;
            private String nickname;
            private int online_os;
            /**
             * online_stat is an int held next to the online_str string, and the two are set
             * independently.
             */
            private int online_stat;
            private String online_str;
            private String profession;
            /**
             * qun_id here and the qun_id in VideochatBean are separate fields, so setting one
             * leaves the other unchanged.
             */
            private int qun_id;
            /**
             * uid is an int here, whereas UsersOnlineStat exposes its uid as a String through
             * getUid.
             */
            private int uid;
            /**
             * Null until set, so callers must check it before reading media_tp, qun_id or quning
             * from it.
             */
            private VideochatBean videochat;
            private int voice_master;
            private int wealth_level;
            /**
             * wealth_level and wealth_rank are independent ints, and nothing derives one from the
             * other.
             */
            private int wealth_rank;
            private int whoisking_talking;

            public String getAbout_age() {
                return about_age;
            }

            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getCharm_rank() {
                return charm_rank;
            }

            public String getCity() {
                return city;
            }

            /**
             * Returns the nested object itself rather than a copy, so calling its setters changes
             * what this entry holds.
             */
            public DarenBean getDaren() {
                return daren;
            }

            public int getDashen() {
                return dashen;
            }

            public double getDistance() {
                return distance;
            }

            public int getFamily_owner() {
                return family_owner;
            }

            public int getGender() {
                return gender;
            }

            public int getGrade() {
                return grade;
            }

            public int getGroup_right() {
                return group_right;
            }

            public String getInfo() {
                return info;
            }

            public String getInfo_voice() {
                return info_voice;
            }

            public int getInfo_voice_len() {
                return info_voice_len;
            }

            public int getIs_god() {
                return is_god;
            }

            public int getIs_new() {
                return is_new;
            }

            public int getIs_peiwan() {
                return is_peiwan;
            }

            public int getIs_zhenren() {
                return is_zhenren;
            }

            public int getLiveing() {
                return liveing;
            }

            public String getNickname() {
                return nickname;
            }

            public int getOnline_os() {
                return online_os;
            }

            public int getOnline_stat() {
                return online_stat;
            }

            public String getOnline_str() {
                return online_str;
            }

            public String getProfession() {
                return profession;
            }

            public int getQun_id() {
                return qun_id;
            }

            public int getUid() {
                return uid;
            }

            public VideochatBean getVideochat() {
                return videochat;
            }

            public int getVoice_master() {
                return voice_master;
            }

            public int getWealth_level() {
                return wealth_level;
            }

            public int getWealth_rank() {
                return wealth_rank;
            }

            public int getWhoisking_talking() {
                return whoisking_talking;
            }

            public void setAbout_age(String about_age) {
                this.about_age = about_age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCharm_rank(int charm_rank) {
                this.charm_rank = charm_rank;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Stores the given reference as is, so passing null clears the nested object.
             */
            public void setDaren(DarenBean daren) {
                this.daren = daren;
            }

            public void setDashen(int dashen) {
                this.dashen = dashen;
            }

            /**
             * Accepts any double, including negative values or NaN, with no check.
             */
            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setFamily_owner(int family_owner) {
                this.family_owner = family_owner;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public void setGroup_right(int group_right) {
                this.group_right = group_right;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setInfo_voice(String info_voice) {
                this.info_voice = info_voice;
            }

            public void setInfo_voice_len(int info_voice_len) {
                this.info_voice_len = info_voice_len;
            }

            public void setIs_god(int is_god) {
                this.is_god = is_god;
            }

            public void setIs_new(int is_new) {
                this.is_new = is_new;
            }

            public void setIs_peiwan(int is_peiwan) {
                this.is_peiwan = is_peiwan;
            }

            public void setIs_zhenren(int is_zhenren) {
                this.is_zhenren = is_zhenren;
            }

            public void setLiveing(int liveing) {
                this.liveing = liveing;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOnline_os(int online_os) {
                this.online_os = online_os;
            }

            public void setOnline_stat(int online_stat) {
                this.online_stat = online_stat;
            }

            public void setOnline_str(String online_str) {
                this.online_str = online_str;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public void setQun_id(int qun_id) {
                this.qun_id = qun_id;
            }

            /**
             * Sets the int uid with no range or sign check.
             */
            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setVideochat(VideochatBean videochat) {
                this.videochat = videochat;
            }

            public void setVoice_master(int voice_master) {
                this.voice_master = voice_master;
            }

            public void setWealth_level(int wealth_level) {
                this.wealth_level = wealth_level;
            }

            public void setWealth_rank(int wealth_rank) {
                this.wealth_rank = wealth_rank;
            }

            public void setWhoisking_talking(int whoisking_talking) {
                this.whoisking_talking = whoisking_talking;
            }

            /**
             * Holds three int values, each starting at 0. The field Game is capitalized, and
             * setGame assigns it without this because the parameter differs in case.
             */
            public static class DarenBean {

                private int Game;
                private int audio;
                private int video;

                public int getAudio() {
                    return audio;
                }

                public int getGame() {
                    return Game;
                }

                public int getVideo() {
                    return video;
                }

                public void setAudio(int audio) {
                    this.audio = audio;
                }

                /**
                 * Writes Game; the lower-case parameter name keeps the two from clashing.
                 */
                public void setGame(int game) {
                    Game = game;
                }

                public void setVideo(int video) {
                    this.video = video;
                }
            }

            /**
             * Holds three int values with plain accessors, all starting at 0 until assigned.
             */
            public static class VideochatBean {

                private int media_tp;
                private int qun_id;
                private int quning;

                public int getMedia_tp() {
                    return media_tp;
                }

                public int getQun_id() {
                    return qun_id;
                }

                public int getQuning() {
                    return quning;
                }

                public void setMedia_tp(int media_tp) {
                    this.media_tp = media_tp;
                }

                /**
                 * Changes only this nested qun_id, not the one on the enclosing ListBean.
                 */
                public void setQun_id(int qun_id) {
                    this.qun_id = qun_id;
                }

                public void setQuning(int quning) {
                    this.quning = quning;
                }
            }
        }
    }
}
