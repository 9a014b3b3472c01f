/*
 * load(goods_sn, live_id) delivers a LivePathBean to success, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.LivePathBean

interface LivePathContract {
    interface View {
        fun success(data: LivePathBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String, live_id: Int)
    }
}
