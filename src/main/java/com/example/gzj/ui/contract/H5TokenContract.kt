/*
 * load() has no parameters; h5TokenSuccess gets a string, with h5TokenError, networkError and
 * showFailed for failures.
 */
package com.example.gzj.ui.contract

interface H5TokenContract {
    interface View {
        fun h5TokenSuccess(data: String)
        fun h5TokenError(msg: String)
        fun networkError()
        fun showFailed(msg: String)
    }

    interface Presenter {
        fun load()
    }
}
