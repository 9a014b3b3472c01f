/*
 * A parameterless load() reports through success with a string, error, networkError or showFailed.
 */
package com.example.gzj.ui.contract

interface AboutUsContract {
    interface View {
        fun success(data: String)
        fun error(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load()
    }
}
