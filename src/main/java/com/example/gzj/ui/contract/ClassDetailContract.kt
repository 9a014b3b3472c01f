/*
 * load(goods_sn, series_goods_sn) delivers a ClassDetailBean to success; error, networkError and
 * showFailed carry the failure cases.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface ClassDetailContract {
    interface View {
        fun success(data: ClassDetailBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load(goods_sn: String, series_goods_sn: String)
    }
}
