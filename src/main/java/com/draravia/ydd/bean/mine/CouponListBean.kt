/*
 * Holds a parsed coupon list response: a status string, a timestamp and a result with a total
 * count and the coupon entries. Each entry carries amounts, conditions, time strings and ids, plus
 * a display label derived from its status.
 */
package com.draravia.ydd.bean.mine

import com.draravia.commlib.tool.JsonInterface

class CouponListBean : JsonInterface {

    var res: ResBean? = null
    var status: String? = null
    var tm: Long = 0

    class ResBean : JsonInterface {
        var total_count: Int = 0
        var coupon_list: List<CouponItemBean>? = null

        class CouponItemBean : JsonInterface {
            var instructions: String? = null
            var max_condition: Int = 0
            var discount_type: Int = 0
            var coupon_status: Int = 0
            var rebate: Double = 0.toDouble()
            var discount_amount: Int = 0
            var start_time: String? = null
            var coupon_amount: Int = 0
            var end_time: String? = null
            var coupon_condition: Int = 0
            var created_time: String? = null
            var effective_time: String? = null
            var coupon_type: Int = 0
            var coupon_id: Long = 0
            var coupon_name: String? = null
            var goods_id: String? = null
            var activity_code: String? = null
            /**
             * The getter ignores any stored value and maps coupon_status: 2 gives "used", 4 gives
             * "expired", and any other code, for example 1, gives "use now".
             */
            var coupon_des: String? = null
                get() {
                    return when (coupon_status) {
                        2 -> "已使用"
                        4 -> "已过期"
                        else -> "立即使用"
                    }
                }
            var coupon_desc: String? = null

        }
    }
}
