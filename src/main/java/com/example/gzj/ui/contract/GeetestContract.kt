/*
 * load() has no parameters; geetSuccess gets a string, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

interface GeetestContract {
    interface View {
        fun geetSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
