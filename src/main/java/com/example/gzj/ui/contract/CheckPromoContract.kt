/*
 * load takes goods_sn, coupon_code and is_check; a GoodsOrderBean arrives through checkSuccess,
 * otherwise checkError or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.GoodsOrderBean

interface CheckPromoContract {
    interface View {
        fun checkSuccess(data: GoodsOrderBean)
        fun checkError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, coupon_code: String, is_check: Int)
    }
}
