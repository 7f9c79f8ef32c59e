/*
 * Carries one response made of a status string and a res payload. ResBean gathers fields about one
 * user along with nested beans for photos, videos, skills, family, gifts and two WealthBean
 * values. Every type here implements JsonInterface and is a plain holder: setters store the given
 * value unchanged and getters hand it back, so no method calls another or needs any call order.
 * Unset ints and longs read as 0, and unset objects and lists read as null. Only getInfoDefault
 * and getProfessionDefault compute anything, and both swap in fixed text when their field is
 * empty.
 */
package com.draravia.fruit.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * Top-level wrapper: status is kept as raw text and nothing in this class interprets it, so
 * callers must decide what a given status means before reading res.
 */
public class OtherDetailBean implements JsonInterface {
    /**
     * Stays null until setRes is called, so a chain such as getRes().getUid() must first check
     * that a payload is present.
     */
    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces the whole payload; references already obtained from getRes keep pointing at the old
     * ResBean.
     */
    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Field names keep their snake_case spelling and the accessors mirror it, for example
     * getIf_follow for if_follow, so renaming a field means renaming its getter and setter to
     * match.
     */
    public static class ResBean implements JsonInterface {
        private String avatar;
        private int avatar_real;
        private int fens;
        private int follow;
        private int gender;
        private int if_follow;
        private String online_str;
        private String character;
        private String interest;
        private String interest_music;
        private String interest_books;
        private String interest_movies;
        private String profession;
        private String city;
        /**
         * birthday is held as text; it is not parsed here and is never checked against age or
         * about_age.
         */
        private String birthday;
        private String school;
        private int uid;
        private String nickname;
        private String about_age;
        private int if_follow_me;
        private int in_king;
        private int wealth_level;
        private int qinmidu;
        private int huiyuandengji;
        private int weight;
        private int verfy_stat;
        private int height;
        private int online_stat;
        private int online_os;
        /**
         * videos, photos and skill_list are null, not empty, until set, so check for null before
         * iterating.
         */
        private List<VideosBean> videos;
        private List<PhotosBean> photos;
        private String wechat_num;
        private String info_voice;
        /**
         * wealth and charm share the WealthBean type and so carry the same rank and value pair;
         * wealth_level is a separate int that nothing here keeps in step with wealth.
         */
        private WealthBean wealth;
        private String info;
        /**
         * info_voice_len is an int kept apart from the info_voice string, and nothing here checks
         * that the two agree.
         */
        private int info_voice_len;
        private String emotion;
        private int vip_level;
        private int wechat_pop;
        private int new_tag;
        private int liveing;
        /**
         * mengxin is the only public field in ResBean and has no getter or setter, so code reads
         * and writes it directly.
         */
        public int mengxin;
        /**
         * reg_time is the only long in ResBean; every other numeric field is an int.
         */
        private long reg_time;
        private int is_god_player;
        private int avatar_stat;
        private WealthBean charm;
        private int age;
        /**
         * distance is stored as text rather than a number, so comparing or sorting by it requires
         * parsing it first.
         */
        private String distance;
        private List<SkillListBean> skill_list;
        private FamilyBean family;
        /**
         * gift is a single GiftBean, not a list; the individual gift entries sit inside it.
         */
        private GiftBean gift;
        private int is_vip;
        /**
         * The qinmidu fields are four independent ints, and no method here derives one from
         * another.
         */
        private int qinmidu_left;
        private int qinmidu_rank;
        private int qinmidu_level;


        /**
         * about_age is text while age is a separate int; neither is computed from the other.
         */
        public String getAbout_age() {
            return about_age;
        }

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAvatar_real() {
            return avatar_real;
        }

        public int getAvatar_stat() {
            return avatar_stat;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCharacter() {
            return character;
        }

        public WealthBean getCharm() {
            return charm;
        }

        public String getCity() {
            return city;
        }

        public String getDistance() {
            return distance;
        }

        public String getEmotion() {
            return emotion;
        }

        public FamilyBean getFamily() {
            return family;
        }

        public int getFens() {
            return fens;
        }

        public int getFollow() {
            return follow;
        }

        public int getGender() {
            return gender;
        }

        public GiftBean getGift() {
            return gift;
        }

        public int getHeight() {
            return height;
        }

        public int getHuiyuandengji() {
            return huiyuandengji;
        }

        public int getIf_follow() {
            return if_follow;
        }

        public int getIf_follow_me() {
            return if_follow_me;
        }

        public int getIn_king() {
            return in_king;
        }

        public String getInfo() {
            return info;
        }

        /**
         * Returns info unless TextUtils.isEmpty reports it empty, which covers both null and the
         * zero-length string; in that case a fixed Chinese placeholder sentence is returned
         * instead. Whitespace is not trimmed, so info = " " comes back as a single space, while
         * info = "" or null yields the placeholder. getInfo still returns the raw value, so choose
         * the getter that matches whether a placeholder is wanted.
         */
        public String getInfoDefault() {
            return TextUtils.isEmpty(info) ? "萌记:生活很苦，但我很甜呀，快来找我聊天吧 ..." : info;
        }

        public String getInfo_voice() {
            return info_voice;
        }

        public int getInfo_voice_len() {
            return info_voice_len;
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

        public int getIs_god_player() {
            return is_god_player;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getLiveing() {
            return liveing;
        }

        public int getNew_tag() {
            return new_tag;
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

        /**
         * Returns the stored list reference itself, so adding or removing items through it changes
         * this bean's contents.
         */
        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public String getProfession() {
            return profession;
        }

        /**
         * Follows the same rule as getInfoDefault: a null or "" profession returns the fixed text
         * "保密". Anything else, including blank text, is returned unchanged.
         */
        public String getProfessionDefault() {
            return TextUtils.isEmpty(profession) ? "保密" : profession;
        }

        public int getQinmidu() {
            return qinmidu;
        }

        public int getQinmidu_left() {
            return qinmidu_left;
        }

        public int getQinmidu_level() {
            return qinmidu_level;
        }

        public int getQinmidu_rank() {
            return qinmidu_rank;
        }

        public long getReg_time() {
            return reg_time;
        }

        public String getSchool() {
            return school;
        }

        public List<SkillListBean> getSkill_list() {
            return skill_list;
        }

        public int getUid() {
            return uid;
        }

        public int getVerfy_stat() {
            return verfy_stat;
        }

        public List<VideosBean> getVideos() {
            return videos;
        }

        public int getVip_level() {
            return vip_level;
        }

        public WealthBean getWealth() {
            return wealth;
        }

        public int getWealth_level() {
            return wealth_level;
        }

        public String getWechat_num() {
            return wechat_num;
        }

        public int getWechat_pop() {
            return wechat_pop;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Setters assign the argument as given, with no range or null checks, so a null, negative
         * or zero value is stored unchanged.
         */
        public void setAbout_age(String about_age) {
            this.about_age = about_age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_real(int avatar_real) {
            this.avatar_real = avatar_real;
        }

        public void setAvatar_stat(int avatar_stat) {
            this.avatar_stat = avatar_stat;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setCharm(WealthBean charm) {
            this.charm = charm;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        public void setFamily(FamilyBean family) {
            this.family = family;
        }

        public void setFens(int fens) {
            this.fens = fens;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHuiyuandengji(int huiyuandengji) {
            this.huiyuandengji = huiyuandengji;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }

        public void setIf_follow_me(int if_follow_me) {
            this.if_follow_me = if_follow_me;
        }

        public void setIn_king(int in_king) {
            this.in_king = in_king;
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

        public void setIs_god_player(int is_god_player) {
            this.is_god_player = is_god_player;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setLiveing(int liveing) {
            this.liveing = liveing;
        }

        public void setNew_tag(int new_tag) {
            this.new_tag = new_tag;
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

        /**
         * Keeps the caller's list object rather than a copy, so later changes to that list show up
         * through getPhotos.
         */
        public void setPhotos(List<PhotosBean> photos) {
            this.photos = photos;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setQinmidu(int qinmidu) {
            this.qinmidu = qinmidu;
        }

        public void setQinmidu_left(int qinmidu_left) {
            this.qinmidu_left = qinmidu_left;
        }

        public void setQinmidu_level(int qinmidu_level) {
            this.qinmidu_level = qinmidu_level;
        }

        public void setQinmidu_rank(int qinmidu_rank) {
            this.qinmidu_rank = qinmidu_rank;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSkill_list(List<SkillListBean> skill_list) {
            this.skill_list = skill_list;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVerfy_stat(int verfy_stat) {
            this.verfy_stat = verfy_stat;
        }

        public void setVideos(List<VideosBean> videos) {
            this.videos = videos;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public void setWealth(WealthBean wealth) {
            this.wealth = wealth;
        }

        public void setWealth_level(int wealth_level) {
            this.wealth_level = wealth_level;
        }

        public void setWechat_num(String wechat_num) {
            this.wechat_num = wechat_num;
        }

        public void setWechat_pop(int wechat_pop) {
            this.wechat_pop = wechat_pop;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * One photo entry pairing a url string with an int photo_id; nothing ties the id to the
         * url or validates either.
         */
        public static class PhotosBean implements JsonInterface {
            private String url;
            private int photo_id;

            public int getPhoto_id() {
                return photo_id;
            }

            public String getUrl() {
                return url;
            }

            public void setPhoto_id(int photo_id) {
                this.photo_id = photo_id;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


        /**
         * Shared by wealth and charm. rank is an int while value is a long, so value can hold
         * numbers beyond the int range.
         */
        public static class WealthBean implements JsonInterface {
            private int rank;
            private long value;

            public int getRank() {
                return rank;
            }

            public long getValue() {
                return value;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setValue(long value) {
                this.value = value;
            }
        }

        /**
         * Carries only game_type, so entries in skill_list differ from one another by that single
         * int.
         */
        public static class SkillListBean implements JsonInterface {
            private int game_type;

            public int getGame_type() {
                return game_type;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }
        }

        /**
         * total is stored separately from gift_list and nothing here sets one from the other.
         * total need not equal gift_list.size(), and gift_list may be null while total is nonzero.
         */
        public static class GiftBean implements JsonInterface {
            private int total;
            private List<GiftListBean> gift_list;

            public List<GiftListBean> getGift_list() {
                return gift_list;
            }

            public int getTotal() {
                return total;
            }

            public void setGift_list(List<GiftListBean> gift_list) {
                this.gift_list = gift_list;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One gift entry. from_uid is an int like ResBean.uid, and gift_picture is the only
             * text field.
             */
            public static class GiftListBean implements JsonInterface {
                private int from_uid;
                private int gift_id;
                private int gift_log_id;
                private String gift_picture;
                private int gift_state;
                private int gift_type;
                private int number;

                public int getFrom_uid() {
                    return from_uid;
                }

                public int getGift_id() {
                    return gift_id;
                }

                public int getGift_log_id() {
                    return gift_log_id;
                }

                public String getGift_picture() {
                    return gift_picture;
                }

                public int getGift_state() {
                    return gift_state;
                }

                public int getGift_type() {
                    return gift_type;
                }

                public int getNumber() {
                    return number;
                }

                public void setFrom_uid(int from_uid) {
                    this.from_uid = from_uid;
                }

                public void setGift_id(int gift_id) {
                    this.gift_id = gift_id;
                }

                public void setGift_log_id(int gift_log_id) {
                    this.gift_log_id = gift_log_id;
                }

                public void setGift_picture(String gift_picture) {
                    this.gift_picture = gift_picture;
                }

                public void setGift_state(int gift_state) {
                    this.gift_state = gift_state;
                }

                public void setGift_type(int gift_type) {
                    this.gift_type = gift_type;
                }

                public void setNumber(int number) {
                    this.number = number;
                }
            }
        }

        /**
         * Nested in ResBean.family. None of the four fields has a default, so family_name and
         * family_avatar read null when they were never set.
         */
        public static class FamilyBean implements JsonInterface {
            private int family_id;
            private int family_back;
            private String family_avatar;
            private String family_name;

            public String getFamily_avatar() {
                return family_avatar;
            }

            public int getFamily_back() {
                return family_back;
            }

            public int getFamily_id() {
                return family_id;
            }

            public String getFamily_name() {
                return family_name;
            }

            public void setFamily_avatar(String family_avatar) {
                this.family_avatar = family_avatar;
            }

            public void setFamily_back(int family_back) {
                this.family_back = family_back;
            }

            public void setFamily_id(int family_id) {
                this.family_id = family_id;
            }

            public void setFamily_name(String family_name) {
                this.family_name = family_name;
            }
        }

        /**
         * Each video keeps its own info and city, separate from ResBean.info and ResBean.city; the
         * getInfoDefault placeholder applies only to ResBean.info, not here.
         */
        public static class VideosBean implements JsonInterface {
            private String url;
            private int video_id;
            private int view_count;
            private String info;
            private String city;

            public String getCity() {
                return city;
            }

            public String getInfo() {
                return info;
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
    }
}
