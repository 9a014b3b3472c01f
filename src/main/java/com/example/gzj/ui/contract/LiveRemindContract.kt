/*
 * load(goods_sn) answers with remindSuccess carrying a string, error or networkError.
 */
package com.example.gzj.ui.contract

interface LiveRemindContract {
    interface View {
        fun remindSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
