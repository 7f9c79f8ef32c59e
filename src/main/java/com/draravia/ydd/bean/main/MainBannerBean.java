/*
 * Carries one banner entry: an image string, a name, a url string and two ints, id and type, each
 * with a plain getter and setter.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 首页banner bean
 */
public class MainBannerBean implements JsonInterface {
    private String banner_image;
    private String banner_name;
    private String banner_url;
    private int id;
    /**
     * A bare int with no constants defined here, so its meaning rests with whatever code reads it;
     * it starts at 0.
     */
    private int type;

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
