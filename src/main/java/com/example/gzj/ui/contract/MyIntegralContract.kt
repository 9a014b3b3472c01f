/*
 * load takes a point_type string, page and limit; success receives one UserIntegralBean, otherwise
 * error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.UserIntegralBean

interface MyIntegralContract {
    interface View {
        fun success(data: UserIntegralBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(point_type: String, page: Int, limit: Int)
    }
}
