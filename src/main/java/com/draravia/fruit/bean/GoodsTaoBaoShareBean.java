/*
 * Holds a share reply made of a String status, a long tm and a ResBean with get_code_url,
 * goods_url, tkl and an int status. All of it is plain storage behind getters and setters, and res
 * is null until set.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GoodsTaoBaoShareBean implements JsonInterface{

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

	public static class ResBean implements JsonInterface{

		private String get_code_url;
		private String goods_url;
		/**
		 * This int status is separate from the String status of the outer object. Neither is set
		 * from the other, so the two can disagree.
		 */
		private int status;
		private String tkl;

		public String getTkl() {
			return tkl;
		}

		public void setTkl(String tkl) {
			this.tkl = tkl;
		}

		public String getGet_code_url() {
			return get_code_url;
		}

		public String getGoods_url() {
			return goods_url;
		}

		public int getStatus() {
			return status;
		}

		public void setGet_code_url(String get_code_url) {
			this.get_code_url = get_code_url;
		}

		public void setGoods_url(String goods_url) {
			this.goods_url = goods_url;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
