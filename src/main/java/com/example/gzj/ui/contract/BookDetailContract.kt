/*
 * load(goods_sn) delivers a ClassDetailBean to success; failures come back as error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface BookDetailContract {
    interface View {
        fun success(data: ClassDetailBean)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(goods_sn: String)
    }
}
