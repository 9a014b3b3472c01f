/*
 * load() has no parameters; success receives InformationListBean items, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.InformationListBean

interface SelectTagContract {
    interface View {
        fun success(data: List<InformationListBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
