/*
 * One list row with a user's avatar and nickname, a store name, a creation time, three money
 * amounts and a person count, all plain fields set and read as is.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * '邀人免單返現記錄'的列表
 */
public class FreeOrderRecordListBean implements JsonInterface {

    private String avatar;
    /**
     * A long with no unit applied here; callers choose how to turn it into a date.
     */
    private long create_time;
    /**
     * The three amounts are doubles, so values such as 0.1 are not exact in binary; round or
     * format them before showing or adding them up.
     */
    private double cumulative_price;
    private double free_get_price;
    /**
     * An int count kept as received; it is not checked against the amounts.
     */
    private int invitation_man_num;
    private String nickname;
    private double price;
    private String store_name;


    public String getAvatar() {
        return avatar;
    }

    public long getCreate_time() {
        return create_time;
    }

    public double getCumulative_price() {
        return cumulative_price;
    }

    public double getFree_get_price() {
        return free_get_price;
    }

    public int getInvitation_man_num() {
        return invitation_man_num;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPrice() {
        return price;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setCumulative_price(double cumulative_price) {
        this.cumulative_price = cumulative_price;
    }

    public void setFree_get_price(double free_get_price) {
        this.free_get_price = free_get_price;
    }

    public void setInvitation_man_num(int invitation_man_num) {
        this.invitation_man_num = invitation_man_num;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

}
