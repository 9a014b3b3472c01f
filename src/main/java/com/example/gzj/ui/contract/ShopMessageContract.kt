/*
 * Pairs a presenter with a paged load(page, limit) call and a view with four callbacks, success
 * delivering a ShopMessageDataBean.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ShopMessageDataBean

interface ShopMessageContract {
    interface View {
        fun success(data: ShopMessageDataBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg:String)
    }

    interface Presenter {
        fun load(page: Int, limit: Int)
    }
}
