/*
 * Describes one album entry with id, name, info, picture, a private flag, pea and goods counts,
 * and a local select flag; every accessor is a plain field read or write.
 */
package com.draravia.ydd.bean.album;

import com.google.gson.annotations.SerializedName;
import com.draravia.commlib.tool.JsonInterface;

public class AlbumItemBean implements JsonInterface {

	private long album_id;
	private String album_name;
	private String album_info;
	private String pic;
	/**
	 * Gson maps the JSON key "private" onto privateX, because private is a Java keyword and can't
	 * be a field name; changing the annotation value breaks that mapping.
	 */
	@SerializedName("private")
	private int privateX;
	/**
	 * The pea values and goods_count are Strings while today and total are ints, so callers must
	 * parse the strings before doing arithmetic on them.
	 */
	private String total_pea;
	private String today_pea;
	private String goods_count;
	private int today;
	private int total;
	/**
	 * Starts false on every new instance until setSelect is called, since Java gives boolean
	 * fields a default of false.
	 */
	private boolean select;//是否选中

	public long getAlbum_id() {
		return album_id;
	}

	public String getAlbum_info() {
		return album_info;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public String getPic() {
		return pic;
	}

	public int getPrivateX() {
		return privateX;
	}

	public int getToday() {
		return today;
	}

	public String getToday_pea() {
		return today_pea;
	}

	public int getTotal() {
		return total;
	}

	public String getTotal_pea() {
		return total_pea;
	}

	public boolean isSelect() {
		return select;
	}

	public void setAlbum_id(long album_id) {
		this.album_id = album_id;
	}

	public void setAlbum_info(String album_info) {
		this.album_info = album_info;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrivateX(int privateX) {
		this.privateX = privateX;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setToday(int today) {
		this.today = today;
	}

	public void setToday_pea(String today_pea) {
		this.today_pea = today_pea;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTotal_pea(String total_pea) {
		this.total_pea = total_pea;
	}
}
