/*
 * Carries the title, SPU id, SKU id, thumbnail and quantity for one add-to-cart request; it is
 * filled in one step by the constructor and implements Serializable rather than JsonInterface.
 */
package com.draravia.ydd.bean.goods;

import java.io.Serializable;

public class AddCartRequestBean implements Serializable {
	private String goodsThumbnailUrl;            //商品图片
	private String goodsTitle;                  //商品title
	private String spuId;
	private String skuId;
	private int skuAmount;

	/**
	 * Parameter order is title, spuId, skuId, thumbnail, amount, which differs from the field
	 * order; spuId and skuId are both Strings, so swapping them still compiles.
	 */
	public AddCartRequestBean(String goodsTitle, String spuId, String skuId, String goodsThumbnailUrl, int skuAmount) {
		this.goodsTitle = goodsTitle;
		this.spuId = spuId;
		this.skuId = skuId;
		this.goodsThumbnailUrl = goodsThumbnailUrl;
		this.skuAmount = skuAmount;
	}

	public String getGoodsThumbnailUrl() {
		return goodsThumbnailUrl;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public int getSkuAmount() {
		return skuAmount;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getSpuId() {
		return spuId;
	}

	public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
		this.goodsThumbnailUrl = goodsThumbnailUrl;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setSkuAmount(int skuAmount) {
		this.skuAmount = skuAmount;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSpuId(String spuId) {
		this.spuId = spuId;
	}
}
