/*
 * Carries a flat record of seven string and five int values, each stored in a public field with a
 * matching getter. Ten of the fields also have setters; game_info and info are written only
 * through their public fields. It implements JsonInterface and declares no behavior beyond plain
 * accessors.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class FleetMsgData implements JsonInterface {
    /**
     * Every field is public, so callers can read or assign it directly and skip the accessors;
     * both routes see the same value.
     */
    public String area;
    /**
     * Int fields start at 0 and string fields at null until assigned, so a zero id cannot be told
     * apart from an unset one here.
     */
    public int fleet_id;
    public int fleet_type;
    public String game_icon;
    public int game_id;
    public String game_info;
    public String game_name;
    public String game_pic;
    public String info;
    public String name;
    public int user_count;
    public int video_open;

    public String getArea() {
        return area;
    }

    public int getFleet_id() {
        return fleet_id;
    }

    public int getFleet_type() {
        return fleet_type;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public int getGame_id() {
        return game_id;
    }

    /**
     * Readable through this getter or the public field; with no setter, assignment has to go
     * through the field itself.
     */
    public String getGame_info() {
        return game_info;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic() {
        return game_pic;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getUser_count() {
        return user_count;
    }

    public int getVideo_open() {
        return video_open;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setFleet_id(int fleet_id) {
        this.fleet_id = fleet_id;
    }

    public void setFleet_type(int fleet_type) {
        this.fleet_type = fleet_type;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_pic(String game_pic) {
        this.game_pic = game_pic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public void setVideo_open(int video_open) {
        this.video_open = video_open;
    }
}
