/*
 * Holds a share reply: a String status, an int tm and a ResBean carrying an ekey string and a url
 * string, all as plain fields with getter and setter pairs and no checks.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GoodsShareBean implements JsonInterface{

	private ResBean res;
	private String status;
	/**
	 * An int here, while GoodsDetailBean and GoodsTaoBaoShareBean use long for tm.
	 */
	private int tm;

	public ResBean getRes() {
		return res;
	}

	public String getStatus() {
		return status;
	}

	public int getTm() {
		return tm;
	}

	public void setRes(ResBean res) {
		this.res = res;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTm(int tm) {
		this.tm = tm;
	}

	public static class ResBean implements JsonInterface{

		private String ekey;
		private String url;

		public String getEkey() {
			return ekey;
		}

		public String getUrl() {
			return url;
		}

		public void setEkey(String ekey) {
			this.ekey = ekey;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
