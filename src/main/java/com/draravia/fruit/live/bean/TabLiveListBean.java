/*
 * Models a paged live list response: a status string and a ResModel holding a new_after string, a
 * totalcount and a list of ListModel entries. Each ListModel is one user card with profile fields,
 * follow and online codes, a distance, and two optional nested blocks: LiveModel for a live room
 * with its own PlayUrlModel, and VideoModel for a posted video. Every class is a plain holder with
 * private fields and unvalidated getters and setters, so data passes in through setters and comes
 * back out unchanged.
 */
package com.draravia.fruit.live.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 *  直播列表 BEAN
 */
public class TabLiveListBean implements JsonInterface {

    private String status;
    private ResModel res;

    public ResModel getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResModel res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResModel implements JsonInterface {
        /**
         * Kept as an opaque string; this class never parses or compares it.
         */
        private String new_after;
        /**
         * Stored apart from list, so it can differ from list.size(); nothing here keeps the two in
         * step.
         */
        private int totalcount;
        private List<ListModel> list;

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it show
         * up in this bean; returns null if the list was never set.
         */
        public List<ListModel> getList() {
            return list;
        }

        public String getNew_after() {
            return new_after;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setList(List<ListModel> list) {
            this.list = list;
        }

        public void setNew_after(String new_after) {
            this.new_after = new_after;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        /**
         * Every field defaults to null for references and to 0 or 0.0 for numbers, so a missing
         * value cannot be told apart from a real zero.
         */
        public static class ListModel implements JsonInterface {

            private String info;
            /**
             * Stored as int here, while CpDiscovery.ResBean.ListBean keeps uid as long, so values
             * copied between the two must fit in an int.
             */
            private int uid;
            /**
             * Held as text rather than a number; nothing here computes or checks it.
             */
            private String about_age;
            private String city;

            private String nickname;
            private String avatar;
            private int gender;

            /**
             * video_stat, if_follow, wealth_level and online_stat are raw int codes with no
             * helpers here, unlike CpDiscovery's isOnlineStat.
             */
            private int video_stat;
            private int if_follow;

            private int wealth_level;
            private int online_stat;

            /**
             * A double whose unit this class does not fix; it defaults to 0.0 when absent.
             */
            private double distance;
            private String online_str;

            /**
             * live and video are independent and either may be null, so a card can carry a room, a
             * video, both or neither.
             */
            private LiveModel live;
            private VideoModel video;

            public String getAbout_age() {
                return about_age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCity() {
                return city;
            }

            public double getDistance() {
                return distance;
            }

            public int getGender() {
                return gender;
            }

            public int getIf_follow() {
                return if_follow;
            }

            public String getInfo() {
                return info;
            }

            public LiveModel getLive() {
                return live;
            }

            public String getNickname() {
                return nickname;
            }

            public int getOnline_stat() {
                return online_stat;
            }

            public String getOnline_str() {
                return online_str;
            }

            /**
             * Reads profession, which is declared further down; field order in Java does not
             * affect access.
             */
            public String getProfession() {
                return profession;
            }

            public int getUid() {
                return uid;
            }

            public VideoModel getVideo() {
                return video;
            }

            public int getVideo_stat() {
                return video_stat;
            }

            public int getWealth_level() {
                return wealth_level;
            }

            private String profession;

            public void setAbout_age(String about_age) {
                this.about_age = about_age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIf_follow(int if_follow) {
                this.if_follow = if_follow;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setLive(LiveModel live) {
                this.live = live;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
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

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setVideo(VideoModel video) {
                this.video = video;
            }

            public void setVideo_stat(int video_stat) {
                this.video_stat = video_stat;
            }

            public void setWealth_level(int wealth_level) {
                this.wealth_level = wealth_level;
            }

            /**
             * Describes one video: its url, tm value, city, info text, id and view count, all
             * through plain accessors.
             */
            public static class VideoModel implements JsonInterface {
                private String url;
                /**
                 * A long, like CpDiscovery.tm, so it holds values beyond the int range without
                 * overflow.
                 */
                private long tm;
                private String city;
                private String info;
                private int video_id;
                /**
                 * An int, so counts above Integer.MAX_VALUE cannot be held.
                 */
                private int view_count;

                public String getCity() {
                    return city;
                }

                public String getInfo() {
                    return info;
                }

                public long getTm() {
                    return tm;
                }

                public String getUrl() {
                    return url;
                }

                public int getVideo_id() {
                    return video_id;
                }

                public int getView_count() {
                    return view_count;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public void setTm(long tm) {
                    this.tm = tm;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setVideo_id(int video_id) {
                    this.video_id = video_id;
                }

                public void setView_count(int view_count) {
                    this.view_count = view_count;
                }
            }

            /**
             * Carries the room id, name, cover and playback addresses for a list card; it is a
             * different type from the ResModel classes in LiveStateBean and EnterLiveRoomBean even
             * though the fields overlap.
             */
            public static class LiveModel implements JsonInterface {

                private int live_id;
                private String live_name;
                private String live_cover;
                private PlayUrlModel play_url;

                public String getLive_cover() {
                    return live_cover;
                }

                public int getLive_id() {
                    return live_id;
                }

                public String getLive_name() {
                    return live_name;
                }

                /**
                 * Null until setPlay_url runs, so check it before reading the addresses.
                 */
                public PlayUrlModel getPlay_url() {
                    return play_url;
                }

                public void setLive_cover(String live_cover) {
                    this.live_cover = live_cover;
                }

                public void setLive_id(int live_id) {
                    this.live_id = live_id;
                }

                public void setLive_name(String live_name) {
                    this.live_name = live_name;
                }

                public void setPlay_url(PlayUrlModel play_url) {
                    this.play_url = play_url;
                }

                /**
                 * A third independent PlayUrlModel with rtmp, flv and hls strings; converting from
                 * the other beans means copying the three fields one by one.
                 */
                public static class PlayUrlModel implements JsonInterface {
                    private String rtmp;
                    private String flv;
                    private String hls;

                    public String getFlv() {
                        return flv;
                    }

                    public String getHls() {
                        return hls;
                    }

                    public String getRtmp() {
                        return rtmp;
                    }

                    public void setFlv(String flv) {
                        this.flv = flv;
                    }

                    public void setHls(String hls) {
                        this.hls = hls;
                    }

                    public void setRtmp(String rtmp) {
                        this.rtmp = rtmp;
                    }
                }
            }
        }
    }
}
