/*
 * Holds a per-user profile under res, with the envelope fields coming from the ApiResponse
 * superclass rather than being declared here. ResBean mixes public fields, read and written
 * directly, with private fields behind getter/setter pairs. It nests four holder types: two
 * identical rank/value pairs, a three-int PwBean and a CommonBean of long balances. Most int flags
 * are stored raw, and a few boolean helpers turn some of them into yes/no answers by fixed
 * comparisons. Each helper reads the field at call time, so a setter call changes the next helper
 * result.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

public class UserInfoBean extends ApiResponse {

    /**
     * Null until setRes is called, so getRes().getNickname() needs a null check on res first.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface {

        /**
         * wealth and charm are public and have no accessors, so callers read and assign them
         * directly; both stay null when never set, and reading getRes().wealth.rank then throws a
         * NullPointerException.
         */
        public WealthBean wealth;
        public CharmBean charm;
        /**
         * pw and common are private nested objects that stay null until setPw or setCommon runs,
         * so reading a balance needs a getCommon() != null check first.
         */
        private PwBean pw;
        /**
         * Public with no getter or setter, so isDarenTuiJian is the only method in this class that
         * reads it.
         */
        public int daren_tuijian;
        private String nickname;
        private int find_show;
        private String avatar;
        private int daren;
        private int sociaty_id;
        /**
         * Public and also wrapped by getVc_qun_media/setVc_qun_media, so it can change through the
         * setter or by direct assignment; both routes hit the same field.
         */
        public int vc_qun_media;
        /**
         * reg_time and vip_end are longs; this class attaches no unit to them and leaves them at 0
         * when unset.
         */
        private long reg_time;
        private String birthday;
        private int zhenren;
        private String phone;
        /**
         * Flags such as sociaty_owner, is_teacher, is_vip and qun_owner are plain ints with no
         * helper method, so callers compare the raw values themselves; each reads 0 when unset.
         */
        private int sociaty_owner;
        private int is_teacher;
        private int qun_id;
        private String city;
        private int nv_kf;
        /**
         * family_right, user_family_id, family_id and user_family_right are four separate ints;
         * canInviteFamily reads user_family_right alone, not family_right.
         */
        private int family_right;
        private int info_complete;
        private int voice_master;
        private int owner_user_id;
        private int group_right;
        /**
         * wealth_level is an int separate from the public wealth object's rank and value, and
         * nothing here keeps them in step.
         */
        private int wealth_level;
        private String wechat_num;
        private int coin_complete;
        private int earn_right;
        private int is_vip;
        private int qun_owner;
        private int live_open;
        /**
         * Stored and returned as given; nothing in this class reads or checks it.
         */
        private String ekey;
        private int under_stat;
        private int have_sociaty;
        private int gender;
        private int verfy_stat;
        private int is_peiwan;
        /**
         * about_age is a String, not a number, so it is returned as text with no parsing.
         */
        private String about_age;
        private CommonBean common;
        private long vip_end;
        private int match_family;
        /**
         * follow_count and view_count are ints with no lower bound enforced, so a setter call with
         * -1 is stored as is.
         */
        private int follow_count;
        private int guo_history;
        private int user_family_id;
        private int avatar_stat;
        private int view_count;
        /**
         * uid is an int, so identifiers above 2147483647 cannot be held, unlike the long addr_id
         * in the address bean.
         */
        private int uid;
        private int need_complete;
        private int family_id;
        private int verfy_order;
        private int user_family_right;
        private int vip_level;
        /**
         * A primitive boolean, false when never set, read through isPlay_snake.
         */
        private boolean play_snake;


        /**
         * Goes through getUser_family_right and accepts any positive value: 1 or 5 gives true,
         * while 0 (the default when unset) and negative values give false.
         */
        public boolean canInviteFamily() {
            return getUser_family_right() > 0;
        }


        public boolean isPlay_snake() {
            return play_snake;
        }

        public void setPlay_snake(boolean play_snake) {
            this.play_snake = play_snake;
        }

        public PwBean getPw() {
            return pw;
        }

        public void setPw(PwBean pw) {
            this.pw = pw;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getFind_show() {
            return find_show;
        }

        public void setFind_show(int find_show) {
            this.find_show = find_show;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getDaren() {
            return daren;
        }

        public void setDaren(int daren) {
            this.daren = daren;
        }

        public int getSociaty_id() {
            return sociaty_id;
        }

        public void setSociaty_id(int sociaty_id) {
            this.sociaty_id = sociaty_id;
        }

        public int getVc_qun_media() {
            return vc_qun_media;
        }

        public void setVc_qun_media(int vc_qun_media) {
            this.vc_qun_media = vc_qun_media;
        }

        public long getReg_time() {
            return reg_time;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getZhenren() {
            return zhenren;
        }

        public void setZhenren(int zhenren) {
            this.zhenren = zhenren;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getSociaty_owner() {
            return sociaty_owner;
        }

        public void setSociaty_owner(int sociaty_owner) {
            this.sociaty_owner = sociaty_owner;
        }

        public int getIs_teacher() {
            return is_teacher;
        }

        public void setIs_teacher(int is_teacher) {
            this.is_teacher = is_teacher;
        }

        public int getQun_id() {
            return qun_id;
        }

        public void setQun_id(int qun_id) {
            this.qun_id = qun_id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getNv_kf() {
            return nv_kf;
        }

        public void setNv_kf(int nv_kf) {
            this.nv_kf = nv_kf;
        }

        public int getFamily_right() {
            return family_right;
        }

        public void setFamily_right(int family_right) {
            this.family_right = family_right;
        }

        public int getInfo_complete() {
            return info_complete;
        }

        public void setInfo_complete(int info_complete) {
            this.info_complete = info_complete;
        }

        public int getVoice_master() {
            return voice_master;
        }

        public void setVoice_master(int voice_master) {
            this.voice_master = voice_master;
        }

        public int getOwner_user_id() {
            return owner_user_id;
        }

        public void setOwner_user_id(int owner_user_id) {
            this.owner_user_id = owner_user_id;
        }

        public int getGroup_right() {
            return group_right;
        }

        public void setGroup_right(int group_right) {
            this.group_right = group_right;
        }

        public int getWealth_level() {
            return wealth_level;
        }

        public void setWealth_level(int wealth_level) {
            this.wealth_level = wealth_level;
        }

        public String getWechat_num() {
            return wechat_num;
        }

        public void setWechat_num(String wechat_num) {
            this.wechat_num = wechat_num;
        }

        public int getCoin_complete() {
            return coin_complete;
        }

        public void setCoin_complete(int coin_complete) {
            this.coin_complete = coin_complete;
        }

        public int getEarn_right() {
            return earn_right;
        }

        public void setEarn_right(int earn_right) {
            this.earn_right = earn_right;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getQun_owner() {
            return qun_owner;
        }

        public void setQun_owner(int qun_owner) {
            this.qun_owner = qun_owner;
        }

        public int getLive_open() {
            return live_open;
        }

        public void setLive_open(int live_open) {
            this.live_open = live_open;
        }

        public String getEkey() {
            return ekey;
        }

        public void setEkey(String ekey) {
            this.ekey = ekey;
        }

        public int getUnder_stat() {
            return under_stat;
        }

        public void setUnder_stat(int under_stat) {
            this.under_stat = under_stat;
        }

        public int getHave_sociaty() {
            return have_sociaty;
        }

        public void setHave_sociaty(int have_sociaty) {
            this.have_sociaty = have_sociaty;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getVerfy_stat() {
            return verfy_stat;
        }

        public void setVerfy_stat(int verfy_stat) {
            this.verfy_stat = verfy_stat;
        }

        public int getIs_peiwan() {
            return is_peiwan;
        }

        public void setIs_peiwan(int is_peiwan) {
            this.is_peiwan = is_peiwan;
        }

        public String getAbout_age() {
            return about_age;
        }

        public void setAbout_age(String about_age) {
            this.about_age = about_age;
        }

        public CommonBean getCommon() {
            return common;
        }

        public void setCommon(CommonBean common) {
            this.common = common;
        }

        public long getVip_end() {
            return vip_end;
        }

        public void setVip_end(long vip_end) {
            this.vip_end = vip_end;
        }

        public int getMatch_family() {
            return match_family;
        }

        public void setMatch_family(int match_family) {
            this.match_family = match_family;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }

        public int getGuo_history() {
            return guo_history;
        }

        public void setGuo_history(int guo_history) {
            this.guo_history = guo_history;
        }

        public int getUser_family_id() {
            return user_family_id;
        }

        public void setUser_family_id(int user_family_id) {
            this.user_family_id = user_family_id;
        }

        public int getAvatar_stat() {
            return avatar_stat;
        }

        public void setAvatar_stat(int avatar_stat) {
            this.avatar_stat = avatar_stat;
        }

        public int getView_count() {
            return view_count;
        }

        public void setView_count(int view_count) {
            this.view_count = view_count;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getNeed_complete() {
            return need_complete;
        }

        public void setNeed_complete(int need_complete) {
            this.need_complete = need_complete;
        }

        public int getFamily_id() {
            return family_id;
        }

        public void setFamily_id(int family_id) {
            this.family_id = family_id;
        }

        public int getVerfy_order() {
            return verfy_order;
        }

        public void setVerfy_order(int verfy_order) {
            this.verfy_order = verfy_order;
        }

        public int getUser_family_right() {
            return user_family_right;
        }

        public void setUser_family_right(int user_family_right) {
            this.user_family_right = user_family_right;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }


        /**
         * Requires an exact match on 1: a coin_complete of 2 returns false even though it is
         * non-zero, unlike the positive test in canInviteFamily.
         */
        public boolean isCoinComplete() {
            return 1 == coin_complete;
        }

        /**
         * Uses a threshold rather than an exact match: daren values of 1, 2 or 3 all return true,
         * and 0 or negatives return false.
         */
        public boolean isDaren() {
            return daren >= 1;
        }

        /**
         * Requires an exact match on 1, so a daren_tuijian of 2 returns false, whereas the same
         * value in daren makes isDaren true.
         */
        public boolean isDarenTuiJian() {
            return daren_tuijian == 1;
        }

        /**
         * This is the one helper keyed to 2: a group_right of 1 returns false, and only 2 returns
         * true.
         */
        public boolean isGroupRight() {
            return group_right == 2;
        }

        /**
         * isMatchFamily, isPeiwan and isZhenren each require exactly 1, so any other value,
         * including the unset default of 0, gives false.
         */
        public boolean isMatchFamily() {
            return match_family == 1;
        }

        public boolean isPeiwan() {
            return is_peiwan == 1;
        }

        public boolean isZhenren() {
            return zhenren == 1;
        }

        /**
         * Follows the same exact-1 rule as isCoinComplete, so an instance whose info_complete was
         * never set reads 0 and returns false.
         */
        public boolean isInfoComplete() {
            return 1 == info_complete;
        }

        /**
         * A pair of public ints with no accessors, laid out the same as WealthBean; both default
         * to 0.
         */
        public static class CharmBean implements JsonInterface {

            public int rank;
            public int value;
        }

        /**
         * Three private ints behind getter/setter pairs; no boolean helper interprets
         * service_active or is_god_player, so callers compare the raw values themselves.
         */
        public static class PwBean implements JsonInterface {

            /**
             * service_price is an int, so it holds whole numbers only and cannot keep a fractional
             * amount.
             */
            private int service_price;
            private int service_active;
            private int is_god_player;

            public int getService_price() {
                return service_price;
            }

            public void setService_price(int service_price) {
                this.service_price = service_price;
            }

            public int getService_active() {
                return service_active;
            }

            public void setService_active(int service_active) {
                this.service_active = service_active;
            }

            public int getIs_god_player() {
                return is_god_player;
            }

            public void setIs_god_player(int is_god_player) {
                this.is_god_player = is_god_player;
            }
        }

        /**
         * Same shape as CharmBean: public rank and value ints, read and written directly, and 0
         * when unset.
         */
        public static class WealthBean implements JsonInterface {

            public int rank;
            public int value;
        }

        /**
         * Seven long fields with plain getter/setter pairs; a long holds values up to
         * 9223372036854775807, and each field reads 0 when never set.
         */
        public static class CommonBean implements JsonInterface {

            private long guo_blance;
            private long meng_blance;
            private long pea_blance;
            /**
             * voice_card sits among the balance fields without the blance suffix, and is a long
             * like the rest.
             */
            private long voice_card;
            private long money_blance;
            private long yin_blance;
            private long liao_blance;

            public long getGuo_blance() {
                return guo_blance;
            }

            public void setGuo_blance(long guo_blance) {
                this.guo_blance = guo_blance;
            }

            public long getMeng_blance() {
                return meng_blance;
            }

            public void setMeng_blance(long meng_blance) {
                this.meng_blance = meng_blance;
            }

            public long getPea_blance() {
                return pea_blance;
            }

            public void setPea_blance(long pea_blance) {
                this.pea_blance = pea_blance;
            }

            public long getVoice_card() {
                return voice_card;
            }

            public void setVoice_card(long voice_card) {
                this.voice_card = voice_card;
            }

            public long getMoney_blance() {
                return money_blance;
            }

            public void setMoney_blance(long money_blance) {
                this.money_blance = money_blance;
            }

            public long getYin_blance() {
                return yin_blance;
            }

            public void setYin_blance(long yin_blance) {
                this.yin_blance = yin_blance;
            }

            public long getLiao_blance() {
                return liao_blance;
            }

            /**
             * Setters here, as across this class, store the value without checking its sign, so a
             * negative balance is accepted as is.
             */
            public void setLiao_blance(long liao_blance) {
                this.liao_blance = liao_blance;
            }
        }
    }
}
