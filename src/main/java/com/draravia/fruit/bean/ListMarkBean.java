/*
 * Holds a reply in which res is a map from String keys to String values, alongside status, tm,
 * msg, code, detail, detailMessage and success. The sample comment below shows one such reply.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.Map;

public class ListMarkBean implements JsonInterface{

	/**
	 * code : 200
	 * detail : null
	 * detailMessage : null
	 * success : true
	 * status : 0
	 * tm : 1596535044366
	 * msg : 获取成功
	 * res : {"1-2":"加载中","11-21":"加载中","23-24":"加载中","3-4":"加载中","5-6":"加载中","7-9":"加载中"}
	 */

	private int code;
	private String detail;
	/**
	 * Typed as Object, matching the null in the sample, so whatever value is set here is returned
	 * without a cast or conversion.
	 */
	private Object detailMessage;
	private boolean success;
	private String status;
	/**
	 * A long because values like the sample 1596535044366 exceed the int limit of 2147483647.
	 */
	private long tm;
	private String msg;
	/**
	 * Keys and values stay Strings and are not parsed. The map is null until set, and getRes
	 * returns the stored map itself.
	 */
	private Map<String,String> res;

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public Object getDetailMessage() {
		return detailMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getStatus() {
		return status;
	}

	public long getTm() {
		return tm;
	}

	public String getMsg() {
		return msg;
	}

	public Map<String, String> getRes() {
		return res;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDetailMessage(Object detailMessage) {
		this.detailMessage = detailMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTm(long tm) {
		this.tm = tm;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRes(Map<String, String> res) {
		this.res = res;
	}


}
