/*
 * Holds an order reply. The outer object carries status, tm, msg, code, detail, detailMessage and
 * success around a ResBean that describes one order: ids, the other party's city, nickname and
 * avatar, pricing, type codes, status and several timestamps. Everything is stored and returned as
 * set, with no parsing, validation or cross-field checks. A caller must therefore interpret the
 * codes, parse the string amounts and times, and handle nulls itself.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class LimitStateOrderBean implements JsonInterface{

	private String status;
	private long    tm;
	private String       msg;
	/**
	 * Defaults to 0, just as success defaults to false, so an unfilled bean reads as an
	 * unsuccessful reply.
	 */
	private int code;
	private String detail;
	private String detailMessage;
	private boolean success;
	private ResBean res;

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}

	public void setSuccess(boolean success) {
		this.success = success;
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

	public ResBean getRes() {
		return res;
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

	public void setRes(ResBean res) {
		this.res = res;
	}

	public static class ResBean implements JsonInterface {

		/**
		 * id and userId are Strings while matchId and godId are ints, so comparing or joining ids
		 * across these fields needs a type conversion.
		 */
		private String id;
		private String userId;
		private int matchId;
		private int godId;
		private int gameType;
		private String mcity;
		private String mnickName;
		private String mavatar;
		private String messageId;
		/**
		 * price and num are Strings. Arithmetic on them needs parsing, and nothing derives
		 * orderTotal or orderNeedPay from them.
		 */
		private String price;
		private String num;
		private int playType;
		/**
		 * playType and orderType are raw int codes; the bean neither restricts nor explains their
		 * values.
		 */
		private int orderType;
		/**
		 * This int status is separate from the outer object's String status, and the two are not
		 * kept in step.
		 */
		private int status;
		/**
		 * statusFlow and cashLog are kept as single opaque Strings; no structure is parsed from
		 * them here.
		 */
		private String statusFlow;
		private String cashLog;
		private int orderTotal;
		private int orderNeedPay;
		/**
		 * Most time fields here are Strings, with no parsing and no check of their order;
		 * startNowAlertTime is instead an int.
		 */
		private String orderTime;
		private String remark;
		private String payTime;
		/**
		 * transferBean and userBeanAmount are ints while realPayBean is a String, so combining
		 * them needs a conversion first.
		 */
		private int transferBean;
		private String createdTime;
		private String lastUpdatedTime;
		private int startNowAlertTime;
		private String serviceRealStartTime;
		private String serviceStartTime;
		private String serviceEndTime;
		private String realPayBean;
		/**
		 * billingType and feeType are unchecked int codes that default to 0.
		 */
		private int billingType;
		private int feeType;
		private int userBeanAmount;

		public String getId() {
			return id;
		}

		public String getUserId() {
			return userId;
		}

		public int getMatchId() {
			return matchId;
		}

		public int getGodId() {
			return godId;
		}

		public int getGameType() {
			return gameType;
		}

		public String getMcity() {
			return mcity;
		}

		public String getMnickName() {
			return mnickName;
		}

		public String getMavatar() {
			return mavatar;
		}

		public String getMessageId() {
			return messageId;
		}

		public String getPrice() {
			return price;
		}

		public String getNum() {
			return num;
		}

		public int getPlayType() {
			return playType;
		}

		public int getOrderType() {
			return orderType;
		}

		public int getStatus() {
			return status;
		}

		public String getStatusFlow() {
			return statusFlow;
		}

		public String getCashLog() {
			return cashLog;
		}

		public int getOrderTotal() {
			return orderTotal;
		}

		public int getOrderNeedPay() {
			return orderNeedPay;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getRemark() {
			return remark;
		}

		public String getPayTime() {
			return payTime;
		}

		public int getTransferBean() {
			return transferBean;
		}

		public String getCreatedTime() {
			return createdTime;
		}

		public String getLastUpdatedTime() {
			return lastUpdatedTime;
		}

		public int getStartNowAlertTime() {
			return startNowAlertTime;
		}

		public String getServiceRealStartTime() {
			return serviceRealStartTime;
		}

		public String getServiceStartTime() {
			return serviceStartTime;
		}

		public String getServiceEndTime() {
			return serviceEndTime;
		}

		public String getRealPayBean() {
			return realPayBean;
		}

		public int getBillingType() {
			return billingType;
		}

		public int getFeeType() {
			return feeType;
		}

		public int getUserBeanAmount() {
			return userBeanAmount;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setMatchId(int matchId) {
			this.matchId = matchId;
		}

		public void setGodId(int godId) {
			this.godId = godId;
		}

		public void setGameType(int gameType) {
			this.gameType = gameType;
		}

		public void setMcity(String mcity) {
			this.mcity = mcity;
		}

		public void setMnickName(String mnickName) {
			this.mnickName = mnickName;
		}

		public void setMavatar(String mavatar) {
			this.mavatar = mavatar;
		}

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public void setPlayType(int playType) {
			this.playType = playType;
		}

		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setStatusFlow(String statusFlow) {
			this.statusFlow = statusFlow;
		}

		public void setCashLog(String cashLog) {
			this.cashLog = cashLog;
		}

		public void setOrderTotal(int orderTotal) {
			this.orderTotal = orderTotal;
		}

		public void setOrderNeedPay(int orderNeedPay) {
			this.orderNeedPay = orderNeedPay;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
		}

		public void setTransferBean(int transferBean) {
			this.transferBean = transferBean;
		}

		public void setCreatedTime(String createdTime) {
			this.createdTime = createdTime;
		}

		public void setLastUpdatedTime(String lastUpdatedTime) {
			this.lastUpdatedTime = lastUpdatedTime;
		}

		public void setStartNowAlertTime(int startNowAlertTime) {
			this.startNowAlertTime = startNowAlertTime;
		}

		public void setServiceRealStartTime(String serviceRealStartTime) {
			this.serviceRealStartTime = serviceRealStartTime;
		}

		public void setServiceStartTime(String serviceStartTime) {
			this.serviceStartTime = serviceStartTime;
		}

		public void setServiceEndTime(String serviceEndTime) {
			this.serviceEndTime = serviceEndTime;
		}

		public void setRealPayBean(String realPayBean) {
			this.realPayBean = realPayBean;
		}

		public void setBillingType(int billingType) {
			this.billingType = billingType;
		}

		public void setFeeType(int feeType) {
			this.feeType = feeType;
		}

		public void setUserBeanAmount(int userBeanAmount) {
			this.userBeanAmount = userBeanAmount;
		}
	}
}
