/*
 * Models a cart listing reply: the outer object holds status, msg and code around res, and res
 * gathers cart money figures, coupon details and three lists of SKU entries, recommended goods and
 * available coupons. Each SKU entry carries price and stock figures plus a nested CartBean for its
 * stored cart row. Every type is plain fields with getters and setters, so no value is computed
 * here. Lists are stored and returned by reference without copying.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class CartAddListBean implements JsonInterface {

	/**
	 * Unlike AfterSaleInfo, this reply has no tm or success field, so code and status are the only
	 * outcome fields.
	 */
	private ResBean res;
	private String status;
	private String msg;
	private int code;

	public int getCode() {
		return code;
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

	public void setCode(int code) {
		this.code = code;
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

	/**
	 * Static nested type that can be created without an outer instance; only the outer class
	 * implements JsonInterface, and none of the nested types do.
	 */
	public static class ResBean {

		/**
		 * The setters below take snake_case parameter names but write camelCase fields, so
		 * parameter names don't match the fields they store.
		 */
		private int couponCount;
		private long couponMinimalId;
		private String couponMinimalName;
		/**
		 * Money-like values are longs held independently; no code here relates packingFee,
		 * freeCarriageNeed or couponMinimalPriceNeed to realProductMoney.
		 */
		private long couponMinimalPriceNeed;
		private long freeCarriageNeed;
		private long packingFee;
		private long realProductMoney;
		/**
		 * usedProductCouponId and couponMinimalId are separate longs that read 0 when never set,
		 * and this class ties neither of them to availableCoupons.
		 */
		private long usedProductCouponId;
		private String usedProductCouponName;
		/**
		 * Each list stays null until set, so for callers a missing list and an empty list are
		 * different states.
		 */
		private List<AvailableCouponBean> availableCoupons;
		private List<RecommendGoods> cartRecommendGoods;
		private List<SkuListBean> skuList;

		public List<AvailableCouponBean> getAvailableCoupons() {
			return availableCoupons;
		}

		public List<RecommendGoods> getCartRecommendGoods() {
			return cartRecommendGoods;
		}

		public int getCouponCount() {
			return couponCount;
		}

		public long getCouponMinimalId() {
			return couponMinimalId;
		}

		public String getCouponMinimalName() {
			return couponMinimalName;
		}

		public long getCouponMinimalPriceNeed() {
			return couponMinimalPriceNeed;
		}

		public long getFreeCarriageNeed() {
			return freeCarriageNeed;
		}

		public long getPackingFee() {
			return packingFee;
		}

		public long getRealProductMoney() {
			return realProductMoney;
		}

		public List<SkuListBean> getSkuList() {
			return skuList;
		}

		public long getUsedProductCouponId() {
			return usedProductCouponId;
		}

		public String getUsedProductCouponName() {
			return usedProductCouponName;
		}

		/**
		 * Stores the caller's list itself, so later changes to that list show through
		 * getAvailableCoupons.
		 */
		public void setAvailableCoupons(List<AvailableCouponBean> available_coupons) {
			this.availableCoupons = available_coupons;
		}

		public void setCartRecommendGoods(List<RecommendGoods> cart_recommend_goods) {
			this.cartRecommendGoods = cart_recommend_goods;
		}

		public void setCouponCount(int coupon_count) {
			this.couponCount = coupon_count;
		}

		public void setCouponMinimalId(long coupon_minimal_id) {
			this.couponMinimalId = coupon_minimal_id;
		}

		public void setCouponMinimalName(String coupon_minimal_name) {
			this.couponMinimalName = coupon_minimal_name;
		}

		public void setCouponMinimalPriceNeed(long coupon_minimal_price_need) {
			this.couponMinimalPriceNeed = coupon_minimal_price_need;
		}

		public void setFreeCarriageNeed(long free_carriage_need) {
			this.freeCarriageNeed = free_carriage_need;
		}

		public void setPackingFee(long packing_fee) {
			this.packingFee = packing_fee;
		}

		public void setRealProductMoney(long real_product_money) {
			this.realProductMoney = real_product_money;
		}

		public void setSkuList(List<SkuListBean> sku_list) {
			this.skuList = sku_list;
		}

		public void setUsedProductCouponId(long used_product_coupon_id) {
			this.usedProductCouponId = used_product_coupon_id;
		}

		public void setUsedProductCouponName(String used_product_coupon_name) {
			this.usedProductCouponName = used_product_coupon_name;
		}

		public static class SkuListBean {

			/**
			 * Links this SKU entry to its stored cart row; it is null if never set, so a chained
			 * getCart() call needs a null check.
			 */
			private CartBean cart;
			private String goodsName;
			/**
			 * goodsPrice, memberPrice, realPay and realTotal are independent longs, and this class
			 * does no multiplication by sku_amount.
			 */
			private long goodsPrice;
			/**
			 * goodsSpuId is a String here but a long in CartBean, so comparing the two needs a
			 * conversion, e.g. "1024" against 1024L.
			 */
			private String goodsSpuId;
			private int goodsStatus;
			private String goodsThumbnailUrl;
			private String goodsTitle;
			private long memberPrice;
			private long realPay;
			private long realTotal;
			/**
			 * sku_amount keeps snake_case in getSku_amount and setSku_amount, and is a double like
			 * stock and CartBean.skuAmount, so a count of 2 is held as 2.0 and needs a cast where
			 * an int is used.
			 */
			private double sku_amount;
			private String skuId;
			/**
			 * stock and stockStatus are separate fields, and nothing here derives stockStatus or
			 * stockStatusDesc from stock.
			 */
			private double stock;
			private int stockStatus;
			private String stockStatusDesc;

			public CartBean getCart() {
				return cart;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public long getGoodsPrice() {
				return goodsPrice;
			}

			public String getGoodsSpuId() {
				return goodsSpuId;
			}

			public int getGoodsStatus() {
				return goodsStatus;
			}

			public String getGoodsThumbnailUrl() {
				return goodsThumbnailUrl;
			}

			public String getGoodsTitle() {
				return goodsTitle;
			}

			public long getMemberPrice() {
				return memberPrice;
			}

			public long getRealPay() {
				return realPay;
			}

			public long getRealTotal() {
				return realTotal;
			}

			public String getSkuId() {
				return skuId;
			}

			public double getSku_amount() {
				return sku_amount;
			}

			public double getStock() {
				return stock;
			}

			public int getStockStatus() {
				return stockStatus;
			}

			public String getStockStatusDesc() {
				return stockStatusDesc;
			}

			public void setCart(CartBean cart) {
				this.cart = cart;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setGoodsPrice(long goodsPrice) {
				this.goodsPrice = goodsPrice;
			}

			public void setGoodsSpuId(String goodsSpuId) {
				this.goodsSpuId = goodsSpuId;
			}

			public void setGoodsStatus(int goodsStatus) {
				this.goodsStatus = goodsStatus;
			}

			public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
				this.goodsThumbnailUrl = goodsThumbnailUrl;
			}

			public void setGoodsTitle(String goodsTitle) {
				this.goodsTitle = goodsTitle;
			}

			public void setMemberPrice(long memberPrice) {
				this.memberPrice = memberPrice;
			}

			public void setRealPay(long realPay) {
				this.realPay = realPay;
			}

			public void setRealTotal(long realTotal) {
				this.realTotal = realTotal;
			}

			public void setSku_amount(double sku_amount) {
				this.sku_amount = sku_amount;
			}

			public void setSkuId(String skuId) {
				this.skuId = skuId;
			}

			public void setStock(double stock) {
				this.stock = stock;
			}

			public void setStockStatus(int stockStatus) {
				this.stockStatus = stockStatus;
			}

			public void setStockStatusDesc(String stockStatusDesc) {
				this.stockStatusDesc = stockStatusDesc;
			}

			/**
			 * Nested under SkuListBean; its id and shopId are longs and cartStatus is an int, and
			 * all three read 0 until set.
			 */
			public static class CartBean {

				private int cartStatus;
				private String goodsSkuId;
				private long goodsSpuId;
				private String goodsThumbnailUrl;
				private String goodsTitle;
				private long id;
				private long shopId;
				/**
				 * This skuAmount and sku_amount on the enclosing SkuListBean are distinct fields,
				 * so setting one leaves the other unchanged.
				 */
				private double skuAmount;

				public int getCartStatus() {
					return cartStatus;
				}

				public String getGoodsSkuId() {
					return goodsSkuId;
				}

				public long getGoodsSpuId() {
					return goodsSpuId;
				}

				public String getGoodsThumbnailUrl() {
					return goodsThumbnailUrl;
				}

				public String getGoodsTitle() {
					return goodsTitle;
				}

				public long getId() {
					return id;
				}

				public long getShopId() {
					return shopId;
				}

				public double getSkuAmount() {
					return skuAmount;
				}

				public void setCartStatus(int cart_status) {
					this.cartStatus = cart_status;
				}

				public void setGoodsSkuId(String goods_sku_id) {
					this.goodsSkuId = goods_sku_id;
				}

				public void setGoodsSpuId(long goods_spu_id) {
					this.goodsSpuId = goods_spu_id;
				}

				public void setGoodsThumbnailUrl(String goods_thumbnail_url) {
					this.goodsThumbnailUrl = goods_thumbnail_url;
				}

				public void setGoodsTitle(String goods_title) {
					this.goodsTitle = goods_title;
				}

				public void setId(long id) {
					this.id = id;
				}

				public void setShopId(long shop_id) {
					this.shopId = shop_id;
				}

				public void setSkuAmount(double sku_amount) {
					this.skuAmount = sku_amount;
				}
			}
		}

		/**
		 * Holds the same title, thumbnail, spuId and skuId as AddCartRequestBean but no amount and
		 * no explicit constructor, so it is built with the default constructor and setters.
		 */
		public static class RecommendGoods {
			private String goodsThumbnailUrl;            //商品图片
			private String goodsTitle;                  //商品title
			private String  spuId;
			private String  skuId;

			public String getGoodsThumbnailUrl() {
				return goodsThumbnailUrl;
			}

			public String getGoodsTitle() {
				return goodsTitle;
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

			public void setSkuId(String skuId) {
				this.skuId = skuId;
			}

			public void setSpuId(String spuId) {
				this.spuId = spuId;
			}
		}

		/**
		 * Carries only the coupon name and has no id field, so it can't be matched by value
		 * against usedProductCouponId or couponMinimalId.
		 */
		public static class AvailableCouponBean {
			private String couponName;

			public String getCouponName() {
				return couponName;
			}

			public void setCouponName(String couponName) {
				this.couponName = couponName;
			}
		}
	}
}
