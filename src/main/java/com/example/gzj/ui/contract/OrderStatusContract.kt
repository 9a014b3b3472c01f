/*
 * load(order_sn) delivers an OrderDetailBean through statusSuccess, otherwise error or
 * networkError is called.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.OrderDetailBean

interface OrderStatusContract {
    interface View {
        fun statusSuccess(data: OrderDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(order_sn: String)
    }
}
