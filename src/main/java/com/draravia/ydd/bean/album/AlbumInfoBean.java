/*
 * Wraps an album list reply: a status string, a tm long and a res object whose nested list holds
 * AlbumItemBean entries; the list getter and setter pass the same List reference through without
 * copying it.
 */
package com.draravia.ydd.bean.album;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class AlbumInfoBean implements JsonInterface {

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
		private List<AlbumItemBean> list;

		public List<AlbumItemBean> getList() {
			return list;
		}

		public void setList(List<AlbumItemBean> list) {
			this.list = list;
		}
	}
}
