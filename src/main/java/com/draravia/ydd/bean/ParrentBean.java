/*
 * Holds a user profile: contact fields, uid as a String, an album sharing flag, and location
 * parts. getAddress builds a display address from the explicit address or from province and city,
 * and prefers the explicit address whenever it is non-empty. All other accessors only store and
 * return their fields.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.StringUtils;

public class ParrentBean implements JsonInterface {
    /**
     * province and city start as empty strings rather than null, so their getters return "" until
     * something else is set.
     */
    private String province="";
    private String city="";
    /**
     * Starts false, so sharing reads as off unless it is set to true.
     */
    private boolean album_canshare = false;
    private String wechat_code;
    private String wechat_num;
    private String phone ;
    private String nickname;
    private String avatar ;
    private String address;
    private String uid;

    /**
     * Returns address when StringUtils.isEmpty reports it non-empty; otherwise it falls back to
     * province and city, so setting address overrides them completely.
     */
    public String getAddress() {
        if (!StringUtils.isEmpty(address)){
            return address;
        }
         // When either part is empty, returns province if it is non-empty and city otherwise, so
         // the result can be "" or null when both are empty.
         if (StringUtils.isEmpty(getProvince())||StringUtils.isEmpty(city)){
            if (!StringUtils.isEmpty(getProvince())){
                return getProvince();
            }else {
                return getCity();
            }
        }
        // Reached only when both parts are non-empty; they are joined with two spaces, e.g.
        // province "A" and city "B" give "A  B".
        return getProvince()+"  "+ getCity();

    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAlbum_canshare() {
        return album_canshare;
    }

    public void setAlbum_canshare(boolean album_canshare) {
        this.album_canshare = album_canshare;
    }

    public String getWechat_code() {
        return wechat_code;
    }

    public void setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
    }

    public String getWechat_num() {
        return wechat_num;
    }

    public void setWechat_num(String wechat_num) {
        this.wechat_num = wechat_num;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
