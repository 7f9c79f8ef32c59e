/*
 * Holds one gift event as a flat set of snake_case fields. The from_* fields describe who sent it,
 * the to_* fields who received it, and the gift_* fields the gift itself, alongside a count and
 * several int values such as the lucky_* ones. There is no nesting and no logic: each field is set
 * and read through its own accessor, and unset values read 0 or null.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 功能描述：礼物model
 */
public class GiftModelBean implements JsonInterface {

      /**
       * extra_bean is an int stored as given, and nothing here derives it from gift_price or
       * number.
       */
      private int extra_bean;
      /**
       * The from_* and to_* fields mirror each other, and nothing checks that from_uid and to_uid
       * differ.
       */
      private String from_avatar;
      private String from_nickname;
      private String from_text;
      private int from_uid;
      /**
       * gift_animation and gift_animation_json are separate Strings. The JSON text is kept
       * unparsed, and nothing links it to gift_animation.
       */
      private String gift_animation;
      private String gift_animation_json;
      /**
       * gift_id, gift_log_id, second_id, from_uid and to_uid are ints, each capped at 2147483647.
       */
      private int gift_id;
      private int gift_log_id;
      private String gift_name;
      private String gift_picture;
      /**
       * gift_price and number are separate ints, and no product or total is computed from them
       * here.
       */
      private int gift_price;
      private String gift_text;
      private int gift_type;
      /**
       * if_friend is an int, not a boolean, so any int value is kept as given.
       */
      private int if_friend;
      /**
       * lucky, lucky_meng and lucky_super are three independent ints, and setting one leaves the
       * others unchanged.
       */
      private int lucky;
      private int lucky_meng;
      private int lucky_super;
      private int number;
      private String receive_text;
      private int second_id;
      private String second_name;
      private String to_avatar;
      private String to_nickname;
      private int to_uid;
      /**
       * Wealth_level keeps its capital W, while the accessors are getWealth_level and
       * setWealth_level. Under JavaBeans naming those accessors give a property named
       * wealth_level. Code that maps by field name and code that maps by accessor name therefore
       * see different casing.
       */
      private int Wealth_level;

      /**
       * Each getter returns the stored value directly, and an unset String returns null.
       */
      public int getExtra_bean() {
            return extra_bean;
      }

      public String getFrom_avatar() {
            return from_avatar;
      }

      public String getFrom_nickname() {
            return from_nickname;
      }

      public String getFrom_text() {
            return from_text;
      }

      public int getFrom_uid() {
            return from_uid;
      }

      public String getGift_animation() {
            return gift_animation;
      }

      public String getGift_animation_json() {
            return gift_animation_json;
      }

      public int getGift_id() {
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

      public String getGift_text() {
            return gift_text;
      }

      public int getGift_type() {
            return gift_type;
      }

      public int getIf_friend() {
            return if_friend;
      }

      public int getLucky() {
            return lucky;
      }

      public int getLucky_meng() {
            return lucky_meng;
      }

      public int getLucky_super() {
            return lucky_super;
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

      public String getTo_avatar() {
            return to_avatar;
      }

      public String getTo_nickname() {
            return to_nickname;
      }

      public int getTo_uid() {
            return to_uid;
      }

      public int getWealth_level() {
            return Wealth_level;
      }

      public void setExtra_bean(int extra_bean) {
            this.extra_bean = extra_bean;
      }

      public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
      }

      public void setFrom_nickname(String from_nickname) {
            this.from_nickname = from_nickname;
      }

      public void setFrom_text(String from_text) {
            this.from_text = from_text;
      }

      public void setFrom_uid(int from_uid) {
            this.from_uid = from_uid;
      }

      public void setGift_animation(String gift_animation) {
            this.gift_animation = gift_animation;
      }

      public void setGift_animation_json(String gift_animation_json) {
            this.gift_animation_json = gift_animation_json;
      }

      public void setGift_id(int gift_id) {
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

      public void setGift_text(String gift_text) {
            this.gift_text = gift_text;
      }

      public void setGift_type(int gift_type) {
            this.gift_type = gift_type;
      }

      public void setIf_friend(int if_friend) {
            this.if_friend = if_friend;
      }

      public void setLucky(int lucky) {
            this.lucky = lucky;
      }

      public void setLucky_meng(int lucky_meng) {
            this.lucky_meng = lucky_meng;
      }

      public void setLucky_super(int lucky_super) {
            this.lucky_super = lucky_super;
      }

      public void setNumber(int number) {
            this.number = number;
      }

      public void setReceive_text(String receive_text) {
            this.receive_text = receive_text;
      }

      public void setSecond_id(int second_id) {
            this.second_id = second_id;
      }

      public void setSecond_name(String second_name) {
            this.second_name = second_name;
      }

      public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
      }

      public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
      }

      public void setTo_uid(int to_uid) {
            this.to_uid = to_uid;
      }

      /**
       * The parameter shares the field's name, so the this. prefix is what makes the assignment
       * reach the field. Without it, the parameter would be assigned to itself.
       */
      public void setWealth_level(int Wealth_level) {
            this.Wealth_level = Wealth_level;
      }
}
