/*
 * A no-argument presenter load, and a view taking a String on success, or error, or networkError.
 */
package com.example.gzj.ui.contract

interface SignContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load()
    }
}
