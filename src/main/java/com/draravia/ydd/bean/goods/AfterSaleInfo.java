/*
 * Models an after-sale refund reply: the outer object holds status, msg, code, success, tm and
 * detail fields next to res, which carries the refund details and lists the affected goods as
 * GoodsInfoBean entries. Every member is a plain field with a getter and setter, so values come
 * back exactly as they were set. Lists are stored and returned by reference, not copied, so
 * changes a caller makes to a returned list show in the bean.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class AfterSaleInfo implements JsonInterface {

	/**
	 * This outer status is a String, while ResBean.status is an int; they are separate fields and
	 * neither is derived from the other.
	 */
	private ResBean res;
	private String status;
	private String msg;
	/**
	 * code, success and msg are independent fields: nothing here keeps success in step with code,
	 * so callers that test the outcome must choose one of them and use it consistently.
	 */
	private int code;
	private boolean success;
	private long tm;
	private String detail;
	private String detailMessage;

	public int getCode() {
		return code;
	}

	public String getDetail() {
		return detail;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public String getMsg() {
		return msg;
	}

	public ResBean getRes() {
		return res;
	}

	public String getStatus() {
		return status;
	}

	public long getTm() {
		return tm;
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

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRes(ResBean res) {
		this.res = res;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTm(long tm) {
		this.tm = tm;
	}

	public static class ResBean {

		/**
		 * Times and money are longs with no conversion in this class, so callers choose the unit
		 * when they format them.
		 */
		private long expireTime;
		private long refundApplyTime;
		private String shopPhone;
		private long refundMoney;
		private int refundOrderCount;
		private String refundReason;
		private String rejectReason;
		private String servicePhone;
		private int status;
		/**
		 * unionOrderId appears both here and on each GoodsInfoBean as separate fields, and no code
		 * here links the two.
		 */
		private String unionOrderId;
		/**
		 * goodsInfo and refundPictures stay null until set, so callers that iterate them should
		 * check for null first.
		 */
		private List<GoodsInfoBean> goodsInfo;
		private List<String> refundPictures;

		public long getExpireTime() {
			return expireTime;
		}
		public String getUnionOrderId() {
			return unionOrderId;
		}

		public void setUnionOrderId(String unionOrderId) {
			this.unionOrderId = unionOrderId;
		}

		public List<GoodsInfoBean> getGoodsInfo() {
			return goodsInfo;
		}

		public long getRefundApplyTime() {
			return refundApplyTime;
		}

		public long getRefundMoney() {
			return refundMoney;
		}

		public int getRefundOrderCount() {
			return refundOrderCount;
		}

		public List<String> getRefundPictures() {
			return refundPictures;
		}

		public String getRefundReason() {
			return refundReason;
		}

		public String getRejectReason() {
			return rejectReason;
		}

		public String getServicePhone() {
			return servicePhone;
		}

		public String getShopPhone() {
			return shopPhone;
		}

		public int getStatus() {
			return status;
		}

		public void setRefundMoney(long refundMoney) {
			this.refundMoney = refundMoney;
		}

		public void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
			this.goodsInfo = goodsInfo;
		}

		public void setRefundApplyTime(long refundApplyTime) {
			this.refundApplyTime = refundApplyTime;
		}

		public void setRefundOrderCount(int refundOrderCount) {
			this.refundOrderCount = refundOrderCount;
		}

		public void setRefundPictures(List<String> refundPictures) {
			this.refundPictures = refundPictures;
		}

		public void setRefundReason(String refundReason) {
			this.refundReason = refundReason;
		}

		public void setRejectReason(String rejectReason) {
			this.rejectReason = rejectReason;
		}

		public void setServicePhone(String servicePhone) {
			this.servicePhone = servicePhone;
		}

		public void setShopPhone(String shopPhone) {
			this.shopPhone = shopPhone;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Static nested type holding one goods line; it can be created without an enclosing
		 * ResBean and does not implement JsonInterface.
		 */
		public static class GoodsInfoBean {

			private String goodsImage;
			private String goodsName;
			private int goodsNum;
			/**
			 * Three separate long prices (raw, real, sale) are kept, with no rule here tying them
			 * to each other or to goodsNum, so any line total is left to the caller.
			 */
			private long rawPrice;
			private long realPrice;
			private long salePrice;
			private String unionOrderId;

			public String getGoodsImage() {
				return goodsImage;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public int getGoodsNum() {
				return goodsNum;
			}

			public long getRawPrice() {
				return rawPrice;
			}

			public long getRealPrice() {
				return realPrice;
			}

			public long getSalePrice() {
				return salePrice;
			}

			public String getUnionOrderId() {
				return unionOrderId;
			}

			public void setGoodsImage(String goodsImage) {
				this.goodsImage = goodsImage;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setGoodsNum(int goodsNum) {
				this.goodsNum = goodsNum;
			}

			public void setRawPrice(long rawPrice) {
				this.rawPrice = rawPrice;
			}

			public void setRealPrice(long realPrice) {
				this.realPrice = realPrice;
			}

			public void setSalePrice(long salePrice) {
				this.salePrice = salePrice;
			}

			public void setUnionOrderId(String unionOrderId) {
				this.unionOrderId = unionOrderId;
			}
		}
	}
}
