/*
 * load() has no parameters; success receives the CountryCodeBean list, otherwise error or
 * networkError is called.
 */
package com.example.gzj.ui.contract

import com.example.gzj.model.entity.CountryCodeBean

interface CountryCodeContract {
    interface View {
        fun success(data: List<CountryCodeBean>)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
