/*
 * A presenter with paged load(page, limit) and a view whose success receives a ShopNoticeDataBean,
 * plus error, networkError and showFailed.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ShopNoticeDataBean

interface ShopNoticeContract {
    interface View {
        fun success(data: ShopNoticeDataBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg:String)
    }

    interface Presenter {
        fun load(page: Int, limit: Int)
    }
}
