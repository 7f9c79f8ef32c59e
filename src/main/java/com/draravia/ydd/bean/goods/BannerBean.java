/*
 * Holds one banner entry, with an int id, an image, a name, a URL and a goods id, each with a
 * plain getter and setter.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class BannerBean implements JsonInterface {

	private int id;
	private String banner_image;
	private String banner_name;
	private String banner_url;
	/**
	 * goods_id is a String while id is an int, so a numeric goods id has to be passed as text.
	 */
	private String goods_id;

	public String getBanner_image() {
		return banner_image;
	}

	public String getBanner_name() {
		return banner_name;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public int getId() {
		return id;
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

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
