/*
 * load() has no parameters; success receives a ShopDataBean, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ShopDataBean

interface ShopDataContract {
    interface View {
        fun success(data: ShopDataBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
