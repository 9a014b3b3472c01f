/*
 * load(goods_sn) delivers a GoodsOrderBean to success; failures reach error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.GoodsOrderBean

interface GoodsOrderContract {
    interface View {
        fun success(data: GoodsOrderBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
