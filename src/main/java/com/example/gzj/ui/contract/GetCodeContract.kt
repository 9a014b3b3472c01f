/*
 * load takes mobile, area_code and a type int; getSuccess, getError or networkError report back.
 */
package com.example.gzj.ui.contract

interface GetCodeContract {
    interface View {
        fun getSuccess(data: String)
        fun getError(msg: String)
        fun networkError()
    }

    interface Presenter {
        fun load(mobile: String, area_code: String, type: Int)
    }
}
