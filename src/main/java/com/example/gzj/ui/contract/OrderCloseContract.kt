/*
 * load(order_sn) answers with success carrying a string, error or networkError.
 */
package com.example.gzj.ui.contract

interface OrderCloseContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(order_sn: String)
    }
}
