/*
 * load() is parameterless; success receives a list of ClassDetailBean, otherwise error or
 * networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.ClassDetailBean

interface HomeLiveContract {
    interface View {
        fun success(data: List<ClassDetailBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
