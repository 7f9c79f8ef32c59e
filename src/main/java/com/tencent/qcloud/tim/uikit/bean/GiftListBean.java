/*
 * Extends ApiResponse with a res payload that holds a total count and a list of gift entries.
 * GiftBean is the per-item record: private fields with paired accessors, plus one copying
 * constructor that builds a new gift from another under a different id. Because GiftBean declares
 * only that constructor, Java gives it no no-argument constructor, so code creating one directly
 * must supply an id and a source gift. The nested types form a chain from the response through
 * ResBean to its list, and any link may be null until set.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

import java.util.List;

public class GiftListBean extends ApiResponse {


    /**
     * Null until setRes is called or the field is otherwise filled, so callers reach the gift list
     * through two possibly null references.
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
         * total is held separately from gift_list, and nothing here keeps it equal to the list
         * size; for example, total may read 20 while the list holds 10 entries.
         */
        private int total;
        private List<GiftBean> gift_list;


        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list reference itself, so adding to or removing from the result
         * changes this bean's list.
         */
        public List<GiftBean> getGift_list() {
            return gift_list;
        }

        public void setGift_list(List<GiftBean> gift_list) {
            this.gift_list = gift_list;
        }

        public static class GiftBean implements JsonInterface {
            /**
             * Copies only name, price and picture from giftBean and takes the id from
             * defaultGiftId; every other field keeps its Java default. For example, copying a gift
             * with price 10 under id 5 yields gift_id 5, gift_price 10, number 0, isSelect false
             * and gift_animation null. A null giftBean throws NullPointerException at the first
             * getter call.
             */
            public GiftBean(int defaultGiftId, GiftBean giftBean) {
                this.gift_id = defaultGiftId;
                this.gift_name = giftBean.getGift_name();
                this.gift_price = giftBean.getGift_price();
                this.gift_picture = giftBean.getGift_picture();

            }


            /**
             * Boolean flags use the is-prefixed getters isChatPea, isSelect and isRoomSelectGift,
             * and setters without the prefix; for example, setChatPea writes isChatPea.
             */
            private boolean isChatPea;
            /**
             * The constructor's int defaultGiftId widens into this long, so ids above
             * Integer.MAX_VALUE can be set only through setGift_id.
             */
            private long gift_id;
            private String gift_name;
            private int gift_price;
            private String gift_animation;
            private String gift_text;
            private String gift_picture;
            private int gift_state;
            private String receive_text;
            private int gift_type;
            private int second_id;
            private String second_name;
            private String from_avatar;
            private String from_nickname;
            private String gift_animation_json;
            private int gift_log_id;
            private boolean isSelect;
            private int gift_free_type;
            private int number;
            private int if_friend;
            /**
             * Explicitly starts false, which is the same value a boolean field gets by default.
             */
            private boolean isRoomSelectGift=false;


            public String getFrom_avatar() {
                return from_avatar;
            }

            public String getFrom_nickname() {
                return from_nickname;
            }

            public String getGift_animation() {
                return gift_animation;
            }

            public String getGift_animation_json() {
                return gift_animation_json;
            }

            public int getGift_free_type() {
                return gift_free_type;
            }

            public long getGift_id() {
                return gift_id;
            }

            public int getGift_log_id() {
                return gift_log_id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_picture() {
                return gift_picture;
            }

            public int getGift_price() {
                return gift_price;
            }

            public int getGift_state() {
                return gift_state;
            }

            public String getGift_text() {
                return gift_text;
            }

            public int getGift_type() {
                return gift_type;
            }

            public int getIf_friend() {
                return if_friend;
            }

            public int getNumber() {
                return number;
            }

            public String getReceive_text() {
                return receive_text;
            }

            public int getSecond_id() {
                return second_id;
            }

            public String getSecond_name() {
                return second_name;
            }

            public boolean isChatPea() {
                return isChatPea;
            }

            public boolean isRoomSelectGift() {
                return isRoomSelectGift;
            }

            /**
             * Paired with setSelect. The flag is stored per instance, so a copy made by the
             * constructor always starts unselected.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setChatPea(boolean chatPea) {
                isChatPea = chatPea;
            }

            public void setFrom_avatar(String from_avatar) {
                this.from_avatar = from_avatar;
            }

            public void setFrom_nickname(String from_nickname) {
                this.from_nickname = from_nickname;
            }

            public void setGift_animation(String gift_animation) {
                this.gift_animation = gift_animation;
            }

            public void setGift_animation_json(String gift_animation_json) {
                this.gift_animation_json = gift_animation_json;
            }

            public void setGift_free_type(int gift_free_type) {
                this.gift_free_type = gift_free_type;
            }

            public void setGift_id(long gift_id) {
                this.gift_id = gift_id;
            }

            public void setGift_log_id(int gift_log_id) {
                this.gift_log_id = gift_log_id;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public void setGift_picture(String gift_picture) {
                this.gift_picture = gift_picture;
            }

            public void setGift_price(int gift_price) {
                this.gift_price = gift_price;
            }

            public void setGift_state(int gift_state) {
                this.gift_state = gift_state;
            }

            public void setGift_text(String gift_text) {
                this.gift_text = gift_text;
            }

            public void setGift_type(int gift_type) {
                this.gift_type = gift_type;
            }

            public void setIf_friend(int if_friend) {
                this.if_friend = if_friend;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setReceive_text(String receive_text) {
                this.receive_text = receive_text;
            }

            public void setRoomSelectGift(boolean roomSelectGift) {
                isRoomSelectGift = roomSelectGift;
            }

            public void setSecond_id(int second_id) {
                this.second_id = second_id;
            }

            public void setSecond_name(String second_name) {
                this.second_name = second_name;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }
}
