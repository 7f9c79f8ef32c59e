/*
 * Extends ApiResponse and adds a res payload typed as GoodsPayBean.ResBean. The nested ResBean
 * pairs an app_ali payload from PayBean with an app_wechat payload from WXPayBean.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.ydd.bean.GoodsPayBean;
import com.draravia.ydd.bean.PayBean;
import com.draravia.ydd.bean.sms.WXPayBean;

public class KtGoodsPayBean extends ApiResponse{

	private GoodsPayBean.ResBean res;

	public GoodsPayBean.ResBean getRes() {
		return res;
	}

	public void setRes(GoodsPayBean.ResBean res) {
		this.res = res;
	}

	/**
	 * Both payload fields are null until set, and either one can be set without the other.
	 */
	public static class ResBean implements JsonInterface {

		private PayBean.ResBean app_ali;
		private WXPayBean.ResBean           app_wechat;

		public PayBean.ResBean getApp_ali() {
			return app_ali;
		}

		public WXPayBean.ResBean getApp_wechat() {
			return app_wechat;
		}

		public void setApp_ali(PayBean.ResBean app_ali) {
			this.app_ali = app_ali;
		}

		public void setApp_wechat(WXPayBean.ResBean app_wechat) {
			this.app_wechat = app_wechat;
		}
	}
}
