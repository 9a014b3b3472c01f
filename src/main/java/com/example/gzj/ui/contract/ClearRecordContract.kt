/*
 * load(id) answers through clearSuccess with a string, error or networkError.
 */
package com.example.gzj.ui.contract

interface ClearRecordContract {
    interface View {
        fun clearSuccess(data: String)
        fun error(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(id: Int)
    }
}
