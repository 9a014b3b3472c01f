/*
 * Presenter load takes one id; the view gets clearSuccess with a String, error or networkError.
 */
package com.example.gzj.ui.contract

interface StartAgainContract {
    interface View {
        fun clearSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
