/*
 * load(goods_sn) answers with shareSuccess carrying a string, shareError or networkError.
 */
package com.example.gzj.ui.contract

interface BookShareContract {
    interface View {
        fun shareSuccess(data: String)
        fun shareError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
