/*
 * Holds a goods detail reply as plain mutable fields: an outer object with status, tm and msg
 * wraps a ResBean, which holds three nested beans for goods info, statistical figures and an
 * avatar list. Each class only stores and returns values through getter and setter pairs, with no
 * validation, conversion or computation, so whatever a caller sets is returned unchanged. The
 * nested objects start as null, so readers must check res and each of its parts before going
 * deeper. Most field names are snake_case, like the keys in the sample comment on
 * StatisticalDataBean.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class GoodsDetailBean implements JsonInterface {

	/**
	 * Starts null and stays null until setRes is called, so a chain such as
	 * getRes().getGoods_detail() throws NullPointerException on an unfilled bean.
	 */
	private ResBean res;
	/**
	 * Kept as a String rather than a number, so any check against a status value must be a string
	 * comparison.
	 */
	private String           status;
	/**
	 * A long here, unlike the int tm in GoodsShareBean, so values above 2147483647 fit without
	 * overflow.
	 */
	private long             tm;
	private String           msg;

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

	public void setMsg(String msg) {
		this.msg = msg;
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

	/**
	 * The three figures are Strings even though the sample values are decimals such as 12733.35.
	 * Callers must parse them, and a null or non-numeric string reaches them unchanged.
	 */
	public static class StatisticalDataBean implements JsonInterface {
		/**
		 * free_sheet_num : 12733.35
		 * cumulative_save : 47896.58
		 * cumulative_earn : 156.44
		 */

		private String free_sheet_num;
		private String cumulative_save;
		private String cumulative_earn;

		public String getCumulative_earn() {
			return cumulative_earn;
		}

		public String getCumulative_save() {
			return cumulative_save;
		}

		public String getFree_sheet_num() {
			return free_sheet_num;
		}

		public void setCumulative_earn(String cumulative_earn) {
			this.cumulative_earn = cumulative_earn;
		}

		public void setCumulative_save(String cumulative_save) {
			this.cumulative_save = cumulative_save;
		}

		public void setFree_sheet_num(String free_sheet_num) {
			this.free_sheet_num = free_sheet_num;
		}
	}

	/**
	 * Groups the three sub-objects of the reply. Unlike the other nested classes in this file, it
	 * does not declare JsonInterface.
	 */
	public static class ResBean {

		private GoodsInfoBean goods_detail;
		private StatisticalDataBean statistical_data;
		/**
		 * Named in camelCase while its two siblings use snake_case; the getter and setter follow
		 * the same spelling.
		 */
		private UserAvatarBean    userAvatar;

		public GoodsInfoBean getGoods_detail() {
			return goods_detail;
		}

		public StatisticalDataBean getStatistical_data() {
			return statistical_data;
		}

		public UserAvatarBean getUserAvatar() {
			return userAvatar;
		}

		public void setGoods_detail(GoodsInfoBean goods_detail) {
			this.goods_detail = goods_detail;
		}

		public void setStatistical_data(StatisticalDataBean statistical_data) {
			this.statistical_data = statistical_data;
		}

		public void setUserAvatar(UserAvatarBean userAvatar) {
			this.userAvatar = userAvatar;
		}

		/**
		 * total is stored separately from avatars and is never derived from it, so nothing keeps
		 * total equal to avatars.size(). avatars is null until set.
		 */
		public static class UserAvatarBean implements JsonInterface{

			private List<String> avatars;
			private int          total;

			public List<String> getAvatars() {
				return avatars;
			}

			public int getTotal() {
				return total;
			}

			public void setAvatars(List<String> avatars) {
				this.avatars = avatars;
			}

			public void setTotal(int total) {
				this.total = total;
			}
		}

		/**
		 * The String fields initialised to "" start as empty text rather than null, so a fresh
		 * instance shows empty id, image, name, thumbnail, mall name and sales tip. goods_desc and
		 * goods_gallery_urls have no initializer and start null.
		 */
		public static class GoodsInfoBean implements JsonInterface {

			private String goods_desc;
			private String         goods_id = "";
			private String         goods_image_url = "";
			private String         goods_name = "";
			private String         goods_thumbnail_url = "";
			/**
			 * Nothing ties this flag to the coupon_* fields below; they keep whatever was set even
			 * when has_coupon is false.
			 */
			private boolean        has_coupon;
			/**
			 * An int, not a boolean, and the bean accepts any value without a range check.
			 */
			private int            is_collection;
			/**
			 * Prices, commission and amounts are whole-number longs; the class does no unit
			 * conversion or rounding. lowestPrice is camelCase among snake_case neighbours.
			 */
			private long           lowestPrice;
			private long           min_group_price;
			private long           min_normal_price;
			/**
			 * The explicit 0 matches the default int value, so a fresh instance reports 0 either
			 * way.
			 */
			private int            mall_goods_total = 0;
			private String         mall_name = "";
			private long           mall_id;
			private int            platform_type;
			private long           price;
			private long           commission;
			private long           pea_amount;
			private long           promotion_rate;
			private String         sales_tip = "";
			private long           sold_quantity;
			private long           team_commission;
			private long           coupon_min_order_amount;
			private long           coupon_discount;
			private int            coupon_total_quantity;
			private int            coupon_remain_quantity;
			/**
			 * Start and end are independent longs; the bean does not check that start is before
			 * end.
			 */
			private long           coupon_start_time;
			private long           coupon_end_time;
			private List<String> goods_gallery_urls;
			/**
			 * Explicitly false, so isUnsale() reports false until setUnsale(true) is called.
			 */
			private boolean unsale = false;


			public long getCommission() {
				return commission;
			}

			public long getCoupon_discount() {
				return coupon_discount;
			}

			public long getCoupon_end_time() {
				return coupon_end_time;
			}

			public long getCoupon_min_order_amount() {
				return coupon_min_order_amount;
			}

			public int getCoupon_remain_quantity() {
				return coupon_remain_quantity;
			}

			public long getCoupon_start_time() {
				return coupon_start_time;
			}

			public int getCoupon_total_quantity() {
				return coupon_total_quantity;
			}

			public String getGoods_desc() {
				return goods_desc;
			}

			/**
			 * Returns the stored list reference itself, or null if never set, so edits made
			 * through the returned list change this bean's state.
			 */
			public List<String> getGoods_gallery_urls() {
				return goods_gallery_urls;
			}

			public String getGoods_id() {
				return goods_id;
			}

			public String getGoods_image_url() {
				return goods_image_url;
			}

			public String getGoods_name() {
				return goods_name;
			}

			public String getGoods_thumbnail_url() {
				return goods_thumbnail_url;
			}

			public int getIs_collection() {
				return is_collection;
			}

			public long getLowestPrice() {
				return lowestPrice;
			}

			public int getMall_goods_total() {
				return mall_goods_total;
			}

			public long getMall_id() {
				return mall_id;
			}

			public String getMall_name() {
				return mall_name;
			}

			public long getMin_group_price() {
				return min_group_price;
			}

			public long getMin_normal_price() {
				return min_normal_price;
			}

			public long getPea_amount() {
				return pea_amount;
			}

			public int getPlatform_type() {
				return platform_type;
			}

			public long getPrice() {
				return price;
			}

			public long getPromotion_rate() {
				return promotion_rate;
			}

			public String getSales_tip() {
				return sales_tip;
			}

			public long getSold_quantity() {
				return sold_quantity;
			}

			public long getTeam_commission() {
				return team_commission;
			}

			/**
			 * Boolean fields use is-prefixed getters, while every other field uses get.
			 */
			public boolean isHas_coupon() {
				return has_coupon;
			}

			public boolean isUnsale() {
				return unsale;
			}

			public void setCommission(long commission) {
				this.commission = commission;
			}

			public void setCoupon_discount(long coupon_discount) {
				this.coupon_discount = coupon_discount;
			}

			public void setCoupon_end_time(long coupon_end_time) {
				this.coupon_end_time = coupon_end_time;
			}

			public void setCoupon_min_order_amount(long coupon_min_order_amount) {
				this.coupon_min_order_amount = coupon_min_order_amount;
			}

			public void setCoupon_remain_quantity(int coupon_remain_quantity) {
				this.coupon_remain_quantity = coupon_remain_quantity;
			}

			public void setCoupon_start_time(long coupon_start_time) {
				this.coupon_start_time = coupon_start_time;
			}

			public void setCoupon_total_quantity(int coupon_total_quantity) {
				this.coupon_total_quantity = coupon_total_quantity;
			}

			public void setGoods_desc(String goods_desc) {
				this.goods_desc = goods_desc;
			}

			public void setGoods_gallery_urls(List<String> goods_gallery_urls) {
				this.goods_gallery_urls = goods_gallery_urls;
			}

			public void setGoods_id(String goods_id) {
				this.goods_id = goods_id;
			}

			public void setGoods_image_url(String goods_image_url) {
				this.goods_image_url = goods_image_url;
			}

			public void setGoods_name(String goods_name) {
				this.goods_name = goods_name;
			}

			public void setGoods_thumbnail_url(String goods_thumbnail_url) {
				this.goods_thumbnail_url = goods_thumbnail_url;
			}

			public void setHas_coupon(boolean has_coupon) {
				this.has_coupon = has_coupon;
			}

			public void setIs_collection(int is_collection) {
				this.is_collection = is_collection;
			}

			public void setLowestPrice(long lowestPrice) {
				this.lowestPrice = lowestPrice;
			}

			public void setMall_goods_total(int mall_goods_total) {
				this.mall_goods_total = mall_goods_total;
			}

			public void setMall_id(long mall_id) {
				this.mall_id = mall_id;
			}

			public void setMall_name(String mall_name) {
				this.mall_name = mall_name;
			}

			public void setMin_group_price(long min_group_price) {
				this.min_group_price = min_group_price;
			}

			public void setMin_normal_price(long min_normal_price) {
				this.min_normal_price = min_normal_price;
			}

			public void setPea_amount(long pea_amount) {
				this.pea_amount = pea_amount;
			}

			public void setPlatform_type(int platform_type) {
				this.platform_type = platform_type;
			}

			public void setPrice(long price) {
				this.price = price;
			}

			public void setPromotion_rate(long promotion_rate) {
				this.promotion_rate = promotion_rate;
			}

			public void setSales_tip(String sales_tip) {
				this.sales_tip = sales_tip;
			}

			public void setSold_quantity(long sold_quantity) {
				this.sold_quantity = sold_quantity;
			}

			public void setTeam_commission(long team_commission) {
				this.team_commission = team_commission;
			}

			public void setUnsale(boolean unsale) {
				this.unsale = unsale;
			}
		}
	}
}
