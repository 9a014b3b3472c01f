/*
 * load() has no parameters; success receives InformationKindBean items, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.InformationKindBean

interface InformationContract {
    interface View {
        fun success(data: List<InformationKindBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
