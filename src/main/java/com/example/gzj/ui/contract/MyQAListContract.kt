/*
 * load() has no parameters; success receives MyQAListBean items, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.MyQAListBean

interface MyQAListContract {
    interface View {
        fun success(data: List<MyQAListBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
