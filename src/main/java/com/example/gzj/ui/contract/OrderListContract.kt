/*
 * load takes order_status, page and limit; success receives OrderDetailBean items and a total,
 * else error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.OrderDetailBean

interface OrderListContract {
    interface View {
        fun success(data: List<OrderDetailBean>, total: Int)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(order_status: Int, page: Int, limit: Int)
    }
}
