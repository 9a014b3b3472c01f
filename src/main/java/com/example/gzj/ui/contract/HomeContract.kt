/*
 * load() has no parameters; success receives a HomeBean, and error, networkError or showFailed
 * report failures.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.HomeBean

interface HomeContract {
    interface View {
        fun success(data: HomeBean)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load()
    }
}
