/*
 * Mutable holder pairing an album id and name with a goods id, the browsing user's id and a note,
 * each read and written through a plain getter and setter with no checks.
 */
package com.draravia.ydd.bean.album;

import com.draravia.commlib.tool.JsonInterface;

public class AlbumGoodsBean implements JsonInterface {

	/**
	 * Set explicitly to 0, the same value a long gets by default, so an album that is never set
	 * reads back as id 0.
	 */
	private long album_id = 0;//集合id
	private String album_name;//集合名称
	private String good_id;//商品id
	private long shop_user_id;//当前浏览人id
	private String info;//集合备注信息

	public long getAlbum_id() {
		return album_id;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public String getGood_id() {
		return good_id;
	}

	public String getInfo() {
		return info;
	}

	public long getShop_user_id() {
		return shop_user_id;
	}

	public void setAlbum_id(long album_id) {
		this.album_id = album_id;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setShop_user_id(long shop_user_id) {
		this.shop_user_id = shop_user_id;
	}
}
