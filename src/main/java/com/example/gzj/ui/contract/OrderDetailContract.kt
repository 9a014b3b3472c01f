/*
 * load(order_sn) delivers an OrderDetailBean to success, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.OrderDetailBean

interface OrderDetailContract {
    interface View {
        fun success(data: OrderDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(order_sn: String)
    }
}
