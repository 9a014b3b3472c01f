/*
 * load takes goods_sn, pay_type, coupon_code and is_check; an OrderBean arrives via success,
 * otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.OrderBean

interface ConfirmOrderContract {
    interface View {
        fun success(data: OrderBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, pay_type: Int, coupon_code: String, is_check: Int)
    }
}
