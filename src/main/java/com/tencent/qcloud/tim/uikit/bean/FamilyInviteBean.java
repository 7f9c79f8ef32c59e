/*
 * Holds the fields of a family invitation through private fields with getters and setters. It has
 * the same nine fields as FamilyZhaoMuMsgData plus invite_text, but no code converts between the
 * two classes.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class FamilyInviteBean implements JsonInterface {
    private String avatar;

    private String game_pic;

    private String game_icon;

    private int family_id;

    private String family_name;

    /**
     * An int here, while FamilyZhaoMuMsgData.user_count is a String, so copying the value between
     * them needs a conversion.
     */
    private int user_count;

    private String game_name;

    private int game_id;

    private String area;

    /**
     * The only field with no match in FamilyZhaoMuMsgData.
     */
    private String invite_text;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public String getGame_pic() {
        return this.game_pic;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_icon() {
        return this.game_icon;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public int getFamily_id() {
        return this.family_id;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public String getFamily_name() {
        return this.family_name;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public int getUser_count() {
        return this.user_count;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_name() {
        return this.game_name;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getGame_id() {
        return this.game_id;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return this.area;
    }

    public void setInvite_text(String invite_text) {
        this.invite_text = invite_text;
    }

    public String getInvite_text() {
        return this.invite_text;
    }

}
