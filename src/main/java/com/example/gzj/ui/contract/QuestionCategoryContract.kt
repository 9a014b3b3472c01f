/*
 * load() has no parameters; success receives CerListBean items, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CerListBean

interface QuestionCategoryContract {
    interface View {
        fun success(data: List<CerListBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
