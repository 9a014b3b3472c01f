/*
 * load(goods_sn) reports through applySuccess with a string, applyError or networkError.
 */
package com.example.gzj.ui.contract

interface LiveFreeApplyContract {
    interface View {
        fun applySuccess(data: String)
        fun applyError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
