/*
 * load() is parameterless; success receives an untyped Any, otherwise error or networkError.
 */
package com.example.gzj.ui.contract

interface DownloadLogContract {
    interface View {
        fun success(data: Any)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
