/*
 * Mutable holder for a set of call-related values: each private field has one plain getter and one
 * plain setter that store and return the value unchanged, with no validation, defaults or derived
 * fields. It implements JsonInterface without adding any methods for it, so it can be passed
 * wherever that type is expected.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class CallMsgBean implements JsonInterface {

    /**
     * No field has an initialiser, so a new instance has every String null and every number 0
     * until a setter runs, and readers cannot tell 0 from a value never set.
     */
    private String area;
    private int code;
    private int media_tp;

    /**
     * From pay_uid to len, all fields are ints except f_nickname and f_avatar; setters apply no
     * range check, so negative or zero ids are kept exactly as given.
     */
    private int pay_uid;
    private String f_nickname;
    private String f_avatar;
    private int f_uid;
    private int f_gender;
    private int len;

    /**
     * Game fields mix text (game_name, game_icon, game_pic) with int values; nothing ties them
     * together, so an instance can hold a game_id with a null game_name.
     */
    private String game_name;
    private int game_id;
    private int game_mengxin;
    private String game_icon;
    private String game_pic;


    private int vc_id;
    private int price;
    /**
     * meng_blance is the only long field, so it can hold values above Integer.MAX_VALUE
     * (2147483647) that price and the other int fields cannot.
     */
    private long meng_blance;
    private String info;
    private int if_friend;


    /**
     * Getters hand back the stored reference or value directly, so a caller sees null for any
     * string that was never set.
     */
    public String getArea() {
        return area;
    }

    public int getCode() {
        return code;
    }

    public String getF_avatar() {
        return f_avatar;
    }

    public int getF_gender() {
        return f_gender;
    }

    public String getF_nickname() {
        return f_nickname;
    }

    public int getF_uid() {
        return f_uid;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getGame_id() {
        return game_id;
    }

    public int getGame_mengxin() {
        return game_mengxin;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public int getIf_friend() {
        return if_friend;
    }

    public String getInfo() {
        return info;
    }

    public int getLen() {
        return len;
    }

    public int getMedia_tp() {
        return media_tp;
    }

    public long getMeng_blance() {
        return meng_blance;
    }

    public int getPay_uid() {
        return pay_uid;
    }

    public int getPrice() {
        return price;
    }

    public int getVc_id() {
        return vc_id;
    }

    /**
     * Setters overwrite without checks: passing null clears a string field, and when a setter is
     * called twice the last value wins.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setF_avatar(String f_avatar) {
        this.f_avatar = f_avatar;
    }

    public void setF_gender(int f_gender) {
        this.f_gender = f_gender;
    }

    public void setF_nickname(String f_nickname) {
        this.f_nickname = f_nickname;
    }

    public void setF_uid(int f_uid) {
        this.f_uid = f_uid;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGame_mengxin(int game_mengxin) {
        this.game_mengxin = game_mengxin;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public void setIf_friend(int if_friend) {
        this.if_friend = if_friend;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setMedia_tp(int media_tp) {
        this.media_tp = media_tp;
    }

    public void setMeng_blance(long meng_blance) {
        this.meng_blance = meng_blance;
    }

    public void setPay_uid(int pay_uid) {
        this.pay_uid = pay_uid;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVc_id(int vc_id) {
        this.vc_id = vc_id;
    }
}
