/*
 * Same reply shape as AlbumInfoBean, but res.list holds the lighter nested ListBean with only an
 * album id, a name and an int goods count, with plain getters and setters throughout.
 */
package com.draravia.ydd.bean.album;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class AlbumNameBean implements JsonInterface {

	private ResBean res;
	private String status;
	private long tm;

	public ResBean getRes() {
		return res;
	}

	public String getStatus() {
		return status;
	}

	public long getTm() {
		return tm;
	}

	public void setRes(ResBean res) {
		this.res = res;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTm(long tm) {
		this.tm = tm;
	}

	public static class ResBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * Static nested type, so it can be created without a ResBean instance; goods_count is an
		 * int here, unlike the String goods_count in AlbumItemBean.
		 */
		public static class ListBean {

			private long album_id;
			private String album_name;
			private int goods_count;

			public long getAlbum_id() {
				return album_id;
			}

			public String getAlbum_name() {
				return album_name;
			}

			public int getGoods_count() {
				return goods_count;
			}

			public void setAlbum_id(long album_id) {
				this.album_id = album_id;
			}

			public void setAlbum_name(String album_name) {
				this.album_name = album_name;
			}

			public void setGoods_count(int goods_count) {
				this.goods_count = goods_count;
			}
		}
	}
}
